/*
 * Binds a String variable name over a boolean body, forming a boolean node. The bound name is kept
 * apart from the symbol type S, so it is never collected as a symbol and is not touched by
 * substitution. Only the body is searched or rewritten.
 */
package de.cylazo.isp.rvtool.rvlib.syntax.smt;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

public class SMTIdExists<S> extends SMTBoolExpr<S> {

	private static final long serialVersionUID = 1L;
	private final String variable;
	private final SMTBoolExpr<S> expression;

	public SMTIdExists(String variable, SMTBoolExpr<S> expression) {
		this.variable = variable;
		this.expression = expression;
	}

	/**
	 * Mixes body and name, so two nodes with the same body but different bound names hash
	 * differently.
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
	 * Equality also needs the same bound name, so bodies that differ only in variable naming are
	 * not equal.
	 */
	@Override
	boolean internEquals(Object obj) {
		SMTIdExists<?> other = (SMTIdExists<?>) obj;
		return expression.equals(other.expression) && variable.equals(other.variable);
	}

	@Override
	void getSymbols(ImmutableSet.Builder<S> symbols) {
		expression.getSymbols(symbols);
	}

	/**
	 * Keeps the bound name and rewrites only the body's symbols.
	 */
	@Override
	public <T> SMTBoolExpr<T> resolveSymbols(ImmutableMap<S, SMTExpr<T>> symbols2values) {
		return new SMTIdExists<>(variable, expression.resolveSymbols(symbols2values));
	}

}
