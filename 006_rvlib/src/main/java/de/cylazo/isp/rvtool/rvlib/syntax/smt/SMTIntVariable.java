/*
 * Holds an arithmetic leaf naming a variable by a String. It contains no symbols, so substitution
 * just rebuilds it with the same name.
 */
package de.cylazo.isp.rvtool.rvlib.syntax.smt;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

public final class SMTIntVariable<S> extends SMTArithExpr<S> {

	private static final long serialVersionUID = 1L;
	private final String name;

	public SMTIntVariable(String name) {
		this.name = name;
	}

	/**
	 * Hashing and equality use only the name, so equal names give equal nodes.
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
		return name.equals(((SMTIntVariable<?>) obj).name);
	}

	@Override
	void getSymbols(ImmutableSet.Builder<S> symbols) {
	}

	@Override
	public String toString() {
		return name;
	}

	/**
	 * Variable names are not keys of the substitution map, so the leaf is copied unchanged.
	 */
	@Override
	public <T> SMTArithExpr<T> resolveSymbols(ImmutableMap<S, SMTExpr<T>> symbols2values) {
		return new SMTIntVariable<>(name);
	}

}
