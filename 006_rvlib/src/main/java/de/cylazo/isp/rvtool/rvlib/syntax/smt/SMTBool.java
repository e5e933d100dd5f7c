/*
 * A boolean constant with no symbols; resolving it wraps the same value under the new symbol type.
 */
package de.cylazo.isp.rvtool.rvlib.syntax.smt;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

public final class SMTBool<S> extends SMTBoolExpr<S> {
	private static final long serialVersionUID = 1L;

	private final boolean value;

	public SMTBool(boolean value) {
		this.value = value;
	}

	@Override
	protected int getHashcode() {
		// true hashes to 0 and false to 41, which keeps the two constants apart.
		return value ? 0 : 41;
	}

	public boolean getValue() {
		return value;
	}

	@Override
	boolean internEquals(Object other) {
		// The cast assumes other is an SMTBool.
		return value == ((SMTBool<?>) other).getValue();
	}

	@Override
	void getSymbols(final ImmutableSet.Builder<S> symbols) {
	}

	@Override
	public String toString() {
		return Boolean.toString(value);
	}

	@Override
	public <T> SMTBoolExpr<T> resolveSymbols(ImmutableMap<S, SMTExpr<T>> symbols2values) {
		return new SMTBool<T>(value);
	}
}
