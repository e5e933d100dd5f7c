/*
 * Leaf formula holding one atomic proposition. Conversion hands the proposition to the factory's
 * propositionTransition. Positive and negated forms pass the same proposition with the lattice
 * ends and output values swapped. It is the only formula kind that adds to getPropositions.
 */
package de.cylazo.isp.rvtool.rvlib.syntax.ltl;

import com.google.common.collect.ImmutableSet;

import de.cylazo.isp.rvtool.rvlib.automatons.ConfigurationFactory;

import java.util.Map;

public final class Proposition<P> extends LTL<P> {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Equality and hashing depend on this value's equals and hashCode, so a null value fails in
	 * getHashcode.
	 */
	private final P property;

	public Proposition(P property) {
		this.property = property;
	}

	@Override
	protected int getHashcode() {
		return property.hashCode();
	}
	
	public P getProperty() {
		return property;
	}

	@Override
	<C, O> C toConfigurationImpl(ConfigurationFactory<C, P, O> factory, O TRUE, O PTRUE, O PFALSE, O FALSE, Map<Object, C> map, Map<Object, C> negatedMap) {
		// The negated form below passes bottom/top and FALSE/TRUE in place of top/bottom and
		// TRUE/FALSE. PTRUE and PFALSE are not passed.
		return factory.propositionTransition(property, factory.lattice().top(), factory.lattice().bottom(), TRUE, FALSE);
	}

	@Override
	<C, O> C toNegatedConfigurationImpl(ConfigurationFactory<C, P, O> factory, O TRUE, O PTRUE, O PFALSE, O FALSE, Map<Object, C> map, Map<Object, C> negatedMap) {
		return factory.propositionTransition(property, factory.lattice().bottom(), factory.lattice().top(), FALSE, TRUE);
	}

	@Override
	void getPropositions(ImmutableSet.Builder<P> builder) {
		// The builder is a set, so a proposition used several times in a formula is listed once.
		builder.add(property);
	}

	@Override
	boolean internEquals(Object obj) {
		return getProperty().equals(((Proposition) obj).getProperty());
	}

	@Override
	public String toString() {
		return property.toString();
	}
}
