/*
 * Wraps an arbitrary Java object as a leaf identifier. It has no symbols, and substitution passes
 * it through unchanged.
 */
package de.cylazo.isp.rvtool.rvlib.syntax.smt;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

public class SMTId<S> extends SMTExpr<S> {

	private static final long serialVersionUID = 1L;
	private final Object object;

	public SMTId(Object object) {
		this.object = object;
	}

	@Override
	protected int getHashcode() {
		return object.hashCode();
	}

	public Object getObject() {
		return object;
	}

	/**
	 * Compares the wrapped objects by reference while hashing uses their hashCode, so two distinct
	 * but equal objects give unequal nodes.
	 */
	@Override
	boolean internEquals(Object obj) {
		return object == ((SMTId<?>) obj).object;
	}

	@Override
	void getSymbols(ImmutableSet.Builder<S> symbols) {
	}

	/**
	 * Creates a new leaf around the same object and only retypes it to the target symbol type.
	 */
	@Override
	public <T> SMTExpr<T> resolveSymbols(ImmutableMap<S, SMTExpr<T>> symbols2values) {
		return new SMTId<>(object);
	}

}
