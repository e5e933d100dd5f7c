package de.cylazo.isp.rvtool.junitrv;

import de.cylazo.isp.rvtool.javamonitorinjection.api.Dispatcher;

import java.io.Serializable;

/**
 * Run by RVRunner on each monitor after a monitored test body; throws an AssertionError to fail
 * the test.
 */
public interface Check extends Serializable {
	void check(Dispatcher<?, ?, ?, ?, ?> dispatcher);
}
