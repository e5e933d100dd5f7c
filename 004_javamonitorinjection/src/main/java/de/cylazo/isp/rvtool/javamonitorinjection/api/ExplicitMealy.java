/*
 * Adapts a user-written step function, next, to the query-driven Mealy interface. A step starts
 * with transition, which wraps the current configuration in an InputQueryImpl; isQuery is true for
 * that object, and the one proposition is a shared callback that builds an InputImpl from the
 * intercepted call. respond then passes that input to next and returns a ResultQueryImpl holding
 * the new configuration, the output and the input; getResult and getPropositionMapping read from
 * it. Subclasses supply next and isFinal, and the starting configuration comes from the
 * constructor.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.api;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.Event;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.SimpleCallbackProperty;
import de.cylazo.isp.rvtool.rvlib.automatons.Mealy;
import de.cylazo.isp.rvtool.rvlib.util.Tuple;

import java.io.Serializable;

public abstract class ExplicitMealy<C, O>
		implements
		Mealy<C, ExplicitMealy.QueryImpl<C, O>, SimpleCallbackProperty<ExplicitMealy.InputImpl>, ExplicitMealy.InputImpl, O>,
		Serializable {
	/**
	 * This single proposition is shared by all instances; its callback packs the receiver,
	 * arguments, return value, event and class loader into an InputImpl without changing them.
	 */
	private static final SimpleCallbackProperty<InputImpl> PROPOSITION = new SimpleCallbackProperty<>(
			new SimpleCallbackProperty.Callback<InputImpl>() {

				private static final long serialVersionUID = 1L;

				@Override
				public InputImpl callback(Object that, Object[] args,
						Object result, Event event, ClassLoader loader) {
					return new InputImpl(that, args, result, event, loader);
				}
			});

	private static final long serialVersionUID = 1L;

	private final C initialConfiguration;

	public ExplicitMealy(C initialConfiguration) {
		this.initialConfiguration = initialConfiguration;
	}

	public static class InputImpl {
		private final Object that;
		private final Object[] args;
		private final Object result;
		private final Event event;
		private final ClassLoader loader;

		public InputImpl(Object that, Object[] args, Object result,
				Event event, ClassLoader loader) {
			this.that = that;
			this.args = args;
			this.result = result;
			this.event = event;
			this.loader = loader;
		}
	}

	public static abstract class QueryImpl<C, O> {
	}

	public static class ResultQueryImpl<C, O> extends QueryImpl<C, O> {
		private final Tuple<C, O> result;
		private final InputImpl input;

		public ResultQueryImpl(Tuple<C, O> result, InputImpl input) {
			this.result = result;
			this.input = input;
		}

	}

	public static class InputQueryImpl<C, O> extends QueryImpl<C, O> {
		private final C configuration;

		public InputQueryImpl(C configuration) {
			this.configuration = configuration;
		}
	}

	public abstract Tuple<C, O> next(C configuration, Object that,
			Object[] args, Object result, Event event, ClassLoader loader);

	@Override
	public C getInitial() {
		return initialConfiguration;
	}

	@Override
	public QueryImpl<C, O> transition(C configuration) {
		return new InputQueryImpl<C, O>(configuration);
	}

	@Override
	public boolean isQuery(QueryImpl<C, O> query) {
		// Returns true for InputQueryImpl and its subclasses, and false for ResultQueryImpl.
		return (InputQueryImpl.class.isAssignableFrom(query.getClass()));
	}

	@Override
	public Tuple<C, O> getResult(QueryImpl<C, O> query) {
		// The cast is unchecked, so callers must pass a query for which isQuery is false; any
		// other query causes a ClassCastException.
		return ((ResultQueryImpl<C, O>) query).result;
	}

	@Override
	public SimpleCallbackProperty<InputImpl> getProposition(QueryImpl<C, O> query) {
		return PROPOSITION;
	}

	@Override
	public QueryImpl<C, O> respond(QueryImpl<C, O> query, InputImpl response) {
		// Expects an InputQueryImpl and throws ClassCastException for a ResultQueryImpl. The
		// response is stored in the result so that getPropositionMapping can report it later.
		return new ResultQueryImpl<C, O>(next(((InputQueryImpl<C, O>) query).configuration, 
				response.that, response.args, response.result, response.event, response.loader), response);
	}

	@Override
	public abstract boolean isFinal(C configuration);

	@Override
	public ImmutableSet<SimpleCallbackProperty<InputImpl>> getPropositions() {
		return ImmutableSet.of(PROPOSITION);
	}

	@Override
	public ImmutableMap<SimpleCallbackProperty<InputImpl>, InputImpl> getPropositionMapping(
			QueryImpl<C, O> query) {
		// A pending query has no proposition value yet, so its map is empty; an answered query
		// maps PROPOSITION to the input it was answered with.
		if(query instanceof InputQueryImpl) {
			return ImmutableMap.of();
		} else {
			return ImmutableMap.of(PROPOSITION, ((ResultQueryImpl<C, O>)query).input);
		}
	}

}
