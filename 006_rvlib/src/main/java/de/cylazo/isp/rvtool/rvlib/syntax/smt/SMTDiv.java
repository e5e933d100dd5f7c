/*
 * Quotient of two arithmetic terms held in a fixed order. Symbols are collected from both
 * operands. resolveSymbols resolves each operand and builds a new quotient with the operands in
 * the same order.
 */
package de.cylazo.isp.rvtool.rvlib.syntax.smt;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

public class SMTDiv<S> extends SMTArithExpr<S> {
	private static final long serialVersionUID = 1L;

	private final SMTArithExpr<S> expression1;
	private final SMTArithExpr<S> expression2;

	public SMTDiv(final SMTArithExpr<S> expression1, final SMTArithExpr<S> expression2) {
		this.expression1 = expression1;
		this.expression2 = expression2;
	}

	@Override
	protected int getHashcode() {
		// Order matters: operand hashes 1 and 2 give 1 + 82 = 83, and swapped they give 2 + 41 =
		// 43.
		return expression1.hashCode() + 41 * expression2.hashCode();
	}

	public SMTArithExpr<S> getExpression1() {
		return expression1;
	}

	public SMTArithExpr<S> getExpression2() {
		return expression2;
	}

	@Override
	boolean internEquals(Object o) {
		final SMTDiv<?> other = (SMTDiv<?>) o;
		// The cast above assumes o is an SMTDiv, and the operands are compared by position.
		return expression1.equals(other.expression1) && expression2.equals(other.expression2);
	}

	@Override
	void getSymbols(final ImmutableSet.Builder<S> symbols) {
		expression1.getSymbols(symbols);
		expression2.getSymbols(symbols);
	}

	@Override
	public <T> SMTArithExpr<T> resolveSymbols(ImmutableMap<S, SMTExpr<T>> symbols2values) {
		return new SMTDiv<T>(expression1.resolveSymbols(symbols2values), expression2.resolveSymbols(symbols2values));
	}
}
