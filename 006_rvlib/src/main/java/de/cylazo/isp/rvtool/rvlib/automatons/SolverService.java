/*
 * Names a solver provider that hands out a DataMealy solver over SMT boolean expressions and lists
 * the theory names it reports.
 */
package de.cylazo.isp.rvtool.rvlib.automatons;

import com.google.common.collect.ImmutableSet;

import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTBoolExpr;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTExpr;

public interface SolverService {

  public <S> DataMealy.Solver<SMTBoolExpr<S>, S, ?, SMTExpr<Void>> getSolver();

  public String getName();

  public ImmutableSet<String> getTheories();

}
