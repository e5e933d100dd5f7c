/*
 * Base type of the expression tree. Subclasses supply internEquals, the builder-based getSymbols,
 * getHashcode and resolveSymbols. This class fixes equals and hashCode, so structural equality
 * works the same way for every node type.
 */
package de.cylazo.isp.rvtool.rvlib.syntax.smt;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.io.Serializable;

public abstract class SMTExpr<S> implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Cached hash value; it is transient, so it reads 0 after deserialization and is recomputed on
	 * first use.
	 */
	private transient int hashcode = 0;

	@Override
	public final boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		// Requires an exact class match, so different node kinds never compare equal and
		// internEquals can cast without checking.
		if (!getClass().equals(obj.getClass())) {
			return false;
		}
		// Rejects cheaply on the cached hash before the recursive comparison.
		if (hashCode() != obj.hashCode()) {
			return false;
		}
		return internEquals(obj);
	}

	abstract boolean internEquals(Object obj);

	public ImmutableSet<S> getSymbols() {
		ImmutableSet.Builder<S> builder = ImmutableSet.builder();
		getSymbols(builder);
		return builder.build();
	}

	abstract void getSymbols(ImmutableSet.Builder<S> symbols);

	public abstract <T> SMTExpr<T> resolveSymbols(ImmutableMap<S, SMTExpr<T>> symbols2values);

	protected abstract int getHashcode();

	@Override
	public final int hashCode() {
		// Zero means "not yet computed", so a node whose hash really is 0 recomputes it on every
		// call.
		if (hashcode == 0) {
			hashcode = getClass().hashCode() + 31 * getHashcode();
		}
		return hashcode;
	}

}
