/*
 * Holds an equality test between two sub-expressions of any kind, so either side may be
 * arithmetic, boolean or an identifier. Equality, hashing, symbol collection and substitution each
 * recurse into both operands, always first then second.
 */
package de.cylazo.isp.rvtool.rvlib.syntax.smt;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

public class SMTEq<S> extends SMTBoolExpr<S> {

	private static final long serialVersionUID = 1L;
	/**
	 * May be any expression type; the comparison nodes in this package take only arithmetic
	 * operands.
	 */
	private final SMTExpr<S> expression1;
	private final SMTExpr<S> expression2;

	public SMTEq(SMTExpr<S> expression1, SMTExpr<S> expression2) {
		this.expression1 = expression1;
		this.expression2 = expression2;
	}

	/**
	 * Operand order changes the hash: child hashes 3 and 5 give 3 + 41*5 = 208, while swapped they
	 * give 5 + 41*3 = 128.
	 */
	@Override
	protected int getHashcode() {
		return expression1.hashCode() + 41 * expression2.hashCode();
	}

	public SMTExpr<S> getExpression1() {
		return expression1;
	}

	public SMTExpr<S> getExpression2() {
		return expression2;
	}

	@Override
	boolean internEquals(Object obj) {
		SMTEq<?> other = (SMTEq<?>) obj;
		return expression1.equals(other.expression1) && expression2.equals(other.expression2);
	}

	@Override
	void getSymbols(ImmutableSet.Builder<S> symbols) {
		expression1.getSymbols(symbols);
		expression2.getSymbols(symbols);
	}

	/**
	 * Builds a new node from the substituted operands and leaves this one unchanged.
	 */
	@Override
	public <T> SMTBoolExpr<T> resolveSymbols(ImmutableMap<S, SMTExpr<T>> symbols2values) {
		return new SMTEq<>(expression1.resolveSymbols(symbols2values), expression2.resolveSymbols(symbols2values));
	}

}
