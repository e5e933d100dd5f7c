/*
 * Static builder methods that assemble temporal formula trees (LTL) and regular-expression trees
 * (RegExp) over boolean properties, plus factories for events whose class and member names are
 * matched by compiled patterns. Most operators have overloads for every mix of LTL, Property,
 * Predicate and Event operands. Non-LTL operands are lifted by p into formula leaves or by r into
 * regexp leaves, and a Predicate expands into a small subtree of event propositions plus a
 * callback property. Derived operators are rewritten into base nodes rather than given their own:
 * G and Always become R with FALSE, F and Eventually become U with TRUE, WU becomes R over an OR,
 * implies becomes an OR over a NOT, and Until forwards to U. The class keeps no mutable state of
 * its own, and the only instances shared across calls are the TRUE and FALSE constants. Failures
 * raised by this file's own code include Guava's rejection of null list elements, pattern syntax
 * errors, and an Error for an unsupported Predicate.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.api.syntax;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableList.Builder;

import de.cylazo.isp.rvtool.rvlib.syntax.ltl.AND;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.FALSE;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.LTL;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.NOT;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.OR;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.Proposition;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.R;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.RegAND;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.RegAPND;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.RegExp;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.RegNOT;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.RegOR;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.RegProposition;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.RegR;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.RegREP;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.RegU;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.RegWX;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.RegX;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.TRUE;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.U;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.WX;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.X;

import java.io.Serializable;
import java.util.regex.Pattern;

/**
 * Sugarcoated specification syntax. 
 * 
 */
public class SimpleSyntax {

	/**
	 * Shared constant used where this class needs a trivially true operand: F and Eventually pass
	 * it as the left side of U, and the regexp-only X and WX forms pass it as the body. Inside
	 * this class the bare name TRUE in an expression resolves to this field and not to the
	 * imported class, because Java prefers a variable over a type when a simple name could mean
	 * either. Only after new does it name the class. Being static final, it is created once at
	 * class initialisation and reused by every formula that refers to it.
	 */
	public static final LTL<Property<Boolean>> TRUE = new TRUE();

	/**
	 * Counterpart constant, used only as the left operand of R in the G and Always overloads.
	 * Every such formula holds this same instance rather than a fresh FALSE node.
	 */
	public static final LTL<Property<Boolean>> FALSE = new FALSE();

	/**
	 * Next:
	 * <p>
	 * {@code  X p} <-> {@code  X p }
	 * <p>
	 * Requires that the property holds true in the next state of an execution.
	 * <p>
	 * X p ... next
	 */

	public static LTL<Property<Boolean>> X(LTL<Property<Boolean>> formula) {
		// Base form wraps the formula as it is. The overloads below differ only in first lifting a
		// Property, Predicate or Event to an LTL proposition through p, so the operand may become
		// a compound subtree rather than a single leaf.
		return new X(formula);
	}

	public static LTL<Property<Boolean>> X(Property<Boolean> formula) {
		// For a Property, p yields a single Proposition leaf, so the result is an X node with
		// exactly one child.
		return new X(p(formula));
	}

	public static LTL<Property<Boolean>> X(Predicate formula) {
		// For a Predicate, p expands WITH and WHEN into OR-based subtrees and throws Error for any
		// other Predicate subclass, so this overload can fail while the formula is being built.
		return new X(p(formula));
	}

	public static LTL<Property<Boolean>> X(Event formula) {
		// An Event is first wrapped in an EventProperty with the same two flags used throughout
		// this file, then turned into a Proposition.
		return new X(p(formula));
	}
	
	public static LTL<Property<Boolean>> X(RegExp<Property<Boolean>> regexp, LTL<Property<Boolean>> formula) {
		// Regexp-guarded form builds a RegX holding the regexp first and the formula second. The
		// regexp-only X further down reaches this overload with TRUE as the formula.
		return new RegX(regexp, formula);
	}

	public static LTL<Property<Boolean>> X(RegExp<Property<Boolean>> regexp, Property<Boolean> formula) {
		// Only the formula operand is lifted; the regexp argument is passed through untouched in
		// every RegX overload.
		return new RegX(regexp, p(formula));
	}

	public static LTL<Property<Boolean>> X(RegExp<Property<Boolean>> regexp, Predicate formula) {
		return new RegX(regexp, p(formula));
	}

	public static LTL<Property<Boolean>> X(RegExp<Property<Boolean>> regexp, Event formula) {
		return new RegX(regexp, p(formula));
	}

	/**
	 * WX (Weak Next)
	 */

	public static LTL<Property<Boolean>> WX(LTL<Property<Boolean>> formula) {
		// Mirrors the X family exactly but builds WX and RegWX nodes. The lifting of operands is
		// identical, so a change to how one family lifts operands needs the same change in the
		// other.
		return new WX(formula);
	}

	public static LTL<Property<Boolean>> WX(Property<Boolean> formula) {
		return new WX(p(formula));
	}

	public static LTL<Property<Boolean>> WX(Predicate formula) {
		return new WX(p(formula));
	}

	public static LTL<Property<Boolean>> WX(Event formula) {
		return new WX(p(formula));
	}
	
	public static LTL<Property<Boolean>> WX(RegExp<Property<Boolean>> regexp, LTL<Property<Boolean>> formula) {
		// Same argument order as RegX: regexp first, then the formula.
		return new RegWX(regexp, formula);
	}

	public static LTL<Property<Boolean>> WX(RegExp<Property<Boolean>> regexp, Property<Boolean> formula) {
		return new RegWX(regexp, p(formula));
	}

	public static LTL<Property<Boolean>> WX(RegExp<Property<Boolean>> regexp, Predicate formula) {
		return new RegWX(regexp, p(formula));
	}

	public static LTL<Property<Boolean>> WX(RegExp<Property<Boolean>> regexp, Event formula) {
		return new RegWX(regexp, p(formula));
	}

	/**
	 * Not: 
	 * <p>
	 * Negation. Requires that the property p does not hold.
	 */

	public static LTL<Property<Boolean>> not(LTL<Property<Boolean>> formula) {
		// Wraps in NOT without simplification, so not(not(f)) gives two nested NOT nodes. implies
		// relies on this overload family to build its left disjunct.
		return new NOT(formula);
	}

	public static LTL<Property<Boolean>> not(Property<Boolean> formula) {
		// Here p runs before NOT is applied, so the negation wraps the whole lifted operand. For a
		// WITH predicate that is the entire AND subtree, not just the callback leaf.
		return new NOT(p(formula));
	}

	public static LTL<Property<Boolean>> not(Predicate formula) {
		return new NOT(p(formula));
	}

	public static LTL<Property<Boolean>> not(Event formula) {
		return new NOT(p(formula));
	}

	/**
	 * Until:
	 * <p>
	 * The property p (until the property q) holds at least one time.
	 * <p>
	 * Requires that the property p is true until the property q is true
	 * <p>
	 * p U q ... p until q
	 */

	public static LTL<Property<Boolean>> U(LTL<Property<Boolean>> formula1, LTL<Property<Boolean>> formula2) {
		// Operands are stored in argument order. Every Until, F and Eventually overload ends up in
		// this method or in its three-argument twin below, because they pass only LTL-typed
		// arguments; this is therefore the single place where those callers create a two-operand U
		// node.
		return new U(formula1, formula2);
	}

	public static LTL<Property<Boolean>> U(LTL<Property<Boolean>> formula1, Property<Boolean> formula2) {
		// The sixteen two-operand overloads cover every pairing of LTL, Property, Predicate and
		// Event. Only non-LTL operands go through p, and order is kept, so U(a, b) always puts a
		// on the left.
		return new U(formula1, p(formula2));
	}

	public static LTL<Property<Boolean>> U(LTL<Property<Boolean>> formula1, Predicate formula2) {
		return new U(formula1, p(formula2));
	}

	public static LTL<Property<Boolean>> U(LTL<Property<Boolean>> formula1, Event formula2) {
		return new U(formula1, p(formula2));
	}

	public static LTL<Property<Boolean>> U(Property<Boolean> formula1, LTL<Property<Boolean>> formula2) {
		// Here the left operand is lifted and the right one reused as given. If the same LTL
		// instance is passed twice, it appears twice in the tree as one shared object.
		return new U(p(formula1), formula2);
	}

	public static LTL<Property<Boolean>> U(Property<Boolean> formula1, Property<Boolean> formula2) {
		return new U(p(formula1), p(formula2));
	}

	public static LTL<Property<Boolean>> U(Property<Boolean> formula1, Predicate formula2) {
		return new U(p(formula1), p(formula2));
	}

	public static LTL<Property<Boolean>> U(Property<Boolean> formula1, Event formula2) {
		return new U(p(formula1), p(formula2));
	}

	public static LTL<Property<Boolean>> U(Predicate formula1, LTL<Property<Boolean>> formula2) {
		return new U(p(formula1), formula2);
	}

	public static LTL<Property<Boolean>> U(Predicate formula1, Property<Boolean> formula2) {
		return new U(p(formula1), p(formula2));
	}

	public static LTL<Property<Boolean>> U(Predicate formula1, Predicate formula2) {
		return new U(p(formula1), p(formula2));
	}

	public static LTL<Property<Boolean>> U(Predicate formula1, Event formula2) {
		return new U(p(formula1), p(formula2));
	}

	public static LTL<Property<Boolean>> U(Event formula1, LTL<Property<Boolean>> formula2) {
		return new U(p(formula1), formula2);
	}

	public static LTL<Property<Boolean>> U(Event formula1, Property<Boolean> formula2) {
		return new U(p(formula1), p(formula2));
	}

	public static LTL<Property<Boolean>> U(Event formula1, Predicate formula2) {
		return new U(p(formula1), p(formula2));
	}

	public static LTL<Property<Boolean>> U(Event formula1, Event formula2) {
		return new U(p(formula1), p(formula2));
	}

	public static LTL<Property<Boolean>> U(LTL<Property<Boolean>> formula1, RegExp<Property<Boolean>> regexp, LTL<Property<Boolean>> formula2) {
		// In both the parameter list and the RegU constructor, the regexp sits between the two
		// operands. Sixteen overloads again cover every operand pairing, with the regexp itself
		// never converted.
		return new RegU(formula1, regexp, formula2);
	}

	public static LTL<Property<Boolean>> U(LTL<Property<Boolean>> formula1, RegExp<Property<Boolean>> regexp, Property<Boolean> formula2) {
		// Only formula2 is lifted; formula1 and the regexp go into RegU unchanged.
		return new RegU(formula1, regexp, p(formula2));
	}

	public static LTL<Property<Boolean>> U(LTL<Property<Boolean>> formula1, RegExp<Property<Boolean>> regexp, Predicate formula2) {
		return new RegU(formula1, regexp, p(formula2));
	}

	public static LTL<Property<Boolean>> U(LTL<Property<Boolean>> formula1, RegExp<Property<Boolean>> regexp, Event formula2) {
		return new RegU(formula1, regexp, p(formula2));
	}

	public static LTL<Property<Boolean>> U(Property<Boolean> formula1, RegExp<Property<Boolean>> regexp, LTL<Property<Boolean>> formula2) {
		return new RegU(p(formula1), regexp, formula2);
	}

	public static LTL<Property<Boolean>> U(Property<Boolean> formula1, RegExp<Property<Boolean>> regexp, Property<Boolean> formula2) {
		return new RegU(p(formula1), regexp, p(formula2));
	}

	public static LTL<Property<Boolean>> U(Property<Boolean> formula1, RegExp<Property<Boolean>> regexp, Predicate formula2) {
		return new RegU(p(formula1), regexp, p(formula2));
	}

	public static LTL<Property<Boolean>> U(Property<Boolean> formula1, RegExp<Property<Boolean>> regexp, Event formula2) {
		return new RegU(p(formula1), regexp, p(formula2));
	}

	public static LTL<Property<Boolean>> U(Predicate formula1, RegExp<Property<Boolean>> regexp, LTL<Property<Boolean>> formula2) {
		return new RegU(p(formula1), regexp, formula2);
	}

	public static LTL<Property<Boolean>> U(Predicate formula1, RegExp<Property<Boolean>> regexp, Property<Boolean> formula2) {
		return new RegU(p(formula1), regexp, p(formula2));
	}

	public static LTL<Property<Boolean>> U(Predicate formula1, RegExp<Property<Boolean>> regexp, Predicate formula2) {
		return new RegU(p(formula1), regexp, p(formula2));
	}

	public static LTL<Property<Boolean>> U(Predicate formula1, RegExp<Property<Boolean>> regexp, Event formula2) {
		return new RegU(p(formula1), regexp, p(formula2));
	}

	public static LTL<Property<Boolean>> U(Event formula1, RegExp<Property<Boolean>> regexp, LTL<Property<Boolean>> formula2) {
		return new RegU(p(formula1), regexp, formula2);
	}

	public static LTL<Property<Boolean>> U(Event formula1, RegExp<Property<Boolean>> regexp, Property<Boolean> formula2) {
		return new RegU(p(formula1), regexp, p(formula2));
	}

	public static LTL<Property<Boolean>> U(Event formula1, RegExp<Property<Boolean>> regexp, Predicate formula2) {
		return new RegU(p(formula1), regexp, p(formula2));
	}

	public static LTL<Property<Boolean>> U(Event formula1, RegExp<Property<Boolean>> regexp, Event formula2) {
		return new RegU(p(formula1), regexp, p(formula2));
	}

	public static LTL<Property<Boolean>> Until(LTL<Property<Boolean>> formula1, LTL<Property<Boolean>> formula2) {
		// Until is an alias. Each overload lifts its non-LTL operands with p and then calls U with
		// two LTL arguments, so overload resolution always picks U(LTL, LTL) and the tree matches
		// a direct U call. Example: Until(pred, event) becomes U(p(pred), p(event)), the same tree
		// U(pred, event) builds.
		return U(formula1, formula2);
	}

	public static LTL<Property<Boolean>> Until(LTL<Property<Boolean>> formula1, Property<Boolean> formula2) {
		return U(formula1, p(formula2));
	}

	public static LTL<Property<Boolean>> Until(LTL<Property<Boolean>> formula1, Predicate formula2) {
		return U(formula1, p(formula2));
	}

	public static LTL<Property<Boolean>> Until(LTL<Property<Boolean>> formula1, Event formula2) {
		return U(formula1, p(formula2));
	}

	public static LTL<Property<Boolean>> Until(Property<Boolean> formula1, LTL<Property<Boolean>> formula2) {
		// Because p(formula1) is already an LTL, this call picks U(LTL, LTL) and not U(Property,
		// LTL). The resulting tree is the same either way.
		return U(p(formula1), formula2);
	}

	public static LTL<Property<Boolean>> Until(Property<Boolean> formula1, Property<Boolean> formula2) {
		return U(p(formula1), p(formula2));
	}

	public static LTL<Property<Boolean>> Until(Property<Boolean> formula1, Predicate formula2) {
		return U(p(formula1), p(formula2));
	}

	public static LTL<Property<Boolean>> Until(Property<Boolean> formula1, Event formula2) {
		return U(p(formula1), p(formula2));
	}

	public static LTL<Property<Boolean>> Until(Predicate formula1, LTL<Property<Boolean>> formula2) {
		return U(p(formula1), formula2);
	}

	public static LTL<Property<Boolean>> Until(Predicate formula1, Property<Boolean> formula2) {
		return U(p(formula1), p(formula2));
	}

	public static LTL<Property<Boolean>> Until(Predicate formula1, Predicate formula2) {
		return U(p(formula1), p(formula2));
	}

	public static LTL<Property<Boolean>> Until(Predicate formula1, Event formula2) {
		return U(p(formula1), p(formula2));
	}

	public static LTL<Property<Boolean>> Until(Event formula1, LTL<Property<Boolean>> formula2) {
		return U(p(formula1), formula2);
	}

	public static LTL<Property<Boolean>> Until(Event formula1, Property<Boolean> formula2) {
		return U(p(formula1), p(formula2));
	}

	public static LTL<Property<Boolean>> Until(Event formula1, Predicate formula2) {
		return U(p(formula1), p(formula2));
	}

	public static LTL<Property<Boolean>> Until(Event formula1, Event formula2) {
		return U(p(formula1), p(formula2));
	}

	public static LTL<Property<Boolean>> Until(LTL<Property<Boolean>> formula1, RegExp<Property<Boolean>> regexp, LTL<Property<Boolean>> formula2) {
		// Three-operand aliases forward to U(LTL, RegExp, LTL) in the same way, so the regexp
		// keeps its middle position.
		return U(formula1, regexp, formula2);
	}

	public static LTL<Property<Boolean>> Until(LTL<Property<Boolean>> formula1, RegExp<Property<Boolean>> regexp, Property<Boolean> formula2) {
		return U(formula1, regexp, p(formula2));
	}

	public static LTL<Property<Boolean>> Until(LTL<Property<Boolean>> formula1, RegExp<Property<Boolean>> regexp, Predicate formula2) {
		return U(formula1, regexp, p(formula2));
	}

	public static LTL<Property<Boolean>> Until(LTL<Property<Boolean>> formula1, RegExp<Property<Boolean>> regexp, Event formula2) {
		return U(formula1, regexp, p(formula2));
	}

	public static LTL<Property<Boolean>> Until(Property<Boolean> formula1, RegExp<Property<Boolean>> regexp, LTL<Property<Boolean>> formula2) {
		return U(p(formula1), regexp, formula2);
	}

	public static LTL<Property<Boolean>> Until(Property<Boolean> formula1, RegExp<Property<Boolean>> regexp, Property<Boolean> formula2) {
		return U(p(formula1), regexp, p(formula2));
	}

	public static LTL<Property<Boolean>> Until(Property<Boolean> formula1, RegExp<Property<Boolean>> regexp, Predicate formula2) {
		return U(p(formula1), regexp, p(formula2));
	}

	public static LTL<Property<Boolean>> Until(Property<Boolean> formula1, RegExp<Property<Boolean>> regexp, Event formula2) {
		return U(p(formula1), regexp, p(formula2));
	}

	public static LTL<Property<Boolean>> Until(Predicate formula1, RegExp<Property<Boolean>> regexp, LTL<Property<Boolean>> formula2) {
		return U(p(formula1), regexp, formula2);
	}

	public static LTL<Property<Boolean>> Until(Predicate formula1, RegExp<Property<Boolean>> regexp, Property<Boolean> formula2) {
		return U(p(formula1), regexp, p(formula2));
	}

	public static LTL<Property<Boolean>> Until(Predicate formula1, RegExp<Property<Boolean>> regexp, Predicate formula2) {
		return U(p(formula1), regexp, p(formula2));
	}

	public static LTL<Property<Boolean>> Until(Predicate formula1, RegExp<Property<Boolean>> regexp, Event formula2) {
		return U(p(formula1), regexp, p(formula2));
	}

	public static LTL<Property<Boolean>> Until(Event formula1, RegExp<Property<Boolean>> regexp, LTL<Property<Boolean>> formula2) {
		return U(p(formula1), regexp, formula2);
	}

	public static LTL<Property<Boolean>> Until(Event formula1, RegExp<Property<Boolean>> regexp, Property<Boolean> formula2) {
		return U(p(formula1), regexp, p(formula2));
	}

	public static LTL<Property<Boolean>> Until(Event formula1, RegExp<Property<Boolean>> regexp, Predicate formula2) {
		return U(p(formula1), regexp, p(formula2));
	}

	public static LTL<Property<Boolean>> Until(Event formula1, RegExp<Property<Boolean>> regexp, Event formula2) {
		return U(p(formula1), regexp, p(formula2));
	}

	/**
	 * Weak Until:
	 * <p>
	 * The property p (until the property q) holds at least one time or always.
	 * <p>
	 * Requires that the property p is true until the property q is true
	 * <p>
	 * p U q ... p until q
	 * <p>
	 * $p\texttt{WU}q$ <-> $(p\texttt{U}q)~|~[p]^\omega$
	 */

	public static LTL<Property<Boolean>> WU(LTL<Property<Boolean>> formula1, LTL<Property<Boolean>> formula2) {
		// Weak until gets no node of its own. It is built as R with formula2 first and
		// or(formula2, formula1) second, so the right operand is a two-element OR listing formula2
		// before formula1. Example: WU(a, b) becomes R(b, OR[b, a]). Swapping either the R
		// arguments or the OR order gives a different tree.
		return R(formula2, or(formula2, formula1));
	}

	public static LTL<Property<Boolean>> WU(LTL<Property<Boolean>> formula1, Property<Boolean> formula2) {
		// When formula2 is not an LTL, p(formula2) is called twice, which yields two separate but
		// equal proposition subtrees rather than one shared node. For a Predicate, this means the
		// WITH or WHEN expansion and its CallbackProperty are built twice.
		return R(p(formula2), or(p(formula2), formula1));
	}

	public static LTL<Property<Boolean>> WU(LTL<Property<Boolean>> formula1, Predicate formula2) {
		return R(p(formula2), or(p(formula2), formula1));
	}

	public static LTL<Property<Boolean>> WU(LTL<Property<Boolean>> formula1, Event formula2) {
		return R(p(formula2), or(p(formula2), formula1));
	}

	public static LTL<Property<Boolean>> WU(Property<Boolean> formula1, LTL<Property<Boolean>> formula2) {
		// Here formula2 is already an LTL and is reused, so the same instance sits both as the
		// first operand of R and as the first child of the OR.
		return R(formula2, or(formula2, p(formula1)));
	}

	public static LTL<Property<Boolean>> WU(Property<Boolean> formula1, Property<Boolean> formula2) {
		// Both operands are lifted, and formula2 is lifted twice as described above; formula1 is
		// lifted once, for the second OR child.
		return R(p(formula2), or(p(formula2), p(formula1)));
	}

	public static LTL<Property<Boolean>> WU(Property<Boolean> formula1, Predicate formula2) {
		return R(p(formula2), or(p(formula2), p(formula1)));
	}

	public static LTL<Property<Boolean>> WU(Property<Boolean> formula1, Event formula2) {
		return R(p(formula2), or(p(formula2), p(formula1)));
	}

	public static LTL<Property<Boolean>> WU(Predicate formula1, LTL<Property<Boolean>> formula2) {
		return R(formula2, or(formula2, p(formula1)));
	}

	public static LTL<Property<Boolean>> WU(Predicate formula1, Property<Boolean> formula2) {
		return R(p(formula2), or(p(formula2), p(formula1)));
	}

	public static LTL<Property<Boolean>> WU(Predicate formula1, Predicate formula2) {
		return R(p(formula2), or(p(formula2), p(formula1)));
	}

	public static LTL<Property<Boolean>> WU(Predicate formula1, Event formula2) {
		return R(p(formula2), or(p(formula2), p(formula1)));
	}

	public static LTL<Property<Boolean>> WU(Event formula1, LTL<Property<Boolean>> formula2) {
		return R(formula2, or(formula2, p(formula1)));
	}

	public static LTL<Property<Boolean>> WU(Event formula1, Property<Boolean> formula2) {
		return R(p(formula2), or(p(formula2), p(formula1)));
	}

	public static LTL<Property<Boolean>> WU(Event formula1, Predicate formula2) {
		return R(p(formula2), or(p(formula2), p(formula1)));
	}

	public static LTL<Property<Boolean>> WU(Event formula1, Event formula2) {
		return R(p(formula2), or(p(formula2), p(formula1)));
	}

	public static LTL<Property<Boolean>> WU(LTL<Property<Boolean>> formula1, RegExp<Property<Boolean>> regexp, LTL<Property<Boolean>> formula2) {
		// The regexp form keeps the same encoding and inserts the regexp between formula2 and the
		// OR, calling R(LTL, RegExp, LTL), which builds a RegR.
		return R(formula2, regexp, or(formula2, formula1));
	}

	public static LTL<Property<Boolean>> WU(LTL<Property<Boolean>> formula1, RegExp<Property<Boolean>> regexp, Property<Boolean> formula2) {
		// As with the plain form, a non-LTL formula2 is lifted twice, once for the left operand
		// and once for the OR.
		return R(p(formula2), regexp, or(p(formula2), formula1));
	}

	public static LTL<Property<Boolean>> WU(LTL<Property<Boolean>> formula1, RegExp<Property<Boolean>> regexp, Predicate formula2) {
		return R(p(formula2), regexp, or(p(formula2), formula1));
	}

	public static LTL<Property<Boolean>> WU(LTL<Property<Boolean>> formula1, RegExp<Property<Boolean>> regexp, Event formula2) {
		return R(p(formula2), regexp, or(p(formula2), formula1));
	}

	public static LTL<Property<Boolean>> WU(Property<Boolean> formula1, RegExp<Property<Boolean>> regexp, LTL<Property<Boolean>> formula2) {
		return R(formula2, regexp, or(formula2, p(formula1)));
	}

	public static LTL<Property<Boolean>> WU(Property<Boolean> formula1, RegExp<Property<Boolean>> regexp, Property<Boolean> formula2) {
		return R(p(formula2), regexp, or(p(formula2), p(formula1)));
	}

	public static LTL<Property<Boolean>> WU(Property<Boolean> formula1, RegExp<Property<Boolean>> regexp, Predicate formula2) {
		return R(p(formula2), regexp, or(p(formula2), p(formula1)));
	}

	public static LTL<Property<Boolean>> WU(Property<Boolean> formula1, RegExp<Property<Boolean>> regexp, Event formula2) {
		return R(p(formula2), regexp, or(p(formula2), p(formula1)));
	}

	public static LTL<Property<Boolean>> WU(Predicate formula1, RegExp<Property<Boolean>> regexp, LTL<Property<Boolean>> formula2) {
		return R(formula2, regexp, or(formula2, p(formula1)));
	}

	public static LTL<Property<Boolean>> WU(Predicate formula1, RegExp<Property<Boolean>> regexp, Property<Boolean> formula2) {
		return R(p(formula2), regexp, or(p(formula2), p(formula1)));
	}

	public static LTL<Property<Boolean>> WU(Predicate formula1, RegExp<Property<Boolean>> regexp, Predicate formula2) {
		return R(p(formula2), regexp, or(p(formula2), p(formula1)));
	}

	public static LTL<Property<Boolean>> WU(Predicate formula1, RegExp<Property<Boolean>> regexp, Event formula2) {
		return R(p(formula2), regexp, or(p(formula2), p(formula1)));
	}

	public static LTL<Property<Boolean>> WU(Event formula1, RegExp<Property<Boolean>> regexp, LTL<Property<Boolean>> formula2) {
		return R(formula2, regexp, or(formula2, p(formula1)));
	}

	public static LTL<Property<Boolean>> WU(Event formula1, RegExp<Property<Boolean>> regexp, Property<Boolean> formula2) {
		return R(p(formula2), regexp, or(p(formula2), p(formula1)));
	}

	public static LTL<Property<Boolean>> WU(Event formula1, RegExp<Property<Boolean>> regexp, Predicate formula2) {
		return R(p(formula2), regexp, or(p(formula2), p(formula1)));
	}

	public static LTL<Property<Boolean>> WU(Event formula1, RegExp<Property<Boolean>> regexp, Event formula2) {
		return R(p(formula2), regexp, or(p(formula2), p(formula1)));
	}

	/**
	 * Always:
	 * <p>
	 * The property p always holds.
	 * <p>
	 * Requires that the property p is true in each state of an execution 
	 * <p>
	 * G p ... globally
	 * <p>
	 * {@code  G p} <-> {@code  R false p }
	 */

	public static LTL<Property<Boolean>> G(LTL<Property<Boolean>> formula) {
		// Builds R with the shared FALSE constant on the left. FALSE is typed LTL, so the call
		// resolves to R(LTL, LTL) after the operand has been lifted.
		return R(FALSE, formula);
	}

	public static LTL<Property<Boolean>> G(Property<Boolean> formula) {
		// Example: G(prop) becomes R(FALSE, Proposition(prop)), with prop reused as given.
		return R(FALSE, p(formula));
	}

	public static LTL<Property<Boolean>> G(Predicate formula) {
		return R(FALSE, p(formula));
	}

	public static LTL<Property<Boolean>> G(Event formula) {
		return R(FALSE, p(formula));
	}

	public static LTL<Property<Boolean>> G(RegExp<Property<Boolean>> regexp, LTL<Property<Boolean>> formula) {
		// The regexp form calls R(LTL, RegExp, LTL), giving RegR(FALSE, regexp, formula).
		return R(FALSE, regexp, formula);
	}

	public static LTL<Property<Boolean>> G(RegExp<Property<Boolean>> regexp, Property<Boolean> formula) {
		return R(FALSE, regexp, p(formula));
	}

	public static LTL<Property<Boolean>> G(RegExp<Property<Boolean>> regexp, Predicate formula) {
		return R(FALSE, regexp, p(formula));
	}

	public static LTL<Property<Boolean>> G(RegExp<Property<Boolean>> regexp, Event formula) {
		return R(FALSE, regexp, p(formula));
	}

	/**
	 * Always:
	 * <p>
	 * The property p always holds.
	 * <p>
	 * Requires that the property p is true in each state of an execution 
	 * <p>
	 * G p ... globally
	 * <p>
	 * {@code  G p} <-> {@code  R false p }
	 */

	public static LTL<Property<Boolean>> Always(LTL<Property<Boolean>> formula) {
		// Always repeats the G bodies rather than calling G, so a change to G's encoding must be
		// repeated here to keep the two names equivalent.
		return R(FALSE, formula);
	}

	public static LTL<Property<Boolean>> Always(Property<Boolean> formula) {
		return R(FALSE, p(formula));
	}

	public static LTL<Property<Boolean>> Always(Predicate formula) {
		return R(FALSE, p(formula));
	}

	public static LTL<Property<Boolean>> Always(Event formula) {
		return R(FALSE, p(formula));
	}

	public static LTL<Property<Boolean>> Always(RegExp<Property<Boolean>> regexp, LTL<Property<Boolean>> formula) {
		// Same regexp routing as G: RegR with FALSE, the regexp and the lifted formula, in that
		// order.
		return R(FALSE, regexp, formula);
	}

	public static LTL<Property<Boolean>> Always(RegExp<Property<Boolean>> regexp, Property<Boolean> formula) {
		return R(FALSE, regexp, p(formula));
	}

	public static LTL<Property<Boolean>> Always(RegExp<Property<Boolean>> regexp, Predicate formula) {
		return R(FALSE, regexp, p(formula));
	}

	public static LTL<Property<Boolean>> Always(RegExp<Property<Boolean>> regexp, Event formula) {
		return R(FALSE, regexp, p(formula));
	}

	/**
	 * Eventually:
	 * <p>
	 * Requires that the property p holds true in any state of an execution.
	 * <p>
	 * F p ... eventually
	 * <p>
	 * {@code  F p} <-> {@code  true U p }
	 */

	public static LTL<Property<Boolean>> F(LTL<Property<Boolean>> formula) {
		// Builds U with the shared TRUE constant on the left. Example: F(e) for an Event e lifts e
		// to Proposition(EventProperty(e, true, false)) and returns U(TRUE, that).
		return U(TRUE, formula);
	}

	public static LTL<Property<Boolean>> F(Property<Boolean> formula) {
		return U(TRUE, p(formula));
	}

	public static LTL<Property<Boolean>> F(Predicate formula) {
		return U(TRUE, p(formula));
	}

	public static LTL<Property<Boolean>> F(Event formula) {
		return U(TRUE, p(formula));
	}

	public static LTL<Property<Boolean>> F(RegExp<Property<Boolean>> regexp, LTL<Property<Boolean>> formula) {
		// The regexp form gives RegU(TRUE, regexp, formula) through U(LTL, RegExp, LTL).
		return U(TRUE, regexp, formula);
	}

	public static LTL<Property<Boolean>> F(RegExp<Property<Boolean>> regexp, Property<Boolean> formula) {
		return U(TRUE, regexp, p(formula));
	}

	public static LTL<Property<Boolean>> F(RegExp<Property<Boolean>> regexp, Predicate formula) {
		return U(TRUE, regexp, p(formula));
	}

	public static LTL<Property<Boolean>> F(RegExp<Property<Boolean>> regexp, Event formula) {
		return U(TRUE, regexp, p(formula));
	}

	/**
	 * Eventually:
	 * <p>
	 * Requires that the property p holds true in any state of an execution.
	 * <p>
	 * F p ... eventually
	 * <p>
	 * {@code  F p} <-> {@code  true U p }
	 */

	public static LTL<Property<Boolean>> Eventually(LTL<Property<Boolean>> formula) {
		// Eventually repeats the F bodies rather than calling F, so the two must be edited
		// together to stay equivalent.
		return U(TRUE, formula);
	}

	public static LTL<Property<Boolean>> Eventually(Property<Boolean> formula) {
		return U(TRUE, p(formula));
	}

	public static LTL<Property<Boolean>> Eventually(Predicate formula) {
		return U(TRUE, p(formula));
	}

	public static LTL<Property<Boolean>> Eventually(Event formula) {
		return U(TRUE, p(formula));
	}

	public static LTL<Property<Boolean>> Eventually(RegExp<Property<Boolean>> regexp, LTL<Property<Boolean>> formula) {
		// Same routing as the regexp form of F.
		return U(TRUE, regexp, formula);
	}

	public static LTL<Property<Boolean>> Eventually(RegExp<Property<Boolean>> regexp, Property<Boolean> formula) {
		return U(TRUE, regexp, p(formula));
	}

	public static LTL<Property<Boolean>> Eventually(RegExp<Property<Boolean>> regexp, Predicate formula) {
		return U(TRUE, regexp, p(formula));
	}

	public static LTL<Property<Boolean>> Eventually(RegExp<Property<Boolean>> regexp, Event formula) {
		return U(TRUE, regexp, p(formula));
	}

	/**
	 * Release:
	 * <p>
	 * Requires that the property q holds true from the beginning until the first trace state in which p holds.
	 * <p>
	 * p R q ... p release q (dual version of Until)
	 */

	public static LTL<Property<Boolean>> R(LTL<Property<Boolean>> formula1, LTL<Property<Boolean>> formula2) {
		// Base release node, with operands stored in argument order. G, Always and WU all route
		// through this method or its regexp twin, always with LTL-typed arguments.
		return new R(formula1, formula2);
	}

	public static LTL<Property<Boolean>> R(LTL<Property<Boolean>> formula1, Property<Boolean> formula2) {
		// Only the right operand is lifted. The left one is kept as it is, which is how G and
		// Always place the shared FALSE there.
		return new R(formula1, p(formula2));
	}

	public static LTL<Property<Boolean>> R(LTL<Property<Boolean>> formula1, Predicate formula2) {
		return new R(formula1, p(formula2));
	}

	public static LTL<Property<Boolean>> R(LTL<Property<Boolean>> formula1, Event formula2) {
		return new R(formula1, p(formula2));
	}

	public static LTL<Property<Boolean>> R(Property<Boolean> formula1, LTL<Property<Boolean>> formula2) {
		return new R(p(formula1), formula2);
	}

	public static LTL<Property<Boolean>> R(Property<Boolean> formula1, Property<Boolean> formula2) {
		return new R(p(formula1), p(formula2));
	}

	public static LTL<Property<Boolean>> R(Property<Boolean> formula1, Predicate formula2) {
		return new R(p(formula1), p(formula2));
	}

	public static LTL<Property<Boolean>> R(Property<Boolean> formula1, Event formula2) {
		return new R(p(formula1), p(formula2));
	}

	public static LTL<Property<Boolean>> R(Predicate formula1, LTL<Property<Boolean>> formula2) {
		return new R(p(formula1), formula2);
	}

	public static LTL<Property<Boolean>> R(Predicate formula1, Property<Boolean> formula2) {
		return new R(p(formula1), p(formula2));
	}

	public static LTL<Property<Boolean>> R(Predicate formula1, Predicate formula2) {
		return new R(p(formula1), p(formula2));
	}

	public static LTL<Property<Boolean>> R(Predicate formula1, Event formula2) {
		return new R(p(formula1), p(formula2));
	}

	public static LTL<Property<Boolean>> R(Event formula1, LTL<Property<Boolean>> formula2) {
		return new R(p(formula1), formula2);
	}

	public static LTL<Property<Boolean>> R(Event formula1, Property<Boolean> formula2) {
		return new R(p(formula1), p(formula2));
	}

	public static LTL<Property<Boolean>> R(Event formula1, Predicate formula2) {
		return new R(p(formula1), p(formula2));
	}

	public static LTL<Property<Boolean>> R(Event formula1, Event formula2) {
		return new R(p(formula1), p(formula2));
	}

	public static LTL<Property<Boolean>> R(LTL<Property<Boolean>> formula1, RegExp<Property<Boolean>> regexp, LTL<Property<Boolean>> formula2) {
		// RegR receives formula1, regexp, formula2 in that order. The regexp forms of G, Always
		// and WU all arrive here.
		return new RegR(formula1, regexp, formula2);
	}

	public static LTL<Property<Boolean>> R(LTL<Property<Boolean>> formula1, RegExp<Property<Boolean>> regexp, Property<Boolean> formula2) {
		// The remaining regexp overloads lift non-LTL operands with p and otherwise pass
		// everything through in order.
		return new RegR(formula1, regexp, p(formula2));
	}

	public static LTL<Property<Boolean>> R(LTL<Property<Boolean>> formula1, RegExp<Property<Boolean>> regexp, Predicate formula2) {
		return new RegR(formula1, regexp, p(formula2));
	}

	public static LTL<Property<Boolean>> R(LTL<Property<Boolean>> formula1, RegExp<Property<Boolean>> regexp, Event formula2) {
		return new RegR(formula1, regexp, p(formula2));
	}

	public static LTL<Property<Boolean>> R(Property<Boolean> formula1, RegExp<Property<Boolean>> regexp, LTL<Property<Boolean>> formula2) {
		return new RegR(p(formula1), regexp, formula2);
	}

	public static LTL<Property<Boolean>> R(Property<Boolean> formula1, RegExp<Property<Boolean>> regexp, Property<Boolean> formula2) {
		return new RegR(p(formula1), regexp, p(formula2));
	}

	public static LTL<Property<Boolean>> R(Property<Boolean> formula1, RegExp<Property<Boolean>> regexp, Predicate formula2) {
		return new RegR(p(formula1), regexp, p(formula2));
	}

	public static LTL<Property<Boolean>> R(Property<Boolean> formula1, RegExp<Property<Boolean>> regexp, Event formula2) {
		return new RegR(p(formula1), regexp, p(formula2));
	}

	public static LTL<Property<Boolean>> R(Predicate formula1, RegExp<Property<Boolean>> regexp, LTL<Property<Boolean>> formula2) {
		return new RegR(p(formula1), regexp, formula2);
	}

	public static LTL<Property<Boolean>> R(Predicate formula1, RegExp<Property<Boolean>> regexp, Property<Boolean> formula2) {
		return new RegR(p(formula1), regexp, p(formula2));
	}

	public static LTL<Property<Boolean>> R(Predicate formula1, RegExp<Property<Boolean>> regexp, Predicate formula2) {
		return new RegR(p(formula1), regexp, p(formula2));
	}

	public static LTL<Property<Boolean>> R(Predicate formula1, RegExp<Property<Boolean>> regexp, Event formula2) {
		return new RegR(p(formula1), regexp, p(formula2));
	}

	public static LTL<Property<Boolean>> R(Event formula1, RegExp<Property<Boolean>> regexp, LTL<Property<Boolean>> formula2) {
		return new RegR(p(formula1), regexp, formula2);
	}

	public static LTL<Property<Boolean>> R(Event formula1, RegExp<Property<Boolean>> regexp, Property<Boolean> formula2) {
		return new RegR(p(formula1), regexp, p(formula2));
	}

	public static LTL<Property<Boolean>> R(Event formula1, RegExp<Property<Boolean>> regexp, Predicate formula2) {
		return new RegR(p(formula1), regexp, p(formula2));
	}

	public static LTL<Property<Boolean>> R(Event formula1, RegExp<Property<Boolean>> regexp, Event formula2) {
		return new RegR(p(formula1), regexp, p(formula2));
	}

	/**
	 * And:
	 * <p>
	 * Connects properties with and.
	 * <p>
	 * p and q
	 */

	public static LTL<Property<Boolean>> and(LTL<Property<Boolean>> formula1, LTL<Property<Boolean>> formula2) {
		// Collects both operands into an immutable two-element list in argument order and wraps it
		// in AND. The result is always a flat AND with exactly two children, so and(and(a, b), c)
		// yields nested AND nodes rather than one three-child node. Guava's builder rejects null,
		// so a null operand throws NullPointerException at the add call.
		Builder<LTL<Property<Boolean>>> mtp = ImmutableList.<LTL<Property<Boolean>>> builder();
		mtp.add(formula1);
		mtp.add(formula2);
		return new AND(mtp.build());
	}

	public static LTL<Property<Boolean>> and(LTL<Property<Boolean>> formula1, Property<Boolean> formula2) {
		Builder<LTL<Property<Boolean>>> mtp = ImmutableList.<LTL<Property<Boolean>>> builder();
		mtp.add(formula1);
		// When formula2 is a WITH predicate, p(formula2) is itself an AND, so this call nests that
		// AND inside the new one instead of merging the lists.
		mtp.add(p(formula2));
		return new AND(mtp.build());
	}

	public static LTL<Property<Boolean>> and(LTL<Property<Boolean>> formula1, Predicate formula2) {
		Builder<LTL<Property<Boolean>>> mtp = ImmutableList.<LTL<Property<Boolean>>> builder();
		mtp.add(formula1);
		mtp.add(p(formula2));
		return new AND(mtp.build());
	}

	public static LTL<Property<Boolean>> and(LTL<Property<Boolean>> formula1, Event formula2) {
		Builder<LTL<Property<Boolean>>> mtp = ImmutableList.<LTL<Property<Boolean>>> builder();
		mtp.add(formula1);
		mtp.add(p(formula2));
		return new AND(mtp.build());
	}

	public static LTL<Property<Boolean>> and(Property<Boolean> formula1, LTL<Property<Boolean>> formula2) {
		Builder<LTL<Property<Boolean>>> mtp = ImmutableList.<LTL<Property<Boolean>>> builder();
		// Only the Property side is lifted; the LTL operand is added as given and stays the second
		// child.
		mtp.add(p(formula1));
		mtp.add(formula2);
		return new AND(mtp.build());
	}

	public static LTL<Property<Boolean>> and(Property<Boolean> formula1, Property<Boolean> formula2) {
		Builder<LTL<Property<Boolean>>> mtp = ImmutableList.<LTL<Property<Boolean>>> builder();
		mtp.add(p(formula1));
		mtp.add(p(formula2));
		return new AND(mtp.build());
	}

	public static LTL<Property<Boolean>> and(Property<Boolean> formula1, Predicate formula2) {
		Builder<LTL<Property<Boolean>>> mtp = ImmutableList.<LTL<Property<Boolean>>> builder();
		mtp.add(p(formula1));
		mtp.add(p(formula2));
		return new AND(mtp.build());
	}

	public static LTL<Property<Boolean>> and(Property<Boolean> formula1, Event formula2) {
		Builder<LTL<Property<Boolean>>> mtp = ImmutableList.<LTL<Property<Boolean>>> builder();
		mtp.add(p(formula1));
		mtp.add(p(formula2));
		return new AND(mtp.build());
	}

	public static LTL<Property<Boolean>> and(Predicate formula1, LTL<Property<Boolean>> formula2) {
		Builder<LTL<Property<Boolean>>> mtp = ImmutableList.<LTL<Property<Boolean>>> builder();
		mtp.add(p(formula1));
		mtp.add(formula2);
		return new AND(mtp.build());
	}

	public static LTL<Property<Boolean>> and(Predicate formula1, Property<Boolean> formula2) {
		Builder<LTL<Property<Boolean>>> mtp = ImmutableList.<LTL<Property<Boolean>>> builder();
		mtp.add(p(formula1));
		mtp.add(p(formula2));
		return new AND(mtp.build());
	}

	public static LTL<Property<Boolean>> and(Predicate formula1, Predicate formula2) {
		Builder<LTL<Property<Boolean>>> mtp = ImmutableList.<LTL<Property<Boolean>>> builder();
		mtp.add(p(formula1));
		mtp.add(p(formula2));
		return new AND(mtp.build());
	}

	public static LTL<Property<Boolean>> and(Predicate formula1, Event formula2) {
		Builder<LTL<Property<Boolean>>> mtp = ImmutableList.<LTL<Property<Boolean>>> builder();
		mtp.add(p(formula1));
		mtp.add(p(formula2));
		return new AND(mtp.build());
	}

	public static LTL<Property<Boolean>> and(Event formula1, LTL<Property<Boolean>> formula2) {
		Builder<LTL<Property<Boolean>>> mtp = ImmutableList.<LTL<Property<Boolean>>> builder();
		mtp.add(p(formula1));
		mtp.add(formula2);
		return new AND(mtp.build());
	}

	public static LTL<Property<Boolean>> and(Event formula1, Property<Boolean> formula2) {
		Builder<LTL<Property<Boolean>>> mtp = ImmutableList.<LTL<Property<Boolean>>> builder();
		mtp.add(p(formula1));
		mtp.add(p(formula2));
		return new AND(mtp.build());
	}

	public static LTL<Property<Boolean>> and(Event formula1, Predicate formula2) {
		Builder<LTL<Property<Boolean>>> mtp = ImmutableList.<LTL<Property<Boolean>>> builder();
		mtp.add(p(formula1));
		mtp.add(p(formula2));
		return new AND(mtp.build());
	}

	public static LTL<Property<Boolean>> and(Event formula1, Event formula2) {
		Builder<LTL<Property<Boolean>>> mtp = ImmutableList.<LTL<Property<Boolean>>> builder();
		mtp.add(p(formula1));
		mtp.add(p(formula2));
		return new AND(mtp.build());
	}

	/**
	 * Java tries the fixed-arity two-parameter overloads before varargs, so this one runs only for
	 * zero, one, or three or more arguments. With no arguments the AND gets an empty list, and
	 * with one argument it gets a single child. Order of the array is kept.
	 */
	public static LTL<Property<Boolean>> and(LTL<Property<Boolean>>... formulas) {
		Builder<LTL<Property<Boolean>>> mtp = ImmutableList.<LTL<Property<Boolean>>> builder();
		for (LTL<Property<Boolean>> formula : formulas) {
			mtp.add(formula);
		}
		return new AND(mtp.build());
	}

	/**
	 * Each Property is lifted through p before being added, so the AND's children are all
	 * Proposition leaves.
	 */
	public static LTL<Property<Boolean>> and(Property<Boolean>... formulas) {
		Builder<LTL<Property<Boolean>>> mtp = ImmutableList.<LTL<Property<Boolean>>> builder();
		for (Property<Boolean> formula : formulas) {
			mtp.add(p(formula));
		}
		return new AND(mtp.build());
	}

	/**
	 * Each Predicate goes through p, so any element that is neither WITH nor WHEN throws Error
	 * while the list is being built, before AND is constructed.
	 */
	public static LTL<Property<Boolean>> and(Predicate... formulas) {
		Builder<LTL<Property<Boolean>>> mtp = ImmutableList.<LTL<Property<Boolean>>> builder();
		for (Predicate formula : formulas) {
			mtp.add(p(formula));
		}
		return new AND(mtp.build());
	}

	/**
	 * Each Event becomes its own Proposition over a fresh EventProperty; duplicates in the array
	 * are not merged.
	 */
	public static LTL<Property<Boolean>> and(Event... formulas) {
		Builder<LTL<Property<Boolean>>> mtp = ImmutableList.<LTL<Property<Boolean>>> builder();
		for (Event formula : formulas) {
			mtp.add(p(formula));
		}
		return new AND(mtp.build());
	}

	/**
	 * Or:
	 * <p>
	 * Connects properties with or.
	 * <p>
	 * p or q
	 */

	public static LTL<Property<Boolean>> or(LTL<Property<Boolean>> formula1, LTL<Property<Boolean>> formula2) {
		// Mirrors and but wraps the two-element list in OR. implies and every WU overload build
		// their disjunctions through this family.
		Builder<LTL<Property<Boolean>>> mtp = ImmutableList.<LTL<Property<Boolean>>> builder();
		mtp.add(formula1);
		mtp.add(formula2);
		return new OR(mtp.build());
	}

	public static LTL<Property<Boolean>> or(LTL<Property<Boolean>> formula1, Property<Boolean> formula2) {
		Builder<LTL<Property<Boolean>>> mtp = ImmutableList.<LTL<Property<Boolean>>> builder();
		mtp.add(formula1);
		// Order is kept: the LTL operand is the first child and the lifted Property the second. WU
		// depends on this ordering to place formula2 before formula1.
		mtp.add(p(formula2));
		return new OR(mtp.build());
	}

	public static LTL<Property<Boolean>> or(LTL<Property<Boolean>> formula1, Predicate formula2) {
		Builder<LTL<Property<Boolean>>> mtp = ImmutableList.<LTL<Property<Boolean>>> builder();
		mtp.add(formula1);
		mtp.add(p(formula2));
		return new OR(mtp.build());
	}

	public static LTL<Property<Boolean>> or(LTL<Property<Boolean>> formula1, Event formula2) {
		Builder<LTL<Property<Boolean>>> mtp = ImmutableList.<LTL<Property<Boolean>>> builder();
		mtp.add(formula1);
		mtp.add(p(formula2));
		return new OR(mtp.build());
	}

	public static LTL<Property<Boolean>> or(Property<Boolean> formula1, LTL<Property<Boolean>> formula2) {
		Builder<LTL<Property<Boolean>>> mtp = ImmutableList.<LTL<Property<Boolean>>> builder();
		mtp.add(p(formula1));
		mtp.add(formula2);
		return new OR(mtp.build());
	}

	public static LTL<Property<Boolean>> or(Property<Boolean> formula1, Property<Boolean> formula2) {
		Builder<LTL<Property<Boolean>>> mtp = ImmutableList.<LTL<Property<Boolean>>> builder();
		mtp.add(p(formula1));
		mtp.add(p(formula2));
		return new OR(mtp.build());
	}

	public static LTL<Property<Boolean>> or(Property<Boolean> formula1, Predicate formula2) {
		Builder<LTL<Property<Boolean>>> mtp = ImmutableList.<LTL<Property<Boolean>>> builder();
		mtp.add(p(formula1));
		mtp.add(p(formula2));
		return new OR(mtp.build());
	}

	public static LTL<Property<Boolean>> or(Property<Boolean> formula1, Event formula2) {
		Builder<LTL<Property<Boolean>>> mtp = ImmutableList.<LTL<Property<Boolean>>> builder();
		mtp.add(p(formula1));
		mtp.add(p(formula2));
		return new OR(mtp.build());
	}

	public static LTL<Property<Boolean>> or(Predicate formula1, LTL<Property<Boolean>> formula2) {
		Builder<LTL<Property<Boolean>>> mtp = ImmutableList.<LTL<Property<Boolean>>> builder();
		mtp.add(p(formula1));
		mtp.add(formula2);
		return new OR(mtp.build());
	}

	public static LTL<Property<Boolean>> or(Predicate formula1, Property<Boolean> formula2) {
		Builder<LTL<Property<Boolean>>> mtp = ImmutableList.<LTL<Property<Boolean>>> builder();
		mtp.add(p(formula1));
		mtp.add(p(formula2));
		return new OR(mtp.build());
	}

	public static LTL<Property<Boolean>> or(Predicate formula1, Predicate formula2) {
		Builder<LTL<Property<Boolean>>> mtp = ImmutableList.<LTL<Property<Boolean>>> builder();
		mtp.add(p(formula1));
		mtp.add(p(formula2));
		return new OR(mtp.build());
	}

	public static LTL<Property<Boolean>> or(Predicate formula1, Event formula2) {
		Builder<LTL<Property<Boolean>>> mtp = ImmutableList.<LTL<Property<Boolean>>> builder();
		mtp.add(p(formula1));
		mtp.add(p(formula2));
		return new OR(mtp.build());
	}

	public static LTL<Property<Boolean>> or(Event formula1, LTL<Property<Boolean>> formula2) {
		Builder<LTL<Property<Boolean>>> mtp = ImmutableList.<LTL<Property<Boolean>>> builder();
		mtp.add(p(formula1));
		mtp.add(formula2);
		return new OR(mtp.build());
	}

	public static LTL<Property<Boolean>> or(Event formula1, Property<Boolean> formula2) {
		Builder<LTL<Property<Boolean>>> mtp = ImmutableList.<LTL<Property<Boolean>>> builder();
		mtp.add(p(formula1));
		mtp.add(p(formula2));
		return new OR(mtp.build());
	}

	public static LTL<Property<Boolean>> or(Event formula1, Predicate formula2) {
		Builder<LTL<Property<Boolean>>> mtp = ImmutableList.<LTL<Property<Boolean>>> builder();
		mtp.add(p(formula1));
		mtp.add(p(formula2));
		return new OR(mtp.build());
	}

	public static LTL<Property<Boolean>> or(Event formula1, Event formula2) {
		Builder<LTL<Property<Boolean>>> mtp = ImmutableList.<LTL<Property<Boolean>>> builder();
		mtp.add(p(formula1));
		mtp.add(p(formula2));
		return new OR(mtp.build());
	}

	/**
	 * The same overload-resolution rule as the varargs and applies: only calls with zero, one, or
	 * three or more arguments reach this method, and the children keep array order.
	 */
	public static LTL<Property<Boolean>> or(LTL<Property<Boolean>>... formulas) {
		Builder<LTL<Property<Boolean>>> mtp = ImmutableList.<LTL<Property<Boolean>>> builder();
		for (LTL<Property<Boolean>> formula : formulas) {
			mtp.add(formula);
		}
		return new OR(mtp.build());
	}

	/**
	 * Each Property becomes a Proposition child. A null element makes the builder throw before OR
	 * is built.
	 */
	public static LTL<Property<Boolean>> or(Property<Boolean>... formulas) {
		Builder<LTL<Property<Boolean>>> mtp = ImmutableList.<LTL<Property<Boolean>>> builder();
		for (Property<Boolean> formula : formulas) {
			mtp.add(p(formula));
		}
		return new OR(mtp.build());
	}

	public static LTL<Property<Boolean>> or(Predicate... formulas) {
		Builder<LTL<Property<Boolean>>> mtp = ImmutableList.<LTL<Property<Boolean>>> builder();
		for (Predicate formula : formulas) {
			mtp.add(p(formula));
		}
		return new OR(mtp.build());
	}

	public static LTL<Property<Boolean>> or(Event... formulas) {
		Builder<LTL<Property<Boolean>>> mtp = ImmutableList.<LTL<Property<Boolean>>> builder();
		for (Event formula : formulas) {
			mtp.add(p(formula));
		}
		return new OR(mtp.build());
	}

	/**
	 * ->:
	 * <p>
	 * Connects properties with implies.
	 * <p>
	 * p -> q
	 */

	public static LTL<Property<Boolean>> implies(LTL<Property<Boolean>> formula1, LTL<Property<Boolean>> formula2) {
		// Material implication is expanded into or(not(formula1), formula2), so the tree is an OR
		// whose first child is a NOT; there is no implication node. Example: implies(a, b) for two
		// Events gives OR[NOT(p(a)), p(b)].
		return or(not(formula1), formula2);
	}

	public static LTL<Property<Boolean>> implies(LTL<Property<Boolean>> formula1, Property<Boolean> formula2) {
		return or(not(formula1), p(formula2));
	}

	public static LTL<Property<Boolean>> implies(LTL<Property<Boolean>> formula1, Predicate formula2) {
		return or(not(formula1), p(formula2));
	}

	public static LTL<Property<Boolean>> implies(LTL<Property<Boolean>> formula1, Event formula2) {
		return or(not(formula1), p(formula2));
	}

	public static LTL<Property<Boolean>> implies(Property<Boolean> formula1, LTL<Property<Boolean>> formula2) {
		// For a non-LTL left side, p runs before not, so the negation wraps the lifted operand.
		// For a Predicate, that is the whole WITH or WHEN expansion.
		return or(not(p(formula1)), formula2);
	}

	public static LTL<Property<Boolean>> implies(Property<Boolean> formula1, Property<Boolean> formula2) {
		return or(not(p(formula1)), p(formula2));
	}

	public static LTL<Property<Boolean>> implies(Property<Boolean> formula1, Predicate formula2) {
		return or(not(p(formula1)), p(formula2));
	}

	public static LTL<Property<Boolean>> implies(Property<Boolean> formula1, Event formula2) {
		return or(not(p(formula1)), p(formula2));
	}

	public static LTL<Property<Boolean>> implies(Predicate formula1, LTL<Property<Boolean>> formula2) {
		// p(Predicate) itself calls implies for WHEN, so a WHEN on the left here produces a NOT
		// over an OR whose first child is another NOT.
		return or(not(p(formula1)), formula2);
	}

	public static LTL<Property<Boolean>> implies(Predicate formula1, Property<Boolean> formula2) {
		return or(not(p(formula1)), p(formula2));
	}

	public static LTL<Property<Boolean>> implies(Predicate formula1, Predicate formula2) {
		return or(not(p(formula1)), p(formula2));
	}

	public static LTL<Property<Boolean>> implies(Predicate formula1, Event formula2) {
		return or(not(p(formula1)), p(formula2));
	}

	public static LTL<Property<Boolean>> implies(Event formula1, LTL<Property<Boolean>> formula2) {
		return or(not(p(formula1)), formula2);
	}

	public static LTL<Property<Boolean>> implies(Event formula1, Property<Boolean> formula2) {
		return or(not(p(formula1)), p(formula2));
	}

	public static LTL<Property<Boolean>> implies(Event formula1, Predicate formula2) {
		return or(not(p(formula1)), p(formula2));
	}

	public static LTL<Property<Boolean>> implies(Event formula1, Event formula2) {
		return or(not(p(formula1)), p(formula2));
	}

	public static RegExp<Property<Boolean>> alt(RegExp<Property<Boolean>> regexp1, RegExp<Property<Boolean>> regexp2) {
		// Wraps exactly two entries in RegOR through ImmutableList.of, which throws
		// NullPointerException on a null element. Non-regexp operands go through r, which turns
		// Property and Event into RegProposition leaves and expands a Predicate.
		return new RegOR(ImmutableList.of(regexp1, regexp2));
	}

	public static RegExp<Property<Boolean>> alt(RegExp<Property<Boolean>> regexp1, Property<Boolean> regexp2) {
		// Only the second operand is converted; the RegExp on the left keeps its first position in
		// the list.
		return new RegOR(ImmutableList.of(regexp1, r(regexp2)));
	}

	public static RegExp<Property<Boolean>> alt(RegExp<Property<Boolean>> regexp1, Predicate regexp2) {
		return new RegOR(ImmutableList.of(regexp1, r(regexp2)));
	}

	public static RegExp<Property<Boolean>> alt(RegExp<Property<Boolean>> regexp1, Event regexp2) {
		return new RegOR(ImmutableList.of(regexp1, r(regexp2)));
	}

	public static RegExp<Property<Boolean>> alt(Property<Boolean> regexp1, RegExp<Property<Boolean>> regexp2) {
		return new RegOR(ImmutableList.of(r(regexp1), regexp2));
	}

	public static RegExp<Property<Boolean>> alt(Property<Boolean> regexp1, Property<Boolean> regexp2) {
		return new RegOR(ImmutableList.of(r(regexp1), r(regexp2)));
	}

	public static RegExp<Property<Boolean>> alt(Property<Boolean> regexp1, Predicate regexp2) {
		return new RegOR(ImmutableList.of(r(regexp1), r(regexp2)));
	}

	public static RegExp<Property<Boolean>> alt(Property<Boolean> regexp1, Event regexp2) {
		return new RegOR(ImmutableList.of(r(regexp1), r(regexp2)));
	}

	public static RegExp<Property<Boolean>> alt(Predicate regexp1, RegExp<Property<Boolean>> regexp2) {
		// For a Predicate, r builds a con or alt subtree, so the first RegOR child may itself be a
		// RegAND or another RegOR.
		return new RegOR(ImmutableList.of(r(regexp1), regexp2));
	}

	public static RegExp<Property<Boolean>> alt(Predicate regexp1, Property<Boolean> regexp2) {
		return new RegOR(ImmutableList.of(r(regexp1), r(regexp2)));
	}

	public static RegExp<Property<Boolean>> alt(Predicate regexp1, Predicate regexp2) {
		return new RegOR(ImmutableList.of(r(regexp1), r(regexp2)));
	}

	public static RegExp<Property<Boolean>> alt(Predicate regexp1, Event regexp2) {
		return new RegOR(ImmutableList.of(r(regexp1), r(regexp2)));
	}

	public static RegExp<Property<Boolean>> alt(Event regexp1, RegExp<Property<Boolean>> regexp2) {
		return new RegOR(ImmutableList.of(r(regexp1), regexp2));
	}

	public static RegExp<Property<Boolean>> alt(Event regexp1, Property<Boolean> regexp2) {
		return new RegOR(ImmutableList.of(r(regexp1), r(regexp2)));
	}

	public static RegExp<Property<Boolean>> alt(Event regexp1, Predicate regexp2) {
		return new RegOR(ImmutableList.of(r(regexp1), r(regexp2)));
	}

	public static RegExp<Property<Boolean>> alt(Event regexp1, Event regexp2) {
		return new RegOR(ImmutableList.of(r(regexp1), r(regexp2)));
	}

	/**
	 * As with the varargs and and or, the fixed two-parameter alt overloads take priority, so this
	 * one handles zero, one, or three or more regexps. Each element is copied into the builder in
	 * order.
	 */
	public static RegExp<Property<Boolean>> alt(RegExp<Property<Boolean>>... regexps) {
		Builder<RegExp<Property<Boolean>>> builder = ImmutableList.<RegExp<Property<Boolean>>> builder();
		for (RegExp<Property<Boolean>> regexp : regexps) {
			builder.add(regexp);
		}
		return new RegOR(builder.build());
	}

	/**
	 * Each Property becomes a RegProposition leaf through r before being added.
	 */
	public static RegExp<Property<Boolean>> alt(Property<Boolean>... regexps) {
		Builder<RegExp<Property<Boolean>>> builder = ImmutableList.<RegExp<Property<Boolean>>> builder();
		for (Property<Boolean> regexp : regexps) {
			builder.add(r(regexp));
		}
		return new RegOR(builder.build());
	}

	/**
	 * Each Predicate is expanded by r. An element that is neither WITH nor WHEN throws Error
	 * before RegOR is created.
	 */
	public static RegExp<Property<Boolean>> alt(Predicate... regexps) {
		Builder<RegExp<Property<Boolean>>> builder = ImmutableList.<RegExp<Property<Boolean>>> builder();
		for (Predicate regexp : regexps) {
			builder.add(r(regexp));
		}
		return new RegOR(builder.build());
	}

	public static RegExp<Property<Boolean>> alt(Event... regexps) {
		Builder<RegExp<Property<Boolean>>> builder = ImmutableList.<RegExp<Property<Boolean>>> builder();
		for (Event regexp : regexps) {
			builder.add(r(regexp));
		}
		return new RegOR(builder.build());
	}

	public static RegExp<Property<Boolean>> con(RegExp<Property<Boolean>> regexp1, RegExp<Property<Boolean>> regexp2) {
		// Same shape as alt but wraps the pair in RegAND. r uses con itself for WITH predicates,
		// so con over a WITH operand produces nested RegAND nodes.
		return new RegAND(ImmutableList.of(regexp1, regexp2));
	}

	public static RegExp<Property<Boolean>> con(RegExp<Property<Boolean>> regexp1, Property<Boolean> regexp2) {
		return new RegAND(ImmutableList.of(regexp1, r(regexp2)));
	}

	public static RegExp<Property<Boolean>> con(RegExp<Property<Boolean>> regexp1, Predicate regexp2) {
		return new RegAND(ImmutableList.of(regexp1, r(regexp2)));
	}

	public static RegExp<Property<Boolean>> con(RegExp<Property<Boolean>> regexp1, Event regexp2) {
		return new RegAND(ImmutableList.of(regexp1, r(regexp2)));
	}

	public static RegExp<Property<Boolean>> con(Property<Boolean> regexp1, RegExp<Property<Boolean>> regexp2) {
		// Only the left operand is converted, and order is preserved: r(regexp1) first, regexp2
		// second.
		return new RegAND(ImmutableList.of(r(regexp1), regexp2));
	}

	public static RegExp<Property<Boolean>> con(Property<Boolean> regexp1, Property<Boolean> regexp2) {
		return new RegAND(ImmutableList.of(r(regexp1), r(regexp2)));
	}

	public static RegExp<Property<Boolean>> con(Property<Boolean> regexp1, Predicate regexp2) {
		return new RegAND(ImmutableList.of(r(regexp1), r(regexp2)));
	}

	public static RegExp<Property<Boolean>> con(Property<Boolean> regexp1, Event regexp2) {
		return new RegAND(ImmutableList.of(r(regexp1), r(regexp2)));
	}

	public static RegExp<Property<Boolean>> con(Predicate regexp1, RegExp<Property<Boolean>> regexp2) {
		return new RegAND(ImmutableList.of(r(regexp1), regexp2));
	}

	public static RegExp<Property<Boolean>> con(Predicate regexp1, Property<Boolean> regexp2) {
		return new RegAND(ImmutableList.of(r(regexp1), r(regexp2)));
	}

	public static RegExp<Property<Boolean>> con(Predicate regexp1, Predicate regexp2) {
		return new RegAND(ImmutableList.of(r(regexp1), r(regexp2)));
	}

	public static RegExp<Property<Boolean>> con(Predicate regexp1, Event regexp2) {
		return new RegAND(ImmutableList.of(r(regexp1), r(regexp2)));
	}

	public static RegExp<Property<Boolean>> con(Event regexp1, RegExp<Property<Boolean>> regexp2) {
		return new RegAND(ImmutableList.of(r(regexp1), regexp2));
	}

	public static RegExp<Property<Boolean>> con(Event regexp1, Property<Boolean> regexp2) {
		return new RegAND(ImmutableList.of(r(regexp1), r(regexp2)));
	}

	public static RegExp<Property<Boolean>> con(Event regexp1, Predicate regexp2) {
		return new RegAND(ImmutableList.of(r(regexp1), r(regexp2)));
	}

	public static RegExp<Property<Boolean>> con(Event regexp1, Event regexp2) {
		return new RegAND(ImmutableList.of(r(regexp1), r(regexp2)));
	}

	/**
	 * Varargs counterpart of the two-argument con overloads, reached only for zero, one, or three
	 * or more arguments. The list keeps array order.
	 */
	public static RegExp<Property<Boolean>> con(RegExp<Property<Boolean>>... regexps) {
		Builder<RegExp<Property<Boolean>>> builder = ImmutableList.<RegExp<Property<Boolean>>> builder();
		for (RegExp<Property<Boolean>> regexp : regexps) {
			builder.add(regexp);
		}
		return new RegAND(builder.build());
	}

	public static RegExp<Property<Boolean>> con(Property<Boolean>... regexps) {
		Builder<RegExp<Property<Boolean>>> builder = ImmutableList.<RegExp<Property<Boolean>>> builder();
		for (Property<Boolean> regexp : regexps) {
			builder.add(r(regexp));
		}
		return new RegAND(builder.build());
	}

	public static RegExp<Property<Boolean>> con(Predicate... regexps) {
		Builder<RegExp<Property<Boolean>>> builder = ImmutableList.<RegExp<Property<Boolean>>> builder();
		for (Predicate regexp : regexps) {
			builder.add(r(regexp));
		}
		return new RegAND(builder.build());
	}

	/**
	 * Each Event becomes a RegProposition over a fresh EventProperty, in array order.
	 */
	public static RegExp<Property<Boolean>> con(Event... regexps) {
		Builder<RegExp<Property<Boolean>>> builder = ImmutableList.<RegExp<Property<Boolean>>> builder();
		for (Event regexp : regexps) {
			builder.add(r(regexp));
		}
		return new RegAND(builder.build());
	}

	public static RegExp<Property<Boolean>> neg(RegExp<Property<Boolean>> regexp) {
		// Wraps the operand in RegNOT. r uses this family for WHEN predicates, negating a RegOR of
		// the event leaves.
		return new RegNOT(regexp);
	}

	public static RegExp<Property<Boolean>> neg(Property<Boolean> regexp) {
		// The Property is wrapped as a leaf first, so the negation applies to a single
		// RegProposition.
		return new RegNOT(r(regexp));
	}

	public static RegExp<Property<Boolean>> neg(Predicate regexp) {
		return new RegNOT(r(regexp));
	}

	public static RegExp<Property<Boolean>> neg(Event regexp) {
		return new RegNOT(r(regexp));
	}

	public static RegExp<Property<Boolean>> rep(RegExp<Property<Boolean>> regexp) {
		// Single-operand RegREP. Unlike alt and con there is no varargs overload, so repeating
		// several items needs an explicit alt or con inside.
		return new RegREP(regexp);
	}

	public static RegExp<Property<Boolean>> rep(Property<Boolean> regexp) {
		// The Property is converted to a RegProposition leaf before being wrapped.
		return new RegREP(r(regexp));
	}

	public static RegExp<Property<Boolean>> rep(Predicate regexp) {
		return new RegREP(r(regexp));
	}

	public static RegExp<Property<Boolean>> rep(Event regexp) {
		return new RegREP(r(regexp));
	}

	public static RegExp<Property<Boolean>> apnd(RegExp<Property<Boolean>> regexp1, RegExp<Property<Boolean>> regexp2) {
		// Binary RegAPND in argument order. There is no list and no varargs form, so longer chains
		// must nest, as in apnd(apnd(a, b), c).
		return new RegAPND(regexp1, regexp2);
	}

	public static RegExp<Property<Boolean>> apnd(RegExp<Property<Boolean>> regexp1, Property<Boolean> regexp2) {
		// Only the right operand is converted. The order regexp1 then regexp2 is what RegAPND
		// receives in every overload.
		return new RegAPND(regexp1, r(regexp2));
	}

	public static RegExp<Property<Boolean>> apnd(RegExp<Property<Boolean>> regexp1, Predicate regexp2) {
		return new RegAPND(regexp1, r(regexp2));
	}

	public static RegExp<Property<Boolean>> apnd(RegExp<Property<Boolean>> regexp1, Event regexp2) {
		return new RegAPND(regexp1, r(regexp2));
	}

	public static RegExp<Property<Boolean>> apnd(Property<Boolean> regexp1, RegExp<Property<Boolean>> regexp2) {
		return new RegAPND(r(regexp1), regexp2);
	}

	public static RegExp<Property<Boolean>> apnd(Property<Boolean> regexp1, Property<Boolean> regexp2) {
		return new RegAPND(r(regexp1), r(regexp2));
	}

	public static RegExp<Property<Boolean>> apnd(Property<Boolean> regexp1, Predicate regexp2) {
		return new RegAPND(r(regexp1), r(regexp2));
	}

	public static RegExp<Property<Boolean>> apnd(Property<Boolean> regexp1, Event regexp2) {
		return new RegAPND(r(regexp1), r(regexp2));
	}

	public static RegExp<Property<Boolean>> apnd(Predicate regexp1, RegExp<Property<Boolean>> regexp2) {
		return new RegAPND(r(regexp1), regexp2);
	}

	public static RegExp<Property<Boolean>> apnd(Predicate regexp1, Property<Boolean> regexp2) {
		return new RegAPND(r(regexp1), r(regexp2));
	}

	public static RegExp<Property<Boolean>> apnd(Predicate regexp1, Predicate regexp2) {
		return new RegAPND(r(regexp1), r(regexp2));
	}

	public static RegExp<Property<Boolean>> apnd(Predicate regexp1, Event regexp2) {
		return new RegAPND(r(regexp1), r(regexp2));
	}

	public static RegExp<Property<Boolean>> apnd(Event regexp1, RegExp<Property<Boolean>> regexp2) {
		return new RegAPND(r(regexp1), regexp2);
	}

	public static RegExp<Property<Boolean>> apnd(Event regexp1, Property<Boolean> regexp2) {
		return new RegAPND(r(regexp1), r(regexp2));
	}

	public static RegExp<Property<Boolean>> apnd(Event regexp1, Predicate regexp2) {
		return new RegAPND(r(regexp1), r(regexp2));
	}

	public static RegExp<Property<Boolean>> apnd(Event regexp1, Event regexp2) {
		return new RegAPND(r(regexp1), r(regexp2));
	}
	
	public static LTL<Property<Boolean>> X(RegExp<Property<Boolean>> regexp) {
		// Supplies the shared TRUE constant as the formula, giving RegX(regexp, TRUE) through
		// X(RegExp, LTL).
		return X(regexp, TRUE);
	}

	public static LTL<Property<Boolean>> WX(RegExp<Property<Boolean>> regexp) {
		// Same completion for the weak form: RegWX(regexp, TRUE).
		return WX(regexp, TRUE);
	}

	public static RegExp<Property<Boolean>> r(Property<Boolean> property) {
		// Leaf conversion used by every regexp operator for Property operands, and by the
		// Predicate expansion for its event and callback leaves.
		return new RegProposition(property);
	}

	public static RegExp<Property<Boolean>> r(Event event) {
		// Uses the same EventProperty flags as p(Event) and the Predicate expansions, so an event
		// becomes the same kind of property whether it sits in a formula or a regexp.
		return new RegProposition(new EventProperty<Boolean>(event, true, false));
	}

	public static RegExp<Property<Boolean>> r(Predicate prop) {
		// Regexp counterpart of p(Predicate). For WITH it joins a RegOR of one RegProposition per
		// event with a callback leaf through con; for WHEN it builds alt(neg(RegOR(events)),
		// callback). Example: new WITH(e1, e2) gives con(RegOR[r(e1), r(e2)], r(callback)).
		if (prop instanceof WITH) {
			WITH on = (WITH) prop;
			Builder<RegExp<Property<Boolean>>> mtp = ImmutableList.<RegExp<Property<Boolean>>> builder();
			for (Event event : on.getEvents()) {
				// Events are visited in the order given to the WITH constructor. Each is wrapped
				// in a fresh EventProperty and passed to r(Property).
				mtp.add(r(new EventProperty<Boolean>(event, true, false)));
			}
			// The RegOR is built directly from the list, so even a single event yields a
			// one-element RegOR. The CallbackProperty receives the WITH instance itself, along
			// with the fixed string and flags.
			return con(new RegOR(mtp.build()), r(new CallbackProperty("p", on, true, false)));

		} else if (prop instanceof WHEN) {
			WHEN with = (WHEN) prop;
			Builder<RegExp<Property<Boolean>>> mtp = ImmutableList.<RegExp<Property<Boolean>>> builder();
			// Same per-event loop as for WITH, over the WHEN's events in constructor order.
			for (Event event : with.getEvents()) {
				mtp.add(r(new EventProperty<Boolean>(event, true, false)));
			}
			// The negated RegOR and the callback leaf form a two-element RegOR through alt(RegExp,
			// RegExp), with the negation first.
			return alt(neg(new RegOR(mtp.build())),
					r(new CallbackProperty("p", with, true, false)));
		} else {
			// Predicate's constructor is package-private, so any subclass other than WITH and WHEN
			// must come from this package, and all of them end here. Error is not an Exception, so
			// a catch (Exception) around a builder call will not intercept it.
			throw new Error("Not implemented.");
		}
	}

	/**
	 * Leaf conversion used by every formula operator for Property operands.
	 */
	public static LTL<Property<Boolean>> p(Property<Boolean> property) {
		return new Proposition(property);
	}

	public static LTL<Property<Boolean>> p(Event event) {
		// Uses the same EventProperty construction as r(Event), so one event gives matching leaves
		// in formula and regexp positions.
		return new Proposition(new EventProperty<Boolean>(event, true, false));
	}

	/**
	 * A predicate can be constructed using the static methods of the enclosing
	 * class.
	 * 
	 * The first string argument of an event constructor represents a regular
	 * expression that is checked for each class to be loaded, the second string
	 * argument is a regular expression that is checked for each method that is
	 * called.
	 */

	public static LTL<Property<Boolean>> p(Predicate property) {
		// For WITH the result is and(OR of event propositions, callback proposition). For WHEN it
		// is implies(OR of events, callback), which expands to OR[NOT(OR[...]), callback].
		// Example: new WHEN(e1) gives OR[NOT(OR[p(e1)]), p(callback)]; a single event still gets
		// its own one-element OR.
		if (property instanceof WITH) {
			WITH with = (WITH) property;
			Builder<LTL<Property<Boolean>>> mtp = ImmutableList.<LTL<Property<Boolean>>> builder();
			for (Event event : with.getEvents()) {
				// Each event gets a fresh EventProperty and goes through p(Property), keeping
				// constructor order inside the OR.
				mtp.add(p(new EventProperty<Boolean>(event, true, false)));
			}
			// Passing an OR node directly selects and(LTL, LTL), so the result is an AND with
			// exactly two children: the event OR first, the callback second.
			return and(new OR(mtp.build()), p(new CallbackProperty("p", with, true, false)));
			
		} else if (property instanceof WHEN) {
			WHEN with = (WHEN) property;
			Builder<LTL<Property<Boolean>>> mtp = ImmutableList.<LTL<Property<Boolean>>> builder();
			for (Event event : with.getEvents()) {
				mtp.add(p(new EventProperty<Boolean>(event, true, false)));
			}
			// implies(LTL, LTL) adds the NOT and the outer OR, so a WHEN holds when none of its
			// events is present or when the callback proposition holds.
			return implies(new OR(mtp.build()), p(new CallbackProperty("p", with, true, false)));
		} else {
			// Same fallback as in r: any Predicate other than WITH or WHEN ends in an Error.
			throw new Error("Not implemented.");
		}
	}

	/**
	 * Predicate carrying an ordered, immutable list of events. p joins the events in an OR and
	 * ANDs that with the callback, and r builds the matching RegOR and con.
	 */
	public static class WITH extends Predicate {

		private static final long serialVersionUID = 1L;

		private final ImmutableList<Event> events;

		public WITH(Event... events) {
			// copyOf copies the varargs array, so later changes to an array the caller passed do
			// not reach this list. A null element or a null array makes copyOf throw
			// NullPointerException, and an empty call yields an empty list.
			this.events = ImmutableList.copyOf(events);
		}

		public final ImmutableList<Event> getEvents() {
			// Returns the stored immutable list itself; callers can iterate over it but cannot
			// change it.
			return events;
		}
	}

	/**
	 * Same structure as WITH. p and r tell it apart only through instanceof, and for it they
	 * choose the negated-events-or-callback shape instead of the conjunction.
	 */
	public static class WHEN extends Predicate {

		private static final long serialVersionUID = 1L;

		private final ImmutableList<Event> events;

		public WHEN(Event... events) {
			// Same copy and null behaviour as the WITH constructor.
			this.events = ImmutableList.copyOf(events);
		}

		public final ImmutableList<Event> getEvents() {
			return events;
		}
	}

	/**
	 * Abstract base whose only role in this file is to serve as the parameter type of the
	 * Predicate overloads. Its package-private constructor limits subclasses to this package.
	 */
	public static abstract class Predicate implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * Package-private access makes WITH and WHEN the only subclasses visible to code outside
		 * this package.
		 */
		Predicate() {
		}
	}

	public static Event called(String qname, String method) {
		// Both strings go through regexp, so slashes become literal dots and everything else keeps
		// its pattern meaning. Called receives the class pattern, then the method pattern.
		return new Called(regexp(qname), regexp(method));
	}

	public static Event constructorCalled(String qname) {
		// Only a class pattern is compiled for constructor events; no method pattern is involved.
		return new ConstructorCalled(regexp(qname));
	}

	public static Event returned(String qname, String method) {
		// Same conversion and argument order as called, for the Returned event.
		return new Returned(regexp(qname), regexp(method));
	}

	public static Event constructorReturned(String qname) {
		return new ConstructorReturned(regexp(qname));
	}

	public static Event thrown(String qname, String method, String exception) {
		// Only the class and method names are compiled. The exception name is passed on as the raw
		// string, so it gets no slash conversion and no pattern syntax check here.
		return new Thrown(regexp(qname), regexp(method), exception);
	}

	public static Event accessing(String qname, String method, String accessedQname, String accessedField) {
		// All four strings are compiled in the order given: the accessing class and method, then
		// the accessed class and field. An invalid pattern in any of them throws before the event
		// is created.
		return new Accessing(regexp(qname), regexp(method), regexp(accessedQname), regexp(accessedField));
	}

	public static Event assigning(String qname, String method, String accessedQname, String accessedField) {
		// Same four-pattern shape and order as accessing, producing an Assigning event.
		return new Assigning(regexp(qname), regexp(method), regexp(accessedQname), regexp(accessedField));
	}

	public static Event calling(String qname, String method, String accessedClass, String accessedMethod) {
		// Compiles the caller class and method, then the called class and method, in that order.
		return new Calling(regexp(qname), regexp(method), regexp(accessedClass), regexp(accessedMethod));
	}

	public static Event constructorCalling(String qname, String accessedClass) {
		// Two patterns: the class where the constructor call occurs, and the class being
		// constructed.
		return new ConstructorCalling(regexp(qname), regexp(accessedClass));
	}

	public static Event instantiationCalling(String qname, String method, String accessedClass) {
		// Three patterns: caller class, caller method, and the class being instantiated.
		return new InstantiationCalling(regexp(qname), regexp(method), regexp(accessedClass));
	}

	public static Event returning(String qname, String method, String accessedClass, String accessedMethod) {
		// Same four-pattern order as calling, for the Returning event.
		return new Returning(regexp(qname), regexp(method), regexp(accessedClass), regexp(accessedMethod));
	}

	public static Event constructorReturning(String qname, String accessedClass) {
		return new ConstructorReturning(regexp(qname), regexp(accessedClass));
	}

	public static Event instantiationReturning(String qname, String method, String accessedClass) {
		return new InstantiationReturning(regexp(qname), regexp(method), regexp(accessedClass));
	}

	public static Event classLoaded(String qname) {
		// A single class-name pattern, converted like every other name here.
		return new ClassLoaded(regexp(qname));
	}

	public static Event classInitialized(String qname) {
		// Same single-pattern shape as classLoaded, for the ClassInitialized event.
		return new ClassInitialized(regexp(qname));
	}

	private static Pattern regexp(String s) {
		// Converts slash-separated internal names to dotted ones before compiling. Each slash
		// becomes a backslash followed by a dot, which in a pattern matches only a literal dot, so
		// "java/util/List" compiles to java\.util\.List and matches only java.util.List. Dots the
		// caller wrote stay wildcards, so "java.util.List" also matches javaXutilXList.
		// String.replace is literal, an invalid result throws PatternSyntaxException, and a null s
		// throws NullPointerException.
		return Pattern.compile(s.replace("/", "\\."));
	}
}
