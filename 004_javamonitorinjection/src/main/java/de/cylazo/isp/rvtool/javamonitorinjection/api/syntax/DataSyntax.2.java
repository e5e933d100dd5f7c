package de.cylazo.isp.rvtool.javamonitorinjection.api.syntax;

import de.cylazo.isp.rvtool.rvlib.syntax.ltl.LTL;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.R;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.RegExp;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.RegU;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.U;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTBoolExpr;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTExpr;

import java.io.Serializable;

/**
 * Every member is a static factory overload. Each pairing of operand kinds (LTL, SMTBoolExpr,
 * Property, Predicate, Event) has its own overload, so callers can mix kinds without wrapping. Any
 * operand that is not LTL goes through p(), and U or R builds the node. Overloads are chosen from
 * static types at compile time, so a value held in a wider-typed variable can select a different
 * overload.
 */
public class DataSyntax {
	
	/**
	 * <p>Top-level data formula (predicate or event) that can be used as atomic
	 * formulas in the LTL syntax. Use the appropriate static constructor methods to
     * instantiate Predicate objects.</p>
	 * 
	 */
	public static abstract class Predicate implements Serializable {
		/**
		 * serialVersionUID is fixed, so serialized predicates can be read back only while it stays
		 * 1L. Changing it makes streams written earlier fail with InvalidClassException.
		 */
		private static final long serialVersionUID = 1L;
		/**
		 * The package-private constructor means Predicate can only be subclassed inside this
		 * package, so callers must use the static constructors rather than their own subclasses.
		 */
		Predicate() {
		}
	}

	/**
	 * RegU formula
	 * @param formula1 the until argument (left)
	 * @param regexp the regexp
	 * @param formula2 the until argument (right)
	 * @return a RegU formula with the given arguments
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> U(Event formula1,
			RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, Property<SMTExpr<Void>> formula2) {
		// RegU is built as a raw type and cast to LTL without a check, so the compiler does not
		// confirm that regexp and the two wrapped operands share the element type
		// SMTBoolExpr<Property<SMTExpr<Void>>>. A mismatch would only surface where the formula is
		// used.
		return (LTL) new RegU(p(formula1), regexp, p(formula2));
	}

	/**
	 * RegU formula
	 * @param formula1 the until argument (left)
	 * @param regexp the regexp
	 * @param formula2 the until argument (right)
	 * @return a RegU formula with the given arguments
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> U(Event formula1,
			RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, Predicate formula2) {
		// This uses the same unchecked raw construction as the Property overload. Only the static
		// type of formula2 differs, and that type picks which p() overload wraps it.
		return (LTL) new RegU(p(formula1), regexp, p(formula2));
	}

	/**
	 * RegU formula
	 * @param formula1 the until argument (left)
	 * @param regexp the regexp
	 * @param formula2 the until argument (right)
	 * @return a RegU formula with the given arguments
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> U(Event formula1,
			RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, Event formula2) {
		// Both operands are events here, and each is wrapped by p() before RegU is built. The p()
		// overload used depends on the declared type Event, not on the runtime class.
		return (LTL) new RegU(p(formula1), regexp, p(formula2));
	}

	/**
	 * Strong until formula
	 * @param formula1 the until argument (left)
	 * @param formula2 the until argument (right)
	 * @return a strong until formula with the given arguments, equivalent to the formula {@code φ U ψ}
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Until(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula1, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula2) {
		// This only forwards to U, keeping the order: formula1 is the side that must hold until
		// formula2, the target.
		return U(formula1, formula2);
	}
	
	/**
	 * Weak until formula
	 * @param formula1 the until argument (left)
	 * @param formula2 the until argument (right)
	 * @return a weak until formula with the given arguments, equivalent to the formula {@code φ U ψ ∨ G φ}  
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WU(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula1, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula2) {
		// Weak until is built from release: φ W ψ becomes ψ R (ψ ∨ φ), so no separate weak-until
		// node is needed. R takes the releasing formula first, so formula2 must stay the first
		// argument; swapping them gives a different formula. Example: with φ true at positions 0
		// to 2 and ψ first true at 3, ψ ∨ φ holds at 0 to 3 and the formula holds. If ψ never
		// holds, ψ ∨ φ must hold forever, which is the G φ case. If φ is false at 1 while ψ is
		// still false, the formula fails at 1.
		return R(formula2, or(formula2, formula1));
	}
	
	/**
	 * Strong until formula
	 * @param formula1 the until argument (left)
	 * @param formula2 the until argument (right)
	 * @return a strong until formula with the given arguments, equivalent to the formula {@code φ U ψ}
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Until(
			LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula1,
			Property<SMTExpr<Void>> formula2) {
		// Only formula2 needs wrapping; formula1 is already an LTL formula.
		return U(formula1, p(formula2));
	}

	/**
	 * Strong until formula
	 * @param formula1 the until argument (left)
	 * @param formula2 the until argument (right)
	 * @return a strong until formula with the given arguments, equivalent to the formula {@code φ U ψ}
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Until(
			Property<SMTExpr<Void>> formula1,
			LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula2) {
		// Only the Property on the left is wrapped; the LTL target goes in unchanged.
		return U(p(formula1), formula2);
	}

	/**
	 * Strong until formula
	 * @param formula1 the until argument (left)
	 * @param formula2 the until argument (right)
	 * @return a strong until formula with the given arguments, equivalent to the formula {@code φ U ψ}
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Until(
			LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula1,
			SMTBoolExpr<Property<SMTExpr<Void>>> formula2) {
		// The SMT boolean target is wrapped, so both U arguments are LTL formulas.
		return U(formula1, p(formula2));
	}

	/**
	 * Strong until formula
	 * @param formula1 the until argument (left)
	 * @param formula2 the until argument (right)
	 * @return a strong until formula with the given arguments, equivalent to the formula {@code φ U ψ}
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Until(SMTBoolExpr<Property<SMTExpr<Void>>> formula1,
			LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula2) {
		// The SMT boolean on the left is wrapped, and the right side is already LTL.
		return U(p(formula1), formula2);
	}

	/**
	 * Strong until formula
	 * @param formula1 the until argument (left)
	 * @param formula2 the until argument (right)
	 * @return a strong until formula with the given arguments, equivalent to the formula {@code φ U ψ}
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Until(SMTBoolExpr<Property<SMTExpr<Void>>> formula1,
			SMTBoolExpr<Property<SMTExpr<Void>>> formula2) {
		// Both sides are wrapped, giving the same plain until node as the LTL-only overload.
		return U(p(formula1), p(formula2));
	}

	/**
	 * Strong until formula
	 * @param formula1 the until argument (left)
	 * @param formula2 the until argument (right)
	 * @return a strong until formula with the given arguments, equivalent to the formula {@code φ U ψ}
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Until(SMTBoolExpr<Property<SMTExpr<Void>>> formula1,
			Property<SMTExpr<Void>> formula2) {
		return U(p(formula1), p(formula2));
	}

	/**
	 * Strong until formula
	 * @param formula1 the until argument (left)
	 * @param formula2 the until argument (right)
	 * @return a strong until formula with the given arguments, equivalent to the formula {@code φ U ψ}
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Until(SMTBoolExpr<Property<SMTExpr<Void>>> formula1,
			Predicate formula2) {
		return U(p(formula1), p(formula2));
	}

	/**
	 * Strong until formula
	 * @param formula1 the until argument (left)
	 * @param formula2 the until argument (right)
	 * @return a strong until formula with the given arguments, equivalent to the formula {@code φ U ψ}
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Until(SMTBoolExpr<Property<SMTExpr<Void>>> formula1,
			Event formula2) {
		return U(p(formula1), p(formula2));
	}

	/**
	 * Strong until formula
	 * @param formula1 the until argument (left)
	 * @param formula2 the until argument (right)
	 * @return a strong until formula with the given arguments, equivalent to the formula {@code φ U ψ}
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Until(Property<SMTExpr<Void>> formula1,
			SMTBoolExpr<Property<SMTExpr<Void>>> formula2) {
		return U(p(formula1), p(formula2));
	}
	
	/**
	 * Strong until formula
	 * @param formula1 the until argument (left)
	 * @param formula2 the until argument (right)
	 * @return a strong until formula with the given arguments, equivalent to the formula {@code φ U ψ}
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Until(Property<SMTExpr<Void>> formula1,
			Property<SMTExpr<Void>> formula2) {
		return U(p(formula1), p(formula2));
	}

	/**
	 * Strong until formula
	 * @param formula1 the until argument (left)
	 * @param formula2 the until argument (right)
	 * @return a strong until formula with the given arguments, equivalent to the formula {@code φ U ψ}
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Until(Property<SMTExpr<Void>> formula1,
			Predicate formula2) {
		return U(p(formula1), p(formula2));
	}

	/**
	 * Strong until formula
	 * @param formula1 the until argument (left)
	 * @param formula2 the until argument (right)
	 * @return a strong until formula with the given arguments, equivalent to the formula {@code φ U ψ}
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Until(Property<SMTExpr<Void>> formula1,
			Event formula2) {
		return U(p(formula1), p(formula2));
	}

	/**
	 * Strong until formula
	 * @param formula1 the until argument (left)
	 * @param formula2 the until argument (right)
	 * @return a strong until formula with the given arguments, equivalent to the formula {@code φ U ψ}
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Until(
			LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula1,
			Predicate formula2) {
		// Only the Predicate target is wrapped; the left side is passed through.
		return U(formula1, p(formula2));
	}

	/**
	 * Strong until formula
	 * @param formula1 the until argument (left)
	 * @param formula2 the until argument (right)
	 * @return a strong until formula with the given arguments, equivalent to the formula {@code φ U ψ}
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Until(Predicate formula1,
			LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula2) {
		// The Predicate on the left is wrapped, and the LTL target stays as given.
		return U(p(formula1), formula2);
	}

	/**
	 * Strong until formula
	 * @param formula1 the until argument (left)
	 * @param formula2 the until argument (right)
	 * @return a strong until formula with the given arguments, equivalent to the formula {@code φ U ψ}
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Until(Predicate formula1,
			SMTBoolExpr<Property<SMTExpr<Void>>> formula2) {
		return U(p(formula1), p(formula2));
	}

	/**
	 * Strong until formula
	 * @param formula1 the until argument (left)
	 * @param formula2 the until argument (right)
	 * @return a strong until formula with the given arguments, equivalent to the formula {@code φ U ψ}
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Until(Predicate formula1,
			Property<SMTExpr<Void>> formula2) {
		return U(p(formula1), p(formula2));
	}

	/**
	 * Strong until formula
	 * @param formula1 the until argument (left)
	 * @param formula2 the until argument (right)
	 * @return a strong until formula with the given arguments, equivalent to the formula {@code φ U ψ}
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Until(Predicate formula1,
			Predicate formula2) {
		return U(p(formula1), p(formula2));
	}

	/**
	 * Strong until formula
	 * @param formula1 the until argument (left)
	 * @param formula2 the until argument (right)
	 * @return a strong until formula with the given arguments, equivalent to the formula {@code φ U ψ}
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Until(Predicate formula1,
			Event formula2) {
		return U(p(formula1), p(formula2));
	}

	/**
	 * Strong until formula
	 * @param formula1 the until argument (left)
	 * @param formula2 the until argument (right)
	 * @return a strong until formula with the given arguments, equivalent to the formula {@code φ U ψ}
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Until(
			LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula1,
			Event formula2) {
		// The Event target is wrapped through its own p() overload, and the LTL left side is
		// unchanged.
		return U(formula1, p(formula2));
	}

	/**
	 * Strong until formula
	 * @param formula1 the until argument (left)
	 * @param formula2 the until argument (right)
	 * @return a strong until formula with the given arguments, equivalent to the formula {@code φ U ψ}
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Until(Event formula1,
			LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula2) {
		// The Event on the left is wrapped, and the LTL target is passed through.
		return U(p(formula1), formula2);
	}

	/**
	 * Strong until formula
	 * @param formula1 the until argument (left)
	 * @param formula2 the until argument (right)
	 * @return a strong until formula with the given arguments, equivalent to the formula {@code φ U ψ}
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Until(Event formula1,
			SMTBoolExpr<Property<SMTExpr<Void>>> formula2) {
		return U(p(formula1), p(formula2));
	}

	/**
	 * Strong until formula
	 * @param formula1 the until argument (left)
	 * @param formula2 the until argument (right)
	 * @return a strong until formula with the given arguments, equivalent to the formula {@code φ U ψ}
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Until(Event formula1,
			Property<SMTExpr<Void>> formula2) {
		return U(p(formula1), p(formula2));
	}

	/**
	 * Strong until formula
	 * @param formula1 the until argument (left)
	 * @param formula2 the until argument (right)
	 * @return a strong until formula with the given arguments, equivalent to the formula {@code φ U ψ}
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Until(Event formula1,
			Predicate formula2) {
		return U(p(formula1), p(formula2));
	}

	/**
	 * Strong until formula
	 * @param formula1 the until argument (left)
	 * @param formula2 the until argument (right)
	 * @return a strong until formula with the given arguments, equivalent to the formula {@code φ U ψ}
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Until(Event formula1,
			Event formula2) {
		// Both events are wrapped separately. Passing the same Event twice still calls p() once
		// per side.
		return U(p(formula1), p(formula2));
	}

	/**
	 * RegU formula
	 * @param formula1 the until argument (left)
	 * @param regexp the regexp
	 * @param formula2 the until argument (right)
	 * @return a RegU formula with the given arguments, equivalent to φ U .* ψ.r
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Until(
			LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula1,
			RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula2) {
		// Both operands are already LTL, so all three arguments pass straight to the
		// three-argument U in the same order: left, regexp, right.
		return U(formula1, regexp, formula2);
	}

	/**
	 * RegU formula
	 * @param formula1 the until argument (left)
	 * @param regexp the regexp
	 * @param formula2 the until argument (right)
	 * @return a RegU formula with the given arguments, equivalent to φ U .* ψ.r
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Until(
			LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula1,
			RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp,
			SMTBoolExpr<Property<SMTExpr<Void>>> formula2) {
		// Only the right operand is wrapped. regexp passes through as is and stays between the two
		// until arguments.
		return U(formula1, regexp, p(formula2));
	}

	/**
	 * RegU formula
	 * @param formula1 the until argument (left)
	 * @param regexp the regexp
	 * @param formula2 the until argument (right)
	 * @return a RegU formula with the given arguments, equivalent to φ U .* ψ.r
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Until(
			LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula1,
			RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp,
			Property<SMTExpr<Void>> formula2) {
		return U(formula1, regexp, p(formula2));
	}

	/**
	 * RegU formula
	 * @param formula1 the until argument (left)
	 * @param regexp the regexp
	 * @param formula2 the until argument (right)
	 * @return a RegU formula with the given arguments, equivalent to φ U .* ψ.r
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Until(
			LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula1,
			RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp,
			Predicate formula2) {
		return U(formula1, regexp, p(formula2));
	}

	/**
	 * RegU formula
	 * @param formula1 the until argument (left)
	 * @param regexp the regexp
	 * @param formula2 the until argument (right)
	 * @return a RegU formula with the given arguments, equivalent to φ U .* ψ.r
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Until(
			LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula1,
			RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp,
			Event formula2) {
		return U(formula1, regexp, p(formula2));
	}

	/**
	 * RegU formula
	 * @param formula1 the until argument (left)
	 * @param regexp the regexp
	 * @param formula2 the until argument (right)
	 * @return a RegU formula with the given arguments, equivalent to φ U .* ψ.r
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Until(
			SMTBoolExpr<Property<SMTExpr<Void>>> formula1,
			RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp,
			LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula2) {
		// The left operand is wrapped, and the right operand and regexp go to U unchanged.
		return U(p(formula1), regexp, formula2);
	}

	/**
	 * RegU formula
	 * @param formula1 the until argument (left)
	 * @param regexp the regexp
	 * @param formula2 the until argument (right)
	 * @return a RegU formula with the given arguments, equivalent to φ U .* ψ.r
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Until(
			SMTBoolExpr<Property<SMTExpr<Void>>> formula1,
			RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp,
			SMTBoolExpr<Property<SMTExpr<Void>>> formula2) {
		// Both operands are wrapped, and regexp is passed through without any check on its
		// alphabet here.
		return U(p(formula1), regexp, p(formula2));
	}

	/**
	 * RegU formula
	 * @param formula1 the until argument (left)
	 * @param regexp the regexp
	 * @param formula2 the until argument (right)
	 * @return a RegU formula with the given arguments, equivalent to φ U .* ψ.r
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Until(
			SMTBoolExpr<Property<SMTExpr<Void>>> formula1,
			RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp,
			Property<SMTExpr<Void>> formula2) {
		return U(p(formula1), regexp, p(formula2));
	}

	/**
	 * RegU formula
	 * @param formula1 the until argument (left)
	 * @param regexp the regexp
	 * @param formula2 the until argument (right)
	 * @return a RegU formula with the given arguments, equivalent to φ U .* ψ.r
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Until(
			SMTBoolExpr<Property<SMTExpr<Void>>> formula1,
			RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp,
			Predicate formula2) {
		return U(p(formula1), regexp, p(formula2));
	}

	/**
	 * RegU formula
	 * @param formula1 the until argument (left)
	 * @param regexp the regexp
	 * @param formula2 the until argument (right)
	 * @return a RegU formula with the given arguments, equivalent to φ U .* ψ.r
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Until(
			SMTBoolExpr<Property<SMTExpr<Void>>> formula1,
			RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp,
			Event formula2) {
		return U(p(formula1), regexp, p(formula2));
	}

	/**
	 * RegU formula
	 * @param formula1 the until argument (left)
	 * @param regexp the regexp
	 * @param formula2 the until argument (right)
	 * @return a RegU formula with the given arguments, equivalent to φ U .* ψ.r
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Until(
			Property<SMTExpr<Void>> formula1,
			RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp,
			LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula2) {
		return U(p(formula1), regexp, formula2);
	}

	/**
	 * RegU formula
	 * @param formula1 the until argument (left)
	 * @param regexp the regexp
	 * @param formula2 the until argument (right)
	 * @return a RegU formula with the given arguments, equivalent to φ U .* ψ.r
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Until(
			Property<SMTExpr<Void>> formula1,
			RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp,
			SMTBoolExpr<Property<SMTExpr<Void>>> formula2) {
		return U(p(formula1), regexp, p(formula2));
	}

	/**
	 * RegU formula
	 * @param formula1 the until argument (left)
	 * @param regexp the regexp
	 * @param formula2 the until argument (right)
	 * @return a RegU formula with the given arguments, equivalent to φ U .* ψ.r
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Until(
			Property<SMTExpr<Void>> formula1,
			RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp,
			Property<SMTExpr<Void>> formula2) {
		return U(p(formula1), regexp, p(formula2));
	}

	/**
	 * RegU formula
	 * @param formula1 the until argument (left)
	 * @param regexp the regexp
	 * @param formula2 the until argument (right)
	 * @return a RegU formula with the given arguments, equivalent to φ U .* ψ.r
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Until(
			Property<SMTExpr<Void>> formula1,
			RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp,
			Predicate formula2) {
		return U(p(formula1), regexp, p(formula2));
	}

	/**
	 * RegU formula
	 * @param formula1 the until argument (left)
	 * @param regexp the regexp
	 * @param formula2 the until argument (right)
	 * @return a RegU formula with the given arguments, equivalent to φ U .* ψ.r
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Until(
			Property<SMTExpr<Void>> formula1,
			RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp,
			Event formula2) {
		return U(p(formula1), regexp, p(formula2));
	}

	/**
	 * RegU formula
	 * @param formula1 the until argument (left)
	 * @param regexp the regexp
	 * @param formula2 the until argument (right)
	 * @return a RegU formula with the given arguments, equivalent to φ U .* ψ.r
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Until(
			Predicate formula1,
			RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp,
			LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula2) {
		return U(p(formula1), regexp, formula2);
	}

	/**
	 * RegU formula
	 * @param formula1 the until argument (left)
	 * @param regexp the regexp
	 * @param formula2 the until argument (right)
	 * @return a RegU formula with the given arguments, equivalent to φ U .* ψ.r
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Until(
			Predicate formula1,
			RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp,
			SMTBoolExpr<Property<SMTExpr<Void>>> formula2) {
		return U(p(formula1), regexp, p(formula2));
	}

	/**
	 * RegU formula
	 * @param formula1 the until argument (left)
	 * @param regexp the regexp
	 * @param formula2 the until argument (right)
	 * @return a RegU formula with the given arguments, equivalent to φ U .* ψ.r
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Until(
			Predicate formula1,
			RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp,
			Property<SMTExpr<Void>> formula2) {
		return U(p(formula1), regexp, p(formula2));
	}

	/**
	 * RegU formula
	 * @param formula1 the until argument (left)
	 * @param regexp the regexp
	 * @param formula2 the until argument (right)
	 * @return a RegU formula with the given arguments, equivalent to φ U .* ψ.r
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Until(
			Predicate formula1,
			RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp,
			Predicate formula2) {
		return U(p(formula1), regexp, p(formula2));
	}

	/**
	 * RegU formula
	 * @param formula1 the until argument (left)
	 * @param regexp the regexp
	 * @param formula2 the until argument (right)
	 * @return a RegU formula with the given arguments, equivalent to φ U .* ψ.r
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Until(
			Predicate formula1,
			RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp,
			Event formula2) {
		return U(p(formula1), regexp, p(formula2));
	}

	/**
	 * RegU formula
	 * @param formula1 the until argument (left)
	 * @param regexp the regexp
	 * @param formula2 the until argument (right)
	 * @return a RegU formula with the given arguments, equivalent to φ U .* ψ.r
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Until(
			Event formula1,
			RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp,
			LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula2) {
		// The Event on the left is wrapped, and the LTL target and regexp are passed through.
		return U(p(formula1), regexp, formula2);
	}

	/**
	 * RegU formula
	 * @param formula1 the until argument (left)
	 * @param regexp the regexp
	 * @param formula2 the until argument (right)
	 * @return a RegU formula with the given arguments, equivalent to φ U .* ψ.r
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Until(
			Event formula1,
			RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp,
			SMTBoolExpr<Property<SMTExpr<Void>>> formula2) {
		return U(p(formula1), regexp, p(formula2));
	}

	/**
	 * RegU formula
	 * @param formula1 the until argument (left)
	 * @param regexp the regexp
	 * @param formula2 the until argument (right)
	 * @return a RegU formula with the given arguments, equivalent to φ U .* ψ.r
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Until(
			Event formula1,
			RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp,
			Property<SMTExpr<Void>> formula2) {
		return U(p(formula1), regexp, p(formula2));
	}

	/**
	 * RegU formula
	 * @param formula1 the until argument (left)
	 * @param regexp the regexp
	 * @param formula2 the until argument (right)
	 * @return a RegU formula with the given arguments, equivalent to φ U .* ψ.r
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Until(
			Event formula1,
			RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp,
			Predicate formula2) {
		return U(p(formula1), regexp, p(formula2));
	}

	/**
	 * RegU formula
	 * @param formula1 the until argument (left)
	 * @param regexp the regexp
	 * @param formula2 the until argument (right)
	 * @return a RegU formula with the given arguments, equivalent to φ U .* ψ.r
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Until(
			Event formula1,
			RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp,
			Event formula2) {
		// Both events are wrapped. This goes to the LTL-typed U rather than the Event-typed
		// overloads, because the arguments are already LTL after p().
		return U(p(formula1), regexp, p(formula2));
	}

	/**
	 * Weak until formula
	 * @param formula1 the until argument (left)
	 * @param formula2 the until argument (right)
	 * @return a weak until formula with the given arguments, equivalent to φ U ψ ∨ G φ
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WU(
			LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula1,
			SMTBoolExpr<Property<SMTExpr<Void>>> formula2) {
		// formula2 goes through p() twice, once for the releasing side and once inside the
		// disjunction. formula1 is already LTL and is passed in unchanged.
		return R(p(formula2), or(p(formula2), formula1));
	}

	/**
	 * Weak until formula
	 * @param formula1 the until argument (left)
	 * @param formula2 the until argument (right)
	 * @return a weak until formula with the given arguments, equivalent to φ U ψ ∨ G φ
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WU(
			LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula1,
			Property<SMTExpr<Void>> formula2) {
		// As with the SMT boolean case, the Property target is wrapped once per occurrence in ψ R
		// (ψ ∨ φ).
		return R(p(formula2), or(p(formula2), formula1));
	}

	/**
	 * Weak until formula
	 * @param formula1 the until argument (left)
	 * @param formula2 the until argument (right)
	 * @return a weak until formula with the given arguments, equivalent to φ U ψ ∨ G φ
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WU(
			LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula1,
			Predicate formula2) {
		// The Predicate target is wrapped twice, on the releasing side and in the disjunction. The
		// LTL left side appears once.
		return R(p(formula2), or(p(formula2), formula1));
	}

	/**
	 * Weak until formula
	 * @param formula1 the until argument (left)
	 * @param formula2 the until argument (right)
	 * @return a weak until formula with the given arguments, equivalent to φ U ψ ∨ G φ
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WU(
			LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula1,
			Event formula2) {
		// The Event target is wrapped twice, and the order inside the disjunction is formula2
		// first, then formula1.
		return R(p(formula2), or(p(formula2), formula1));
	}

	/**
	 * Weak until formula
	 * @param formula1 the until argument (left)
	 * @param formula2 the until argument (right)
	 * @return a weak until formula with the given arguments, equivalent to φ U ψ ∨ G φ
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WU(
			SMTBoolExpr<Property<SMTExpr<Void>>> formula1,
			LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula2) {
		// The same formula2 object sits in two places in the result: as the releasing argument and
		// inside the disjunction. Only formula1 needs wrapping here.
		return R(formula2, or(formula2, p(formula1)));
	}

	/**
	 * Weak until formula
	 * @param formula1 the until argument (left)
	 * @param formula2 the until argument (right)
	 * @return a weak until formula with the given arguments, equivalent to φ U ψ ∨ G φ
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WU(
			SMTBoolExpr<Property<SMTExpr<Void>>> formula1,
			SMTBoolExpr<Property<SMTExpr<Void>>> formula2) {
		// Both operands are wrapped. p(formula2) is called twice, so the two occurrences of ψ come
		// from separate calls.
		return R(p(formula2), or(p(formula2), p(formula1)));
	}

	/**
	 * Weak until formula
	 * @param formula1 the until argument (left)
	 * @param formula2 the until argument (right)
	 * @return a weak until formula with the given arguments, equivalent to φ U ψ ∨ G φ
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WU(
			SMTBoolExpr<Property<SMTExpr<Void>>> formula1,
			Property<SMTExpr<Void>> formula2) {
		return R(p(formula2), or(p(formula2), p(formula1)));
	}

	/**
	 * Weak until formula
	 * @param formula1 the until argument (left)
	 * @param formula2 the until argument (right)
	 * @return a weak until formula with the given arguments, equivalent to φ U ψ ∨ G φ
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WU(
			SMTBoolExpr<Property<SMTExpr<Void>>> formula1,
			Predicate formula2) {
		return R(p(formula2), or(p(formula2), p(formula1)));
	}

	/**
	 * Weak until formula
	 * @param formula1 the until argument (left)
	 * @param formula2 the until argument (right)
	 * @return a weak until formula with the given arguments, equivalent to φ U ψ ∨ G φ
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WU(
			SMTBoolExpr<Property<SMTExpr<Void>>> formula1,
			Event formula2) {
		return R(p(formula2), or(p(formula2), p(formula1)));
	}

	/**
	 * Weak until formula
	 * @param formula1 the until argument (left)
	 * @param formula2 the until argument (right)
	 * @return a weak until formula with the given arguments, equivalent to φ U ψ ∨ G φ
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WU(
			Property<SMTExpr<Void>> formula1,
			LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula2) {
		// The LTL target object is shared by both positions in the result, and only the Property
		// is wrapped.
		return R(formula2, or(formula2, p(formula1)));
	}

	/**
	 * Weak until formula
	 * @param formula1 the until argument (left)
	 * @param formula2 the until argument (right)
	 * @return a weak until formula with the given arguments, equivalent to φ U ψ ∨ G φ
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WU(
			Property<SMTExpr<Void>> formula1,
			SMTBoolExpr<Property<SMTExpr<Void>>> formula2) {
		return R(p(formula2), or(p(formula2), p(formula1)));
	}

	/**
	 * Weak until formula
	 * @param formula1 the until argument (left)
	 * @param formula2 the until argument (right)
	 * @return a weak until formula with the given arguments, equivalent to φ U ψ ∨ G φ
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WU(
			Property<SMTExpr<Void>> formula1,
			Property<SMTExpr<Void>> formula2) {
		return R(p(formula2), or(p(formula2), p(formula1)));
	}

	/**
	 * Weak until formula
	 * @param formula1 the until argument (left)
	 * @param formula2 the until argument (right)
	 * @return a weak until formula with the given arguments, equivalent to φ U ψ ∨ G φ
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WU(
			Property<SMTExpr<Void>> formula1,
			Predicate formula2) {
		return R(p(formula2), or(p(formula2), p(formula1)));
	}

	/**
	 * Weak until formula
	 * @param formula1 the until argument (left)
	 * @param formula2 the until argument (right)
	 * @return a weak until formula with the given arguments, equivalent to φ U ψ ∨ G φ
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WU(
			Property<SMTExpr<Void>> formula1,
			Event formula2) {
		return R(p(formula2), or(p(formula2), p(formula1)));
	}

	/**
	 * Weak until formula
	 * @param formula1 the until argument (left)
	 * @param formula2 the until argument (right)
	 * @return a weak until formula with the given arguments, equivalent to φ U ψ ∨ G φ
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WU(
			Predicate formula1,
			LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula2) {
		// As in the other LTL-target overloads, formula2 is reused in both positions, and the
		// Predicate is wrapped once.
		return R(formula2, or(formula2, p(formula1)));
	}

	/**
	 * Weak until formula
	 * @param formula1 the until argument (left)
	 * @param formula2 the until argument (right)
	 * @return a weak until formula with the given arguments, equivalent to φ U ψ ∨ G φ
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WU(
			Predicate formula1,
			SMTBoolExpr<Property<SMTExpr<Void>>> formula2) {
		return R(p(formula2), or(p(formula2), p(formula1)));
	}

	/**
	 * Weak until formula
	 * @param formula1 the until argument (left)
	 * @param formula2 the until argument (right)
	 * @return a weak until formula with the given arguments, equivalent to φ U ψ ∨ G φ
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WU(
			Predicate formula1,
			Property<SMTExpr<Void>> formula2) {
		return R(p(formula2), or(p(formula2), p(formula1)));
	}

	/**
	 * Weak until formula
	 * @param formula1 the until argument (left)
	 * @param formula2 the until argument (right)
	 * @return a weak until formula with the given arguments, equivalent to φ U ψ ∨ G φ
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WU(
			Predicate formula1,
			Predicate formula2) {
		// Both Predicates are wrapped: formula2 twice, for the release and the disjunction, and
		// formula1 once.
		return R(p(formula2), or(p(formula2), p(formula1)));
	}

	/**
	 * Weak until formula
	 * @param formula1 the until argument (left)
	 * @param formula2 the until argument (right)
	 * @return a weak until formula with the given arguments, equivalent to φ U ψ ∨ G φ
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WU(
			Predicate formula1,
			Event formula2) {
		// There is no Event-first weak until overload; only the Event target is handled here. It
		// is wrapped twice, while the Predicate is wrapped once.
		return R(p(formula2), or(p(formula2), p(formula1)));
	}

}
