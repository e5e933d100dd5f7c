package de.cylazo.isp.rvtool.javamonitorinjection.api.syntax;

import com.google.common.collect.ImmutableList;

import de.cylazo.isp.rvtool.rvlib.syntax.ltl.AND;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.LTL;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.R;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.RegExp;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.RegR;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTBoolExpr;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTExpr;

import java.io.Serializable;

/**
 * This class provides utility methods to compose LTL formulas that are to be
 * monitored at runtime. It is aimed at writing monitors using a Java API, the
 * main part thus contains methods/classes that allow the convenient composition
 * of LTL formulas that are to be monitored.
 *
 */
public class DataSyntax {

	/**
	 * This class is to be extended by classes that should be allowed to use the
	 * {@linkplain DataSyntax#p(Predicate) p} method on them.
	 *
	 */
	public abstract static class Predicate implements Serializable {

		/**
		 * stub to provide serialization
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * Package-private, so only classes in this package can extend Predicate. A subclass
		 * elsewhere has no constructor it can call and will not compile. Predicate is
		 * Serializable, so this constructor does not run when a subclass instance is deserialized.
		 * Keep it free of setup that a deserialized object would rely on.
		 */
		Predicate() {
		}

	}


	/**
	 * This is the helper version of {@linkplain R} that accepts any input type
	 * combination.
	 * 
	 * Unless you really know what you do, avoid using the long version of
	 * {@linkplain R} if you know the types are {@linkplain SMTBoolExpr}.
	 * 
	 * @param formula1 the first formula of
	 *                 {@linkplain R#R(LTL, LTL)}.{@linkplain R#formula1 formula1}
	 * @param formula2 the second formula of
	 *                 {@linkplain R#R(LTL, LTL)}.{@linkplain R#formula2 formula2}
	 * @return a new {@linkplain R} LTL formula object
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> R(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula1, Predicate formula2) {
		// Overloads are chosen at compile time from the declared argument types, not the runtime
		// class. A value declared as LTL lands in an overload that passes it on untouched. Here
		// formula1 stays first and unchanged, and only the Predicate goes through p. The positions
		// are never swapped, so R(a, b) and R(b, a) build objects with different first and second
		// operands.
		return new R(formula1, p(formula2));
	}

	/**
	 * This is the helper version of {@linkplain R} that accepts any input type
	 * combination.
	 * 
	 * Unless you really know what you do, avoid using the long version of
	 * {@linkplain R} if you know the types are {@linkplain SMTBoolExpr}.
	 * 
	 * @param formula1 the first formula of
	 *                 {@linkplain R#R(LTL, LTL)}.{@linkplain R#formula1 formula1}
	 * @param formula2 the second formula of
	 *                 {@linkplain R#R(LTL, LTL)}.{@linkplain R#formula2 formula2}
	 * @return a new {@linkplain R} LTL formula object
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> R(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula1, Event formula2) {
		// Same shape as the Predicate variant. The LTL operand is handed on as is, and only the
		// Event is passed through p before both reach the R constructor.
		return new R(formula1, p(formula2));
	}

	/**
	 * This is the helper version of {@linkplain R} that accepts any input type
	 * combination.
	 * 
	 * Unless you really know what you do, avoid using the long version of
	 * {@linkplain R} if you know the types are {@linkplain SMTBoolExpr}.
	 * 
	 * @param formula1 the first formula of
	 *                 {@linkplain R#R(LTL, LTL)}.{@linkplain R#formula1 formula1}
	 * @param formula2 the second formula of
	 *                 {@linkplain R#R(LTL, LTL)}.{@linkplain R#formula2 formula2}
	 * @return a new {@linkplain R} LTL formula object
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> R(SMTBoolExpr<Property<SMTExpr<Void>>> formula1, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula2) {
		// Here the conversion runs on the first operand only. formula2 is already an LTL and goes
		// to the constructor unchanged, so p is called exactly once.
		return new R(p(formula1), formula2);
	}

	/**
	 * This is the helper version of {@linkplain R} that accepts any input type
	 * combination.
	 * 
	 * Unless you really know what you do, avoid using the long version of
	 * {@linkplain R} if you know the types are {@linkplain SMTBoolExpr}.
	 * 
	 * @param formula1 the first formula of
	 *                 {@linkplain R#R(LTL, LTL)}.{@linkplain R#formula1 formula1}
	 * @param formula2 the second formula of
	 *                 {@linkplain R#R(LTL, LTL)}.{@linkplain R#formula2 formula2}
	 * @return a new {@linkplain R} LTL formula object
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> R(SMTBoolExpr<Property<SMTExpr<Void>>> formula1, SMTBoolExpr<Property<SMTExpr<Void>>> formula2) {
		// Java evaluates constructor arguments left to right, so p(formula1) finishes before
		// p(formula2) starts. If the first call throws, the second operand is never converted and
		// no R is built.
		return new R(p(formula1), p(formula2));
	}

	/**
	 * This is the helper version of {@linkplain R} that accepts any input type
	 * combination.
	 * 
	 * Unless you really know what you do, avoid using the long version of
	 * {@linkplain R} if you know the types are {@linkplain SMTBoolExpr}.
	 * 
	 * @param formula1 the first formula of
	 *                 {@linkplain R#R(LTL, LTL)}.{@linkplain R#formula1 formula1}
	 * @param formula2 the second formula of
	 *                 {@linkplain R#R(LTL, LTL)}.{@linkplain R#formula2 formula2}
	 * @return a new {@linkplain R} LTL formula object
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> R(SMTBoolExpr<Property<SMTExpr<Void>>> formula1, Property<SMTExpr<Void>> formula2) {
		// Each operand goes through the p overload that matches its own declared type. Mixing an
		// SMTBoolExpr with a Property needs no cast by the caller.
		return new R(p(formula1), p(formula2));
	}

	/**
	 * This is the helper version of {@linkplain R} that accepts any input type
	 * combination.
	 * 
	 * Unless you really know what you do, avoid using the long version of
	 * {@linkplain R} if you know the types are {@linkplain SMTBoolExpr}.
	 * 
	 * @param formula1 the first formula of
	 *                 {@linkplain R#R(LTL, LTL)}.{@linkplain R#formula1 formula1}
	 * @param formula2 the second formula of
	 *                 {@linkplain R#R(LTL, LTL)}.{@linkplain R#formula2 formula2}
	 * @return a new {@linkplain R} LTL formula object
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> R(SMTBoolExpr<Property<SMTExpr<Void>>> formula1, Predicate formula2) {
		// The Predicate operand is converted second. Any exception from converting formula1
		// therefore stops the call before the Predicate is touched.
		return new R(p(formula1), p(formula2));
	}

	/**
	 * This is the helper version of {@linkplain R} that accepts any input type
	 * combination.
	 * 
	 * Unless you really know what you do, avoid using the long version of
	 * {@linkplain R} if you know the types are {@linkplain SMTBoolExpr}.
	 * 
	 * @param formula1 the first formula of
	 *                 {@linkplain R#R(LTL, LTL)}.{@linkplain R#formula1 formula1}
	 * @param formula2 the second formula of
	 *                 {@linkplain R#R(LTL, LTL)}.{@linkplain R#formula2 formula2}
	 * @return a new {@linkplain R} LTL formula object
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> R(SMTBoolExpr<Property<SMTExpr<Void>>> formula1, Event formula2) {
		// Both operands are converted, first formula1 and then the Event. The results are passed
		// in the same order they were given.
		return new R(p(formula1), p(formula2));
	}

	/**
	 * This is the helper version of {@linkplain R} that accepts any input type
	 * combination.
	 * 
	 * Unless you really know what you do, avoid using the long version of
	 * {@linkplain R} if you know the types are {@linkplain SMTBoolExpr}.
	 * 
	 * @param formula1 the first formula of
	 *                 {@linkplain R#R(LTL, LTL)}.{@linkplain R#formula1 formula1}
	 * @param formula2 the second formula of
	 *                 {@linkplain R#R(LTL, LTL)}.{@linkplain R#formula2 formula2}
	 * @return a new {@linkplain R} LTL formula object
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> R(Property<SMTExpr<Void>> formula1, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula2) {
		// Only the Property is converted. The LTL operand keeps its identity, so the R object
		// refers to the very formula the caller passed.
		return new R(p(formula1), formula2);
	}

	/**
	 * This is the helper version of {@linkplain R} that accepts any input type
	 * combination.
	 * 
	 * Unless you really know what you do, avoid using the long version of
	 * {@linkplain R} if you know the types are {@linkplain SMTBoolExpr}.
	 * 
	 * @param formula1 the first formula of
	 *                 {@linkplain R#R(LTL, LTL)}.{@linkplain R#formula1 formula1}
	 * @param formula2 the second formula of
	 *                 {@linkplain R#R(LTL, LTL)}.{@linkplain R#formula2 formula2}
	 * @return a new {@linkplain R} LTL formula object
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> R(Property<SMTExpr<Void>> formula1, SMTBoolExpr<Property<SMTExpr<Void>>> formula2) {
		return new R(p(formula1), p(formula2));
	}

	/**
	 * This is the helper version of {@linkplain R} that accepts any input type
	 * combination.
	 * 
	 * Unless you really know what you do, avoid using the long version of
	 * {@linkplain R} if you know the types are {@linkplain SMTBoolExpr}.
	 * 
	 * @param formula1 the first formula of
	 *                 {@linkplain R#R(LTL, LTL)}.{@linkplain R#formula1 formula1}
	 * @param formula2 the second formula of
	 *                 {@linkplain R#R(LTL, LTL)}.{@linkplain R#formula2 formula2}
	 * @return a new {@linkplain R} LTL formula object
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> R(Property<SMTExpr<Void>> formula1, Property<SMTExpr<Void>> formula2) {
		// Two Property operands give two separate p calls. Passing the same Property twice still
		// calls p twice, and whether both results are one instance depends on p.
		return new R(p(formula1), p(formula2));
	}

	/**
	 * This is the helper version of {@linkplain R} that accepts any input type
	 * combination.
	 * 
	 * Unless you really know what you do, avoid using the long version of
	 * {@linkplain R} if you know the types are {@linkplain SMTBoolExpr}.
	 * 
	 * @param formula1 the first formula of
	 *                 {@linkplain R#R(LTL, LTL)}.{@linkplain R#formula1 formula1}
	 * @param formula2 the second formula of
	 *                 {@linkplain R#R(LTL, LTL)}.{@linkplain R#formula2 formula2}
	 * @return a new {@linkplain R} LTL formula object
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> R(Property<SMTExpr<Void>> formula1, Predicate formula2) {
		return new R(p(formula1), p(formula2));
	}

	/**
	 * This is the helper version of {@linkplain R} that accepts any input type
	 * combination.
	 * 
	 * Unless you really know what you do, avoid using the long version of
	 * {@linkplain R} if you know the types are {@linkplain SMTBoolExpr}.
	 * 
	 * @param formula1 the first formula of
	 *                 {@linkplain R#R(LTL, LTL)}.{@linkplain R#formula1 formula1}
	 * @param formula2 the second formula of
	 *                 {@linkplain R#R(LTL, LTL)}.{@linkplain R#formula2 formula2}
	 * @return a new {@linkplain R} LTL formula object
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> R(Property<SMTExpr<Void>> formula1, Event formula2) {
		return new R(p(formula1), p(formula2));
	}

	/**
	 * This is the helper version of {@linkplain R} that accepts any input type
	 * combination.
	 * 
	 * Unless you really know what you do, avoid using the long version of
	 * {@linkplain R} if you know the types are {@linkplain SMTBoolExpr}.
	 * 
	 * @param formula1 the first formula of
	 *                 {@linkplain R#R(LTL, LTL)}.{@linkplain R#formula1 formula1}
	 * @param formula2 the second formula of
	 *                 {@linkplain R#R(LTL, LTL)}.{@linkplain R#formula2 formula2}
	 * @return a new {@linkplain R} LTL formula object
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> R(Predicate formula1, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula2) {
		// The Predicate is converted and the second operand, already an LTL, passes through
		// unchanged. Nesting calls such as R(pred, R(a, b)) relies on this overload.
		return new R(p(formula1), formula2);
	}

	/**
	 * This is the helper version of {@linkplain R} that accepts any input type
	 * combination.
	 * 
	 * Unless you really know what you do, avoid using the long version of
	 * {@linkplain R} if you know the types are {@linkplain SMTBoolExpr}.
	 * 
	 * @param formula1 the first formula of
	 *                 {@linkplain R#R(LTL, LTL)}.{@linkplain R#formula1 formula1}
	 * @param formula2 the second formula of
	 *                 {@linkplain R#R(LTL, LTL)}.{@linkplain R#formula2 formula2}
	 * @return a new {@linkplain R} LTL formula object
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> R(Predicate formula1, SMTBoolExpr<Property<SMTExpr<Void>>> formula2) {
		return new R(p(formula1), p(formula2));
	}

	/**
	 * This is the helper version of {@linkplain R} that accepts any input type
	 * combination.
	 * 
	 * Unless you really know what you do, avoid using the long version of
	 * {@linkplain R} if you know the types are {@linkplain SMTBoolExpr}.
	 * 
	 * @param formula1 the first formula of
	 *                 {@linkplain R#R(LTL, LTL)}.{@linkplain R#formula1 formula1}
	 * @param formula2 the second formula of
	 *                 {@linkplain R#R(LTL, LTL)}.{@linkplain R#formula2 formula2}
	 * @return a new {@linkplain R} LTL formula object
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> R(Predicate formula1, Property<SMTExpr<Void>> formula2) {
		return new R(p(formula1), p(formula2));
	}

	/**
	 * This is the helper version of {@linkplain R} that accepts any input type
	 * combination.
	 * 
	 * Unless you really know what you do, avoid using the long version of
	 * {@linkplain R} if you know the types are {@linkplain SMTBoolExpr}.
	 * 
	 * @param formula1 the first formula of
	 *                 {@linkplain R#R(LTL, LTL)}.{@linkplain R#formula1 formula1}
	 * @param formula2 the second formula of
	 *                 {@linkplain R#R(LTL, LTL)}.{@linkplain R#formula2 formula2}
	 * @return a new {@linkplain R} LTL formula object
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> R(Predicate formula1, Predicate formula2) {
		// Two Predicates, each converted on its own and left to right. Passing one object twice
		// yields two p calls, not one shared operand.
		return new R(p(formula1), p(formula2));
	}

	/**
	 * This is the helper version of {@linkplain R} that accepts any input type
	 * combination.
	 * 
	 * Unless you really know what you do, avoid using the long version of
	 * {@linkplain R} if you know the types are {@linkplain SMTBoolExpr}.
	 * 
	 * @param formula1 the first formula of
	 *                 {@linkplain R#R(LTL, LTL)}.{@linkplain R#formula1 formula1}
	 * @param formula2 the second formula of
	 *                 {@linkplain R#R(LTL, LTL)}.{@linkplain R#formula2 formula2}
	 * @return a new {@linkplain R} LTL formula object
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> R(Predicate formula1, Event formula2) {
		return new R(p(formula1), p(formula2));
	}

	/**
	 * This is the helper version of {@linkplain R} that accepts any input type
	 * combination.
	 * 
	 * Unless you really know what you do, avoid using the long version of
	 * {@linkplain R} if you know the types are {@linkplain SMTBoolExpr}.
	 * 
	 * @param formula1 the first formula of
	 *                 {@linkplain R#R(LTL, LTL)}.{@linkplain R#formula1 formula1}
	 * @param formula2 the second formula of
	 *                 {@linkplain R#R(LTL, LTL)}.{@linkplain R#formula2 formula2}
	 * @return a new {@linkplain R} LTL formula object
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> R(Event formula1, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula2) {
		// The Event is converted and the LTL operand stays as given, mirroring the Predicate and
		// Property variants above.
		return new R(p(formula1), formula2);
	}

	/**
	 * This is the helper version of {@linkplain R} that accepts any input type
	 * combination.
	 * 
	 * Unless you really know what you do, avoid using the long version of
	 * {@linkplain R} if you know the types are {@linkplain SMTBoolExpr}.
	 * 
	 * @param formula1 the first formula of
	 *                 {@linkplain R#R(LTL, LTL)}.{@linkplain R#formula1 formula1}
	 * @param formula2 the second formula of
	 *                 {@linkplain R#R(LTL, LTL)}.{@linkplain R#formula2 formula2}
	 * @return a new {@linkplain R} LTL formula object
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> R(Event formula1, SMTBoolExpr<Property<SMTExpr<Void>>> formula2) {
		return new R(p(formula1), p(formula2));
	}

	/**
	 * This is the helper version of {@linkplain R} that accepts any input type
	 * combination.
	 * 
	 * Unless you really know what you do, avoid using the long version of
	 * {@linkplain R} if you know the types are {@linkplain SMTBoolExpr}.
	 * 
	 * @param formula1 the first formula of
	 *                 {@linkplain R#R(LTL, LTL)}.{@linkplain R#formula1 formula1}
	 * @param formula2 the second formula of
	 *                 {@linkplain R#R(LTL, LTL)}.{@linkplain R#formula2 formula2}
	 * @return a new {@linkplain R} LTL formula object
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> R(Event formula1, Property<SMTExpr<Void>> formula2) {
		return new R(p(formula1), p(formula2));
	}

	/**
	 * This is the helper version of {@linkplain R} that accepts any input type
	 * combination.
	 * 
	 * Unless you really know what you do, avoid using the long version of
	 * {@linkplain R} if you know the types are {@linkplain SMTBoolExpr}.
	 * 
	 * @param formula1 the first formula of
	 *                 {@linkplain R#R(LTL, LTL)}.{@linkplain R#formula1 formula1}
	 * @param formula2 the second formula of
	 *                 {@linkplain R#R(LTL, LTL)}.{@linkplain R#formula2 formula2}
	 * @return a new {@linkplain R} LTL formula object
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> R(Event formula1, Predicate formula2) {
		return new R(p(formula1), p(formula2));
	}

	/**
	 * This is the helper version of {@linkplain R} that accepts any input type
	 * combination.
	 * 
	 * Unless you really know what you do, avoid using the long version of
	 * {@linkplain R} if you know the types are {@linkplain SMTBoolExpr}.
	 * 
	 * @param formula1 the first formula of
	 *                 {@linkplain R#R(LTL, LTL)}.{@linkplain R#formula1 formula1}
	 * @param formula2 the second formula of
	 *                 {@linkplain R#R(LTL, LTL)}.{@linkplain R#formula2 formula2}
	 * @return a new {@linkplain R} LTL formula object
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> R(Event formula1, Event formula2) {
		// Both Events are converted in argument order. This is the last two-operand overload;
		// every three-argument R below builds a RegR instead.
		return new R(p(formula1), p(formula2));
	}

	/**
	 * This is the helper version of {@linkplain RegR} that accepts any input type
	 * combination.
	 * 
	 * Unless you really know what you do, avoid using the long version of
	 * {@linkplain RegR} if you know the types are {@linkplain SMTBoolExpr}.
	 * 
	 * @param formula1 the first formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#formula1 formula1}
	 * @param regexp   the second formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#regexp regexp}
	 * @param formula2 the third formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#formula2 formula2}
	 * @return a new {@linkplain RegR} LTL formula object
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> R(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula1, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula2) {
		// The three-argument R overloads share the name R but construct RegR; the arity alone
		// picks between the two classes. This is the only RegR overload where all three arguments
		// go through unchanged.
		return new RegR(formula1, regexp, formula2);
	}

	/**
	 * This is the helper version of {@linkplain RegR} that accepts any input type
	 * combination.
	 * 
	 * Unless you really know what you do, avoid using the long version of
	 * {@linkplain RegR} if you know the types are {@linkplain SMTBoolExpr}.
	 * 
	 * @param formula1 the first formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#formula1 formula1}
	 * @param regexp   the second formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#regexp regexp}
	 * @param formula2 the third formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#formula2 formula2}
	 * @return a new {@linkplain RegR} LTL formula object
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> R(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula1, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, SMTBoolExpr<Property<SMTExpr<Void>>> formula2) {
		// In every RegR overload the regexp is passed unchanged and never through p. Only formula1
		// and formula2 are ever converted.
		return new RegR(formula1, regexp, p(formula2));
	}

	/**
	 * This is the helper version of {@linkplain RegR} that accepts any input type
	 * combination.
	 * 
	 * Unless you really know what you do, avoid using the long version of
	 * {@linkplain RegR} if you know the types are {@linkplain SMTBoolExpr}.
	 * 
	 * @param formula1 the first formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#formula1 formula1}
	 * @param regexp   the second formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#regexp regexp}
	 * @param formula2 the third formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#formula2 formula2}
	 * @return a new {@linkplain RegR} LTL formula object
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> R(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula1, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, Property<SMTExpr<Void>> formula2) {
		// formula1 and regexp are handed on as given. Only the Property in third position is
		// converted.
		return new RegR(formula1, regexp, p(formula2));
	}

	/**
	 * This is the helper version of {@linkplain RegR} that accepts any input type
	 * combination.
	 * 
	 * Unless you really know what you do, avoid using the long version of
	 * {@linkplain RegR} if you know the types are {@linkplain SMTBoolExpr}.
	 * 
	 * @param formula1 the first formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#formula1 formula1}
	 * @param regexp   the second formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#regexp regexp}
	 * @param formula2 the third formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#formula2 formula2}
	 * @return a new {@linkplain RegR} LTL formula object
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> R(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula1, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, Predicate formula2) {
		// The Predicate sits third, so it is converted last. It ends up as the RegR's formula2,
		// after the regexp.
		return new RegR(formula1, regexp, p(formula2));
	}

	/**
	 * This is the helper version of {@linkplain RegR} that accepts any input type
	 * combination.
	 * 
	 * Unless you really know what you do, avoid using the long version of
	 * {@linkplain RegR} if you know the types are {@linkplain SMTBoolExpr}.
	 * 
	 * @param formula1 the first formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#formula1 formula1}
	 * @param regexp   the second formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#regexp regexp}
	 * @param formula2 the third formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#formula2 formula2}
	 * @return a new {@linkplain RegR} LTL formula object
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> R(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula1, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, Event formula2) {
		// Only the Event in third position is converted; the first two arguments keep their
		// identity.
		return new RegR(formula1, regexp, p(formula2));
	}

	/**
	 * This is the helper version of {@linkplain RegR} that accepts any input type
	 * combination.
	 * 
	 * Unless you really know what you do, avoid using the long version of
	 * {@linkplain RegR} if you know the types are {@linkplain SMTBoolExpr}.
	 * 
	 * @param formula1 the first formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#formula1 formula1}
	 * @param regexp   the second formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#regexp regexp}
	 * @param formula2 the third formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#formula2 formula2}
	 * @return a new {@linkplain RegR} LTL formula object
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> R(SMTBoolExpr<Property<SMTExpr<Void>>> formula1, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula2) {
		// The conversion runs on the first operand only. regexp and the LTL formula2 are passed as
		// given.
		return new RegR(p(formula1), regexp, formula2);
	}

	/**
	 * This is the helper version of {@linkplain RegR} that accepts any input type
	 * combination.
	 * 
	 * Unless you really know what you do, avoid using the long version of
	 * {@linkplain RegR} if you know the types are {@linkplain SMTBoolExpr}.
	 * 
	 * @param formula1 the first formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#formula1 formula1}
	 * @param regexp   the second formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#regexp regexp}
	 * @param formula2 the third formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#formula2 formula2}
	 * @return a new {@linkplain RegR} LTL formula object
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> R(SMTBoolExpr<Property<SMTExpr<Void>>> formula1, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, SMTBoolExpr<Property<SMTExpr<Void>>> formula2) {
		// p(formula1) runs before p(formula2), and regexp sits between them untouched. A failure
		// in the first conversion skips the second.
		return new RegR(p(formula1), regexp, p(formula2));
	}

	/**
	 * This is the helper version of {@linkplain RegR} that accepts any input type
	 * combination.
	 * 
	 * Unless you really know what you do, avoid using the long version of
	 * {@linkplain RegR} if you know the types are {@linkplain SMTBoolExpr}.
	 * 
	 * @param formula1 the first formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#formula1 formula1}
	 * @param regexp   the second formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#regexp regexp}
	 * @param formula2 the third formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#formula2 formula2}
	 * @return a new {@linkplain RegR} LTL formula object
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> R(SMTBoolExpr<Property<SMTExpr<Void>>> formula1, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, Property<SMTExpr<Void>> formula2) {
		return new RegR(p(formula1), regexp, p(formula2));
	}

	/**
	 * This is the helper version of {@linkplain RegR} that accepts any input type
	 * combination.
	 * 
	 * Unless you really know what you do, avoid using the long version of
	 * {@linkplain RegR} if you know the types are {@linkplain SMTBoolExpr}.
	 * 
	 * @param formula1 the first formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#formula1 formula1}
	 * @param regexp   the second formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#regexp regexp}
	 * @param formula2 the third formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#formula2 formula2}
	 * @return a new {@linkplain RegR} LTL formula object
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> R(SMTBoolExpr<Property<SMTExpr<Void>>> formula1, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, Predicate formula2) {
		// The argument order is formula, regexp, formula. It does not change with the kinds of the
		// operands, so the regexp is always the middle constructor argument.
		return new RegR(p(formula1), regexp, p(formula2));
	}

	/**
	 * This is the helper version of {@linkplain RegR} that accepts any input type
	 * combination.
	 * 
	 * Unless you really know what you do, avoid using the long version of
	 * {@linkplain RegR} if you know the types are {@linkplain SMTBoolExpr}.
	 * 
	 * @param formula1 the first formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#formula1 formula1}
	 * @param regexp   the second formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#regexp regexp}
	 * @param formula2 the third formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#formula2 formula2}
	 * @return a new {@linkplain RegR} LTL formula object
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> R(SMTBoolExpr<Property<SMTExpr<Void>>> formula1, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, Event formula2) {
		return new RegR(p(formula1), regexp, p(formula2));
	}

	/**
	 * This is the helper version of {@linkplain RegR} that accepts any input type
	 * combination.
	 * 
	 * Unless you really know what you do, avoid using the long version of
	 * {@linkplain RegR} if you know the types are {@linkplain SMTBoolExpr}.
	 * 
	 * @param formula1 the first formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#formula1 formula1}
	 * @param regexp   the second formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#regexp regexp}
	 * @param formula2 the third formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#formula2 formula2}
	 * @return a new {@linkplain RegR} LTL formula object
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> R(Property<SMTExpr<Void>> formula1, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula2) {
		// The Property is converted and the LTL formula2 is kept as is.
		return new RegR(p(formula1), regexp, formula2);
	}

	/**
	 * This is the helper version of {@linkplain RegR} that accepts any input type
	 * combination.
	 * 
	 * Unless you really know what you do, avoid using the long version of
	 * {@linkplain RegR} if you know the types are {@linkplain SMTBoolExpr}.
	 * 
	 * @param formula1 the first formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#formula1 formula1}
	 * @param regexp   the second formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#regexp regexp}
	 * @param formula2 the third formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#formula2 formula2}
	 * @return a new {@linkplain RegR} LTL formula object
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> R(Property<SMTExpr<Void>> formula1, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, SMTBoolExpr<Property<SMTExpr<Void>>> formula2) {
		return new RegR(p(formula1), regexp, p(formula2));
	}

	/**
	 * This is the helper version of {@linkplain RegR} that accepts any input type
	 * combination.
	 * 
	 * Unless you really know what you do, avoid using the long version of
	 * {@linkplain RegR} if you know the types are {@linkplain SMTBoolExpr}.
	 * 
	 * @param formula1 the first formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#formula1 formula1}
	 * @param regexp   the second formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#regexp regexp}
	 * @param formula2 the third formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#formula2 formula2}
	 * @return a new {@linkplain RegR} LTL formula object
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> R(Property<SMTExpr<Void>> formula1, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, Property<SMTExpr<Void>> formula2) {
		// Two Property operands are converted independently, first then third. The same Property
		// given twice is converted twice.
		return new RegR(p(formula1), regexp, p(formula2));
	}

	/**
	 * This is the helper version of {@linkplain RegR} that accepts any input type
	 * combination.
	 * 
	 * Unless you really know what you do, avoid using the long version of
	 * {@linkplain RegR} if you know the types are {@linkplain SMTBoolExpr}.
	 * 
	 * @param formula1 the first formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#formula1 formula1}
	 * @param regexp   the second formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#regexp regexp}
	 * @param formula2 the third formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#formula2 formula2}
	 * @return a new {@linkplain RegR} LTL formula object
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> R(Property<SMTExpr<Void>> formula1, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, Predicate formula2) {
		return new RegR(p(formula1), regexp, p(formula2));
	}

	/**
	 * This is the helper version of {@linkplain RegR} that accepts any input type
	 * combination.
	 * 
	 * Unless you really know what you do, avoid using the long version of
	 * {@linkplain RegR} if you know the types are {@linkplain SMTBoolExpr}.
	 * 
	 * @param formula1 the first formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#formula1 formula1}
	 * @param regexp   the second formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#regexp regexp}
	 * @param formula2 the third formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#formula2 formula2}
	 * @return a new {@linkplain RegR} LTL formula object
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> R(Property<SMTExpr<Void>> formula1, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, Event formula2) {
		return new RegR(p(formula1), regexp, p(formula2));
	}

	/**
	 * This is the helper version of {@linkplain RegR} that accepts any input type
	 * combination.
	 * 
	 * Unless you really know what you do, avoid using the long version of
	 * {@linkplain RegR} if you know the types are {@linkplain SMTBoolExpr}.
	 * 
	 * @param formula1 the first formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#formula1 formula1}
	 * @param regexp   the second formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#regexp regexp}
	 * @param formula2 the third formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#formula2 formula2}
	 * @return a new {@linkplain RegR} LTL formula object
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> R(Predicate formula1, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula2) {
		// The Predicate in first position is converted. The regexp and LTL formula2 pass through.
		return new RegR(p(formula1), regexp, formula2);
	}

	/**
	 * This is the helper version of {@linkplain RegR} that accepts any input type
	 * combination.
	 * 
	 * Unless you really know what you do, avoid using the long version of
	 * {@linkplain RegR} if you know the types are {@linkplain SMTBoolExpr}.
	 * 
	 * @param formula1 the first formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#formula1 formula1}
	 * @param regexp   the second formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#regexp regexp}
	 * @param formula2 the third formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#formula2 formula2}
	 * @return a new {@linkplain RegR} LTL formula object
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> R(Predicate formula1, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, SMTBoolExpr<Property<SMTExpr<Void>>> formula2) {
		return new RegR(p(formula1), regexp, p(formula2));
	}

	/**
	 * This is the helper version of {@linkplain RegR} that accepts any input type
	 * combination.
	 * 
	 * Unless you really know what you do, avoid using the long version of
	 * {@linkplain RegR} if you know the types are {@linkplain SMTBoolExpr}.
	 * 
	 * @param formula1 the first formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#formula1 formula1}
	 * @param regexp   the second formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#regexp regexp}
	 * @param formula2 the third formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#formula2 formula2}
	 * @return a new {@linkplain RegR} LTL formula object
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> R(Predicate formula1, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, Property<SMTExpr<Void>> formula2) {
		return new RegR(p(formula1), regexp, p(formula2));
	}

	/**
	 * This is the helper version of {@linkplain RegR} that accepts any input type
	 * combination.
	 * 
	 * Unless you really know what you do, avoid using the long version of
	 * {@linkplain RegR} if you know the types are {@linkplain SMTBoolExpr}.
	 * 
	 * @param formula1 the first formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#formula1 formula1}
	 * @param regexp   the second formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#regexp regexp}
	 * @param formula2 the third formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#formula2 formula2}
	 * @return a new {@linkplain RegR} LTL formula object
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> R(Predicate formula1, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, Predicate formula2) {
		// Both Predicates are converted, left to right, around an unchanged regexp.
		return new RegR(p(formula1), regexp, p(formula2));
	}

	/**
	 * This is the helper version of {@linkplain RegR} that accepts any input type
	 * combination.
	 * 
	 * Unless you really know what you do, avoid using the long version of
	 * {@linkplain RegR} if you know the types are {@linkplain SMTBoolExpr}.
	 * 
	 * @param formula1 the first formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#formula1 formula1}
	 * @param regexp   the second formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#regexp regexp}
	 * @param formula2 the third formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#formula2 formula2}
	 * @return a new {@linkplain RegR} LTL formula object
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> R(Predicate formula1, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, Event formula2) {
		return new RegR(p(formula1), regexp, p(formula2));
	}

	/**
	 * This is the helper version of {@linkplain RegR} that accepts any input type
	 * combination.
	 * 
	 * Unless you really know what you do, avoid using the long version of
	 * {@linkplain RegR} if you know the types are {@linkplain SMTBoolExpr}.
	 * 
	 * @param formula1 the first formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#formula1 formula1}
	 * @param regexp   the second formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#regexp regexp}
	 * @param formula2 the third formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#formula2 formula2}
	 * @return a new {@linkplain RegR} LTL formula object
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> R(Event formula1, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula2) {
		// The Event is converted and the trailing LTL is handed on as is.
		return new RegR(p(formula1), regexp, formula2);
	}

	/**
	 * This is the helper version of {@linkplain RegR} that accepts any input type
	 * combination.
	 * 
	 * Unless you really know what you do, avoid using the long version of
	 * {@linkplain RegR} if you know the types are {@linkplain SMTBoolExpr}.
	 * 
	 * @param formula1 the first formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#formula1 formula1}
	 * @param regexp   the second formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#regexp regexp}
	 * @param formula2 the third formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#formula2 formula2}
	 * @return a new {@linkplain RegR} LTL formula object
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> R(Event formula1, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, SMTBoolExpr<Property<SMTExpr<Void>>> formula2) {
		return new RegR(p(formula1), regexp, p(formula2));
	}

	/**
	 * This is the helper version of {@linkplain RegR} that accepts any input type
	 * combination.
	 * 
	 * Unless you really know what you do, avoid using the long version of
	 * {@linkplain RegR} if you know the types are {@linkplain SMTBoolExpr}.
	 * 
	 * @param formula1 the first formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#formula1 formula1}
	 * @param regexp   the second formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#regexp regexp}
	 * @param formula2 the third formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#formula2 formula2}
	 * @return a new {@linkplain RegR} LTL formula object
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> R(Event formula1, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, Property<SMTExpr<Void>> formula2) {
		return new RegR(p(formula1), regexp, p(formula2));
	}

	/**
	 * This is the helper version of {@linkplain RegR} that accepts any input type
	 * combination.
	 * 
	 * Unless you really know what you do, avoid using the long version of
	 * {@linkplain RegR} if you know the types are {@linkplain SMTBoolExpr}.
	 * 
	 * @param formula1 the first formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#formula1 formula1}
	 * @param regexp   the second formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#regexp regexp}
	 * @param formula2 the third formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#formula2 formula2}
	 * @return a new {@linkplain RegR} LTL formula object
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> R(Event formula1, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, Predicate formula2) {
		return new RegR(p(formula1), regexp, p(formula2));
	}

	/**
	 * This is the helper version of {@linkplain RegR} that accepts any input type
	 * combination.
	 * 
	 * Unless you really know what you do, avoid using the long version of
	 * {@linkplain RegR} if you know the types are {@linkplain SMTBoolExpr}.
	 * 
	 * @param formula1 the first formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#formula1 formula1}
	 * @param regexp   the second formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#regexp regexp}
	 * @param formula2 the third formula of
	 *                 {@linkplain RegR#RegR(LTL, RegExp, LTL)}
	 *                 .{@linkplain RegR#formula2 formula2}
	 * @return a new {@linkplain RegR} LTL formula object
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> R(Event formula1, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, Event formula2) {
		// Both Events are converted, with the regexp kept in the middle. This is the last RegR
		// variant.
		return new RegR(p(formula1), regexp, p(formula2));
	}

	/**
	 * This is the helper version of {@linkplain AND} or the long version with two
	 * conjuncts.
	 * 
	 * @param formula1 the first formula of the long version of the {@linkplain AND}
	 *                 constructor
	 * @param formula2 the second formula of the long version of the {@linkplain AND}
	 *                 constructor
	 * @return a new {@linkplain AND} LTL object with two conjuncts
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> and(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula1, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula2) {
		// A fresh builder per call, so calls never share a list.
		ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.builder();
		// Guava's builder rejects null with a NullPointerException. A null formula1 fails here,
		// before formula2 is looked at.
		mtp.add(formula1);
		// Insertion order is kept, so formula1 is the first conjunct and formula2 the second.
		// Duplicates are kept as well: and(x, x) gives an AND with two equal conjuncts, not one.
		mtp.add(formula2);
		// The built list cannot be modified, so the AND always holds exactly two conjuncts. Nested
		// calls are not flattened: and(and(a, b), c) gives an AND whose first conjunct is itself
		// an AND of a and b.
		return new AND(mtp.build());
	}

	/**
	 * This is the helper version of {@linkplain AND} or the long version with two
	 * conjuncts.
	 * 
	 * @param formula1 the first formula of the long version of the {@linkplain AND}
	 *                 constructor
	 * @param formula2 the second formula of the long version of the {@linkplain AND}
	 *                 constructor
	 * @return a new {@linkplain AND} LTL object with two conjuncts
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> and(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula1, SMTBoolExpr<Property<SMTExpr<Void>>> formula2) {
		ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.builder();
		// formula1 is added before p(formula2) is evaluated. A null formula1 therefore throws
		// before p is ever called.
		mtp.add(formula1);
		// If p returns null, the builder throws a NullPointerException here and no AND is built.
		mtp.add(p(formula2));
		return new AND(mtp.build());
	}

	/**
	 * This is the helper version of {@linkplain AND} or the long version with two
	 * conjuncts.
	 * 
	 * @param formula1 the first formula of the long version of the {@linkplain AND}
	 *                 constructor
	 * @param formula2 the second formula of the long version of the {@linkplain AND}
	 *                 constructor
	 * @return a new {@linkplain AND} LTL object with two conjuncts
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> and(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula1, Property<SMTExpr<Void>> formula2) {
		ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.builder();
		// The LTL conjunct goes in untouched and keeps its identity inside the list.
		mtp.add(formula1);
		// The Property is converted only after formula1 is already in the builder. A failure here
		// discards the builder with it.
		mtp.add(p(formula2));
		return new AND(mtp.build());
	}

	/**
	 * This is the helper version of {@linkplain AND} or the long version with two
	 * conjuncts.
	 * 
	 * @param formula1 the first formula of the long version of the {@linkplain AND}
	 *                 constructor
	 * @param formula2 the second formula of the long version of the {@linkplain AND}
	 *                 constructor
	 * @return a new {@linkplain AND} LTL object with two conjuncts
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> and(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula1, Predicate formula2) {
		ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.builder();
		mtp.add(formula1);
		// The Predicate is converted and appended as the second conjunct. A null result from p is
		// rejected by the builder.
		mtp.add(p(formula2));
		return new AND(mtp.build());
	}

	/**
	 * This is the helper version of {@linkplain AND} or the long version with two
	 * conjuncts.
	 * 
	 * @param formula1 the first formula of the long version of the {@linkplain AND}
	 *                 constructor
	 * @param formula2 the second formula of the long version of the {@linkplain AND}
	 *                 constructor
	 * @return a new {@linkplain AND} LTL object with two conjuncts
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> and(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula1, Event formula2) {
		ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.builder();
		mtp.add(formula1);
		// The Event becomes the second conjunct after conversion. The order follows the parameter
		// order, not the argument kinds.
		mtp.add(p(formula2));
		return new AND(mtp.build());
	}

	/**
	 * This is the helper version of {@linkplain AND} or the long version with two
	 * conjuncts.
	 * 
	 * @param formula1 the first formula of the long version of the {@linkplain AND}
	 *                 constructor
	 * @param formula2 the second formula of the long version of the {@linkplain AND}
	 *                 constructor
	 * @return a new {@linkplain AND} LTL object with two conjuncts
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> and(SMTBoolExpr<Property<SMTExpr<Void>>> formula1,
			LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula2) {
		ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.builder();
		// p runs on formula1 before formula2 is added. A null formula2 then fails on the next
		// line, after p has already run.
		mtp.add(p(formula1));
		// The LTL conjunct is appended as given. A null here throws a NullPointerException from
		// the builder.
		mtp.add(formula2);
		return new AND(mtp.build());
	}

	/**
	 * This is the helper version of {@linkplain AND} or the long version with two
	 * conjuncts.
	 * 
	 * @param formula1 the first formula of the long version of the {@linkplain AND}
	 *                 constructor
	 * @param formula2 the second formula of the long version of the {@linkplain AND}
	 *                 constructor
	 * @return a new {@linkplain AND} LTL object with two conjuncts
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> and(SMTBoolExpr<Property<SMTExpr<Void>>> formula1,
			SMTBoolExpr<Property<SMTExpr<Void>>> formula2) {
		ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.builder();
		// Both operands are converted, in order. The first result is added before the second
		// conversion starts.
		mtp.add(p(formula1));
		// A null result from either conversion stops the call with a NullPointerException from the
		// builder.
		mtp.add(p(formula2));
		return new AND(mtp.build());
	}

	/**
	 * This is the helper version of {@linkplain AND} or the long version with two
	 * conjuncts.
	 * 
	 * @param formula1 the first formula of the long version of the {@linkplain AND}
	 *                 constructor
	 * @param formula2 the second formula of the long version of the {@linkplain AND}
	 *                 constructor
	 * @return a new {@linkplain AND} LTL object with two conjuncts
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> and(SMTBoolExpr<Property<SMTExpr<Void>>> formula1,
			Property<SMTExpr<Void>> formula2) {
		ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.builder();
		// Converted separately by the p overload matching each declared type, so an SMTBoolExpr
		// and a Property can be mixed.
		mtp.add(p(formula1));
		mtp.add(p(formula2));
		return new AND(mtp.build());
	}

	/**
	 * This is the helper version of {@linkplain AND} or the long version with two
	 * conjuncts.
	 * 
	 * @param formula1 the first formula of the long version of the {@linkplain AND}
	 *                 constructor
	 * @param formula2 the second formula of the long version of the {@linkplain AND}
	 *                 constructor
	 * @return a new {@linkplain AND} LTL object with two conjuncts
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> and(SMTBoolExpr<Property<SMTExpr<Void>>> formula1, Predicate formula2) {
		ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.builder();
		// The Predicate is converted last and sits second in the list.
		mtp.add(p(formula1));
		mtp.add(p(formula2));
		return new AND(mtp.build());
	}

	/**
	 * This is the helper version of {@linkplain AND} or the long version with two
	 * conjuncts.
	 * 
	 * @param formula1 the first formula of the long version of the {@linkplain AND}
	 *                 constructor
	 * @param formula2 the second formula of the long version of the {@linkplain AND}
	 *                 constructor
	 * @return a new {@linkplain AND} LTL object with two conjuncts
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> and(SMTBoolExpr<Property<SMTExpr<Void>>> formula1, Event formula2) {
		ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.builder();
		// The Event is converted after formula1 is already in the builder.
		mtp.add(p(formula1));
		mtp.add(p(formula2));
		return new AND(mtp.build());
	}

	/**
	 * This is the helper version of {@linkplain AND} or the long version with two
	 * conjuncts.
	 * 
	 * @param formula1 the first formula of the long version of the {@linkplain AND}
	 *                 constructor
	 * @param formula2 the second formula of the long version of the {@linkplain AND}
	 *                 constructor
	 * @return a new {@linkplain AND} LTL object with two conjuncts
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> and(Property<SMTExpr<Void>> formula1,
			LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula2) {
		ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.builder();
		// The Property is converted and placed first. formula2 follows unchanged.
		mtp.add(p(formula1));
		mtp.add(formula2);
		return new AND(mtp.build());
	}

	/**
	 * This is the helper version of {@linkplain AND} or the long version with two
	 * conjuncts.
	 * 
	 * @param formula1 the first formula of the long version of the {@linkplain AND}
	 *                 constructor
	 * @param formula2 the second formula of the long version of the {@linkplain AND}
	 *                 constructor
	 * @return a new {@linkplain AND} LTL object with two conjuncts
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> and(Property<SMTExpr<Void>> formula1,
			SMTBoolExpr<Property<SMTExpr<Void>>> formula2) {
		ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.builder();
		// Conversion and insertion alternate: p(formula1) is added before p(formula2) runs.
		mtp.add(p(formula1));
		mtp.add(p(formula2));
		return new AND(mtp.build());
	}

	/**
	 * This is the helper version of {@linkplain AND} or the long version with two
	 * conjuncts.
	 * 
	 * @param formula1 the first formula of the long version of the {@linkplain AND}
	 *                 constructor
	 * @param formula2 the second formula of the long version of the {@linkplain AND}
	 *                 constructor
	 * @return a new {@linkplain AND} LTL object with two conjuncts
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> and(Property<SMTExpr<Void>> formula1, Property<SMTExpr<Void>> formula2) {
		ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.builder();
		// The same Property passed twice is converted twice and appears as two conjuncts, since
		// the list keeps duplicates.
		mtp.add(p(formula1));
		mtp.add(p(formula2));
		// The AND always holds exactly the two conjuncts built above, in this order.
		return new AND(mtp.build());
	}
	
}
