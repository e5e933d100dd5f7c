/*
 * Non-recursive LTL node that places a regular expression in front of a formula. Each converter
 * first builds the formula's configuration and then passes it to the expression NFA's
 * toConfiguration as the configuration reached after the expression. The positive form passes
 * PTRUE. The negated form negates the formula, complements the NFA with not and passes PFALSE.
 * RegX has the same structure with PTRUE and PFALSE swapped, and the same hash formula.
 */
package de.cylazo.isp.rvtool.rvlib.syntax.ltl;

import com.google.common.collect.ImmutableSet;

import de.cylazo.isp.rvtool.rvlib.automatons.ConfigurationFactory;

import java.util.Map;

public final class RegWX<P> extends LTL<P> {

	private static final long serialVersionUID = 1L;
	private final LTL<P> formula;
	private final RegExp<P> regexp;

	/**
	 * The expression comes first in the arguments and in toString, although the hash puts the
	 * formula's weight first.
	 */
	public RegWX(RegExp<P> regexp, LTL<P> formula) {
		this.formula = formula;
		this.regexp = regexp;
	}

	@Override
	protected int getHashcode() {
		return 31 * formula.hashCode() + regexp.hashCode();
	}

	public LTL<P> getFormula() {
		return formula;
	}

	public RegExp<P> getRegexp() {
		return regexp;
	}

	@Override
	<C, O> C toConfigurationImpl(ConfigurationFactory<C, P, O> factory, O TRUE,
			O PTRUE, O PFALSE, O FALSE, Map<Object, C> map,
			Map<Object, C> negatedMap) {
		C conf = formula.toConfiguration(factory, TRUE, PTRUE, PFALSE, FALSE,
				map, negatedMap);
		// The formula's configuration continues the NFA, with PTRUE where RegX passes PFALSE.
		return regexp.toNFA().toConfiguration(conf, factory, PTRUE, FALSE);
	}

	@Override
	<C, O> C toNegatedConfigurationImpl(ConfigurationFactory<C, P, O> factory, O TRUE,
			O PTRUE, O PFALSE, O FALSE, Map<Object, C> map,
			Map<Object, C> negatedMap) {
		C conf = formula.toNegatedConfiguration(factory, TRUE, PTRUE, PFALSE,
				FALSE, map, negatedMap);
		// The negated formula's configuration continues the complemented NFA, and PFALSE replaces
		// PTRUE, so this is the dual of the line above.
		return regexp.toNFA().not().toConfiguration(conf, factory, PFALSE, FALSE);
	}

	@Override
	void getPropositions(ImmutableSet.Builder<P> builder) {
		formula.getPropositions(builder);
		regexp.getPropositions(builder);
	}

	@Override
	boolean internEquals(Object obj) {
		return getFormula().equals(((RegWX<?>) obj).getFormula())
				&& getRegexp().equals(((RegWX<?>) obj).getRegexp());
	}

	public String toString() {
		return "WX (" + regexp.toString() + ", " + getFormula().toString()
				+ ")";
	}

}
