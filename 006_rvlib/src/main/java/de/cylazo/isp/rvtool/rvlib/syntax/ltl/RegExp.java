/*
 * Abstract base for regular-expression nodes. Each subclass passes a structural hash to the
 * constructor, which adds RegExp.class.hashCode() and stores the sum once, so hashCode never
 * recomputes.
 */
package de.cylazo.isp.rvtool.rvlib.syntax.ltl;

import com.google.common.collect.ImmutableSet;

import de.cylazo.isp.rvtool.rvlib.automatons.NFA;

import java.io.Serializable;

public abstract class RegExp<P> implements Serializable {

	private static final long serialVersionUID = 1L;
	private final int hashcode;

	RegExp(int hashcode) {
		this.hashcode = RegExp.class.hashCode() + hashcode;
	}

	abstract void getPropositions(ImmutableSet.Builder<P> builder);

	/**
	 * Null, a different runtime class and a differing cached hash are each rejected before
	 * internEquals runs, so every internEquals can cast obj to its own class without a check.
	 */
	@Override
	public final boolean equals(Object obj) {
		if (obj == null) {
			return false;
		} else if (!getClass().equals(obj.getClass())) {
			return false;
		} else if (hashcode != obj.hashCode()) {
			return false;
		} else {
			return internEquals(obj);
		}
	}

	abstract boolean internEquals(Object obj);

	@Override
	public final int hashCode() {
		return hashcode;
	}
	
	public abstract NFA<P> toNFA();

}
