/*
 * The constant true formula: its configuration is the lattice top, its negated configuration is
 * the lattice bottom, and it adds no propositions.
 */
package de.cylazo.isp.rvtool.rvlib.syntax.ltl;

import com.google.common.collect.ImmutableSet;

import de.cylazo.isp.rvtool.rvlib.automatons.ConfigurationFactory;

import java.util.Map;

public final class TRUE<P> extends LTL<P> {
	private static final long serialVersionUID = 1L;

	/**
	 * Every TRUE hashes to 0 because it has no fields that could vary.
	 */
	@Override
	protected int getHashcode() {
		return 0;
	}

	<C, O> C toConfigurationImpl(final ConfigurationFactory<C, P, O> factory, final O TRUE, final O PTRUE, final O PFALSE,
			final O FALSE, final Map<Object, C> cache, final Map<Object, C> negatedCache) {
		return factory.lattice().top();
	}

	<C, O> C toNegatedConfigurationImpl(final ConfigurationFactory<C, P, O> factory, final O TRUE, final O PTRUE,
			final O PFALSE, final O FALSE, final Map<Object, C> cache, final Map<Object, C> negatedCache) {
		// The negated form goes to bottom, the dual of the top used for the positive form.
		return factory.lattice().bottom();
	}

	@Override
	void getPropositions(final ImmutableSet.Builder<P> result) {
	}

	/**
	 * There are no fields to compare, so any object passed here counts as equal.
	 */
	@Override
	boolean internEquals(Object other) {
		return true;
	}

	@Override
	public String toString() {
		return "TRUE";
	}
}
