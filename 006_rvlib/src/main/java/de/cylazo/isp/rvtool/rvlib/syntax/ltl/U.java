/*
 * Binary until over two subformulas. Each conversion first converts both children with the same
 * factory, markers and caches. It then asks factory.self for a configuration whose definition
 * refers to itself, following the expansion until(a, b) = b or (a and the next step of until(a,
 * b)). The negated form converts both children negated and uses the dual expansion, which swaps
 * join and meet and uses PTRUE in place of PFALSE.
 */
package de.cylazo.isp.rvtool.rvlib.syntax.ltl;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableSet;

import de.cylazo.isp.rvtool.rvlib.automatons.ConfigurationFactory;

import java.util.Map;

public class U<P> extends LTL<P> {
	private static final long serialVersionUID = 1L;

	private final LTL<P> formula1;
	private final LTL<P> formula2;

	public U(LTL<P> formula1, LTL<P> formula2) {
		this.formula1 = formula1;
		this.formula2 = formula2;
	}

	@Override
	protected int getHashcode() {
		// The hash depends on order: child hashes 1 and 2 give 31 + 2 = 33, and swapped they give
		// 62 + 1 = 63.
		return 31 * formula1.hashCode() + formula2.hashCode();
	}

	public LTL<P> getFormula1() {
		return formula1;
	}

	public LTL<P> getFormula2() {
		return formula2;
	}

	<C, O> C toConfigurationImpl(final ConfigurationFactory<C, P, O> factory, final O TRUE, final O PTRUE,
			final O PFALSE, final O FALSE, final Map<Object, C> cache, final Map<Object, C> negatedCache) {

		final C conf1 = formula1.toConfiguration(factory, TRUE, PTRUE, PFALSE, FALSE, cache, negatedCache);
		final C conf2 = formula2.toConfiguration(factory, TRUE, PTRUE, PFALSE, FALSE, cache, negatedCache);
		return factory.self(new Function<C, C>() {
			@Override
			public C apply(C self) {
				// Join conf2 with the meet of conf1 and the self configuration advanced one step
				// with PFALSE, the same step marker X uses.
				return factory.lattice().join(conf2, factory.lattice().meet(conf1, factory.starTransition(self, PFALSE)));
			}
		});

	}

	<C, O> C toNegatedConfigurationImpl(final ConfigurationFactory<C, P, O> factory, final O TRUE, final O PTRUE,
			final O PFALSE, final O FALSE, final Map<Object, C> cache, final Map<Object, C> negatedCache) {

		final C conf1 = formula1.toNegatedConfiguration(factory, TRUE, PTRUE, PFALSE, FALSE, cache, negatedCache);
		final C conf2 = formula2.toNegatedConfiguration(factory, TRUE, PTRUE, PFALSE, FALSE, cache, negatedCache);
		return factory.self(new Function<C, C>() {
			@Override
			public C apply(C self) {
				// The dual of the positive case: meet and join trade places, and the step uses
				// PTRUE, as WX does.
				return factory.lattice().meet(conf2, factory.lattice().join(conf1, factory.starTransition(self, PTRUE)));
			}
		});

	}

	@Override
	void getPropositions(final ImmutableSet.Builder<P> result) {
		formula1.getPropositions(result);
		// Both operands add to the same builder, so a proposition that occurs on both sides is
		// stored once.
		formula2.getPropositions(result);
	}

	@Override
	boolean internEquals(Object other) {
		// The cast assumes other is a U, and both operands must match in order.
		return getFormula1().equals(((U<?>) other).getFormula1()) && getFormula2().equals(((U<?>) other).getFormula2());
	}

	@Override
	public String toString() {
		return "U (" + getFormula1().toString() + " " + getFormula2().toString() + ")";
	}
}
