/*
 * Negation of one subformula. It swaps the positive and negated conversions of its child instead
 * of building a complement. NOT(NOT(f)) therefore resolves to f's own configuration through the
 * shared memo map.
 */
package de.cylazo.isp.rvtool.rvlib.syntax.ltl;

import com.google.common.collect.ImmutableSet;

import de.cylazo.isp.rvtool.rvlib.automatons.ConfigurationFactory;

import java.util.Map;

public final class NOT<P> extends LTL<P> {

	private static final long serialVersionUID = 1L;
	
	private final LTL<P> formula;

	public NOT(LTL<P> formula) {
		this.formula = formula;
	}

	@Override
	protected int getHashcode() {
		return formula.hashCode();
	}
	
	public LTL<P> getFormula() {
		return formula;
	}

	@Override
	<C, O> C toConfigurationImpl(ConfigurationFactory<C, P, O> factory, O TRUE, O PTRUE, O PFALSE, O FALSE, Map<Object, C> map, Map<Object, C> negatedMap) {
		// The positive form of NOT is the child's negated form.
		return formula.toNegatedConfiguration(factory, TRUE, PTRUE, PFALSE, FALSE, map, negatedMap);
	}

	@Override
	<C, O> C toNegatedConfigurationImpl(ConfigurationFactory<C, P, O> factory, O TRUE, O PTRUE, O PFALSE, O FALSE, Map<Object, C> map, Map<Object, C> negatedMap) {
		// The negated form of NOT is the child's positive form, so both caches stay consistent.
		return formula.toConfiguration(factory, TRUE, PTRUE, PFALSE, FALSE, map, negatedMap);
	}

	@Override
	void getPropositions(ImmutableSet.Builder<P> builder) {
		formula.getPropositions(builder);
	}

	@Override
	boolean internEquals(Object obj) {
		return getFormula().equals(((NOT) obj).getFormula());
	}

	@Override
	public String toString() {
		return "NOT (" + getFormula().toString()+")";
	}
}
