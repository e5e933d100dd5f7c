package de.cylazo.isp.rvtool.rvlib.syntax.ltl;

import com.google.common.collect.ImmutableSet;

import de.cylazo.isp.rvtool.rvlib.automatons.NFA;

/**
 * One or more repetitions of the child; built with plus, so the empty word is only accepted if the
 * child accepts it.
 */
public class RegREP<P> extends RegExp<P> {

	private static final long serialVersionUID = 1L;
	private final RegExp<P> expression;

	public RegREP(RegExp<P> expression) {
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
		return expression.equals(((RegREP<?>) obj).expression);
	}

	@Override
	public NFA<P> toNFA() {
		return expression.toNFA().plus();
	}

	@Override
	public String toString() {
		return "REP(" + expression + ")";
	}

}
