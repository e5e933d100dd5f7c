/*
 * Binds a String variable name over a boolean body, producing a boolean node. The name is stored
 * as plain text rather than as a symbol, so getSymbols reports only the body's symbols and
 * resolveSymbols carries the name through unchanged.
 */
package de.cylazo.isp.rvtool.rvlib.syntax.smt;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

public class SMTIdForall<S> extends SMTBoolExpr<S> {

	private static final long serialVersionUID = 1L;
	private final String variable;
	private final SMTBoolExpr<S> expression;

	public SMTIdForall(String variable, SMTBoolExpr<S> expression) {
		this.variable = variable;
		this.expression = expression;
	}

	/**
	 * Adds 31 times the name's hash to the body's hash, so renaming the bound variable changes the
	 * hash.
	 */
	@Override
	protected int getHashcode() {
		return expression.hashCode() + 31 * variable.hashCode();
	}

	public SMTBoolExpr<S> getExpression() {
		return expression;
	}

	public String getVariable() {
		return variable;
	}

	/**
	 * Both body and bound name must match; the body is checked first.
	 */
	@Override
	boolean internEquals(Object obj) {
		SMTIdForall<?> other = (SMTIdForall<?>) obj;
		return expression.equals(other.expression) && variable.equals(other.variable);
	}

	@Override
	void getSymbols(ImmutableSet.Builder<S> symbols) {
		expression.getSymbols(symbols);
	}

	/**
	 * The substituted body is wrapped under the same variable name.
	 */
	@Override
	public <T> SMTBoolExpr<T> resolveSymbols(ImmutableMap<S, SMTExpr<T>> symbols2values) {
		return new SMTIdForall<>(variable, expression.resolveSymbols(symbols2values));
	}

}
