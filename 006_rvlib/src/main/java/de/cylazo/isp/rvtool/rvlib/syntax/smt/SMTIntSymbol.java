/*
 * Holds an arithmetic leaf for one symbol of type S. Symbol collection reports it, and
 * substitution swaps it for the mapped expression, which must itself be arithmetic.
 */
package de.cylazo.isp.rvtool.rvlib.syntax.smt;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

public class SMTIntSymbol<S> extends SMTArithExpr<S> {

	private static final long serialVersionUID = 1L;
	private final S symbol;

	public SMTIntSymbol(S symbol) {
		this.symbol = symbol;
	}

	@Override
	protected int getHashcode() {
		return symbol.hashCode();
	}

	public S getSymbol() {
		return symbol;
	}

	@Override
	boolean internEquals(Object obj) {
		return symbol.equals(((SMTIntSymbol<?>) obj).symbol);
	}

	/**
	 * Adds the held symbol; the set builder drops repeats gathered elsewhere in the tree.
	 */
	@Override
	void getSymbols(ImmutableSet.Builder<S> symbols) {
		symbols.add(symbol);
	}

	@Override
	public String toString() {
		return symbol.toString();
	}

	/**
	 * The cast checks at runtime that the mapped value is an SMTArithExpr and throws
	 * ClassCastException otherwise. A missing symbol yields null.
	 */
	@Override
	public <T> SMTArithExpr<T> resolveSymbols(ImmutableMap<S, SMTExpr<T>> symbols2values) {
		return (SMTArithExpr<T>) symbols2values.get(symbol);
	}

}
