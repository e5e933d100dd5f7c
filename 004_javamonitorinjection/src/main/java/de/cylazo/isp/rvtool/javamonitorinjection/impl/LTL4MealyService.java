/*
 * Turns an LTL4 descriptor into a monitor automaton and returns null for any other descriptor, so
 * a different MealyService can take it. The returned Result builds the automaton in getMealy. It
 * passes the given handler through unchanged and returns the lattice it is given as is.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.impl;

import com.google.common.base.Optional;

import de.cylazo.isp.rvtool.javamonitorinjection.api.FormalismDescriptor;
import de.cylazo.isp.rvtool.javamonitorinjection.api.LTL4Descriptor;
import de.cylazo.isp.rvtool.javamonitorinjection.api.LTL4MealyDescriptor;
import de.cylazo.isp.rvtool.javamonitorinjection.api.MealyDescriptor;
import de.cylazo.isp.rvtool.javamonitorinjection.api.MonitorHandler;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.Property;
import de.cylazo.isp.rvtool.javamonitorinjection.spi.MealyService;
import de.cylazo.isp.rvtool.rvlib.automatons.ConservativePropositionsMealy;
import de.cylazo.isp.rvtool.rvlib.automatons.DeterministicMealy;
import de.cylazo.isp.rvtool.rvlib.automatons.ImpartialMealy;
import de.cylazo.isp.rvtool.rvlib.automatons.LTL2AlternatingMealy;
import de.cylazo.isp.rvtool.rvlib.automatons.Mealy;
import de.cylazo.isp.rvtool.rvlib.automatons.UnknownPropositionsMealy;
import de.cylazo.isp.rvtool.rvlib.util.Boolean4;
import de.cylazo.isp.rvtool.rvlib.util.Boolean4Lattice;
import de.cylazo.isp.rvtool.rvlib.util.Lattice;
import de.cylazo.isp.rvtool.rvlib.util.Tuple;

public class LTL4MealyService implements MealyService {

	@Override
	public <O> Result<O, ?> process(final FormalismDescriptor<O> descriptor, final MonitorHandler<O> handler) {
		if (!(descriptor instanceof LTL4Descriptor)) {
			return null;
		}
		// Nothing is cached here: each call to getMealy rebuilds the automaton from the
		// descriptor's formula.
		return new Result<O, O>() {

			@Override
			public MealyDescriptor<?, ?, O, ?> getMealy() {
				LTL4Descriptor desc = (LTL4Descriptor) descriptor;
				Boolean4Lattice b4l = new Boolean4Lattice();
				// The formula is compiled to an alternating Mealy machine, which is then wrapped
				// by ImpartialMealy over the four-valued lattice. The raw casts bridge the generic
				// signatures of the wrapper classes.
				Mealy<?, ?, Property<Boolean>, Boolean, Boolean4> mealy =
						(Mealy) new ImpartialMealy((Mealy) LTL2AlternatingMealy.createAutomaton(desc.getFormula()),
								(Lattice) b4l);
				Object o;
				// With support for unknown propositions, the wrapper is UnknownPropositionsMealy,
				// which also needs the lattice. Otherwise it is ConservativePropositionsMealy.
				if (desc.isSupportUnknownProperties()) {
					o = new UnknownPropositionsMealy((Mealy) mealy, (Lattice) b4l);
				} else {
					o = new ConservativePropositionsMealy((Mealy) mealy);
				}
				// Determinization runs last, on the proposition-handling wrapper, and uses the
				// transition factory for optional Boolean propositions.
				if (desc.isDeterministic()) {
					o = DeterministicMealy.determinize((Mealy) o,
							DeterministicMealy.OPTIONAL_BOOLEAN_PROPOSITION_TRANSITION_FACTORY);
				}
				return getMealy((Mealy) o);
			}

			// Binds the wildcard configuration and query types to named parameters C and Q, so
			// that an LTL4MealyDescriptor with Boolean output can be created from them.
			private <C, Q> MealyDescriptor<C, Q, O, Boolean> getMealy(
					Mealy<C, Q, Property<Boolean>, Optional<Boolean>, Tuple<Boolean4, Boolean4>> mealy) {
				return new LTL4MealyDescriptor(mealy);
			}

			@Override
			public MonitorHandler<O> getHandler() {
				return handler;
			}

			@Override
			public Lattice<O> getLattice(Lattice<O> lattice) {
				return lattice;
			}

		};
	}

}
