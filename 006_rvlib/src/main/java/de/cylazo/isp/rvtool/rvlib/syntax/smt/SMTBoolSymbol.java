/*
 * A boolean leaf that names a symbol of type S; getSymbols reports it, and resolveSymbols replaces
 * it with the expression mapped to it.
 */
package de.cylazo.isp.rvtool.rvlib.syntax.smt;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

public class SMTBoolSymbol<S> extends SMTBoolExpr<S> {
	private static final long serialVersionUID = 1L;

	private final S symbol;

	public SMTBoolSymbol(final S symbol) {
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
	boolean internEquals(Object other) {
		return symbol.equals(((SMTBoolSymbol<?>) other).symbol);
	}

	@Override
	void getSymbols(final ImmutableSet.Builder<S> symbols) {
		symbols.add(symbol);
	}

	@Override
	public String toString() {
		return symbol.toString();
	}

	@Override
	public <T> SMTBoolExpr<T> resolveSymbols(ImmutableMap<S, SMTExpr<T>> symbols2values) {
		// Returns the mapped value itself, not a new node, through an unchecked cast, so each
		// boolean symbol must map to an SMTBoolExpr.
		return (SMTBoolExpr<T>) symbols2values.get(symbol);
	}
}
