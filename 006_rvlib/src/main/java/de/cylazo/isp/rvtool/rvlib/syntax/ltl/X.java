/*
 * Strong next over one subformula: the converted child is wrapped in factory.starTransition with
 * PFALSE. The negated form wraps the negated child with PTRUE, which is how WX builds its positive
 * form. So negating a next gives a weak next of the negated child. The factory, markers and both
 * caches pass down unchanged.
 */
package de.cylazo.isp.rvtool.rvlib.syntax.ltl;

import com.google.common.collect.ImmutableSet;

import de.cylazo.isp.rvtool.rvlib.automatons.ConfigurationFactory;

import java.util.Map;

public class X<P> extends LTL<P> {
	private static final long serialVersionUID = 1L;

	private final LTL<P> formula;

	public X(LTL<P> formula) {
		this.formula = formula;
	}

	@Override
	protected int getHashcode() {
		// Reuses the child's hash, the same value WX computes for the same child.
		return formula.hashCode();
	}

	public LTL<P> getFormula() {
		return formula;
	}

	<C, O> C toConfigurationImpl(final ConfigurationFactory<C, P, O> factory, final O TRUE, final O PTRUE, final O PFALSE,
			final O FALSE, final Map<Object, C> cache, final Map<Object, C> negatedCache) {
		// PFALSE marks the strict step; WX passes PTRUE at this point.
		return factory.starTransition(formula.toConfiguration(factory, TRUE, PTRUE, PFALSE, FALSE, cache, negatedCache),
				PFALSE);
	}

	<C, O> C toNegatedConfigurationImpl(final ConfigurationFactory<C, P, O> factory, final O TRUE, final O PTRUE,
			final O PFALSE, final O FALSE, final Map<Object, C> cache, final Map<Object, C> negatedCache) {
		return factory.starTransition(
				formula.toNegatedConfiguration(factory, TRUE, PTRUE, PFALSE, FALSE, cache, negatedCache), PTRUE);
	}

	@Override
	void getPropositions(final ImmutableSet.Builder<P> result) {
		formula.getPropositions(result);
	}

	@Override
	boolean internEquals(Object other) {
		// The cast assumes other is an X.
		return getFormula().equals(((X<?>) other).getFormula());
	}

	@Override
	public String toString() {
		return "X (" + getFormula().toString() + ")";
	}
}
