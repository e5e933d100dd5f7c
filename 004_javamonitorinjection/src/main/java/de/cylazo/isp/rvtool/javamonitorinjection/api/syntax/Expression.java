package de.cylazo.isp.rvtool.javamonitorinjection.api.syntax;

import java.io.Serializable;

/**
 * Base of the expressions over a monitored program (arguments, fields, invocations, ...):
 * immutable trees compared by structure, with the hash given by the subclass at construction.
 */
public abstract class Expression implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int hashcode;

	Expression(int hash) {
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
