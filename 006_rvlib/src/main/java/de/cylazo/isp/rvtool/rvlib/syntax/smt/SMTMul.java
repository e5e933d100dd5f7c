/*
 * Holds an arithmetic node over an ordered list of arithmetic operands. Hashing and equality use
 * the list as a whole, and symbol collection and substitution walk it in order.
 */
package de.cylazo.isp.rvtool.rvlib.syntax.smt;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

public class SMTMul<S> extends SMTArithExpr<S> {

	private static final long serialVersionUID = 1L;
	private final ImmutableList<SMTArithExpr<S>> expressions;

	public SMTMul(ImmutableList<SMTArithExpr<S>> expressions) {
		this.expressions = expressions;
	}

	/**
	 * Uses the list hash, so reordering the operands changes the hash, just as it breaks equality.
	 */
	@Override
	protected int getHashcode() {
		return expressions.hashCode();
	}

	public ImmutableList<SMTArithExpr<S>> getExpressions() {
		return expressions;
	}

	@Override
	boolean internEquals(Object obj) {
		return expressions.equals(((SMTMul<?>) obj).expressions);
	}

	/**
	 * Visits the operands in order; an empty list contributes no symbols.
	 */
	@Override
	void getSymbols(ImmutableSet.Builder<S> symbols) {
		for (SMTExpr<S> expr : expressions) {
			expr.getSymbols(symbols);
		}
	}

	/**
	 * Builds a new list of substituted operands in the same order; an empty list yields an empty
	 * node.
	 */
	@Override
	public <T> SMTArithExpr<T> resolveSymbols(ImmutableMap<S, SMTExpr<T>> symbols2values) {
		ImmutableList.Builder<SMTArithExpr<T>> builder = ImmutableList.builder();
		for (SMTArithExpr<S> expr : expressions)
			builder.add(expr.resolveSymbols(symbols2values));
		return new SMTMul<>(builder.build());
	}

}
