/*
 * Leaf of the regular-expression tree that holds a single proposition. toNFA delegates to
 * NFA.createProposition, getPropositions adds only that value to the builder, and both the hash
 * and equality come from the proposition's own hashCode and equals.
 */
package de.cylazo.isp.rvtool.rvlib.syntax.ltl;

import com.google.common.collect.ImmutableSet;

import de.cylazo.isp.rvtool.rvlib.automatons.NFA;

public class RegProposition<P> extends RegExp<P> {

	private static final long serialVersionUID = 1L;
	private final P proposition;

	public RegProposition(P proposition) {
		// A null proposition fails here with a NullPointerException, so no leaf can hold null.
		super(proposition.hashCode());
		this.proposition = proposition;
	}

	public P getProposition() {
		return proposition;
	}

	@Override
	void getPropositions(ImmutableSet.Builder<P> builder) {
		builder.add(proposition);
	}

	@Override
	boolean internEquals(Object obj) {
		return proposition.equals(((RegProposition<?>) obj).proposition);
	}

	@Override
	public NFA<P> toNFA() {
		return NFA.createProposition(proposition);
	}

	@Override
	public String toString() {
		return proposition.toString();
	}

}
