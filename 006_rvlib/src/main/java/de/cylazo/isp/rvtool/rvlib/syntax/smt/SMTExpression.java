package de.cylazo.isp.rvtool.rvlib.syntax.smt;

import java.io.Serializable;

/**
 * Base of the older SMT expression classes: immutable trees compared by structure, with the hash
 * given by the subclass at construction.
 */
public abstract class SMTExpression<S> implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int hashcode;

	SMTExpression(int hash) {
		this.hashcode = hash;
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == null || !getClass().equals(obj.getClass()) || hashCode() != obj.hashCode()) {
			return false;
		}
		return internEquals(obj);
	}

	abstract boolean internEquals(Object obj);

	@Override
	public final int hashCode() {
		return getClass().getName().hashCode() + 31 * hashcode;
	}
}
