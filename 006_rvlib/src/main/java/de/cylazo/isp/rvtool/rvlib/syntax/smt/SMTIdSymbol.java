/*
 * Holds a leaf for one symbol of type S used as an identifier. Symbol collection reports it, and
 * substitution replaces it with whatever expression the map supplies for it.
 */
package de.cylazo.isp.rvtool.rvlib.syntax.smt;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

public class SMTIdSymbol<S> extends SMTExpr<S> {

	private static final long serialVersionUID = 1L;
	private final S symbol;

	public SMTIdSymbol(S symbol) {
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
		return symbol.equals(((SMTIdSymbol<?>) obj).symbol);
	}

	/**
	 * Contributes the single held symbol; duplicates across the tree collapse in the set builder.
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
	 * Returns the mapped expression itself rather than a copy. If the symbol is absent,
	 * ImmutableMap.get yields null.
	 */
	@Override
	public <T> SMTExpr<T> resolveSymbols(ImmutableMap<S, SMTExpr<T>> symbols2values) {
		return symbols2values.get(symbol);
	}

}
