package de.cylazo.isp.rvtool.javamonitorinjection.api.syntax;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.FALSE;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.LTL;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.NOT;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.RegExp;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.RegU;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.RegWX;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.RegX;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.TRUE;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.U;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.WX;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.X;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTBoolExpr;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTExpr;

import java.io.Serializable;

/**
 * This class holds static builders for formulas whose atoms are
 * SMTBoolExpr<Property<SMTExpr<Void>>>. Every builder returns that same LTL type, so results nest
 * freely. For example, U(a, X(b)) compiles for a and b of any accepted operand kind. Each builder
 * name is overloaded per operand kind: LTL, SMTBoolExpr, Property, Predicate and Event.
 */
public class DataSyntax {
		
	/**
	 * This is the base type for predicate operands accepted by the builders below. It implements
	 * Serializable so subclasses can be written and read with Java serialization.
	 */
	public static abstract class Predicate implements Serializable {
		/**
		 * The version id is pinned, so recompiling this class does not by itself make existing
		 * serialized subclass instances unreadable.
		 */
		private static final long serialVersionUID = 1L;
		/**
		 * The constructor is package-private, so only classes in this package can extend
		 * Predicate. Code elsewhere cannot create new kinds of predicate and must get them from
		 * within this package.
		 */
		Predicate(){}
	}

	/**
	 * In an expression inside this class, the bare name TRUE means this field. new TRUE<>() still
	 * names the imported class, because Java expects a type after new. FALSE works the same way.
	 * Both are single shared instances, typed to the one atom type every builder here uses.
	 */
	public static final LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> TRUE = new TRUE<>();
	public static final LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> FALSE = new FALSE<>();
	
	/**
	 * Each X overload builds an X node around one operand, and this overload passes an LTL operand
	 * in as is. The method X and the class X can share a name because Java keeps method names and
	 * type names apart. The overload is picked from the argument's static type. An operand held in
	 * a broader variable type therefore picks the overload for that type, or fails to compile if
	 * none fits.
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> X(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> expr) {
		return (new X<SMTBoolExpr<Property<SMTExpr<Void>>>>(expr));
	}
	/**
	 * For a non-LTL operand, the overload passes it through p before building the node. The
	 * SMTBoolExpr, Property, Predicate and Event overloads below all share this shape and differ
	 * only in the static type handed to p.
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> X(SMTBoolExpr<Property<SMTExpr<Void>>> expr) {
		return (new X<SMTBoolExpr<Property<SMTExpr<Void>>>>(p(expr)));
	}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> X(Property<SMTExpr<Void>> expr) {
		return (new X<SMTBoolExpr<Property<SMTExpr<Void>>>>(p(expr)));
	}

	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> X(Predicate expr) {
		return (new X<SMTBoolExpr<Property<SMTExpr<Void>>>>(p(expr)));
	}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> X(Event expr) {
		return (new X<SMTBoolExpr<Property<SMTExpr<Void>>>>(p(expr)));
	}
	
	/**
	 * When a RegExp comes first, X builds a RegX instead of an X. The regex goes in unchanged and
	 * only the second operand passes through p. The arguments are handed on in the same order,
	 * regex first and then the operand.
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> X(RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regex, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> expr) {
		return (new RegX<SMTBoolExpr<Property<SMTExpr<Void>>>>(regex, expr));
	}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> X(RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regex, SMTBoolExpr<Property<SMTExpr<Void>>> expr) {
		return (new RegX<SMTBoolExpr<Property<SMTExpr<Void>>>>(regex, p(expr)));
	}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> X(RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regex, Property<SMTExpr<Void>> expr) {
		return (new RegX<SMTBoolExpr<Property<SMTExpr<Void>>>>(regex, p(expr)));
	}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> X(RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regex, Predicate expr) {
		return (new RegX<SMTBoolExpr<Property<SMTExpr<Void>>>>(regex, p(expr)));
	}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> X(RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regex, Event expr) {
		return (new RegX<SMTBoolExpr<Property<SMTExpr<Void>>>>(regex, p(expr)));
	}

	/**
	 * WX mirrors X one for one, with the same operand kinds and the same use of p, but builds a WX
	 * node. When adding an operand kind, add it to both families so they accept the same
	 * arguments.
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WX(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> expr) {
		return (new WX<SMTBoolExpr<Property<SMTExpr<Void>>>>(expr));
	}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WX(SMTBoolExpr<Property<SMTExpr<Void>>> expr) {
		return (new WX<SMTBoolExpr<Property<SMTExpr<Void>>>>(p(expr)));
	}
	
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WX(Property<SMTExpr<Void>> expr) {
		return (new WX<SMTBoolExpr<Property<SMTExpr<Void>>>>(p(expr)));
	}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WX(Predicate expr) {
		return (new WX<SMTBoolExpr<Property<SMTExpr<Void>>>>(p(expr)));
	}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WX(Event expr) {
		return (new WX<SMTBoolExpr<Property<SMTExpr<Void>>>>(p(expr)));
	}


	/**
	 * The regex forms of WX build a RegWX, just as X(regex, ...) builds a RegX, with the regex
	 * first and unchanged.
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WX(RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regex, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> expr) {
		return (new RegWX<SMTBoolExpr<Property<SMTExpr<Void>>>>(regex, expr));
	}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WX(RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regex, SMTBoolExpr<Property<SMTExpr<Void>>> expr) {
		return (new RegWX<SMTBoolExpr<Property<SMTExpr<Void>>>>(regex, p(expr)));
	}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WX(RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regex, Property<SMTExpr<Void>> expr) {
		return (new RegWX<SMTBoolExpr<Property<SMTExpr<Void>>>>(regex, p(expr)));
	}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WX(RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regex, Predicate expr) {
		return (new RegWX<SMTBoolExpr<Property<SMTExpr<Void>>>>(regex, p(expr)));
	}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WX(RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regex, Event expr) {
		return (new RegWX<SMTBoolExpr<Property<SMTExpr<Void>>>>(regex, p(expr)));
	}
	
	/**
	 * not wraps one operand in a NOT node. Its result is LTL again, so it can be passed back into
	 * any builder here, for example not(X(e)) or U(not(e), f).
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> not(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> expr) {
		return (new NOT<SMTBoolExpr<Property<SMTExpr<Void>>>>(expr));
	}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> not(SMTBoolExpr<Property<SMTExpr<Void>>> expr) {
		return (new NOT<SMTBoolExpr<Property<SMTExpr<Void>>>>(p(expr)));
	}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> not(Property<SMTExpr<Void>> expr) {
		return (new NOT<SMTBoolExpr<Property<SMTExpr<Void>>>>(p(expr)));
	}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> not(Predicate expr) {
		return (new NOT<SMTBoolExpr<Property<SMTExpr<Void>>>>(p(expr)));
	}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> not(Event expr) {
		return (new NOT<SMTBoolExpr<Property<SMTExpr<Void>>>>(p(expr)));
	}
	
	/**
	 * The two-operand U overloads cover every pairing of the five operand kinds, 5 x 5 = 25 in
	 * all, grouped by the kind of the left operand. Left and right keep their order in the U node.
	 * Each side is passed through p on its own unless it is already LTL. For example, U(Event,
	 * LTL) applies p to the left side only.
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> U(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> left, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> right) {
		return (new U<SMTBoolExpr<Property<SMTExpr<Void>>>>(left, right));
	}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> U(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> left, SMTBoolExpr<Property<SMTExpr<Void>>> right) {
		return (new U<SMTBoolExpr<Property<SMTExpr<Void>>>>(left, p(right)));
	}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> U(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> left, Property<SMTExpr<Void>> right) {
		return (new U<SMTBoolExpr<Property<SMTExpr<Void>>>>(left, p(right)));
	}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> U(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> left, Predicate right) {
		return (new U<SMTBoolExpr<Property<SMTExpr<Void>>>>(left, p(right)));
	}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> U(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> left, Event right) {
		return (new U<SMTBoolExpr<Property<SMTExpr<Void>>>>(left, p(right)));
	}
	

	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> U(SMTBoolExpr<Property<SMTExpr<Void>>> left, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> right) {
		return (new U<SMTBoolExpr<Property<SMTExpr<Void>>>>(p(left), right));
	}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> U(SMTBoolExpr<Property<SMTExpr<Void>>> left, SMTBoolExpr<Property<SMTExpr<Void>>> right) {
		return (new U<SMTBoolExpr<Property<SMTExpr<Void>>>>(p(left), p(right)));
	}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> U(SMTBoolExpr<Property<SMTExpr<Void>>> left, Property<SMTExpr<Void>> right) {
		return (new U<SMTBoolExpr<Property<SMTExpr<Void>>>>(p(left), p(right)));
	}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> U(SMTBoolExpr<Property<SMTExpr<Void>>> left, Predicate right) {
		return (new U<SMTBoolExpr<Property<SMTExpr<Void>>>>(p(left), p(right)));
	}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> U(SMTBoolExpr<Property<SMTExpr<Void>>> left, Event right) {
		return (new U<SMTBoolExpr<Property<SMTExpr<Void>>>>(p(left), p(right)));
	}
	

	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> U(Property<SMTExpr<Void>> left, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> right) {
		return (new U<SMTBoolExpr<Property<SMTExpr<Void>>>>(p(left), right));
	}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> U(Property<SMTExpr<Void>> left, SMTBoolExpr<Property<SMTExpr<Void>>> right) {
		return (new U<SMTBoolExpr<Property<SMTExpr<Void>>>>(p(left), p(right)));
	}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> U(Property<SMTExpr<Void>> left, Property<SMTExpr<Void>> right) {
		return (new U<SMTBoolExpr<Property<SMTExpr<Void>>>>(p(left), p(right)));
	}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> U(Property<SMTExpr<Void>> left, Predicate right) {
		return (new U<SMTBoolExpr<Property<SMTExpr<Void>>>>(p(left), p(right)));
	}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> U(Property<SMTExpr<Void>> left, Event right) {
		return (new U<SMTBoolExpr<Property<SMTExpr<Void>>>>(p(left), p(right)));
	}
	

	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> U(Predicate left, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> right) {
		return (new U<SMTBoolExpr<Property<SMTExpr<Void>>>>(p(left), right));
	}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> U(Predicate left, SMTBoolExpr<Property<SMTExpr<Void>>> right) {
		return (new U<SMTBoolExpr<Property<SMTExpr<Void>>>>(p(left), p(right)));
	}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> U(Predicate left, Property<SMTExpr<Void>> right) {
		return (new U<SMTBoolExpr<Property<SMTExpr<Void>>>>(p(left), p(right)));
	}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> U(Predicate left, Predicate right) {
		return (new U<SMTBoolExpr<Property<SMTExpr<Void>>>>(p(left), p(right)));
	}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> U(Predicate left, Event right) {
		return (new U<SMTBoolExpr<Property<SMTExpr<Void>>>>(p(left), p(right)));
	}
	

	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> U(Event left, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> right) {
		return (new U<SMTBoolExpr<Property<SMTExpr<Void>>>>(p(left), right));
	}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> U(Event left, SMTBoolExpr<Property<SMTExpr<Void>>> right) {
		return (new U<SMTBoolExpr<Property<SMTExpr<Void>>>>(p(left), p(right)));
	}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> U(Event left, Property<SMTExpr<Void>> right) {
		return (new U<SMTBoolExpr<Property<SMTExpr<Void>>>>(p(left), p(right)));
	}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> U(Event left, Predicate right) {
		return (new U<SMTBoolExpr<Property<SMTExpr<Void>>>>(p(left), p(right)));
	}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> U(Event left, Event right) {
		return (new U<SMTBoolExpr<Property<SMTExpr<Void>>>>(p(left), p(right)));
	}
	

	/**
	 * The three-argument U builds a RegU with the regex between the two operands, in the order
	 * left, regex, right. Only left and right are ever passed through p, and the regex always goes
	 * in as given.
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> U(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> left, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regex, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> right) {
		return (new RegU<SMTBoolExpr<Property<SMTExpr<Void>>>>(left, regex, right));
	}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> U(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> left, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regex, SMTBoolExpr<Property<SMTExpr<Void>>> right) {
		return (new RegU<SMTBoolExpr<Property<SMTExpr<Void>>>>(left, regex, p(right)));
	}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> U(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> left, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regex, Property<SMTExpr<Void>> right) {
		return (new RegU<SMTBoolExpr<Property<SMTExpr<Void>>>>(left, regex, p(right)));
	}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> U(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> left, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regex, Predicate right) {
		return (new RegU<SMTBoolExpr<Property<SMTExpr<Void>>>>(left, regex, p(right)));
	}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> U(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> left, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regex, Event right) {
		return (new RegU<SMTBoolExpr<Property<SMTExpr<Void>>>>(left, regex, p(right)));
	}
	

	
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> U(SMTBoolExpr<Property<SMTExpr<Void>>> left, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regex, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> right) {
		return (new RegU<SMTBoolExpr<Property<SMTExpr<Void>>>>(p(left), regex, right));
	}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> U(SMTBoolExpr<Property<SMTExpr<Void>>> left, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regex, SMTBoolExpr<Property<SMTExpr<Void>>> right) {
		return (new RegU<SMTBoolExpr<Property<SMTExpr<Void>>>>(p(left), regex, p(right)));
	}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> U(SMTBoolExpr<Property<SMTExpr<Void>>> left, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regex, Property<SMTExpr<Void>> right) {
		return (new RegU<SMTBoolExpr<Property<SMTExpr<Void>>>>(p(left), regex, p(right)));
	}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> U(SMTBoolExpr<Property<SMTExpr<Void>>> left, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regex, Predicate right) {
		return (new RegU<SMTBoolExpr<Property<SMTExpr<Void>>>>(p(left), regex, p(right)));
	}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> U(SMTBoolExpr<Property<SMTExpr<Void>>> left, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regex, Event right) {
		return (new RegU<SMTBoolExpr<Property<SMTExpr<Void>>>>(p(left), regex, p(right)));
	}
	

	
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> U(Property<SMTExpr<Void>> left, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regex, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> right) {
		return (new RegU<SMTBoolExpr<Property<SMTExpr<Void>>>>(p(left), regex, right));
	}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> U(Property<SMTExpr<Void>> left, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regex, SMTBoolExpr<Property<SMTExpr<Void>>> right) {
		return (new RegU<SMTBoolExpr<Property<SMTExpr<Void>>>>(p(left), regex, p(right)));
	}	
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> U(Property<SMTExpr<Void>> left, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regex, Property<SMTExpr<Void>> right) {
		return (new RegU<SMTBoolExpr<Property<SMTExpr<Void>>>>(p(left), regex, p(right)));
	}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> U(Property<SMTExpr<Void>> left, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regex, Predicate right) {
		return (new RegU<SMTBoolExpr<Property<SMTExpr<Void>>>>(p(left), regex, p(right)));
	}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> U(Property<SMTExpr<Void>> left, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regex, Event right) {
		return (new RegU<SMTBoolExpr<Property<SMTExpr<Void>>>>(p(left), regex, p(right)));
	}
	

	
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> U(Predicate left, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regex, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> right) {
		return (new RegU<SMTBoolExpr<Property<SMTExpr<Void>>>>(p(left), regex, right));
	}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> U(Predicate left, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regex, SMTBoolExpr<Property<SMTExpr<Void>>> right) {
		return (new RegU<SMTBoolExpr<Property<SMTExpr<Void>>>>(p(left), regex, p(right)));
	}	
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> U(Predicate left, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regex, Property<SMTExpr<Void>> right) {
		return (new RegU<SMTBoolExpr<Property<SMTExpr<Void>>>>(p(left), regex, p(right)));
	}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> U(Predicate left, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regex, Predicate right) {
		return (new RegU<SMTBoolExpr<Property<SMTExpr<Void>>>>(p(left), regex, p(right)));
	}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> U(Predicate left, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regex, Event right) {
		return (new RegU<SMTBoolExpr<Property<SMTExpr<Void>>>>(p(left), regex, p(right)));
	}
	

	
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> U(Event left, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regex, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> right) {
		return (new RegU<SMTBoolExpr<Property<SMTExpr<Void>>>>(p(left), regex, right));
	}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> U(Event left, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regex, SMTBoolExpr<Property<SMTExpr<Void>>> right) {
		return (new RegU<SMTBoolExpr<Property<SMTExpr<Void>>>>(p(left), regex, p(right)));
	}

}
