/*
 * Holds a two-operand node whose operands are both arithmetic expressions, so unlike SMTEq it
 * cannot take boolean or identifier operands. Equality, hashing, symbol collection and
 * substitution each recurse into both operands, always first then second.
 */
package de.cylazo.isp.rvtool.rvlib.syntax.smt;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

public class SMTGe<S> extends SMTBoolExpr<S> {

	private static final long serialVersionUID = 1L;
	private final SMTArithExpr<S> expression1;
	private final SMTArithExpr<S> expression2;

	public SMTGe(SMTArithExpr<S> expression1, SMTArithExpr<S> expression2) {
		this.expression1 = expression1;
		this.expression2 = expression2;
	}

	/**
	 * Operand order matters: child hashes 2 and 7 give 2 + 41*7 = 289, while swapped they give 7 +
	 * 41*2 = 89.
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
		SMTGe<?> other = (SMTGe<?>) obj;
		return expression1.equals(other.expression1) && expression2.equals(other.expression2);
	}

	@Override
	void getSymbols(ImmutableSet.Builder<S> symbols) {
		expression1.getSymbols(symbols);
		expression2.getSymbols(symbols);
	}

	/**
	 * Substitution must return arithmetic expressions for both operands, or the constructor's
	 * parameter types are not met.
	 */
	@Override
	public <T> SMTBoolExpr<T> resolveSymbols(ImmutableMap<S, SMTExpr<T>> symbols2values) {
		return new SMTGe<>(expression1.resolveSymbols(symbols2values), expression2.resolveSymbols(symbols2values));
	}

}
