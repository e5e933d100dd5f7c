/*
 * A callback with two notifications, changed and terminated; each receives the dispatcher, a
 * change value of type D2 and the output.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.api;

public interface MonitorHandler<O> {
	<D1, D2, C, Q> void changed(Dispatcher<D1, D2, C, Q, O> dispatcher, D2 changes, O output);

	<D1, D2, C, Q> void terminated(Dispatcher<D1, D2, C, Q, O> dispatcher, D2 changes, O output);
}
