/*
 * Holds a two-operand node whose operands are both arithmetic expressions, so it accepts
 * constants, integer variables, integer symbols and products but not boolean nodes. Every
 * recursive operation visits the first operand, then the second.
 */
package de.cylazo.isp.rvtool.rvlib.syntax.smt;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

public class SMTGt<S> extends SMTBoolExpr<S> {

	private static final long serialVersionUID = 1L;
	private final SMTArithExpr<S> expression1;
	private final SMTArithExpr<S> expression2;

	public SMTGt(SMTArithExpr<S> expression1, SMTArithExpr<S> expression2) {
		this.expression1 = expression1;
		this.expression2 = expression2;
	}

	/**
	 * The result is asymmetric: child hashes 1 and 4 give 1 + 41*4 = 165, while swapped they give
	 * 4 + 41*1 = 45.
	 */
	@Override
	protected int getHashcode() {
		return expression1.hashCode() + 41 * expression2.hashCode();
	}

	public SMTArithExpr<S> getExpression1() {
		return expression1;
	}

	public SMTArithExpr<S> getExpression2() {
		return expression2;
	}

	@Override
	boolean internEquals(Object obj) {
		SMTGt<?> other = (SMTGt<?>) obj;
		return expression1.equals(other.expression1) && expression2.equals(other.expression2);
	}

	@Override
	void getSymbols(ImmutableSet.Builder<S> symbols) {
		expression1.getSymbols(symbols);
		expression2.getSymbols(symbols);
	}

	/**
	 * Returns a fresh node over the target symbol type; the original operands are not modified.
	 */
	@Override
	public <T> SMTBoolExpr<T> resolveSymbols(ImmutableMap<S, SMTExpr<T>> symbols2values) {
		return new SMTGt<>(expression1.resolveSymbols(symbols2values), expression2.resolveSymbols(symbols2values));
	}

}
