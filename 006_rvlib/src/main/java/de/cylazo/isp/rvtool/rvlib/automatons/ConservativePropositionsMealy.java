/*
 * Adapts a Mealy machine with boolean answers to one whose answers are Optional booleans and whose
 * outputs are pairs, forwarding every other call unchanged. An absent answer is treated as false,
 * each output fills both halves of a pair, and recorded answers are reported back as present
 * values.
 */
package de.cylazo.isp.rvtool.rvlib.automatons;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import de.cylazo.isp.rvtool.rvlib.util.Tuple;

import java.io.Serializable;
import java.util.Map;

public class ConservativePropositionsMealy<C, Q, P, O> implements Mealy<C, Q, P, Optional<Boolean>, Tuple<O, O>>, Serializable {
	private static final long serialVersionUID = 1L;
	private final Mealy<C, Q, P, Boolean, O> mealy;
	
	public ConservativePropositionsMealy(Mealy<C, Q, P, Boolean, O> mealy) {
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
	public Tuple<C, Tuple<O, O>> getResult(Q query) {
		Tuple<C, O> result = mealy.getResult(query);
		// Both halves carry the same output, since the wrapped machine yields only one.
		return new Tuple<>(result.getV1(), new Tuple<>(result.getV2(), result.getV2()));
	}

	@Override
	public P getProposition(Q query) {
		return mealy.getProposition(query);
	}

	@Override
	public Q respond(Q query, Optional<Boolean> response) {
		// An absent response and false both take the false branch, so an unknown proposition
		// follows the negative successor.
		if(response.isPresent() && response.get()) {
			return mealy.respond(query, true);
		} else {
			return mealy.respond(query, false);
		}
	}

	@Override
	public boolean isFinal(C configuration) {
		return mealy.isFinal(configuration);
	}

	@Override
	public ImmutableSet<P> getPropositions() {
		return mealy.getPropositions();
	}

	@Override
	public ImmutableMap<P, Optional<Boolean>> getPropositionMapping(Q query) {
		ImmutableMap.Builder<P, Optional<Boolean>> builder = ImmutableMap.builder();
		// Entries come from the wrapped machine's boolean mapping, so every value is present. An
		// answer given as absent reads back as present false.
		for (Map.Entry<P, Boolean> entry : mealy.getPropositionMapping(query).entrySet()) {
			builder.put(entry.getKey(), Optional.of(entry.getValue()));
		}
		return builder.build();
	}
}
