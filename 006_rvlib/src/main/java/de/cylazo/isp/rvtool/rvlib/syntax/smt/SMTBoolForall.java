/*
 * Universal quantifier that binds a string-named variable over a boolean body. getSymbols and
 * resolveSymbols reach only into the body. The variable name is copied as is, because it is a
 * string and never a symbol of type S.
 */
package de.cylazo.isp.rvtool.rvlib.syntax.smt;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

public class SMTBoolForall<S> extends SMTBoolExpr<S> {
	private static final long serialVersionUID = 1L;

	private final String variable;
	private final SMTBoolExpr<S> expression;

	public SMTBoolForall(final String variable, final SMTBoolExpr<S> expression) {
		this.variable = variable;
		this.expression = expression;
	}

	@Override
	protected int getHashcode() {
		// SMTBoolExists uses the same formula, so the two quantifiers over the same variable and
		// body hash alike.
		return expression.hashCode() + 31 * variable.hashCode();
	}

	public SMTBoolExpr<S> getExpression() {
		return expression;
	}

	public String getVariable() {
		return variable;
	}

	@Override
	boolean internEquals(Object o) {
		final SMTBoolForall<?> other = (SMTBoolForall<?>) o;
		// The body and the bound name must both match, so renaming the variable breaks equality.
		return expression.equals(other.expression) && variable.equals(other.variable);
	}

	@Override
	void getSymbols(final ImmutableSet.Builder<S> symbols) {
		expression.getSymbols(symbols);
	}

	@Override
	public <T> SMTBoolExpr<T> resolveSymbols(ImmutableMap<S, SMTExpr<T>> symbols2values) {
		return new SMTBoolForall<T>(variable, expression.resolveSymbols(symbols2values));
	}
}
