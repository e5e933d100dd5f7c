/*
 * Turns a monitor's LTL4 verdict pair into test failures and gathers the program events that a
 * data formula depends on. failOnViolation is the one test shared by the handler, on every change
 * and at termination, and by the check, on the dispatcher's current output. collectEvents walks
 * the symbols of every proposition and keeps the events reachable through an event property or
 * through a WITH or WHEN callback.
 */
package de.cylazo.isp.rvtool.junitrv;

import com.google.common.collect.ImmutableSet;

import de.cylazo.isp.rvtool.javamonitorinjection.api.Dispatcher;
import de.cylazo.isp.rvtool.javamonitorinjection.api.MonitorHandler;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.CallbackProperty;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.CallbackValue;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.DataSyntax;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.Event;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.EventProperty;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.Property;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.LTL;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTBoolExpr;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTExpr;
import de.cylazo.isp.rvtool.rvlib.util.Boolean4;
import de.cylazo.isp.rvtool.rvlib.util.Tuple;

import java.io.Serializable;

/**
 * Shared parts of RVMonitorServices: a handler and a check that fail a monitored test when its
 * monitor reports a violation, and the events a formula's propositions name.
 */
public class MonitorServices {

	/**
	 * Only the first component decides: (FALSE,FALSE) throws with the monitor's name and the pair,
	 * while (PTRUE,PFALSE) returns quietly; output must be a Tuple, since it is cast unchecked.
	 */
	private static void failOnViolation(Dispatcher<?, ?, ?, ?, ?> dispatcher, Object output) {
		if (((Tuple<?, ?>) output).getV1() == Boolean4.FALSE) {
			throw new AssertionError("Monitor " + dispatcher.getDescriptor().getName() + " reported a violation: " + output);
		}
	}

	private static class ViolationHandler implements MonitorHandler<Tuple<Boolean4, Boolean4>>, Serializable {
		private static final long serialVersionUID = 1L;

		@Override
		public <D1, D2, C, Q> void changed(Dispatcher<D1, D2, C, Q, Tuple<Boolean4, Boolean4>> dispatcher, D2 changes,
				Tuple<Boolean4, Boolean4> output) {
			failOnViolation(dispatcher, output);
		}

		@Override
		public <D1, D2, C, Q> void terminated(Dispatcher<D1, D2, C, Q, Tuple<Boolean4, Boolean4>> dispatcher, D2 changes,
				Tuple<Boolean4, Boolean4> output) {
			failOnViolation(dispatcher, output);
		}
	}

	/**
	 * The handler holds no state, so this one instance can serve every monitor.
	 */
	public static final MonitorHandler<Tuple<Boolean4, Boolean4>> HANDLER = new ViolationHandler();

	/**
	 * Unlike HANDLER, which reacts as outputs arrive, CHECK reads dispatcher.getOutput() on
	 * demand, so it applies to monitors whatever handler they have.
	 */
	public static final Check CHECK = new Check() {
		private static final long serialVersionUID = 1L;

		@Override
		public void check(Dispatcher<?, ?, ?, ?, ?> dispatcher) {
			failOnViolation(dispatcher, dispatcher.getOutput());
		}
	};

	/**
	 * Events are gathered in a set builder, so the same event named by several propositions is
	 * kept once, since events compare by value.
	 */
	public static ImmutableSet<Event> collectEvents(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula) {
		ImmutableSet.Builder<Event> events = ImmutableSet.builder();
		for (SMTBoolExpr<Property<SMTExpr<Void>>> proposition : formula.getPropositions()) {
			for (Property<SMTExpr<Void>> property : proposition.getSymbols()) {
				// callback stays null for a symbol that is neither a CallbackProperty nor a
				// CallbackValue; null fails both instanceof tests below, so such a symbol adds an
				// event only if it is an EventProperty.
				Object callback = property instanceof CallbackProperty ? ((CallbackProperty<?>) property).getCallback()
						: property instanceof CallbackValue ? ((CallbackValue<?>) property).getCallback() : null;
				if (property instanceof EventProperty) {
					events.add(((EventProperty<?>) property).getEvent());
				} else if (callback instanceof DataSyntax.WITH) {
					events.addAll(((DataSyntax.WITH) callback).getEvents());
				} else if (callback instanceof DataSyntax.WHEN) {
					events.addAll(((DataSyntax.WHEN) callback).getEvents());
				}
			}
		}
		return events.build();
	}
}
