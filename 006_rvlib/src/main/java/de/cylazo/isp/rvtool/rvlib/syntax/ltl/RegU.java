/*
 * Recursive LTL node that links two subformulas through a regular expression, the counterpart of
 * RegR. The positive converter builds both subformula configurations and, inside factory.self,
 * returns conf2 join (conf1 meet conf3), where conf3 is the expression's NFA leading back into
 * self. The negated converter returns the meet/join dual, complements the NFA with not and passes
 * PTRUE instead of PFALSE. Both the hash formula and the argument order match RegR, so the class
 * is what separates the two.
 */
package de.cylazo.isp.rvtool.rvlib.syntax.ltl;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableSet;

import de.cylazo.isp.rvtool.rvlib.automatons.ConfigurationFactory;

import java.util.Map;

public class RegU<P> extends LTL<P> {

	private static final long serialVersionUID = 1L;
	private final LTL<P> formula1;
	private final LTL<P> formula2;
	private final RegExp<P> regexp;

	public RegU(LTL<P> formula1, RegExp<P> regexp, LTL<P> formula2) {
		this.formula1 = formula1;
		this.formula2 = formula2;
		this.regexp = regexp;
	}

	@Override
	protected int getHashcode() {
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
				// The NFA is rebuilt on each apply call; self is passed as the configuration that
				// follows the expression, which makes the definition recursive, and PFALSE goes
				// where RegR passes PTRUE.
				final C conf3 = regexp.toNFA().toConfiguration(self, factory,
						PFALSE, FALSE);
				// The result is conf2 join (conf1 meet conf3), the shape RegR uses for its negated
				// form.
				return factory.lattice().join(conf2,
						factory.lattice().meet(conf1, conf3));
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
				// Negation complements the NFA with not and passes PTRUE, the reverse of the
				// PFALSE used in the positive branch.
				final C conf3 = regexp.toNFA().not().toConfiguration(self,
						factory, PTRUE, FALSE);
				// The dual shape conf2 meet (conf1 join conf3), with each subformula already
				// negated above.
				return factory.lattice().meet(conf2,
						factory.lattice().join(conf1, conf3));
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
		return getFormula1().equals(((RegU<?>) obj).getFormula1())
				&& getFormula2().equals(((RegU<?>) obj).getFormula2())
				&& getRegexp().equals(((RegU<?>) obj).getRegexp());
	}

	public String toString() {
		return "U (" + getFormula1().toString() + ", " + getRegexp().toString()
				+ ", " + getFormula2().toString() + ")";
	}
}
