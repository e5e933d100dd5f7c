/*
 * Holds a boolean node with a single boolean child. Each operation simply delegates to that child,
 * and substitution wraps the rewritten child in a new node.
 */
package de.cylazo.isp.rvtool.rvlib.syntax.smt;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

public class SMTNot<S> extends SMTBoolExpr<S> {

	private static final long serialVersionUID = 1L;
	private final SMTBoolExpr<S> expression;

	public SMTNot(SMTBoolExpr<S> expression) {
		this.expression = expression;
	}

	/**
	 * The child's hash is reused unchanged; SMTExpr.hashCode adds this class's hash, so a node and
	 * its child usually hash differently.
	 */
	@Override
	protected int getHashcode() {
		return expression.hashCode();
	}

	public SMTBoolExpr<S> getExpression() {
		return expression;
	}

	/**
	 * Equal exactly when the children are structurally equal.
	 */
	@Override
	boolean internEquals(Object obj) {
		return expression.equals(((SMTNot<?>) obj).expression);
	}

	@Override
	void getSymbols(ImmutableSet.Builder<S> symbols) {
		expression.getSymbols(symbols);
	}

	@Override
	public <T> SMTBoolExpr<T> resolveSymbols(ImmutableMap<S, SMTExpr<T>> symbols2values) {
		return new SMTNot<>(expression.resolveSymbols(symbols2values));
	}

}
