/*
 * Regular-expression node for the union of a list of subexpressions. toNFA starts from
 * NFA.createEmpty() and combines each child's automaton into it with or. Equality compares the
 * lists in order, so the same children listed in another order form a different node, though the
 * automata may accept the same words.
 */
package de.cylazo.isp.rvtool.rvlib.syntax.ltl;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import de.cylazo.isp.rvtool.rvlib.automatons.NFA;

public class RegOR<P> extends RegExp<P> {

	private static final long serialVersionUID = 1L;
	private final ImmutableList<RegExp<P>> expressions;

	public RegOR(ImmutableList<RegExp<P>> expressions) {
		super(expressions.hashCode());
		this.expressions = expressions;
	}

	public ImmutableList<RegExp<P>> getExpressions() {
		return expressions;
	}

	@Override
	void getPropositions(ImmutableSet.Builder<P> builder) {
		for (RegExp<P> expression : expressions) {
			expression.getPropositions(builder);
		}
	}

	@Override
	boolean internEquals(Object obj) {
		return expressions.equals(((RegOR<?>) obj).expressions);
	}

	@Override
	public NFA<P> toNFA() {
		// An empty list returns createEmpty() itself, with no call to or at all.
		NFA<P> result = NFA.createEmpty();
		for (RegExp<P> re : expressions) {
			result = result.or(re.toNFA());
		}
		return result;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("OR (");
		for (RegExp<P> re : expressions) {
			sb.append(" ").append(re.toString());
		}
		sb.append(")");
		return sb.toString();
	}

}
