/*
 * If-then-else whose condition and branches are all boolean terms. getSymbols visits the
 * condition, then the then branch, then the else branch. resolveSymbols resolves all three parts
 * into a new boolean conditional.
 */
package de.cylazo.isp.rvtool.rvlib.syntax.smt;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

public class SMTBoolIte<S> extends SMTBoolExpr<S> {
	private static final long serialVersionUID = 1L;

	private final SMTBoolExpr<S> condition;
	private final SMTBoolExpr<S> thenExpr;
	private final SMTBoolExpr<S> elseExpr;

	public SMTBoolIte(final SMTBoolExpr<S> condition, final SMTBoolExpr<S> thenExpr, final SMTBoolExpr<S> elseExpr) {
		this.condition = condition;
		this.thenExpr = thenExpr;
		this.elseExpr = elseExpr;
	}

	@Override
	protected int getHashcode() {
		// Weighted by position: hashes 1, 2 and 3 give 1 + 31 * (2 + 93) = 2946. Swapping the
		// branches gives 1 + 31 * (3 + 62) = 2016.
		return condition.hashCode() + 31 * (thenExpr.hashCode() + 31 * elseExpr.hashCode());
	}

	public SMTBoolExpr<S> getCondition() {
		return condition;
	}

	public SMTBoolExpr<S> getElseExpr() {
		return elseExpr;
	}

	public SMTBoolExpr<S> getThenExpr() {
		return thenExpr;
	}

	@Override
	boolean internEquals(Object o) {
		final SMTBoolIte<?> other = (SMTBoolIte<?>) o;
		// The cast above assumes o is an SMTBoolIte, and all three parts must match.
		return condition.equals(other.condition) && thenExpr.equals(other.thenExpr) && elseExpr.equals(other.elseExpr);
	}

	@Override
	void getSymbols(final ImmutableSet.Builder<S> symbols) {
		condition.getSymbols(symbols);
		thenExpr.getSymbols(symbols);
		elseExpr.getSymbols(symbols);
	}

	@Override
	public <T> SMTBoolExpr<T> resolveSymbols(ImmutableMap<S, SMTExpr<T>> symbols2values) {
		return new SMTBoolIte<T>(condition.resolveSymbols(symbols2values), thenExpr.resolveSymbols(symbols2values),
				elseExpr.resolveSymbols(symbols2values));
	}
}
