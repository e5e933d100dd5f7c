/*
 * Registers the equality solver under the name "eq" for the integer and id equality theories.
 */
package de.cylazo.isp.rvtool.eqsupport;

import com.google.common.collect.ImmutableSet;

import de.cylazo.isp.rvtool.rvlib.automatons.DataMealy;
import de.cylazo.isp.rvtool.rvlib.automatons.SolverService;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTBoolExpr;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTExpr;

public class EqSolverService implements SolverService {

	public <S> DataMealy.Solver<SMTBoolExpr<S>, S, ?, SMTExpr<Void>> getSolver() {
		// Each call returns a fresh, stateless solver.
		return new EqSolver<S>();
	}

	public String getName() {
		return "eq";
	}

	public ImmutableSet<String> getTheories() {
		return ImmutableSet.of("eq_int", "eq_id");
	}
}
