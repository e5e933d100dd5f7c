/*
 * Holds a leaf with a long constant. It has no symbols, and substitution rebuilds it with the same
 * value.
 */
package de.cylazo.isp.rvtool.rvlib.syntax.smt;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.primitives.Longs;

public final class SMTInt<S> extends SMTArithExpr<S> {

	private static final long serialVersionUID = 1L;
	private final long value;

	public SMTInt(long value) {
		this.value = value;
	}

	/**
	 * Longs.hashCode folds the upper and lower 32 bits with XOR: value 5 gives 5, and value -1
	 * gives 0. The final hash then rests on the class hash alone.
	 */
	@Override
	protected int getHashcode() {
		return Longs.hashCode(value);
	}

	public long getValue() {
		return value;
	}

	@Override
	boolean internEquals(Object obj) {
		return value == ((SMTInt<?>) obj).getValue();
	}

	@Override
	void getSymbols(ImmutableSet.Builder<S> symbols) {
	}

	@Override
	public String toString() {
		return Long.toString(value);
	}

	/**
	 * Copies the value into a new leaf typed for the target symbol type.
	 */
	@Override
	public <T> SMTArithExpr<T> resolveSymbols(ImmutableMap<S, SMTExpr<T>> symbols2values) {
		return new SMTInt<>(value);
	}

}
