package de.cylazo.isp.rvtool.rvlib.syntax.ltl;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableSet;

import de.cylazo.isp.rvtool.rvlib.automatons.ConfigurationFactory;

import java.util.Map;

public final class R<P> extends LTL<P> {

	private static final long serialVersionUID = 1L;
	private final LTL<P> formula1;
	private final LTL<P> formula2;

	public R(LTL<P> formula1, LTL<P> formula2) {
		this.formula1 = formula1;
		this.formula2 = formula2;
	}

	@Override
	protected int getHashcode() {
		return 31 * formula1.hashCode() + formula2.hashCode();
	}

	public LTL<P> getFormula1() {
		return formula1;
	}

	public LTL<P> getFormula2() {
		return formula2;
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
				return factory.lattice().meet(
						conf2,
						factory.lattice().join(conf1,
								factory.starTransition(self, PTRUE)));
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
				return factory.lattice().join(
						conf2,
						factory.lattice().meet(conf1,
								factory.starTransition(self, PFALSE)));
			}
		});
	}

	@Override
	void getPropositions(ImmutableSet.Builder<P> builder) {
		formula1.getPropositions(builder);
		formula2.getPropositions(builder);
	}

	@Override
	boolean internEquals(Object obj) {
		return getFormula1().equals(((R<?>) obj).getFormula1())
				&& getFormula2().equals(((R<?>) obj).getFormula2());
	}

	public String toString() {
		return "R (" + getFormula1().toString() + " " + getFormula2().toString()
				+ ")";
	}

}
