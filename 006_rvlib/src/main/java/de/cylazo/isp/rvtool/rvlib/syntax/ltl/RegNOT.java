/*
 * Regular-expression node for complement: toNFA builds the inner automaton and calls not on it.
 * Its hash is the inner hash, exactly as in RegREP, so a RegNOT and a RegREP over the same child
 * hash alike. Only the class check in RegExp.equals tells them apart.
 */
package de.cylazo.isp.rvtool.rvlib.syntax.ltl;

import com.google.common.collect.ImmutableSet;

import de.cylazo.isp.rvtool.rvlib.automatons.NFA;

public class RegNOT<P> extends RegExp<P> {

	private static final long serialVersionUID = 1L;
	private final RegExp<P> expression;

	public RegNOT(RegExp<P> expression) {
		super(expression.hashCode());
		this.expression = expression;
	}

	public RegExp<P> getExpression() {
		return expression;
	}

	@Override
	void getPropositions(ImmutableSet.Builder<P> builder) {
		expression.getPropositions(builder);
	}

	@Override
	boolean internEquals(Object obj) {
		return expression.equals(((RegNOT<?>) obj).expression);
	}

	@Override
	public NFA<P> toNFA() {
		return expression.toNFA().not();
	}

	@Override
	public String toString() {
		return "NOT(" + expression + ")";
	}

}
