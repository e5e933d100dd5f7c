/*
 * Formula constant false. It converts to lattice bottom, or to top when negated, and it contains
 * no propositions.
 */
package de.cylazo.isp.rvtool.rvlib.syntax.ltl;

import com.google.common.collect.ImmutableSet;

import de.cylazo.isp.rvtool.rvlib.automatons.ConfigurationFactory;

import java.util.Map;

public final class FALSE<P> extends LTL<P> {

	private static final long serialVersionUID = 1L;
	
	@Override
	protected int getHashcode() {
		// The identity of the formula comes only from its class, because LTL.hashCode adds the
		// class hash.
		return 0;
	}

	@Override
	<C, O> C toConfigurationImpl(ConfigurationFactory<C, P, O> factory, O TRUE, O PTRUE, O PFALSE, O FALSE, Map<Object, C> map, Map<Object, C> negatedMap) {
		return factory.lattice().bottom();
	}

	@Override
	<C, O> C toNegatedConfigurationImpl(ConfigurationFactory<C, P, O> factory, O TRUE, O PTRUE, O PFALSE, O FALSE, Map<Object, C> map, Map<Object, C> negatedMap) {
		return factory.lattice().top();
	}

	@Override
	void getPropositions(ImmutableSet.Builder<P> builder) {
	}

	@Override
	boolean internEquals(Object obj) {
		// Any two FALSE instances are equal, since LTL.equals has already found the classes the
		// same.
		return true;
	}
	
	@Override
	public String toString() {
		return "FALSE";
	}
}
