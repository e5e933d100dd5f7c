package de.cylazo.isp.rvtool.javamonitorinjection.api.syntax;

import com.google.common.collect.ImmutableList;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.LTL;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.RegAND;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.RegExp;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.RegOR;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTBoolExpr;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTExpr;

import java.io.Serializable;

/**
 * Static combinators for building formulas. Every overload yields the same element type,
 * SMTBoolExpr<Property<SMTExpr<Void>>>, so the result of one call can be passed straight into
 * another.
 */
public class DataSyntax {

	public static abstract class Predicate implements Serializable {

		/**
		 * A fixed serialVersionUID keeps already serialized instances readable after recompiling.
		 * Change it only when the serialized form is meant to become incompatible.
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * The constructor is package-private, so only classes in this package can extend
		 * Predicate.
		 */
		Predicate() {
			// NOP
		}
	}

	// implies(a, b) is built as or(not(a), b)

	// LTL / any

	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> implies(final LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula1, final LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula2) {
		// The first argument is the one negated, so the argument order matters. When formula1 is
		// false, the result holds whatever formula2 is. The five groups cover every pairing of the
		// five operand kinds. A new operand kind therefore needs one more overload in each group
		// and one more group.
		return or(not(formula1), formula2);
	}

	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> implies(final LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula1, final SMTBoolExpr<Property<SMTExpr<Void>>> formula2) {
		// In every overload, only the operands that are not already LTL go through p. An LTL
		// operand is handed to not or or unchanged.
		return or(not(formula1), p(formula2));
	}

	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> implies(final LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula1, final Property<SMTExpr<Void>> formula2) {
		return or(not(formula1), p(formula2));
	}

	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> implies(final LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula1, final Predicate formula2) {
		return or(not(formula1), p(formula2));
	}

	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> implies(final LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula1, final Event formula2) {
		return or(not(formula1), p(formula2));
	}

	// SMTBoolExpr / any

	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> implies(final SMTBoolExpr<Property<SMTExpr<Void>>> formula1, final LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula2) {
		// The result is an LTL formula even when neither operand is LTL.
		return or(not(p(formula1)), formula2);
	}

	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> implies(final SMTBoolExpr<Property<SMTExpr<Void>>> formula1, final SMTBoolExpr<Property<SMTExpr<Void>>> formula2) {
		return or(not(p(formula1)), p(formula2));
	}

	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> implies(final SMTBoolExpr<Property<SMTExpr<Void>>> formula1, final Property<SMTExpr<Void>> formula2) {
		return or(not(p(formula1)), p(formula2));
	}

	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> implies(final SMTBoolExpr<Property<SMTExpr<Void>>> formula1, final Predicate formula2) {
		return or(not(p(formula1)), p(formula2));
	}

	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> implies(final SMTBoolExpr<Property<SMTExpr<Void>>> formula1, final Event formula2) {
		return or(not(p(formula1)), p(formula2));
	}

	// Property / any

	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> implies(final Property<SMTExpr<Void>> formula1, final LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula2) {
		return or(not(p(formula1)), formula2);
	}

	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> implies(final Property<SMTExpr<Void>> formula1, final SMTBoolExpr<Property<SMTExpr<Void>>> formula2) {
		return or(not(p(formula1)), p(formula2));
	}

	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> implies(final Property<SMTExpr<Void>> formula1, final Property<SMTExpr<Void>> formula2) {
		return or(not(p(formula1)), p(formula2));
	}

	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> implies(final Property<SMTExpr<Void>> formula1, final Predicate formula2) {
		return or(not(p(formula1)), p(formula2));
	}

	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> implies(final Property<SMTExpr<Void>> formula1, final Event formula2) {
		return or(not(p(formula1)), p(formula2));
	}

	// Predicate / any

	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> implies(final Predicate formula1, final LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula2) {
		return or(not(p(formula1)), formula2);
	}

	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> implies(final Predicate formula1, final SMTBoolExpr<Property<SMTExpr<Void>>> formula2) {
		return or(not(p(formula1)), p(formula2));
	}

	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> implies(final Predicate formula1, final Property<SMTExpr<Void>> formula2) {
		return or(not(p(formula1)), p(formula2));
	}

	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> implies(final Predicate formula1, final Predicate formula2) {
		return or(not(p(formula1)), p(formula2));
	}

	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> implies(final Predicate formula1, final Event formula2) {
		return or(not(p(formula1)), p(formula2));
	}

	// Event / any

	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> implies(final Event formula1, final LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula2) {
		return or(not(p(formula1)), formula2);
	}

	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> implies(final Event formula1, final SMTBoolExpr<Property<SMTExpr<Void>>> formula2) {
		return or(not(p(formula1)), p(formula2));
	}

	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> implies(final Event formula1, final Property<SMTExpr<Void>> formula2) {
		return or(not(p(formula1)), p(formula2));
	}

	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> implies(final Event formula1, final Predicate formula2) {
		return or(not(p(formula1)), p(formula2));
	}

	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> implies(final Event formula1, final Event formula2) {
		return or(not(p(formula1)), p(formula2));
	}


	// RegExp / any

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> alt(final RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp1, final RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp2) {
		// ImmutableList.of throws NullPointerException for a null element, so a null operand fails
		// here. The alternatives keep argument order, with regexp1 first.
		return new RegOR(ImmutableList.of(regexp1, regexp2));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> alt(final RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp1, final SMTBoolExpr<Property<SMTExpr<Void>>> regexp2) {
		// Only the operands that are not already RegExp go through r. A RegExp operand is placed
		// in the list as given.
		return new RegOR(ImmutableList.of(regexp1, r(regexp2)));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> alt(final RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp1, final Property<SMTExpr<Void>> regexp2) {
		return new RegOR(ImmutableList.of(regexp1, r(regexp2)));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> alt(final RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp1, final Predicate regexp2) {
		return new RegOR(ImmutableList.of(regexp1, r(regexp2)));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> alt(final RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp1, final Event regexp2) {
		return new RegOR(ImmutableList.of(regexp1, r(regexp2)));
	}

	// SMTBoolExpr / any

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> alt(final SMTBoolExpr<Property<SMTExpr<Void>>> regexp1, final RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp2) {
		return new RegOR(ImmutableList.of(r(regexp1), regexp2));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> alt(final SMTBoolExpr<Property<SMTExpr<Void>>> regexp1, final SMTBoolExpr<Property<SMTExpr<Void>>> regexp2) {
		return new RegOR(ImmutableList.of(r(regexp1), r(regexp2)));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> alt(final SMTBoolExpr<Property<SMTExpr<Void>>> regexp1, final Property<SMTExpr<Void>> regexp2) {
		return new RegOR(ImmutableList.of(r(regexp1), r(regexp2)));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> alt(final SMTBoolExpr<Property<SMTExpr<Void>>> regexp1, final Predicate regexp2) {
		return new RegOR(ImmutableList.of(r(regexp1), r(regexp2)));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> alt(final SMTBoolExpr<Property<SMTExpr<Void>>> regexp1, final Event regexp2) {
		return new RegOR(ImmutableList.of(r(regexp1), r(regexp2)));
	}

	// Property / any

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> alt(final Property<SMTExpr<Void>> regexp1, final RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp2) {
		return new RegOR(ImmutableList.of(r(regexp1), regexp2));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> alt(final Property<SMTExpr<Void>> regexp1, final SMTBoolExpr<Property<SMTExpr<Void>>> regexp2) {
		return new RegOR(ImmutableList.of(r(regexp1), r(regexp2)));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> alt(final Property<SMTExpr<Void>> regexp1, final Property<SMTExpr<Void>> regexp2) {
		return new RegOR(ImmutableList.of(r(regexp1), r(regexp2)));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> alt(final Property<SMTExpr<Void>> regexp1, final Predicate regexp2) {
		return new RegOR(ImmutableList.of(r(regexp1), r(regexp2)));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> alt(final Property<SMTExpr<Void>> regexp1, final Event regexp2) {
		return new RegOR(ImmutableList.of(r(regexp1), r(regexp2)));
	}

	// Predicate / any

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> alt(final Predicate regexp1, final RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp2) {
		return new RegOR(ImmutableList.of(r(regexp1), regexp2));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> alt(final Predicate regexp1, final SMTBoolExpr<Property<SMTExpr<Void>>> regexp2) {
		return new RegOR(ImmutableList.of(r(regexp1), r(regexp2)));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> alt(final Predicate regexp1, final Property<SMTExpr<Void>> regexp2) {
		return new RegOR(ImmutableList.of(r(regexp1), r(regexp2)));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> alt(final Predicate regexp1, final Predicate regexp2) {
		return new RegOR(ImmutableList.of(r(regexp1), r(regexp2)));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> alt(final Predicate regexp1, final Event regexp2) {
		return new RegOR(ImmutableList.of(r(regexp1), r(regexp2)));
	}

	// Event / any

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> alt(final Event regexp1, final RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp2) {
		return new RegOR(ImmutableList.of(r(regexp1), regexp2));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> alt(final Event regexp1, final SMTBoolExpr<Property<SMTExpr<Void>>> regexp2) {
		return new RegOR(ImmutableList.of(r(regexp1), r(regexp2)));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> alt(final Event regexp1, final Property<SMTExpr<Void>> regexp2) {
		return new RegOR(ImmutableList.of(r(regexp1), r(regexp2)));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> alt(final Event regexp1, final Predicate regexp2) {
		return new RegOR(ImmutableList.of(r(regexp1), r(regexp2)));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> alt(final Event regexp1, final Event regexp2) {
		return new RegOR(ImmutableList.of(r(regexp1), r(regexp2)));
	}

	// Any number of alternatives of one kind

	@SafeVarargs
	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> alt(final RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>>... regexps) {
		// Java tries fixed-arity overloads before varargs ones. A call with exactly two arguments
		// of one kind therefore resolves to a pairwise alt above. This form is reached with zero,
		// one, three or more arguments.
		final ImmutableList.Builder<RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>>> builder = ImmutableList.builder();
		for (final RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp : regexps) {
			// Like ImmutableList.of, builder.add throws NullPointerException for a null element. A
			// null array fails in the loop before any RegOR is built.
			builder.add(regexp);
		}
		// With no arguments, this builds a RegOR over an empty list. With one argument, it builds
		// a RegOR with a single alternative, not the argument itself.
		return new RegOR(builder.build());
	}

	@SafeVarargs
	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> alt(final SMTBoolExpr<Property<SMTExpr<Void>>>... regexps) {
		final ImmutableList.Builder<RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>>> builder = ImmutableList.builder();
		for (final SMTBoolExpr<Property<SMTExpr<Void>>> regexp : regexps) {
			// One varargs call accepts only one operand kind. To mix kinds, nest calls, for
			// example alt(alt(a, b), c), which yields nested RegOR nodes rather than one flat
			// list.
			builder.add(r(regexp));
		}
		return new RegOR(builder.build());
	}

	@SafeVarargs
	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> alt(final Property<SMTExpr<Void>>... regexps) {
		final ImmutableList.Builder<RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>>> builder = ImmutableList.builder();
		for (final Property<SMTExpr<Void>> regexp : regexps) {
			builder.add(r(regexp));
		}
		return new RegOR(builder.build());
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> alt(final Predicate... regexps) {
		final ImmutableList.Builder<RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>>> builder = ImmutableList.builder();
		for (final Predicate regexp : regexps) {
			builder.add(r(regexp));
		}
		return new RegOR(builder.build());
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> alt(final Event... regexps) {
		final ImmutableList.Builder<RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>>> builder = ImmutableList.builder();
		for (final Event regexp : regexps) {
			builder.add(r(regexp));
		}
		return new RegOR(builder.build());
	}

	// RegExp / any

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> con(final RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp1, final RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp2) {
		// Builds a RegAND with the same rules as alt. The operands keep argument order with
		// regexp1 first, and a null operand makes ImmutableList.of throw NullPointerException.
		return new RegAND(ImmutableList.of(regexp1, regexp2));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> con(final RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp1, final SMTBoolExpr<Property<SMTExpr<Void>>> regexp2) {
		// As with alt, only the operand that is not already a RegExp goes through r.
		return new RegAND(ImmutableList.of(regexp1, r(regexp2)));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> con(final RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp1, final Property<SMTExpr<Void>> regexp2) {
		return new RegAND(ImmutableList.of(regexp1, r(regexp2)));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> con(final RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp1, final Predicate regexp2) {
		return new RegAND(ImmutableList.of(regexp1, r(regexp2)));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> con(final RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp1, final Event regexp2) {
		return new RegAND(ImmutableList.of(regexp1, r(regexp2)));
	}

	// SMTBoolExpr / any

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> con(final SMTBoolExpr<Property<SMTExpr<Void>>> regexp1, final RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp2) {
		return new RegAND(ImmutableList.of(r(regexp1), regexp2));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> con(final SMTBoolExpr<Property<SMTExpr<Void>>> regexp1, final SMTBoolExpr<Property<SMTExpr<Void>>> regexp2) {
		return new RegAND(ImmutableList.of(r(regexp1), r(regexp2)));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> con(final SMTBoolExpr<Property<SMTExpr<Void>>> regexp1, final Property<SMTExpr<Void>> regexp2) {
		return new RegAND(ImmutableList.of(r(regexp1), r(regexp2)));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> con(final SMTBoolExpr<Property<SMTExpr<Void>>> regexp1, final Predicate regexp2) {
		return new RegAND(ImmutableList.of(r(regexp1), r(regexp2)));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> con(final SMTBoolExpr<Property<SMTExpr<Void>>> regexp1, final Event regexp2) {
		return new RegAND(ImmutableList.of(r(regexp1), r(regexp2)));
	}

	// Property / any

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> con(final Property<SMTExpr<Void>> regexp1, final RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp2) {
		return new RegAND(ImmutableList.of(r(regexp1), regexp2));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> con(final Property<SMTExpr<Void>> regexp1, final SMTBoolExpr<Property<SMTExpr<Void>>> regexp2) {
		return new RegAND(ImmutableList.of(r(regexp1), r(regexp2)));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> con(final Property<SMTExpr<Void>> regexp1, final Property<SMTExpr<Void>> regexp2) {
		return new RegAND(ImmutableList.of(r(regexp1), r(regexp2)));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> con(final Property<SMTExpr<Void>> regexp1, final Predicate regexp2) {
		return new RegAND(ImmutableList.of(r(regexp1), r(regexp2)));
	}

	public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> con(final Property<SMTExpr<Void>> regexp1, final Event regexp2) {
		return new RegAND(ImmutableList.of(r(regexp1), r(regexp2)));
	}
}
