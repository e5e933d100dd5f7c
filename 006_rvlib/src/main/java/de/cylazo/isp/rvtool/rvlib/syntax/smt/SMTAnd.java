/*
 * Conjunction of an ordered list of boolean terms. getSymbols gathers the symbols of every
 * conjunct into one set. resolveSymbols rebuilds a conjunction of the same length with each
 * conjunct resolved, keeping their order.
 */
package de.cylazo.isp.rvtool.rvlib.syntax.smt;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

public class SMTAnd<S> extends SMTBoolExpr<S> {
	private static final long serialVersionUID = 1L;

	private final ImmutableList<SMTBoolExpr<S>> expressions;

	public SMTAnd(final ImmutableList<SMTBoolExpr<S>> expressions) {
		this.expressions = expressions;
	}

	@Override
	protected int getHashcode() {
		// The hash depends on order: and(a, b) and and(b, a) are not equal.
		return expressions.hashCode();
	}

	public ImmutableList<SMTBoolExpr<S>> getExpressions() {
		return expressions;
	}

	@Override
	boolean internEquals(Object other) {
		return expressions.equals(((SMTAnd<?>) other).expressions);
	}

	@Override
	void getSymbols(final ImmutableSet.Builder<S> symbols) {
		for (final SMTExpr<S> expr : expressions) {
			expr.getSymbols(symbols);
		}
	}

	@Override
	public <T> SMTBoolExpr<T> resolveSymbols(ImmutableMap<S, SMTExpr<T>> symbols2values) {
		final ImmutableList.Builder<SMTBoolExpr<T>> builder = ImmutableList.builder();
		for (final SMTBoolExpr<S> expr : expressions) {
			// Each conjunct must resolve to a boolean expression, as the builder's type requires.
			builder.add(expr.resolveSymbols(symbols2values));
		}
		return new SMTAnd<T>(builder.build());
	}
}
