/*
 * A boolean leaf that names a variable by string, such as one bound by SMTBoolExists or
 * SMTBoolForall. It reports no symbols, and resolving it keeps the name and changes only the
 * symbol type.
 */
package de.cylazo.isp.rvtool.rvlib.syntax.smt;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

public final class SMTBoolVariable<S> extends SMTBoolExpr<S> {
	private static final long serialVersionUID = 1L;

	private final String name;

	public SMTBoolVariable(String name) {
		this.name = name;
	}

	@Override
	protected int getHashcode() {
		// The hash and equality depend only on the name.
		return name.hashCode();
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean internEquals(Object other) {
		return name.equals(((SMTBoolVariable<?>) other).name);
	}

	@Override
	void getSymbols(final ImmutableSet.Builder<S> symbols) {
	}

	@Override
	public String toString() {
		return name;
	}

	@Override
	public <T> SMTBoolExpr<T> resolveSymbols(ImmutableMap<S, SMTExpr<T>> symbols2values) {
		return new SMTBoolVariable<T>(name);
	}
}
