/*
 * Regular-expression node for the concatenation of two subexpressions. toNFA builds both automata
 * and calls append on the first with the second as its argument, so operand order is kept. The
 * hash passed to RegExp weights the second operand by 23, so swapping the operands usually changes
 * it. Equality checks each operand in its own position.
 */
package de.cylazo.isp.rvtool.rvlib.syntax.ltl;

import com.google.common.collect.ImmutableSet;

import de.cylazo.isp.rvtool.rvlib.automatons.NFA;

public class RegAPND<P> extends RegExp<P> {

	private static final long serialVersionUID = 1L;
	private final RegExp<P> expression1;
	private final RegExp<P> expression2;

	public RegAPND(RegExp<P> expression1, RegExp<P> expression2) {
		super(expression1.hashCode() + 23 * expression2.hashCode());
		this.expression1 = expression1;
		this.expression2 = expression2;
	}

	public RegExp<P> getExpression1() {
		return expression1;
	}

	public RegExp<P> getExpression2() {
		return expression2;
	}

	@Override
	void getPropositions(ImmutableSet.Builder<P> builder) {
		expression1.getPropositions(builder);
		expression2.getPropositions(builder);
	}

	@Override
	boolean internEquals(Object obj) {
		return expression1.equals(((RegAPND<?>) obj).expression1)
				&& expression2.equals(((RegAPND<?>) obj).expression2);
	}

	@Override
	public NFA<P> toNFA() {
		return expression1.toNFA().append(expression2.toNFA());
	}

	@Override
	public String toString() {
		return "CON(" + expression1 + ", " + expression2 + ")";
	}

}
