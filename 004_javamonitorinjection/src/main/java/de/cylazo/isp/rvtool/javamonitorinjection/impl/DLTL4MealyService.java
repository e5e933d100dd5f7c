/*
 * Handles DLTL4 descriptors that do not ask for the data dispatcher and returns null for all
 * others. getMealy builds the same automaton pipeline as the data service: formula to alternating
 * Mealy, impartial, unknown or conservative propositions, and optional determinization. It then
 * picks an SMT solver through ServiceLoader and wraps the automaton in a DataMealy. That DataMealy
 * is returned inside an LTL4MealyDescriptor.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.impl;

import com.google.common.base.Optional;

import de.cylazo.isp.rvtool.javamonitorinjection.api.DLTL4Descriptor;
import de.cylazo.isp.rvtool.javamonitorinjection.api.FormalismDescriptor;
import de.cylazo.isp.rvtool.javamonitorinjection.api.LTL4MealyDescriptor;
import de.cylazo.isp.rvtool.javamonitorinjection.api.MealyDescriptor;
import de.cylazo.isp.rvtool.javamonitorinjection.api.MonitorHandler;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.Property;
import de.cylazo.isp.rvtool.javamonitorinjection.spi.MealyService;
import de.cylazo.isp.rvtool.rvlib.automatons.ConservativePropositionsMealy;
import de.cylazo.isp.rvtool.rvlib.automatons.DataMealy;
import de.cylazo.isp.rvtool.rvlib.automatons.DataMealy.ConstraintTree;
import de.cylazo.isp.rvtool.rvlib.automatons.DataMealy.Query;
import de.cylazo.isp.rvtool.rvlib.automatons.DataMealy.Solver;
import de.cylazo.isp.rvtool.rvlib.automatons.DeterministicMealy;
import de.cylazo.isp.rvtool.rvlib.automatons.ImpartialMealy;
import de.cylazo.isp.rvtool.rvlib.automatons.LTL2AlternatingMealy;
import de.cylazo.isp.rvtool.rvlib.automatons.Mealy;
import de.cylazo.isp.rvtool.rvlib.automatons.SolverService;
import de.cylazo.isp.rvtool.rvlib.automatons.UnknownPropositionsMealy;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTBoolExpr;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTExpr;
import de.cylazo.isp.rvtool.rvlib.util.Boolean4;
import de.cylazo.isp.rvtool.rvlib.util.Boolean4Lattice;
import de.cylazo.isp.rvtool.rvlib.util.Lattice;
import de.cylazo.isp.rvtool.rvlib.util.ProductLattice;
import de.cylazo.isp.rvtool.rvlib.util.Tuple;

import java.util.ServiceLoader;

public class DLTL4MealyService implements MealyService {

	@Override
	public <O> Result<O, ?> process(final FormalismDescriptor<O> descriptor, final MonitorHandler<O> handler) {
		if (!(descriptor instanceof DLTL4Descriptor))
			return null;
		final DLTL4Descriptor desc = (DLTL4Descriptor) descriptor;
		// The data-dispatcher case is left to other services; only the opposite flag value
		// proceeds.
		if(desc.isUseDataDisptacher())
			return null;
		
		
		return new MealyService.Result<O, O>() {
			@Override
			public MealyDescriptor<?, ?, O, ?> getMealy() {
				Boolean4Lattice b4l = new Boolean4Lattice();
				
				Mealy<?, ?, SMTBoolExpr<Property<SMTExpr<Void>>>, Boolean, Boolean4> mealy;
				mealy = new ImpartialMealy<>(LTL2AlternatingMealy.createAutomaton(desc.getFormula()), b4l);
				Object o;
				if (desc.isSupportUnknownProperties())
					o = new UnknownPropositionsMealy(mealy, b4l);
				else
					o = new ConservativePropositionsMealy(mealy);
				if (desc.isDeterministic())
					o = DeterministicMealy.determinize((Mealy) o, DeterministicMealy.OPTIONAL_BOOLEAN_PROPOSITION_TRANSITION_FACTORY);
				
				// Scans every registered SolverService. A service is skipped when a name is
				// requested and differs from its name, or when it lacks any required theory. The
				// last service that passes wins, so with two matches the one loaded later is used.
				SolverService service = null;
				for (SolverService s : ServiceLoader.load(SolverService.class)) {
					if (desc.getName().isPresent() && !s.getName().equals(desc.getName().get())) {
						continue;
					}
					if(!s.getTheories().containsAll(desc.getTheories())) {
						continue;
					}
					service = s;
				}
				if(service == null) {
					// Failing here happens lazily inside getMealy, not when process returns the
					// Result.
					throw new RuntimeException("No suitable solver found.");
				}
				Solver<SMTBoolExpr<Property<SMTExpr<Void>>>, Property<SMTExpr<Void>>, ?, SMTExpr<Void>> solver;
				// Unchecked cast: the solver's type parameters are fixed to the formula and term
				// types that the DataMealy below expects.
				solver = (Solver<SMTBoolExpr<Property<SMTExpr<Void>>>, Property<SMTExpr<Void>>, ?, SMTExpr<Void>>) service.<Property<SMTExpr<Void>>>getSolver();
				
				MealyDescriptor<?, ?, O, SMTExpr<Void>> ret = toDataMealy((Mealy) o,b4l, solver);
				return ret;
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
	
	/**
	 * Pairs the Boolean4 automaton with the solver, so that constraints over data terms are solved
	 * together with proposition answers. Outputs combine through a product of two copies of the
	 * given Boolean4 lattice.
	 */
	private <C, Q, FC> LTL4MealyDescriptor<ConstraintTree<FC, C>, ConstraintTree<FC, Query<Property<SMTExpr<Void>>, SMTExpr<Void>, Q>>, SMTExpr<Void>> toDataMealy(Mealy<C, Q, SMTBoolExpr<Property<SMTExpr<Void>>>, Optional<Boolean>, Tuple<Boolean4, Boolean4>> mealy, Boolean4Lattice b4l, Solver<SMTBoolExpr<Property<SMTExpr<Void>>>, Property<SMTExpr<Void>>, FC, SMTExpr<Void>> solver){
		ProductLattice<Boolean4, Boolean4> b4l2 = new ProductLattice<>(b4l, b4l);
		DataMealy<SMTBoolExpr<Property<SMTExpr<Void>>>, Property<SMTExpr<Void>>, FC, SMTExpr<Void>, Tuple<Boolean4, Boolean4>, C, Q> dataMealy = new DataMealy<>(mealy, solver, b4l2);
		return new LTL4MealyDescriptor<>(dataMealy);
	}

}
