package de.cylazo.isp.rvtool.javamonitorinjection.api.syntax;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTArithExpr;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTArithIte;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTBoolExpr;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTBoolIte;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTExpr;

import java.io.Serializable;

/**
 * Static factories for if-then-else terms. Every overload keeps the argument order cond, then,
 * else when it builds the node, so swapping thenExp and elseExp inverts the result. Many overloads
 * share the name ITE, so a bare null argument matches several of them and does not compile. Cast
 * it to the intended parameter type.
 */
public class DataSyntax {

	/**
	 * Abstract base type that the ITE overloads accept as a condition or a branch. It declares no
	 * state of its own.
	 */
	public static abstract class Predicate implements Serializable {

		/**
		 * Fixed stream version. Changing it makes previously serialized predicates fail to
		 * deserialize with InvalidClassException.
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * The constructor is package-private, so only classes in this package can subclass
		 * Predicate.
		 */
		Predicate() {
		}

	}

	/**
	 * Boolean ITE with an SMTBoolExpr condition, which is passed through as is. A branch of type
	 * Predicate, Event or Property goes through s before it reaches SMTBoolIte. A branch that is
	 * already an SMTBoolExpr is used unchanged.
	 */
	public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(
			SMTBoolExpr<Property<SMTExpr<Void>>> cond, Predicate thenExp,
			Property<SMTExpr<Void>> elseExp) {
		return new SMTBoolIte(cond, s(thenExp), s(elseExp));
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(
			SMTBoolExpr<Property<SMTExpr<Void>>> cond, Predicate thenExp,
			Predicate elseExp) {
		return new SMTBoolIte(cond, s(thenExp), s(elseExp));
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(
			SMTBoolExpr<Property<SMTExpr<Void>>> cond, Predicate thenExp,
			Event elseExp) {
		return new SMTBoolIte(cond, s(thenExp), s(elseExp));
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(
			SMTBoolExpr<Property<SMTExpr<Void>>> cond, Event thenExp,
			SMTBoolExpr<Property<SMTExpr<Void>>> elseExp) {
		return new SMTBoolIte(cond, s(thenExp), elseExp);
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(
			SMTBoolExpr<Property<SMTExpr<Void>>> cond, Event thenExp,
			Property<SMTExpr<Void>> elseExp) {
		return new SMTBoolIte(cond, s(thenExp), s(elseExp));
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(
			SMTBoolExpr<Property<SMTExpr<Void>>> cond, Event thenExp,
			Predicate elseExp) {
		return new SMTBoolIte(cond, s(thenExp), s(elseExp));
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(
			SMTBoolExpr<Property<SMTExpr<Void>>> cond, Event thenExp,
			Event elseExp) {
		return new SMTBoolIte(cond, s(thenExp), s(elseExp));
	}

	/**
	 * From here on the condition is a Property and goes through s. Each branch is either wrapped
	 * or passed through by the same rule as above. This group has 16 overloads, one for every
	 * pairing of SMTBoolExpr, Property, Predicate and Event across the two branches.
	 */
	public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(
			Property<SMTExpr<Void>> cond,
			SMTBoolExpr<Property<SMTExpr<Void>>> thenExp,
			SMTBoolExpr<Property<SMTExpr<Void>>> elseExp) {
		return new SMTBoolIte(s(cond), thenExp, elseExp);
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(
			Property<SMTExpr<Void>> cond,
			SMTBoolExpr<Property<SMTExpr<Void>>> thenExp,
			Property<SMTExpr<Void>> elseExp) {
		return new SMTBoolIte(s(cond), thenExp, s(elseExp));
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(
			Property<SMTExpr<Void>> cond,
			SMTBoolExpr<Property<SMTExpr<Void>>> thenExp, Predicate elseExp) {
		return new SMTBoolIte(s(cond), thenExp, s(elseExp));
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(
			Property<SMTExpr<Void>> cond,
			SMTBoolExpr<Property<SMTExpr<Void>>> thenExp, Event elseExp) {
		return new SMTBoolIte(s(cond), thenExp, s(elseExp));
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(
			Property<SMTExpr<Void>> cond, Property<SMTExpr<Void>> thenExp,
			SMTBoolExpr<Property<SMTExpr<Void>>> elseExp) {
		return new SMTBoolIte(s(cond), s(thenExp), elseExp);
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(
			Property<SMTExpr<Void>> cond, Property<SMTExpr<Void>> thenExp,
			Property<SMTExpr<Void>> elseExp) {
		return new SMTBoolIte(s(cond), s(thenExp), s(elseExp));
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(
			Property<SMTExpr<Void>> cond, Property<SMTExpr<Void>> thenExp,
			Predicate elseExp) {
		return new SMTBoolIte(s(cond), s(thenExp), s(elseExp));
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(
			Property<SMTExpr<Void>> cond, Property<SMTExpr<Void>> thenExp,
			Event elseExp) {
		return new SMTBoolIte(s(cond), s(thenExp), s(elseExp));
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(
			Property<SMTExpr<Void>> cond, Predicate thenExp,
			SMTBoolExpr<Property<SMTExpr<Void>>> elseExp) {
		return new SMTBoolIte(s(cond), s(thenExp), elseExp);
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(
			Property<SMTExpr<Void>> cond, Predicate thenExp,
			Property<SMTExpr<Void>> elseExp) {
		return new SMTBoolIte(s(cond), s(thenExp), s(elseExp));
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(
			Property<SMTExpr<Void>> cond, Predicate thenExp, Predicate elseExp) {
		return new SMTBoolIte(s(cond), s(thenExp), s(elseExp));
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(
			Property<SMTExpr<Void>> cond, Predicate thenExp, Event elseExp) {
		return new SMTBoolIte(s(cond), s(thenExp), s(elseExp));
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(
			Property<SMTExpr<Void>> cond, Event thenExp,
			SMTBoolExpr<Property<SMTExpr<Void>>> elseExp) {
		return new SMTBoolIte(s(cond), s(thenExp), elseExp);
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(
			Property<SMTExpr<Void>> cond, Event thenExp,
			Property<SMTExpr<Void>> elseExp) {
		return new SMTBoolIte(s(cond), s(thenExp), s(elseExp));
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(
			Property<SMTExpr<Void>> cond, Event thenExp, Predicate elseExp) {
		return new SMTBoolIte(s(cond), s(thenExp), s(elseExp));
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(
			Property<SMTExpr<Void>> cond, Event thenExp, Event elseExp) {
		return new SMTBoolIte(s(cond), s(thenExp), s(elseExp));
	}

	/**
	 * The same 16 branch pairings with a Predicate condition, which also goes through s.
	 */
	public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(Predicate cond,
			SMTBoolExpr<Property<SMTExpr<Void>>> thenExp,
			SMTBoolExpr<Property<SMTExpr<Void>>> elseExp) {
		return new SMTBoolIte(s(cond), thenExp, elseExp);
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(Predicate cond,
			SMTBoolExpr<Property<SMTExpr<Void>>> thenExp,
			Property<SMTExpr<Void>> elseExp) {
		return new SMTBoolIte(s(cond), thenExp, s(elseExp));
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(Predicate cond,
			SMTBoolExpr<Property<SMTExpr<Void>>> thenExp, Predicate elseExp) {
		return new SMTBoolIte(s(cond), thenExp, s(elseExp));
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(Predicate cond,
			SMTBoolExpr<Property<SMTExpr<Void>>> thenExp, Event elseExp) {
		return new SMTBoolIte(s(cond), thenExp, s(elseExp));
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(Predicate cond,
			Property<SMTExpr<Void>> thenExp,
			SMTBoolExpr<Property<SMTExpr<Void>>> elseExp) {
		return new SMTBoolIte(s(cond), s(thenExp), elseExp);
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(Predicate cond,
			Property<SMTExpr<Void>> thenExp, Property<SMTExpr<Void>> elseExp) {
		return new SMTBoolIte(s(cond), s(thenExp), s(elseExp));
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(Predicate cond,
			Property<SMTExpr<Void>> thenExp, Predicate elseExp) {
		return new SMTBoolIte(s(cond), s(thenExp), s(elseExp));
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(Predicate cond,
			Property<SMTExpr<Void>> thenExp, Event elseExp) {
		return new SMTBoolIte(s(cond), s(thenExp), s(elseExp));
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(Predicate cond,
			Predicate thenExp, SMTBoolExpr<Property<SMTExpr<Void>>> elseExp) {
		return new SMTBoolIte(s(cond), s(thenExp), elseExp);
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(Predicate cond,
			Predicate thenExp, Property<SMTExpr<Void>> elseExp) {
		return new SMTBoolIte(s(cond), s(thenExp), s(elseExp));
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(Predicate cond,
			Predicate thenExp, Predicate elseExp) {
		return new SMTBoolIte(s(cond), s(thenExp), s(elseExp));
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(Predicate cond,
			Predicate thenExp, Event elseExp) {
		return new SMTBoolIte(s(cond), s(thenExp), s(elseExp));
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(Predicate cond,
			Event thenExp, SMTBoolExpr<Property<SMTExpr<Void>>> elseExp) {
		return new SMTBoolIte(s(cond), s(thenExp), elseExp);
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(Predicate cond,
			Event thenExp, Property<SMTExpr<Void>> elseExp) {
		return new SMTBoolIte(s(cond), s(thenExp), s(elseExp));
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(Predicate cond,
			Event thenExp, Predicate elseExp) {
		return new SMTBoolIte(s(cond), s(thenExp), s(elseExp));
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(Predicate cond,
			Event thenExp, Event elseExp) {
		return new SMTBoolIte(s(cond), s(thenExp), s(elseExp));
	}

	/**
	 * The same 16 branch pairings with an Event condition, which also goes through s.
	 */
	public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(Event cond,
			SMTBoolExpr<Property<SMTExpr<Void>>> thenExp,
			SMTBoolExpr<Property<SMTExpr<Void>>> elseExp) {
		return new SMTBoolIte(s(cond), thenExp, elseExp);
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(Event cond,
			SMTBoolExpr<Property<SMTExpr<Void>>> thenExp,
			Property<SMTExpr<Void>> elseExp) {
		return new SMTBoolIte(s(cond), thenExp, s(elseExp));
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(Event cond,
			SMTBoolExpr<Property<SMTExpr<Void>>> thenExp, Predicate elseExp) {
		return new SMTBoolIte(s(cond), thenExp, s(elseExp));
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(Event cond,
			SMTBoolExpr<Property<SMTExpr<Void>>> thenExp, Event elseExp) {
		return new SMTBoolIte(s(cond), thenExp, s(elseExp));
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(Event cond,
			Property<SMTExpr<Void>> thenExp,
			SMTBoolExpr<Property<SMTExpr<Void>>> elseExp) {
		return new SMTBoolIte(s(cond), s(thenExp), elseExp);
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(Event cond,
			Property<SMTExpr<Void>> thenExp, Property<SMTExpr<Void>> elseExp) {
		return new SMTBoolIte(s(cond), s(thenExp), s(elseExp));
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(Event cond,
			Property<SMTExpr<Void>> thenExp, Predicate elseExp) {
		return new SMTBoolIte(s(cond), s(thenExp), s(elseExp));
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(Event cond,
			Property<SMTExpr<Void>> thenExp, Event elseExp) {
		return new SMTBoolIte(s(cond), s(thenExp), s(elseExp));
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(Event cond,
			Predicate thenExp, SMTBoolExpr<Property<SMTExpr<Void>>> elseExp) {
		return new SMTBoolIte(s(cond), s(thenExp), elseExp);
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(Event cond,
			Predicate thenExp, Property<SMTExpr<Void>> elseExp) {
		return new SMTBoolIte(s(cond), s(thenExp), s(elseExp));
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(Event cond,
			Predicate thenExp, Predicate elseExp) {
		return new SMTBoolIte(s(cond), s(thenExp), s(elseExp));
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(Event cond,
			Predicate thenExp, Event elseExp) {
		return new SMTBoolIte(s(cond), s(thenExp), s(elseExp));
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(Event cond,
			Event thenExp, SMTBoolExpr<Property<SMTExpr<Void>>> elseExp) {
		return new SMTBoolIte(s(cond), s(thenExp), elseExp);
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(Event cond,
			Event thenExp, Property<SMTExpr<Void>> elseExp) {
		return new SMTBoolIte(s(cond), s(thenExp), s(elseExp));
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(Event cond,
			Event thenExp, Predicate elseExp) {
		return new SMTBoolIte(s(cond), s(thenExp), s(elseExp));
	}

	public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(Event cond,
			Event thenExp, Event elseExp) {
		return new SMTBoolIte(s(cond), s(thenExp), s(elseExp));
	}

	/**
	 * Arithmetic ITE that is generic in P. The condition and both branches must carry the same P,
	 * and the condition is used as is.
	 */
	public static <P> SMTArithExpr<P> ITE(SMTBoolExpr<P> cond,
			SMTArithExpr<P> thenExp, SMTArithExpr<P> elseExp) {
		return new SMTArithIte(cond, thenExp, elseExp);
	}

	/**
	 * A literal branch is wrapped with CNV(CNST(...)) so that both branches reach SMTArithIte as
	 * arithmetic terms. With a literal such as 3, Java picks this int overload over the double
	 * one, because an exact match beats widening.
	 */
	public static <P> SMTArithExpr<P> ITE(SMTBoolExpr<P> cond,
			SMTArithExpr<P> thenExp, int elseExp) {
		return new SMTArithIte(cond, thenExp, CNV(CNST(elseExp)));
	}

	public static <P> SMTArithExpr<P> ITE(SMTBoolExpr<P> cond,
			SMTArithExpr<P> thenExp, double elseExp) {
		return new SMTArithIte(cond, thenExp, CNV(CNST(elseExp)));
	}

	public static <P> SMTArithExpr<P> ITE(SMTBoolExpr<P> cond, int thenExp,
			SMTArithExpr<P> elseExp) {
		return new SMTArithIte(cond, CNV(CNST(thenExp)), elseExp);
	}

	public static <P> SMTArithExpr<P> ITE(SMTBoolExpr<P> cond, int thenExp,
			int elseExp) {
		return new SMTArithIte(cond, CNV(CNST(thenExp)), CNV(CNST(elseExp)));
	}

	/**
	 * Each literal keeps its own Java type. Here thenExp goes to CNST as an int and elseExp as a
	 * double, and nothing in this method widens one to match the other. For ITE(c, 1, 2.5) the
	 * then branch is built from the int 1, not from 1.0.
	 */
	public static <P> SMTArithExpr<P> ITE(SMTBoolExpr<P> cond, int thenExp,
			double elseExp) {
		return new SMTArithIte(cond, CNV(CNST(thenExp)), CNV(CNST(elseExp)));
	}

	public static <P> SMTArithExpr<P> ITE(SMTBoolExpr<P> cond,
			double thenExp, SMTArithExpr<P> elseExp) {
		return new SMTArithIte(cond, CNV(CNST(thenExp)), elseExp);
	}

	public static <P> SMTArithExpr<P> ITE(SMTBoolExpr<P> cond,
			double thenExp, int elseExp) {
		return new SMTArithIte(cond, CNV(CNST(thenExp)), CNV(CNST(elseExp)));
	}

	public static <P> SMTArithExpr<P> ITE(SMTBoolExpr<P> cond,
			double thenExp, double elseExp) {
		return new SMTArithIte(cond, CNV(CNST(thenExp)), CNV(CNST(elseExp)));
	}

	/**
	 * Arithmetic ITE with a Property condition, which goes through s. The result type is fixed to
	 * Property<SMTExpr<Void>> rather than left generic.
	 */
	public static SMTArithExpr<Property<SMTExpr<Void>>> ITE(
			Property<SMTExpr<Void>> cond,
			SMTArithExpr<Property<SMTExpr<Void>>> thenExp,
			SMTArithExpr<Property<SMTExpr<Void>>> elseExp) {
		return new SMTArithIte(s(cond), thenExp, elseExp);
	}

	public static SMTArithExpr<Property<SMTExpr<Void>>> ITE(
			Property<SMTExpr<Void>> cond,
			SMTArithExpr<Property<SMTExpr<Void>>> thenExp, int elseExp) {
		return new SMTArithIte(s(cond), thenExp, CNV(CNST(elseExp)));
	}

	public static SMTArithExpr<Property<SMTExpr<Void>>> ITE(
			Property<SMTExpr<Void>> cond,
			SMTArithExpr<Property<SMTExpr<Void>>> thenExp, double elseExp) {
		return new SMTArithIte(s(cond), thenExp, CNV(CNST(elseExp)));
	}

	public static SMTArithExpr<Property<SMTExpr<Void>>> ITE(
			Property<SMTExpr<Void>> cond, int thenExp,
			SMTArithExpr<Property<SMTExpr<Void>>> elseExp) {
		return new SMTArithIte(s(cond), CNV(CNST(thenExp)), elseExp);
	}

	/**
	 * Both int literals go through CNV(CNST(...)) separately, so each branch becomes its own term.
	 */
	public static SMTArithExpr<Property<SMTExpr<Void>>> ITE(
			Property<SMTExpr<Void>> cond, int thenExp, int elseExp) {
		return new SMTArithIte(s(cond), CNV(CNST(thenExp)), CNV(CNST(elseExp)));
	}

}
