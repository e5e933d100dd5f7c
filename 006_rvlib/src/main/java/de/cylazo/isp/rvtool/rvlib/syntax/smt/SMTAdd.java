/*
 * Sum of an ordered list of arithmetic terms. Symbol collection and substitution both walk the
 * list in order. Substitution builds a new sum with one resolved term for each input term, so an
 * empty sum stays empty.
 */
package de.cylazo.isp.rvtool.rvlib.syntax.smt;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

public class SMTAdd<S> extends SMTArithExpr<S> {
	private static final long serialVersionUID = 1L;

	private final ImmutableList<SMTArithExpr<S>> expressions;

	public SMTAdd(final ImmutableList<SMTArithExpr<S>> expressions) {
		this.expressions = expressions;
	}

	@Override
	protected int getHashcode() {
		// The list hash depends on order, so the sums of a, b and of b, a differ in hash and in
		// equality.
		return expressions.hashCode();
	}

	public ImmutableList<SMTArithExpr<S>> getExpressions() {
		return expressions;
	}

	@Override
	boolean internEquals(Object other) {
		return expressions.equals(((SMTAdd<?>) other).expressions);
	}

	@Override
	void getSymbols(final ImmutableSet.Builder<S> symbols) {
		for (final SMTExpr<S> expr : expressions) {
			// The set builder drops repeats, so a symbol used in several terms is listed once.
			expr.getSymbols(symbols);
		}
	}

	@Override
	public <T> SMTArithExpr<T> resolveSymbols(ImmutableMap<S, SMTExpr<T>> symbols2values) {
		final ImmutableList.Builder<SMTArithExpr<T>> builder = ImmutableList.builder();
		for (final SMTArithExpr<S> expr : expressions) {
			builder.add(expr.resolveSymbols(symbols2values));
		}
		return new SMTAdd<T>(builder.build());
	}
}
