package de.cylazo.isp.rvtool.javamonitorinjection.api.syntax;

import com.google.common.collect.ImmutableList;

import de.cylazo.isp.rvtool.rvlib.syntax.ltl.AND;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.LTL;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.RegAND;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.RegAPND;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.RegExp;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.RegNOT;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.RegREP;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.TRUE;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.WX;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.X;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTAnd;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTBoolExpr;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTExpr;

import java.io.Serializable;

/**
 * Static builders for regular-expression, LTL and SMT boolean formulas whose atoms are
 * Property<SMTExpr<Void>>. The overloads accept Predicate, Event, Property, SMTBoolExpr or RegExp
 * operands, so callers need not convert operands themselves.
 */
public class DataSyntax {

	/**
	 * A single raw-typed instance is shared as the default second operand of X and WX. It is
	 * declared with the full formula type so those calls accept it.
	 */
	public static final LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> TRUE = new TRUE();

	public static abstract class Predicate implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * The constructor is package-private, so only classes in this package can extend
		 * Predicate. Code elsewhere can pass predicates but cannot define new kinds.
		 */
		Predicate() {
		}
	}

	/**
	 * Two-argument con overloads exist only with a Predicate or Event on the left. Other mixed
	 * pairs go through apnd-style lifting or a varargs form. r(...) turns the left operand into a
	 * RegExp, and it stays first in the RegAND list.
	 */
	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> con(final Predicate regexp1, final RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp2) {
		return new RegAND(ImmutableList.of(r(regexp1), regexp2));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> con(final Predicate regexp1, final SMTBoolExpr<Property<SMTExpr<Void>>> regexp2) {
		return new RegAND(ImmutableList.of(r(regexp1), r(regexp2)));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> con(final Predicate regexp1, final Property<SMTExpr<Void>> regexp2) {
		return new RegAND(ImmutableList.of(r(regexp1), r(regexp2)));
	}

	/**
	 * For two Predicates, Java chooses this fixed-arity overload ahead of con(Predicate...). Both
	 * build the same two-element RegAND, so which one is picked does not change the result.
	 */
	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> con(final Predicate regexp1, final Predicate regexp2) {
		return new RegAND(ImmutableList.of(r(regexp1), r(regexp2)));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> con(final Predicate regexp1, final Event regexp2) {
		return new RegAND(ImmutableList.of(r(regexp1), r(regexp2)));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> con(final Event regexp1, final RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp2) {
		return new RegAND(ImmutableList.of(r(regexp1), regexp2));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> con(final Event regexp1, final SMTBoolExpr<Property<SMTExpr<Void>>> regexp2) {
		return new RegAND(ImmutableList.of(r(regexp1), r(regexp2)));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> con(final Event regexp1, final Property<SMTExpr<Void>> regexp2) {
		return new RegAND(ImmutableList.of(r(regexp1), r(regexp2)));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> con(final Event regexp1, final Predicate regexp2) {
		return new RegAND(ImmutableList.of(r(regexp1), r(regexp2)));
	}

	/**
	 * For two Events, this fixed-arity overload wins over con(Event...), and the result is the
	 * same either way.
	 */
	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> con(final Event regexp1, final Event regexp2) {
		return new RegAND(ImmutableList.of(r(regexp1), r(regexp2)));
	}

	/**
	 * Varargs forms copy the arguments into an ImmutableList, so later writes to the caller's
	 * array do not reach the formula. A null element makes the Guava builder throw
	 * NullPointerException. With no arguments, the RegAND is built over an empty list.
	 */
	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> con(final RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>>... regexps) {
		final ImmutableList.Builder<RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>>> builder = ImmutableList.builder();
		for (final RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp : regexps) {
			builder.add(regexp);
		}
		return new RegAND(builder.build());
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> con(final SMTBoolExpr<Property<SMTExpr<Void>>>... regexps) {
		final ImmutableList.Builder<RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>>> builder = ImmutableList.builder();
		for (final SMTBoolExpr<Property<SMTExpr<Void>>> regexp : regexps) {
			builder.add(r(regexp));
		}
		return new RegAND(builder.build());
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> con(final Property<SMTExpr<Void>>... regexps) {
		final ImmutableList.Builder<RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>>> builder = ImmutableList.builder();
		for (final Property<SMTExpr<Void>> regexp : regexps) {
			builder.add(r(regexp));
		}
		return new RegAND(builder.build());
	}

	/**
	 * Each Predicate is lifted with r(...) in argument order. Like the other varargs forms, null
	 * elements are rejected and zero arguments give an empty RegAND.
	 */
	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> con(final Predicate... regexps) {
		final ImmutableList.Builder<RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>>> builder = ImmutableList.builder();
		for (final Predicate regexp : regexps) {
			builder.add(r(regexp));
		}
		return new RegAND(builder.build());
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> con(final Event... regexps) {
		final ImmutableList.Builder<RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>>> builder = ImmutableList.builder();
		for (final Event regexp : regexps) {
			builder.add(r(regexp));
		}
		return new RegAND(builder.build());
	}

	/**
	 * neg and rep take one operand. Any non-RegExp kind is lifted with r(...) before wrapping.
	 */
	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> neg(final RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp) {
		return new RegNOT(regexp);
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> neg(final SMTBoolExpr<Property<SMTExpr<Void>>> regexp) {
		return new RegNOT(r(regexp));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> neg(final Property<SMTExpr<Void>> regexp) {
		return new RegNOT(r(regexp));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> neg(final Predicate regexp) {
		return new RegNOT(r(regexp));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> neg(final Event regexp) {
		return new RegNOT(r(regexp));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> rep(final RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp) {
		return new RegREP(regexp);
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> rep(final SMTBoolExpr<Property<SMTExpr<Void>>> regexp) {
		return new RegREP(r(regexp));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> rep(final Property<SMTExpr<Void>> regexp) {
		return new RegREP(r(regexp));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> rep(final Predicate regexp) {
		return new RegREP(r(regexp));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> rep(final Event regexp) {
		return new RegREP(r(regexp));
	}

	/**
	 * apnd has an overload for every ordered pair of the five operand kinds. regexp1 is always
	 * passed first to RegAPND and regexp2 second, so swapping the arguments changes the formula
	 * that is built.
	 */
	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> apnd(final RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp1, final RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp2) {
		return new RegAPND(regexp1, regexp2);
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> apnd(final RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp1, final SMTBoolExpr<Property<SMTExpr<Void>>> regexp2) {
		return new RegAPND(regexp1, r(regexp2));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> apnd(final RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp1, final Property<SMTExpr<Void>> regexp2) {
		return new RegAPND(regexp1, r(regexp2));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> apnd(final RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp1, final Predicate regexp2) {
		return new RegAPND(regexp1, r(regexp2));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> apnd(final RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp1, final Event regexp2) {
		return new RegAPND(regexp1, r(regexp2));
	}

	/**
	 * SMT boolean operands on the left are lifted with r(...) before appending; the order is kept.
	 */
	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> apnd(final SMTBoolExpr<Property<SMTExpr<Void>>> regexp1, final RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp2) {
		return new RegAPND(r(regexp1), regexp2);
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> apnd(final SMTBoolExpr<Property<SMTExpr<Void>>> regexp1, final SMTBoolExpr<Property<SMTExpr<Void>>> regexp2) {
		return new RegAPND(r(regexp1), r(regexp2));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> apnd(final SMTBoolExpr<Property<SMTExpr<Void>>> regexp1, final Property<SMTExpr<Void>> regexp2) {
		return new RegAPND(r(regexp1), r(regexp2));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> apnd(final SMTBoolExpr<Property<SMTExpr<Void>>> regexp1, final Predicate regexp2) {
		return new RegAPND(r(regexp1), r(regexp2));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> apnd(final SMTBoolExpr<Property<SMTExpr<Void>>> regexp1, final Event regexp2) {
		return new RegAPND(r(regexp1), r(regexp2));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> apnd(final Property<SMTExpr<Void>> regexp1, final RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp2) {
		return new RegAPND(r(regexp1), regexp2);
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> apnd(final Property<SMTExpr<Void>> regexp1, final SMTBoolExpr<Property<SMTExpr<Void>>> regexp2) {
		return new RegAPND(r(regexp1), r(regexp2));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> apnd(final Property<SMTExpr<Void>> regexp1, final Property<SMTExpr<Void>> regexp2) {
		return new RegAPND(r(regexp1), r(regexp2));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> apnd(final Property<SMTExpr<Void>> regexp1, final Predicate regexp2) {
		return new RegAPND(r(regexp1), r(regexp2));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> apnd(final Property<SMTExpr<Void>> regexp1, final Event regexp2) {
		return new RegAPND(r(regexp1), r(regexp2));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> apnd(final Predicate regexp1, final RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp2) {
		return new RegAPND(r(regexp1), regexp2);
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> apnd(final Predicate regexp1, final SMTBoolExpr<Property<SMTExpr<Void>>> regexp2) {
		return new RegAPND(r(regexp1), r(regexp2));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> apnd(final Predicate regexp1, final Property<SMTExpr<Void>> regexp2) {
		return new RegAPND(r(regexp1), r(regexp2));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> apnd(final Predicate regexp1, final Predicate regexp2) {
		return new RegAPND(r(regexp1), r(regexp2));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> apnd(final Predicate regexp1, final Event regexp2) {
		return new RegAPND(r(regexp1), r(regexp2));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> apnd(final Event regexp1, final RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp2) {
		return new RegAPND(r(regexp1), regexp2);
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> apnd(final Event regexp1, final SMTBoolExpr<Property<SMTExpr<Void>>> regexp2) {
		return new RegAPND(r(regexp1), r(regexp2));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> apnd(final Event regexp1, final Property<SMTExpr<Void>> regexp2) {
		return new RegAPND(r(regexp1), r(regexp2));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> apnd(final Event regexp1, final Predicate regexp2) {
		return new RegAPND(r(regexp1), r(regexp2));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> apnd(final Event regexp1, final Event regexp2) {
		return new RegAPND(r(regexp1), r(regexp2));
	}

	/**
	 * This one-argument form always supplies TRUE as the second operand of the two-argument X.
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> X(final RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp) {
		return X(regexp, TRUE);
	}

	/**
	 * This one-argument form always supplies TRUE as the second operand of the two-argument WX,
	 * mirroring X above.
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WX(final RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp) {
		return WX(regexp, TRUE);
	}

	// BOOLEAN SMT

	public static <P> SMTBoolExpr<P> AND(final SMTBoolExpr<P> expr1, final SMTBoolExpr<P> expr2) {
		// This generic form works for any atom type P, not only Property<SMTExpr<Void>>. With
		// exactly two arguments, Java picks it ahead of the generic varargs AND. ImmutableList.of
		// throws NullPointerException if either operand is null.
		return new SMTAnd<P>(ImmutableList.of(expr1, expr2));
	}

	/**
	 * Mixed overloads lift the Property, Predicate or Event side with s(...). They keep the
	 * caller's argument order in the SMTAnd operand list.
	 */
	public static SMTBoolExpr<Property<SMTExpr<Void>>> AND(final SMTBoolExpr<Property<SMTExpr<Void>>> expr1, final Property<SMTExpr<Void>> expr2) {
		return new SMTAnd<Property<SMTExpr<Void>>>(ImmutableList.of(expr1, s(expr2)));
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> AND(final SMTBoolExpr<Property<SMTExpr<Void>>> expr1, final Predicate expr2) {
		return new SMTAnd<Property<SMTExpr<Void>>>(ImmutableList.of(expr1, s(expr2)));
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> AND(final SMTBoolExpr<Property<SMTExpr<Void>>> expr1, final Event expr2) {
		return new SMTAnd<Property<SMTExpr<Void>>>(ImmutableList.of(expr1, s(expr2)));
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> AND(final Property<SMTExpr<Void>> expr1, final SMTBoolExpr<Property<SMTExpr<Void>>> expr2) {
		return new SMTAnd<Property<SMTExpr<Void>>>(ImmutableList.of(s(expr1), expr2));
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> AND(final Property<SMTExpr<Void>> expr1, final Property<SMTExpr<Void>> expr2) {
		return new SMTAnd<Property<SMTExpr<Void>>>(ImmutableList.of(s(expr1), s(expr2)));
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> AND(final Property<SMTExpr<Void>> expr1, final Predicate expr2) {
		return new SMTAnd<Property<SMTExpr<Void>>>(ImmutableList.of(s(expr1), s(expr2)));
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> AND(final Property<SMTExpr<Void>> expr1, final Event expr2) {
		return new SMTAnd<Property<SMTExpr<Void>>>(ImmutableList.of(s(expr1), s(expr2)));
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> AND(final Predicate expr1, final SMTBoolExpr<Property<SMTExpr<Void>>> expr2) {
		return new SMTAnd<Property<SMTExpr<Void>>>(ImmutableList.of(s(expr1), expr2));
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> AND(final Predicate expr1, final Property<SMTExpr<Void>> expr2) {
		return new SMTAnd<Property<SMTExpr<Void>>>(ImmutableList.of(s(expr1), s(expr2)));
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> AND(final Predicate expr1, final Predicate expr2) {
		return new SMTAnd<Property<SMTExpr<Void>>>(ImmutableList.of(s(expr1), s(expr2)));
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> AND(final Predicate expr1, final Event expr2) {
		return new SMTAnd<Property<SMTExpr<Void>>>(ImmutableList.of(s(expr1), s(expr2)));
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> AND(final Event expr1, final SMTBoolExpr<Property<SMTExpr<Void>>> expr2) {
		return new SMTAnd<Property<SMTExpr<Void>>>(ImmutableList.of(s(expr1), expr2));
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> AND(final Event expr1, final Property<SMTExpr<Void>> expr2) {
		return new SMTAnd<Property<SMTExpr<Void>>>(ImmutableList.of(s(expr1), s(expr2)));
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> AND(final Event expr1, final Predicate expr2) {
		return new SMTAnd<Property<SMTExpr<Void>>>(ImmutableList.of(s(expr1), s(expr2)));
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> AND(final Event expr1, final Event expr2) {
		return new SMTAnd<Property<SMTExpr<Void>>>(ImmutableList.of(s(expr1), s(expr2)));
	}

	/**
	 * Same copying rules as the varargs con forms: nulls are rejected by the builder, and zero
	 * arguments give an SMTAnd over an empty list.
	 */
	public static <P> SMTBoolExpr<P> AND(final SMTBoolExpr<P>... exprs) {
		final ImmutableList.Builder<SMTBoolExpr<P>> builder = ImmutableList.builder();
		for (final SMTBoolExpr<P> expr : exprs) {
			builder.add(expr);
		}
		return new SMTAnd<P>(builder.build());
	}

	/**
	 * Each Property is lifted with s(...) before joining, in argument order.
	 */
	public static SMTBoolExpr<Property<SMTExpr<Void>>> AND(final Property<SMTExpr<Void>>... exprs) {
		final ImmutableList.Builder<SMTBoolExpr<Property<SMTExpr<Void>>>> builder = ImmutableList.builder();
		for (final Property<SMTExpr<Void>> expr : exprs) {
			builder.add(s(expr));
		}
		return new SMTAnd<Property<SMTExpr<Void>>>(builder.build());
	}

	/**
	 * Each Predicate is lifted with s(...) before joining, in argument order.
	 */
	public static SMTBoolExpr<Property<SMTExpr<Void>>> AND(final Predicate... exprs) {
		final ImmutableList.Builder<SMTBoolExpr<Property<SMTExpr<Void>>>> builder = ImmutableList.builder();
		for (final Predicate expr : exprs) {
			builder.add(s(expr));
		}
		return new SMTAnd<Property<SMTExpr<Void>>>(builder.build());
	}

}
