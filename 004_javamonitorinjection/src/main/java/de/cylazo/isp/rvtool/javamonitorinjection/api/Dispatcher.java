/*
 * Defines what a dispatcher must do: receive intercepted calls through dispatch, keep a state and
 * an output, support reset and an active switch, and add or remove MonitorHandler instances.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.api;

import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.Event;

public interface Dispatcher<D1, D2, C, Q, O> {
	/**
	 * Failures are reported by throwing the unchecked DispatcherException.
	 */
	void dispatch(Object that, Object[] args, Object result,
			String className, String[] argTypes, String funcName, Object key, String field, Event event) throws DispatcherException;

	D1 getState();

	O getOutput();

	void reset();

	boolean isActive();

	void setActive(boolean active);

	MonitorDescriptor<O, ?, ?> getDescriptor();

	void register(MonitorHandler<O> handler);

	void unregister(MonitorHandler<O> handler);
	
}
