/*
 * Holds a leaf that names a variable by a String, such as one bound by an enclosing binder. It has
 * no symbols, so substitution only retypes it.
 */
package de.cylazo.isp.rvtool.rvlib.syntax.smt;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

public final class SMTIdVariable<S> extends SMTExpr<S> {

	private static final long serialVersionUID = 1L;
	private final String name;

	public SMTIdVariable(String name) {
		this.name = name;
	}

	/**
	 * Equality and hash rest only on the name, so two separately built nodes with the same name
	 * are interchangeable.
	 */
	@Override
	protected int getHashcode() {
		return name.hashCode();
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean internEquals(Object obj) {
		return name.equals(((SMTIdVariable<?>) obj).name);
	}

	@Override
	void getSymbols(ImmutableSet.Builder<S> symbols) {
	}

	@Override
	public String toString() {
		return name;
	}

	/**
	 * Returns a new leaf with the same name, because variables are not keys of the substitution
	 * map.
	 */
	@Override
	public <T> SMTExpr<T> resolveSymbols(ImmutableMap<S, SMTExpr<T>> symbols2values) {
		return new SMTIdVariable<>(name);
	}

}
