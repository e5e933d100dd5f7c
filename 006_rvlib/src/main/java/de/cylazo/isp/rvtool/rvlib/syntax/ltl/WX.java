/*
 * Weak next over one subformula: the converted child is wrapped in factory.starTransition with
 * PTRUE. The negated form wraps the negated child with PFALSE instead, which is how X builds its
 * positive form. So the negation of a weak next is built like a strong next of the negated child.
 * The child conversion shares the factory, markers and both caches passed in.
 */
package de.cylazo.isp.rvtool.rvlib.syntax.ltl;

import com.google.common.collect.ImmutableSet;

import de.cylazo.isp.rvtool.rvlib.automatons.ConfigurationFactory;

import java.util.Map;

public final class WX<P> extends LTL<P> {
	private static final long serialVersionUID = 1L;

	private final LTL<P> formula;

	public WX(LTL<P> child) {
		this.formula = child;
	}

	@Override
	protected int getHashcode() {
		// Reuses the child's hash unchanged, the same value X computes for the same child.
		return formula.hashCode();
	}

	public LTL<P> getFormula() {
		return formula;
	}

	<C, O> C toConfigurationImpl(final ConfigurationFactory<C, P, O> factory, final O TRUE, final O PTRUE, final O PFALSE,
			final O FALSE, final Map<Object, C> cache, final Map<Object, C> negatedCache) {
		// PTRUE here, where X passes PFALSE, is the only difference between the two positive
		// forms.
		return factory.starTransition(formula.toConfiguration(factory, TRUE, PTRUE, PFALSE, FALSE, cache, negatedCache),
				PTRUE);
	}

	<C, O> C toNegatedConfigurationImpl(final ConfigurationFactory<C, P, O> factory, final O TRUE, final O PTRUE,
			final O PFALSE, final O FALSE, final Map<Object, C> cache, final Map<Object, C> negatedCache) {
		return factory.starTransition(
				formula.toNegatedConfiguration(factory, TRUE, PTRUE, PFALSE, FALSE, cache, negatedCache), PFALSE);
	}

	@Override
	void getPropositions(final ImmutableSet.Builder<P> result) {
		formula.getPropositions(result);
	}

	@Override
	boolean internEquals(Object other) {
		// The cast assumes other is a WX.
		return getFormula().equals(((WX<?>) other).getFormula());
	}

	@Override
	public String toString() {
		return "WX (" + getFormula().toString() + ")";
	}
}
