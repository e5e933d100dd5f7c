/*
 * Binds a String variable name over a boolean body, giving a boolean node. Symbol collection reads
 * only the body, and substitution rewrites only the body while keeping the name.
 */
package de.cylazo.isp.rvtool.rvlib.syntax.smt;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

public class SMTIntForall<S> extends SMTBoolExpr<S> {

	private static final long serialVersionUID = 1L;
	private final String variable;
	private final SMTBoolExpr<S> expression;

	public SMTIntForall(String variable, SMTBoolExpr<S> expression) {
		this.variable = variable;
		this.expression = expression;
	}

	/**
	 * The body hash plus 31 times the name hash, so the node's identity depends on the chosen
	 * variable name.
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
	 * The bodies are compared before the names; both must match for equality.
	 */
	@Override
	boolean internEquals(Object obj) {
		SMTIntForall<?> other = (SMTIntForall<?>) obj;
		return expression.equals(other.expression) && variable.equals(other.variable);
	}

	@Override
	void getSymbols(ImmutableSet.Builder<S> symbols) {
		expression.getSymbols(symbols);
	}

	/**
	 * The new node keeps the same variable string, and only symbols inside the body are replaced.
	 */
	@Override
	public <T> SMTBoolExpr<T> resolveSymbols(ImmutableMap<S, SMTExpr<T>> symbols2values) {
		return new SMTIntForall<>(variable, expression.resolveSymbols(symbols2values));
	}

}
