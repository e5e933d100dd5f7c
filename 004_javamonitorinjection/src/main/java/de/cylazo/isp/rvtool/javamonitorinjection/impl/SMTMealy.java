/*
 * Adapts a Mealy automaton whose propositions are answered with three-valued Booleans into one
 * answered with optional SMT expressions. Every method delegates unchanged except respond and
 * getPropositionMapping, which translate between the two answer types. In respond, a present
 * response is unwrapped as an SMTBool and embedded into Boolean3, and an absent one becomes
 * UNKNOWN. In the mapping, TRUE and FALSE become SMTBool constants and any other value becomes
 * absent.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.impl;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Maps;

import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.Property;
import de.cylazo.isp.rvtool.rvlib.automatons.Mealy;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTBool;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTExpr;
import de.cylazo.isp.rvtool.rvlib.util.Boolean3;
import de.cylazo.isp.rvtool.rvlib.util.Boolean4;
import de.cylazo.isp.rvtool.rvlib.util.Tuple;

import java.io.Serializable;

public class SMTMealy<C, Q> implements Mealy<C, Q, Property<SMTExpr<Void>>, Optional<SMTExpr<Void>>, Tuple<Boolean4,
		Boolean4>>, Serializable {

	private static final long serialVersionUID = 1L;
	private final Mealy<C, Q, Property<SMTExpr<Void>>, Boolean3, Tuple<Boolean4, Boolean4>> mealy;

	public SMTMealy(Mealy<C, Q, Property<SMTExpr<Void>>, Boolean3, Tuple<Boolean4, Boolean4>> mealy) {
		this.mealy = mealy;
	}

	@Override
	public C getInitial() {
		return mealy.getInitial();
	}

	@Override
	public Q transition(C configuration) {
		return mealy.transition(configuration);
	}

	@Override
	public boolean isQuery(Q query) {
		return mealy.isQuery(query);
	}

	@Override
	public Tuple<C, Tuple<Boolean4, Boolean4>> getResult(Q query) {
		return mealy.getResult(query);
	}

	@Override
	public Property<SMTExpr<Void>> getProposition(Q query) {
		return mealy.getProposition(query);
	}

	@Override
	public Q respond(Q query, Optional<SMTExpr<Void>> response) {
		if (response.isPresent()) {
			// A present response that is not an SMTBool throws ClassCastException here.
			return mealy.respond(query, Boolean3.embed(((SMTBool) response.get()).getValue()));
		} else {
			return mealy.respond(query, Boolean3.UNKNOWN);
		}
	}

	@Override
	public boolean isFinal(C configuration) {
		return mealy.isFinal(configuration);
	}

	@Override
	public ImmutableSet<Property<SMTExpr<Void>>> getPropositions() {
		return mealy.getPropositions();
	}

	@Override
	public ImmutableMap<Property<SMTExpr<Void>>, Optional<SMTExpr<Void>>> getPropositionMapping(Q query) {
		// transformValues returns a lazy view; copyOf materializes it, so each SMTBool is created
		// once and the result no longer depends on the wrapped map.
		return ImmutableMap.copyOf(Maps.transformValues(mealy.getPropositionMapping(query),
				new Function<Boolean3, Optional<SMTExpr<Void>>>() {
					@Override
					public Optional<SMTExpr<Void>> apply(Boolean3 value) {
						switch (value) {
						case TRUE:
							return Optional.<SMTExpr<Void>> of(new SMTBool(true));
						case FALSE:
							return Optional.<SMTExpr<Void>> of(new SMTBool(false));
						// Covers UNKNOWN and every other Boolean3 value besides TRUE and FALSE.
						default:
							return Optional.<SMTExpr<Void>> absent();
						}
					}
				}));
	}

}
