package de.cylazo.isp.rvtool.junitrv;

import com.google.common.collect.ImmutableSet;

import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.Event;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.Property;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.LTL;

/**
 * An LTL4 property over Boolean properties, with the events that the program is instrumented for.
 */
public class FLTL4Monitor implements Monitor {
	private final LTL<Property<Boolean>> property;
	private final ImmutableSet<Event> events;

	public FLTL4Monitor(LTL<Property<Boolean>> property, Event... events) {
		this.property = property;
		this.events = ImmutableSet.copyOf(events);
	}

	public LTL<Property<Boolean>> getProperty() {
		return property;
	}

	public ImmutableSet<Event> getEvents() {
		return events;
	}
}
