/*
 * If-then-else that chooses between two arithmetic terms by a boolean condition. getSymbols visits
 * the condition, then the then branch, then the else branch. resolveSymbols resolves all three
 * parts and builds a new conditional, so the result stays arithmetic even though the condition is
 * boolean.
 */
package de.cylazo.isp.rvtool.rvlib.syntax.smt;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

public class SMTArithIte<S> extends SMTArithExpr<S> {
	private static final long serialVersionUID = 1L;

	private final SMTBoolExpr<S> condition;
	private final SMTArithExpr<S> thenExpr;
	private final SMTArithExpr<S> elseExpr;

	public SMTArithIte(final SMTBoolExpr<S> condition, final SMTArithExpr<S> thenExpr, final SMTArithExpr<S> elseExpr) {
		this.condition = condition;
		this.thenExpr = thenExpr;
		this.elseExpr = elseExpr;
	}

	@Override
	protected int getHashcode() {
		// The hash weights each part by position: condition 1, then 2 and else 3 give 1 + 31 * (2
		// + 93) = 2946. Swapping then and else gives 1 + 31 * (3 + 62) = 2016.
		return condition.hashCode() + 31 * (thenExpr.hashCode() + 31 * elseExpr.hashCode());
	}

	public SMTBoolExpr<S> getCondition() {
		return condition;
	}

	public SMTArithExpr<S> getElseExpr() {
		return elseExpr;
	}

	public SMTArithExpr<S> getThenExpr() {
		return thenExpr;
	}

	@Override
	boolean internEquals(Object o) {
		final SMTArithIte<?> other = (SMTArithIte<?>) o;
		// The cast above assumes o is an SMTArithIte, and all three parts must match.
		return condition.equals(other.condition) && thenExpr.equals(other.thenExpr) && elseExpr.equals(other.elseExpr);
	}

	@Override
	void getSymbols(final ImmutableSet.Builder<S> symbols) {
		condition.getSymbols(symbols);
		thenExpr.getSymbols(symbols);
		elseExpr.getSymbols(symbols);
	}

	@Override
	public <T> SMTArithExpr<T> resolveSymbols(ImmutableMap<S, SMTExpr<T>> symbols2values) {
		return new SMTArithIte<T>(condition.resolveSymbols(symbols2values), thenExpr.resolveSymbols(symbols2values),
				elseExpr.resolveSymbols(symbols2values));
	}
}
