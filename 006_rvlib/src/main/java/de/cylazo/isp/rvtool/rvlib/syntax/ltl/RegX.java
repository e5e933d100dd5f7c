/*
 * Non-recursive LTL node that places a regular expression in front of a formula. Each converter
 * first builds the formula's configuration, or its negation, and then hands it to the expression
 * NFA's toConfiguration as what follows the expression. The positive form passes PFALSE. The
 * negated form complements the NFA with not and passes PTRUE, the reverse of RegWX. Hash, getters
 * and equality otherwise match RegWX field for field.
 */
package de.cylazo.isp.rvtool.rvlib.syntax.ltl;

import com.google.common.collect.ImmutableSet;

import de.cylazo.isp.rvtool.rvlib.automatons.ConfigurationFactory;

import java.util.Map;

public class RegX<P> extends LTL<P> {

	private static final long serialVersionUID = 1L;
	private final LTL<P> formula;
	private final RegExp<P> regexp;

	public RegX(RegExp<P> regexp, LTL<P> formula) {
		this.formula = formula;
		this.regexp = regexp;
	}

	@Override
	protected int getHashcode() {
		// Same weighting as RegWX, 31 times the formula hash plus the expression hash, so equal
		// parts hash alike in both classes.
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
		// The formula's configuration continues the NFA, and PFALSE is passed where RegWX passes
		// PTRUE.
		return regexp.toNFA().toConfiguration(conf, factory, PFALSE, FALSE);
	}

	@Override
	<C, O> C toNegatedConfigurationImpl(ConfigurationFactory<C, P, O> factory, O TRUE,
			O PTRUE, O PFALSE, O FALSE, Map<Object, C> map,
			Map<Object, C> negatedMap) {
		C conf = formula.toNegatedConfiguration(factory, TRUE, PTRUE, PFALSE,
				FALSE, map, negatedMap);
		// Negation complements the NFA and switches to PTRUE, the exact mirror of RegWX's negated
		// branch.
		return regexp.toNFA().not().toConfiguration(conf, factory, PTRUE, FALSE);
	}

	@Override
	void getPropositions(ImmutableSet.Builder<P> builder) {
		formula.getPropositions(builder);
		regexp.getPropositions(builder);
	}

	@Override
	boolean internEquals(Object obj) {
		return getFormula().equals(((RegX<?>) obj).getFormula())
				&& getRegexp().equals(((RegX<?>) obj).getRegexp());
	}

	public String toString() {
		// Unlike the other nodes, no space follows the comma here, so the printed text differs
		// from RegWX in its label and spacing.
		return "X (" + regexp.toString() + "," + getFormula().toString()
				+ ")";
	}
}
