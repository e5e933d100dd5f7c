/*
 * Declares the contract for routing one intercepted call into a monitor, passing its receiver,
 * arguments, return value, source location, monitor name and event, and for exposing state, reset,
 * an active flag, the descriptor and handler registration.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.impl;

import de.cylazo.isp.rvtool.javamonitorinjection.api.MealyDescriptor;
import de.cylazo.isp.rvtool.javamonitorinjection.api.MonitorDescriptor;
import de.cylazo.isp.rvtool.javamonitorinjection.api.MonitorHandler;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.Event;
import de.cylazo.isp.rvtool.rvlib.util.Tuple;

public interface Dispatcher<C,Q,O> {

	void dispatch(Object instance, Object[] arguments, Object rValue,
			String sourceClassName, String[] nameAndDescriptor,
			String monitorName, Event event);

	/**
	 * Returns the state as a pair typed by C and O, the same parameters the descriptor uses.
	 */
	Tuple<C, O> getState();

	public void reset();
	
	boolean isActive();
	
	void setActive(boolean active);

	MonitorDescriptor<O, MealyDescriptor<C, Q, O, ?>, ?> getDescriptor();

	void register(MonitorHandler<O> h);

	void unregister(MonitorHandler<O> h);

	
}
