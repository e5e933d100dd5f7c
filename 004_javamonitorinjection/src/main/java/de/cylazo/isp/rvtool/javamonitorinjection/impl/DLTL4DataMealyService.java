/*
 * Handles DLTL4 descriptors that ask for the data dispatcher and returns null for every other
 * descriptor. The returned Result builds its automaton only when getMealy is called. The formula
 * becomes an alternating Mealy automaton, which is wrapped as impartial, then wrapped for unknown
 * or conservative propositions, and optionally determinized. The result is packaged with a product
 * of two Boolean4 lattices. The handler and the lattice pass through unchanged.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.impl;

import com.google.common.base.Optional;

import de.cylazo.isp.rvtool.javamonitorinjection.api.DLTL4Descriptor;
import de.cylazo.isp.rvtool.javamonitorinjection.api.DataMealyDescriptor;
import de.cylazo.isp.rvtool.javamonitorinjection.api.FormalismDescriptor;
import de.cylazo.isp.rvtool.javamonitorinjection.api.MonitorHandler;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.Property;
import de.cylazo.isp.rvtool.javamonitorinjection.spi.DataMealyService;
import de.cylazo.isp.rvtool.rvlib.automatons.ConservativePropositionsMealy;
import de.cylazo.isp.rvtool.rvlib.automatons.DeterministicMealy;
import de.cylazo.isp.rvtool.rvlib.automatons.ImpartialMealy;
import de.cylazo.isp.rvtool.rvlib.automatons.LTL2AlternatingMealy;
import de.cylazo.isp.rvtool.rvlib.automatons.Mealy;
import de.cylazo.isp.rvtool.rvlib.automatons.UnknownPropositionsMealy;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTBoolExpr;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTExpr;
import de.cylazo.isp.rvtool.rvlib.util.Boolean4;
import de.cylazo.isp.rvtool.rvlib.util.Boolean4Lattice;
import de.cylazo.isp.rvtool.rvlib.util.Lattice;
import de.cylazo.isp.rvtool.rvlib.util.ProductLattice;
import de.cylazo.isp.rvtool.rvlib.util.Tuple;

public class DLTL4DataMealyService implements DataMealyService {

	@Override
	public <O> Result<O, ?> process(final FormalismDescriptor<O> descriptor, final MonitorHandler<O> handler) {
		if (!(descriptor instanceof DLTL4Descriptor))
			return null;
		final DLTL4Descriptor desc = (DLTL4Descriptor) descriptor;
		// Only the data-dispatcher case is handled here; the other case yields null.
		if(!desc.isUseDataDisptacher())
			return null;
		
		return new DataMealyService.Result<O, O>() {
			@Override
			public DataMealyDescriptor<?, ?, O> getMealy() {
				Boolean4Lattice b4l = new Boolean4Lattice();
				
				Mealy<?, ?, SMTBoolExpr<Property<SMTExpr<Void>>>, Boolean, Boolean4> mealy;
				// The one Boolean4Lattice instance serves the impartial wrapper, the
				// unknown-propositions wrapper and both halves of the product lattice.
				mealy = new ImpartialMealy<>(LTL2AlternatingMealy.createAutomaton(desc.getFormula()), b4l);
				Object o;
				// Chooses how propositions that cannot be decided are treated: with the lattice
				// when unknown values are supported, conservatively otherwise.
				if (desc.isSupportUnknownProperties())
					o = new UnknownPropositionsMealy(mealy, b4l);
				else
					o = new ConservativePropositionsMealy(mealy);
				if (desc.isDeterministic())
					o = DeterministicMealy.determinize((Mealy) o, DeterministicMealy.OPTIONAL_BOOLEAN_PROPOSITION_TRANSITION_FACTORY);
				// The raw casts assume that the wrapped automaton takes Optional<Boolean> answers
				// and emits pairs of Boolean4, as the helper's signature requires.
				return getMealy(b4l, (Mealy) o);
			}

			@SuppressWarnings({ "unchecked", "rawtypes" })
			private <C, Q> DataMealyDescriptor<C, Q, O> getMealy(Boolean4Lattice b4l, Mealy<C, Q, SMTBoolExpr<Property<SMTExpr<Void>>>, Optional<Boolean>, Tuple<Boolean4, Boolean4>> mealy) {
				ProductLattice<Boolean4, Boolean4> pl = new ProductLattice(b4l, b4l);
				// The initial output is the pair (PTRUE, PTRUE), one component for each lattice in
				// the product.
				return new DataMealyDescriptor(new Tuple<>(Boolean4.PTRUE, Boolean4.PTRUE), mealy, pl);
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
