/*
 * Describes one monitor: its name, its formalism, the set of events it observes, the handler that
 * receives its results, and optional extra information of type I. The constructors chain to the
 * five-argument one, and when no extra information is given it is null. The fields are assigned
 * only in the constructor.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.api;

import com.google.common.collect.ImmutableSet;

import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.Event;

import java.io.Serializable;

public class MonitorDescriptor<O, F extends FormalismDescriptor<O>, I> implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private F formalism;
	private ImmutableSet<Event> events;
	private MonitorHandler<O> handler;
	private I additionalInformation;

	public MonitorDescriptor(String name,
			F formalism,
			ImmutableSet<Event> events,
			MonitorHandler<O> handler, I additionalInformation) {
		this.formalism = formalism;
		this.events = events;
		this.handler = handler;
		this.additionalInformation = additionalInformation;
		this.name = name;
	}

	public MonitorDescriptor(String name, F formalism, ImmutableSet<Event> events,
			MonitorHandler<O> handler) {
		this(name, formalism, events, handler, null);
	}

	public MonitorDescriptor(String name, F formalism, MonitorHandler<O> handler,
			Event ... events) {
		// The varargs events are copied into an ImmutableSet, so duplicate events collapse into
		// one and a null element throws NullPointerException.
		this(name, formalism, ImmutableSet.copyOf(events), handler);
	}

	public String getName() {
		return name;
	}

	public I getAdditionalInformation() {
		return additionalInformation;
	}

	public ImmutableSet<Event> getEvents() {
		return events;
	}

	public F getFormalism() {
		return formalism;
	}

	public MonitorHandler<O> getHandler() {
		return handler;
	}
	
	@Override
	public String toString() {
		// Appends Object's default toString, the class name and hash code, so descriptors that
		// share a name can still be told apart.
		return "Descriptor(" + name + ", " + super.toString() + ")";
	}
}
