/*
 * Recursive LTL node that links two subformulas through a regular expression. Each converter first
 * builds configurations for both subformulas, then passes factory.self a function that receives
 * the configuration being defined (self) and combines conf2, conf1 and the expression's NFA
 * leading back into self. The negated converter swaps meet and join, complements the NFA with not
 * and passes PFALSE where the positive one passes PTRUE, so the two results stay duals. RegU uses
 * the same pieces with the roles reversed.
 */
package de.cylazo.isp.rvtool.rvlib.syntax.ltl;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableSet;

import de.cylazo.isp.rvtool.rvlib.automatons.ConfigurationFactory;

import java.util.Map;

public class RegR<P> extends LTL<P> {

	private static final long serialVersionUID = 1L;
	private final LTL<P> formula1;
	private final LTL<P> formula2;
	private final RegExp<P> regexp;

	/**
	 * The expression sits between the two formulas in the arguments, in the same order that
	 * toString prints them.
	 */
	public RegR(LTL<P> formula1, RegExp<P> regexp, LTL<P> formula2) {
		this.formula1 = formula1;
		this.formula2 = formula2;
		this.regexp = regexp;
	}

	@Override
	protected int getHashcode() {
		// The nesting gives formula1, formula2 and regexp distinct weights (31², 31 and 1), so
		// swapping the two formulas usually changes the hash; RegU uses exactly the same formula.
		return 31 * (31 * formula1.hashCode() + formula2.hashCode())
				+ regexp.hashCode();
	}

	public LTL<P> getFormula1() {
		return formula1;
	}

	public LTL<P> getFormula2() {
		return formula2;
	}

	public RegExp<P> getRegexp() {
		return regexp;
	}

	@Override
	<C, O> C toConfigurationImpl(final ConfigurationFactory<C, P, O> factory,
			O TRUE, final O PTRUE, final O PFALSE, O FALSE, Map<Object, C> map,
			Map<Object, C> negatedMap) {
		final C conf1 = formula1.toConfiguration(factory, TRUE, PTRUE, PFALSE,
				FALSE, map, negatedMap);
		final C conf2 = formula2.toConfiguration(factory, TRUE, PTRUE, PFALSE,
				FALSE, map, negatedMap);
		return factory.self(new Function<C, C>() {
			@Override
			public C apply(C self) {
				// The NFA is rebuilt from regexp on each call of apply, and self takes the place
				// that RegX gives to its subformula's configuration, so the expression leads back
				// into the very configuration being defined.
				final C conf3 = regexp.toNFA().toConfiguration(self, factory,
						PTRUE, FALSE);
				// The result is conf2 meet (conf1 join conf3): in lattice terms, formula2's
				// configuration is combined with either formula1's or the recursive path through
				// the expression.
				return factory.lattice().meet(conf2,
						factory.lattice().join(conf1, conf3));
			}
		});
	}

	@Override
	<C, O> C toNegatedConfigurationImpl(final ConfigurationFactory<C, P, O> factory, O TRUE,
			final O PTRUE, final O PFALSE, O FALSE, Map<Object, C> map,
			Map<Object, C> negatedMap) {
		final C conf1 = formula1.toNegatedConfiguration(factory, TRUE, PTRUE,
				PFALSE, FALSE, map, negatedMap);
		final C conf2 = formula2.toNegatedConfiguration(factory, TRUE, PTRUE,
				PFALSE, FALSE, map, negatedMap);
		return factory.self(new Function<C, C>() {
			@Override
			public C apply(C self) {
				// The complemented NFA is paired with PFALSE, matching the dual shape join(conf2,
				// meet(conf1, conf3)) built below.
				final C conf3 = regexp.toNFA().not().toConfiguration(self,
						factory, PFALSE, FALSE);
				return factory.lattice().join(conf2,
						factory.lattice().meet(conf1, conf3));
			}
		});
	}

	@Override
	void getPropositions(ImmutableSet.Builder<P> builder) {
		formula1.getPropositions(builder);
		formula2.getPropositions(builder);
		regexp.getPropositions(builder);
	}

	@Override
	boolean internEquals(Object obj) {
		return getFormula1().equals(((RegR<?>) obj).getFormula1())
				&& getFormula2().equals(((RegR<?>) obj).getFormula2())
				&& getRegexp().equals(((RegR<?>) obj).getRegexp());
	}

	public String toString() {
		// Prints with an "R" label, so this text is told apart from RegU.
		return "R (" + getFormula1().toString() + ", " + getRegexp().toString()
				+ ", " + getFormula2().toString() + ")";
	}
}
