/*
 * Disjunction of an ordered list of subformulas. A positive conversion takes the lattice join of
 * the children's configurations, starting from bottom. A negated conversion takes the meet of
 * their negated forms, starting from top. An empty list gives bottom, or top when negated.
 */
package de.cylazo.isp.rvtool.rvlib.syntax.ltl;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import de.cylazo.isp.rvtool.rvlib.automatons.ConfigurationFactory;

import java.util.Map;

public final class OR<P> extends LTL<P> {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Order matters for equality, so OR(a,b) is not equal to OR(b,a).
	 */
	private final ImmutableList<LTL<P>> formulas;

	public OR(ImmutableList<LTL<P>> formulas) {
		this.formulas = formulas;
	}

	@Override
	protected int getHashcode() {
		return formulas.hashCode();
	}
	
	public ImmutableList<LTL<P>> getFormulas() {
		return formulas;
	}

	@Override
	<C, O> C toConfigurationImpl(ConfigurationFactory<C, P, O> factory, O TRUE, O PTRUE, O PFALSE, O FALSE, Map<Object, C> map, Map<Object, C> negatedMap) {
		C result = factory.lattice().bottom();
		for(LTL<P> formula : formulas) {
			result = factory.lattice().join(result, formula.toConfiguration(factory, TRUE, PTRUE, PFALSE, FALSE, map, negatedMap));
		}
		return result;
	}

	@Override
	<C, O> C toNegatedConfigurationImpl(ConfigurationFactory<C, P, O> factory, O TRUE, O PTRUE, O PFALSE, O FALSE, Map<Object, C> map, Map<Object, C> negatedMap) {
		// The negated disjunction is built as the meet of the negated parts, which mirrors AND's
		// positive form.
		C result = factory.lattice().top();
		for(LTL<P> formula : formulas) {
			result = factory.lattice().meet(result, formula.toNegatedConfiguration(factory, TRUE, PTRUE, PFALSE, FALSE, map, negatedMap));
		}
		return result;
	}

	@Override
	void getPropositions(ImmutableSet.Builder<P> builder) {
		for(LTL<P> formula : formulas) {
			formula.getPropositions(builder);
		}
	}

	@Override
	boolean internEquals(Object obj) {
		// The cast holds because LTL.equals checks that the classes match before calling this.
		return formulas.equals(((OR) obj).formulas);
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("OR (");
		for(LTL<?> form : formulas) {
			sb.append(" ").append(form.toString());
		}
		sb.append(")");
		return sb.toString();
	}
}
