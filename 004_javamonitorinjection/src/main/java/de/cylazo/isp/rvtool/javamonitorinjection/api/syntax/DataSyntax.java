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
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.R;
import com.google.common.collect.ImmutableList;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.AND;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.RegR;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.OR;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.RegAND;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.RegOR;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.RegAPND;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.RegNOT;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.RegREP;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTAnd;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTAdd;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTArithExpr;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTBoolExists;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTBoolForall;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTIdExists;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTIdForall;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTIntExists;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTIntForall;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTNot;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTOr;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTRealExists;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTRealForall;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTBoolIte;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTDiv;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTEq;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTGe;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTGt;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTLe;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTLt;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTMul;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTRem;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTUMinus;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTArithIte;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.UnmodifiableIterator;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.Proposition;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.RegProposition;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTBool;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTBoolSymbol;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTBoolVariable;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTId;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTIdSymbol;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTIdVariable;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTInt;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTIntSymbol;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTIntVariable;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTReal;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTRealVariable;
import java.util.Iterator;
import java.util.regex.Pattern;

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



	
	
	//######################/
	//#     Predicate      #/
	//######################/	



	//##################################################/
	//#     Regular Expressions (Weak Until)           #/
	//#        WU( φ / regex / ψ)                      #/
	//# <=> R(ψ, regex, ψ ∨ φ)                         #/
	//##################################################/
		
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WU(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula1, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula2) {return R(formula2, regexp, or(formula2,formula1));}	
	/**
	 * R takes the right-hand formula first: WU(φ / regex / ψ) becomes R(ψ, regex, ψ ∨ φ). Swapping
	 * the arguments, or the operands of or, would change which side is the release condition. The
	 * disjunction also lists ψ first in every overload.
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WU(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula1, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, SMTBoolExpr<Property<SMTExpr<Void>>>  formula2) {return R(p(formula2), regexp, or(p(formula2),formula1));}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WU(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula1, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, Property<SMTExpr<Void>> 	   formula2) {return R(p(formula2), regexp, or(p(formula2),formula1));}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WU(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula1, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, Predicate	   formula2) {return R(p(formula2), regexp, or(p(formula2),formula1));}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WU(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula1, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, Event 		   formula2) {return R(p(formula2), regexp, or(p(formula2),formula1));}	
	
	/**
	 * From here on, formula1 is an atom and is lifted with p before going into the disjunction. An
	 * LTL formula2 is passed to R unchanged, while atomic formula2 values go through p.
	 * p(formula2) is called twice per overload, once for the release side and once inside the
	 * disjunction.
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WU(SMTBoolExpr<Property<SMTExpr<Void>>>  formula1, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula2) {return R(formula2, regexp, or(formula2,p(formula1)));}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WU(SMTBoolExpr<Property<SMTExpr<Void>>>  formula1, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, SMTBoolExpr<Property<SMTExpr<Void>>>  formula2) {return R(p(formula2), regexp, or(p(formula2),p(formula1)));}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WU(SMTBoolExpr<Property<SMTExpr<Void>>>  formula1, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, Property<SMTExpr<Void>> 	   formula2) {return R(p(formula2), regexp, or(p(formula2),p(formula1)));}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WU(SMTBoolExpr<Property<SMTExpr<Void>>>  formula1, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, Predicate	   formula2) {return R(p(formula2), regexp, or(p(formula2),p(formula1)));}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WU(SMTBoolExpr<Property<SMTExpr<Void>>>  formula1, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, Event 		   formula2) {return R(p(formula2), regexp, or(p(formula2),p(formula1)));}	
	
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WU(Property<SMTExpr<Void>>   formula1, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula2) {return R(formula2, regexp, or(formula2,p(formula1)));}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WU(Property<SMTExpr<Void>>   formula1, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, SMTBoolExpr<Property<SMTExpr<Void>>> formula2) {return R(p(formula2), regexp, or(p(formula2),p(formula1)));}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WU(Property<SMTExpr<Void>>   formula1, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, Property<SMTExpr<Void>> 	   formula2) {return R(p(formula2), regexp, or(p(formula2),p(formula1)));}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WU(Property<SMTExpr<Void>>   formula1, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, Predicate	   formula2) {return R(p(formula2), regexp, or(p(formula2),p(formula1)));}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WU(Property<SMTExpr<Void>>   formula1, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, Event 		   formula2) {return R(p(formula2), regexp, or(p(formula2),p(formula1)));}	
	
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WU(Predicate formula1, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula2) {return R(formula2, regexp, or(formula2,p(formula1)));}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WU(Predicate formula1, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, SMTBoolExpr<Property<SMTExpr<Void>>> formula2) {return R(p(formula2), regexp, or(p(formula2),p(formula1)));}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WU(Predicate formula1, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, Property<SMTExpr<Void>> 	   formula2) {return R(p(formula2), regexp, or(p(formula2),p(formula1)));}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WU(Predicate formula1, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, Predicate	   formula2) {return R(p(formula2), regexp, or(p(formula2),p(formula1)));}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WU(Predicate formula1, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, Event 		   formula2) {return R(p(formula2), regexp, or(p(formula2),p(formula1)));}	
	
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WU(Event formula1, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>  formula2) {return R(formula2, regexp, or(formula2,p(formula1)));}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WU(Event formula1, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, SMTBoolExpr<Property<SMTExpr<Void>>>  formula2) {return R(p(formula2), regexp, or(p(formula2),p(formula1)));}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WU(Event formula1, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, Property<SMTExpr<Void>> 	   formula2) {return R(p(formula2), regexp, or(p(formula2),p(formula1)));}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WU(Event formula1, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, Predicate	   formula2) {return R(p(formula2), regexp, or(p(formula2),p(formula1)));}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WU(Event formula1, RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, Event 		   formula2) {return R(p(formula2), regexp, or(p(formula2),p(formula1)));}	
	
	// Weak Until for non-regexp
	// WU(φ,ψ) <=> R(ψ, ψ ∨ φ)
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WU(Event formula1, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula2) {return R(formula2, or(formula2,p(formula1)));}
	/**
	 * In this non-regexp group the first argument is always an Event. R(ψ, ψ ∨ φ) requires ψ ∨ φ
	 * at every step up to and including the first step where ψ holds. It imposes nothing after
	 * that step. If ψ never holds, φ must hold forever, which is what makes the until weak. For
	 * example, the trace φ, φ, ψ satisfies it. The trace φ, (neither φ nor ψ) is violated at step
	 * 2.
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WU(Event formula1, SMTBoolExpr<Property<SMTExpr<Void>>>  formula2) {return R(p(formula2), or(p(formula2),p(formula1)));}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WU(Event formula1, Property<SMTExpr<Void>> formula2) {return R(p(formula2), or(p(formula2),p(formula1)));}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WU(Event formula1, Predicate formula2) {return R(p(formula2), or(p(formula2),p(formula1)));}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> WU(Event formula1, Event formula2) {return R(p(formula2), or(p(formula2),p(formula1)));}	
	
	/**
	 * FALSE R φ can never be released, so φ must hold at every step. A trace violates it at the
	 * first step where φ is false, for example step 3 of φ, φ, ¬φ.
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> G(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula) {return R(FALSE, formula);}	
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> G(SMTBoolExpr<Property<SMTExpr<Void>>> formula) {return R(FALSE, p(formula));}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> G(Property<SMTExpr<Void>> formula) {return R(FALSE, p(formula));}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> G(Predicate formula) {return R(FALSE, p(formula));}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> G(Event formula) {return R(FALSE, p(formula));}	
	
	/**
	 * This group uses the regexp form of release with FALSE as the release side. The formula
	 * therefore stays under the regexp-guided obligation with no way to end it early.
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> G(RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula) {return R(FALSE, regexp, formula);}	
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> G(RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, SMTBoolExpr<Property<SMTExpr<Void>>> formula) {return R(FALSE, regexp, p(formula));}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> G(RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, Property<SMTExpr<Void>> formula) {return R(FALSE, regexp, p(formula));}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> G(RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, Predicate formula) {return R(FALSE, regexp, p(formula));}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> G(RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, Event formula) {return R(FALSE, regexp, p(formula));}

	// Always
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Always(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula) {return R(FALSE, formula);}	
	/**
	 * This group builds exactly the same trees as G. If one group's expansion changes, the other
	 * must change with it, or the two spellings will diverge.
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Always(SMTBoolExpr<Property<SMTExpr<Void>>> formula) {return R(FALSE, p(formula));}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Always(Property<SMTExpr<Void>> formula) {return R(FALSE, p(formula));}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Always(Predicate formula) {return R(FALSE, p(formula));}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Always(Event formula) {return R(FALSE, p(formula));}	
	
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Always(RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula) {return R(FALSE, regexp, formula);}	
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Always(RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, SMTBoolExpr<Property<SMTExpr<Void>>> formula) {return R(FALSE, regexp, p(formula));}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Always(RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, Property<SMTExpr<Void>> formula) {return R(FALSE, regexp, p(formula));}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Always(RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, Predicate formula) {return R(FALSE, regexp, p(formula));}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Always(RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, Event formula) {return R(FALSE, regexp, p(formula));}

	/**
	 * TRUE U φ is satisfied at the first step where φ holds, because TRUE holds at every earlier
	 * step. Unlike G, this encoding uses U, not R.
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> F(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula) {return U(TRUE, formula);}	
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> F(SMTBoolExpr<Property<SMTExpr<Void>>> formula) {return U(TRUE, p(formula));}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> F(Property<SMTExpr<Void>> formula) {return U(TRUE, p(formula));}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> F(Predicate formula) {return U(TRUE, p(formula));}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> F(Event formula) {return U(TRUE, p(formula));}

	/**
	 * Regexp variant of F. TRUE is the left operand, so only the regexp and φ constrain when the
	 * until is satisfied.
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> F(RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula) {return U(TRUE, regexp, formula);}	
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> F(RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, SMTBoolExpr<Property<SMTExpr<Void>>> formula) {return U(TRUE, regexp, p(formula));}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> F(RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, Property<SMTExpr<Void>> formula) {return U(TRUE, regexp, p(formula));}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> F(RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, Predicate formula) {return U(TRUE, regexp, p(formula));}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> F(RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, Event formula) {return U(TRUE, regexp, p(formula));}
	
	// Eventually
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Eventually(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula) {return U(TRUE, formula);}	
	/**
	 * This group mirrors F overload for overload and must stay in step with it.
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Eventually(SMTBoolExpr<Property<SMTExpr<Void>>> formula) {return U(TRUE, p(formula));}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Eventually(Property<SMTExpr<Void>> formula) {return U(TRUE, p(formula));}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Eventually(Predicate formula) {return U(TRUE, p(formula));}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Eventually(Event formula) {return U(TRUE, p(formula));}

	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Eventually(RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula) {return U(TRUE, regexp, formula);}	
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Eventually(RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, SMTBoolExpr<Property<SMTExpr<Void>>> formula) {return U(TRUE, regexp, p(formula));}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Eventually(RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, Property<SMTExpr<Void>> formula) {return U(TRUE, regexp, p(formula));}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Eventually(RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, Predicate formula) {return U(TRUE, regexp, p(formula));}
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> Eventually(RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> regexp, Event formula) {return U(TRUE, regexp, p(formula));}

	// Release
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> R(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>  formula1, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>  formula2) {return (LTL) new R(formula1, formula2);}	
	/**
	 * The raw cast to LTL is unchecked. The element type is never verified at runtime, so the
	 * nested generic type holds only as long as every operand was built through these factories.
	 * Atomic right-hand operands are lifted with p before the node is built.
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> R(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>  formula1, SMTBoolExpr<Property<SMTExpr<Void>>>  formula2) {return (LTL) new R(formula1, p(formula2));}
	/**
	 * This overload lifts a Property through p. The LTL left operand is used unchanged.
	 */
	public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> R(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>  formula1, Property<SMTExpr<Void>> formula2) {return (LTL) new R(formula1, p(formula2));}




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
	



    /**
     * The two-operand conjunctions all follow one pattern. The first operand is added before the
     * second in a fresh list, and each non-LTL operand goes through p. A call with two arguments
     * of these exact types binds here instead of to a varargs overload.
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> and (Property<SMTExpr<Void>> formula1, Predicate formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(p(formula2));
        // The raw cast lets the raw AND node be returned as the typed formula. The compiler checks
        // nothing at this point, so every element put in the list above must already have the
        // declared element type, or a mismatch only appears later where the formula is read.
        return (LTL) new AND(mtp.build());
    }

    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> and (Property<SMTExpr<Void>> formula1, Event formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(p(formula2));
        return (LTL) new AND(mtp.build());
    }

    /**
     * The LTL operand is added unchanged, and the Predicate goes through p. The Predicate always
     * comes first in the resulting conjunction.
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> and (Predicate formula1, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        // Guava's ImmutableList builder rejects null elements, so a null LTL operand throws
        // NullPointerException here, before any AND node exists. Unlike the first operand, this
        // one is not passed through p.
        mtp.add(formula2);
        return (LTL) new AND(mtp.build());
    }

    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> and (Predicate formula1, SMTBoolExpr<Property<SMTExpr<Void>>> formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(p(formula2));
        return (LTL) new AND(mtp.build());
    }

    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> and (Predicate formula1, Property<SMTExpr<Void>> formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(p(formula2));
        return (LTL) new AND(mtp.build());
    }

    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> and (Predicate formula1, Predicate formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(p(formula2));
        return (LTL) new AND(mtp.build());
    }

    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> and (Predicate formula1, Event formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(p(formula2));
        return (LTL) new AND(mtp.build());
    }

    /**
     * The LTL operand is added unchanged, and the Event goes through p. The Event always comes
     * first in the resulting conjunction.
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> and (Event formula1, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(formula2);
        return (LTL) new AND(mtp.build());
    }

    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> and (Event formula1, SMTBoolExpr<Property<SMTExpr<Void>>> formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(p(formula2));
        return (LTL) new AND(mtp.build());
    }

    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> and (Event formula1, Property<SMTExpr<Void>> formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(p(formula2));
        return (LTL) new AND(mtp.build());
    }

    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> and (Event formula1, Predicate formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(p(formula2));
        return (LTL) new AND(mtp.build());
    }

    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> and (Event formula1, Event formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(p(formula2));
        return (LTL) new AND(mtp.build());
    }

    /**
     * Combines the given formulas with logical conjunction (AND).
     * 
     * @param formulas the formulas to combine
     * @return the formula which represents the logical conjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> and (LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> ...formulas) {
        // A null array throws NullPointerException in the loop, while an empty argument list
        // yields an AND over an empty list. The builder keeps its own copy of the element
        // references, so later writes to the caller's array do not change the returned formula.
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        for (LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula : formulas) {
            // A null element throws NullPointerException from the builder, and nothing is
            // returned.
            mtp.add(formula);
        }
        return (LTL) new AND(mtp.build());
    }

    /**
     * Combines the given formulas with logical conjunction (AND).
     * 
     * @param formulas the formulas to combine
     * @return the formula which represents the logical conjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> and (SMTBoolExpr<Property<SMTExpr<Void>>> ...formulas) {
        // Each element goes through p on its own, in argument order. The node holds p's results,
        // not the arguments themselves.
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        for (SMTBoolExpr<Property<SMTExpr<Void>>> formula : formulas) {
            mtp.add(p(formula));
        }
        return (LTL) new AND(mtp.build());
    }

    /**
     * Combines the given formulas with logical conjunction (AND).
     * 
     * @param formulas the formulas to combine
     * @return the formula which represents the logical conjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> and (Property<SMTExpr<Void>> ...formulas) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        for (Property<SMTExpr<Void>> formula : formulas) {
            mtp.add(p(formula));
        }
        return (LTL) new AND(mtp.build());
    }

    /**
     * Combines the given formulas with logical conjunction (AND).
     * 
     * @param formulas the formulas to combine
     * @return the formula which represents the logical conjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> and (Predicate ...formulas) {
        // Two Predicate arguments bind to and(Predicate, Predicate) instead. This overload handles
        // every other argument count, and both paths build the same list for two operands.
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        for (Predicate formula : formulas) {
            mtp.add(p(formula));
        }
        return (LTL) new AND(mtp.build());
    }

    /**
     * Combines the given formulas with logical conjunction (AND).
     * 
     * @param formulas the formulas to combine
     * @return the formula which represents the logical conjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> and (Event ...formulas) {
        // Two Event arguments bind to and(Event, Event) instead. This overload handles every other
        // argument count.
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        for (Event formula : formulas) {
            mtp.add(p(formula));
        }
        return (LTL) new AND(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formula1 the first subformula
     * @param formula2 the second subformula
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula1, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula2) {
        // Two LTL arguments bind to this overload rather than to the LTL varargs one. Both are
        // added unchanged, so either one being null throws NullPointerException from the builder.
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(formula1);
        mtp.add(formula2);
        // The OR node gets its operands in argument order, under the same unchecked raw cast as
        // the conjunctions.
        return (LTL) new OR(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formula1 the first subformula
     * @param formula2 the second subformula
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula1, SMTBoolExpr<Property<SMTExpr<Void>>> formula2) {
        // The first operand is added unchanged and the second goes through p. The remaining
        // two-operand disjunctions follow this rule: an LTL operand is added as given in whichever
        // position it takes, and any other operand goes through p.
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(formula1);
        mtp.add(p(formula2));
        return (LTL) new OR(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formula1 the first subformula
     * @param formula2 the second subformula
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula1, Property<SMTExpr<Void>> formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(formula1);
        mtp.add(p(formula2));
        return (LTL) new OR(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formula1 the first subformula
     * @param formula2 the second subformula
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula1, Predicate formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(formula1);
        mtp.add(p(formula2));
        return (LTL) new OR(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formula1 the first subformula
     * @param formula2 the second subformula
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula1, Event formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(formula1);
        mtp.add(p(formula2));
        return (LTL) new OR(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formula1 the first subformula
     * @param formula2 the second subformula
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (SMTBoolExpr<Property<SMTExpr<Void>>> formula1, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula2) {
        // The order here is the reverse of the overload taking an LTL first. The SMTBoolExpr goes
        // through p and is placed first.
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(formula2);
        return (LTL) new OR(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formula1 the first subformula
     * @param formula2 the second subformula
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (SMTBoolExpr<Property<SMTExpr<Void>>> formula1, SMTBoolExpr<Property<SMTExpr<Void>>> formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(p(formula2));
        return (LTL) new OR(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formula1 the first subformula
     * @param formula2 the second subformula
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (SMTBoolExpr<Property<SMTExpr<Void>>> formula1, Property<SMTExpr<Void>> formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(p(formula2));
        return (LTL) new OR(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formula1 the first subformula
     * @param formula2 the second subformula
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (SMTBoolExpr<Property<SMTExpr<Void>>> formula1, Predicate formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(p(formula2));
        return (LTL) new OR(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formula1 the first subformula
     * @param formula2 the second subformula
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (SMTBoolExpr<Property<SMTExpr<Void>>> formula1, Event formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(p(formula2));
        return (LTL) new OR(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formula1 the first subformula
     * @param formula2 the second subformula
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (Property<SMTExpr<Void>> formula1, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(formula2);
        return (LTL) new OR(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formula1 the first subformula
     * @param formula2 the second subformula
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (Property<SMTExpr<Void>> formula1, SMTBoolExpr<Property<SMTExpr<Void>>> formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(p(formula2));
        return (LTL) new OR(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formula1 the first subformula
     * @param formula2 the second subformula
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (Property<SMTExpr<Void>> formula1, Property<SMTExpr<Void>> formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(p(formula2));
        return (LTL) new OR(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formula1 the first subformula
     * @param formula2 the second subformula
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (Property<SMTExpr<Void>> formula1, Predicate formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(p(formula2));
        return (LTL) new OR(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formula1 the first subformula
     * @param formula2 the second subformula
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (Property<SMTExpr<Void>> formula1, Event formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(p(formula2));
        return (LTL) new OR(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formula1 the first subformula
     * @param formula2 the second subformula
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (Predicate formula1, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(formula2);
        return (LTL) new OR(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formula1 the first subformula
     * @param formula2 the second subformula
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (Predicate formula1, SMTBoolExpr<Property<SMTExpr<Void>>> formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(p(formula2));
        return (LTL) new OR(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formula1 the first subformula
     * @param formula2 the second subformula
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (Predicate formula1, Property<SMTExpr<Void>> formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(p(formula2));
        return (LTL) new OR(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formula1 the first subformula
     * @param formula2 the second subformula
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (Predicate formula1, Predicate formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(p(formula2));
        return (LTL) new OR(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formula1 the first subformula
     * @param formula2 the second subformula
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (Predicate formula1, Event formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(p(formula2));
        return (LTL) new OR(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formula1 the first subformula
     * @param formula2 the second subformula
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (Event formula1, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(formula2);
        return (LTL) new OR(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formula1 the first subformula
     * @param formula2 the second subformula
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (Event formula1, SMTBoolExpr<Property<SMTExpr<Void>>> formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(p(formula2));
        return (LTL) new OR(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formula1 the first subformula
     * @param formula2 the second subformula
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (Event formula1, Property<SMTExpr<Void>> formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(p(formula2));
        return (LTL) new OR(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formula1 the first subformula
     * @param formula2 the second subformula
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (Event formula1, Predicate formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(p(formula2));
        return (LTL) new OR(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formula1 the first subformula
     * @param formula2 the second subformula
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (Event formula1, Event formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(p(formula2));
        return (LTL) new OR(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formulas the formulas to combine
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> ...formulas) {
        // The same rules apply as for the varargs conjunction. An empty argument list gives an OR
        // over an empty list, and a null array or element throws NullPointerException. The result
        // does not depend on later writes to the caller's array.
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        for (LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula : formulas) {
            mtp.add(formula);
        }
        return (LTL) new OR(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formulas the formulas to combine
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (SMTBoolExpr<Property<SMTExpr<Void>>> ...formulas) {
        // Two SMTBoolExpr arguments bind to or(SMTBoolExpr, SMTBoolExpr) instead, so this overload
        // serves every other argument count.
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        for (SMTBoolExpr<Property<SMTExpr<Void>>> formula : formulas) {
            mtp.add(p(formula));
        }
        return (LTL) new OR(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formulas the formulas to combine
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (Property<SMTExpr<Void>> ...formulas) {
        // Two Property arguments bind to or(Property, Property) instead, and both paths pass each
        // operand through p in argument order.
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        for (Property<SMTExpr<Void>> formula : formulas) {
            mtp.add(p(formula));
        }
        return (LTL) new OR(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formulas the formulas to combine
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (Predicate ...formulas) {
        // Two Predicate arguments bind to or(Predicate, Predicate) instead, and both paths build
        // the same list for two operands.
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        for (Predicate formula : formulas) {
            mtp.add(p(formula));
        }
        return (LTL) new OR(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formulas the formulas to combine
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (Event ...formulas) {
        // Two Event arguments bind to or(Event, Event) instead, and both paths build the same list
        // for two operands.
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        for (Event formula : formulas) {
            mtp.add(p(formula));
        }
        return (LTL) new OR(mtp.build());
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



  /**
   * Each Event goes through s(...) in argument order, and all of them land in one n-ary SMTAnd
   * rather than nested binary nodes. A null array fails in the loop, and ImmutableList.Builder
   * throws NullPointerException on a null element, so no node is built in either case.
   */
  public static SMTBoolExpr<Property<SMTExpr<Void>>> AND(final Event... exprs) {
    final ImmutableList.Builder<SMTBoolExpr<Property<SMTExpr<Void>>>> builder = ImmutableList.builder();
    for (final Event e : exprs)
      builder.add(s(e));
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTAnd(builder.build());
  }

  /**
   * For exactly two arguments, this and the mixed overloads below are chosen ahead of the varargs
   * OR forms. Operand order is kept as given.
   */
  public static <P> SMTBoolExpr<P> OR(final SMTBoolExpr<P> expr1, final SMTBoolExpr<P> expr2) {
    return (SMTBoolExpr<P>)new SMTOr(ImmutableList.of(expr1, expr2));
  }

  /**
   * The mixed overloads accept any pairing of SMTBoolExpr, Property, Predicate and Event. Each
   * non-SMTBoolExpr operand is passed through s(...) first, and the result is always typed over
   * Property<SMTExpr<Void>>.
   */
  public static SMTBoolExpr<Property<SMTExpr<Void>>> OR(final SMTBoolExpr<Property<SMTExpr<Void>>> expr1,
      final Property<SMTExpr<Void>> expr2) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTOr(ImmutableList.of(expr1, s(expr2)));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> OR(final SMTBoolExpr<Property<SMTExpr<Void>>> expr1,
      final Predicate expr2) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTOr(ImmutableList.of(expr1, s(expr2)));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> OR(final SMTBoolExpr<Property<SMTExpr<Void>>> expr1,
      final Event expr2) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTOr(ImmutableList.of(expr1, s(expr2)));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> OR(final Property<SMTExpr<Void>> expr1,
      final SMTBoolExpr<Property<SMTExpr<Void>>> expr2) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTOr(ImmutableList.of(s(expr1), expr2));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> OR(final Property<SMTExpr<Void>> expr1, final Property<SMTExpr<Void>> expr2) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTOr(ImmutableList.of(s(expr1), s(expr2)));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> OR(final Property<SMTExpr<Void>> expr1, final Predicate expr2) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTOr(ImmutableList.of(s(expr1), s(expr2)));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> OR(final Property<SMTExpr<Void>> expr1, final Event expr2) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTOr(ImmutableList.of(s(expr1), s(expr2)));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> OR(final Predicate expr1,
      final SMTBoolExpr<Property<SMTExpr<Void>>> expr2) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTOr(ImmutableList.of(s(expr1), expr2));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> OR(final Predicate expr1, final Property<SMTExpr<Void>> expr2) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTOr(ImmutableList.of(s(expr1), s(expr2)));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> OR(final Predicate expr1, final Predicate expr2) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTOr(ImmutableList.of(s(expr1), s(expr2)));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> OR(final Predicate expr1, final Event expr2) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTOr(ImmutableList.of(s(expr1), s(expr2)));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> OR(final Event expr1, final SMTBoolExpr<Property<SMTExpr<Void>>> expr2) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTOr(ImmutableList.of(s(expr1), expr2));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> OR(final Event expr1, final Property<SMTExpr<Void>> expr2) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTOr(ImmutableList.of(s(expr1), s(expr2)));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> OR(final Event expr1, final Predicate expr2) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTOr(ImmutableList.of(s(expr1), s(expr2)));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> OR(final Event expr1, final Event expr2) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTOr(ImmutableList.of(s(expr1), s(expr2)));
  }

  /**
   * Operands are copied unchanged and in order. A single argument still produces an SMTOr with one
   * operand, because no unwrapping happens.
   */
  public static <P> SMTBoolExpr<P> OR(final SMTBoolExpr<P>... exprs) {
    final ImmutableList.Builder<SMTBoolExpr<P>> builder = ImmutableList.builder();
    for (final SMTBoolExpr<P> e : exprs)
      builder.add(e);
    return (SMTBoolExpr<P>)new SMTOr(builder.build());
  }

  /**
   * Homogeneous varargs forms convert every element through s(...). A null element makes
   * ImmutableList.Builder throw NullPointerException.
   */
  public static SMTBoolExpr<Property<SMTExpr<Void>>> OR(final Property<SMTExpr<Void>>... exprs) {
    final ImmutableList.Builder<SMTBoolExpr<Property<SMTExpr<Void>>>> builder = ImmutableList.builder();
    for (final Property<SMTExpr<Void>> e : exprs)
      builder.add(s(e));
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTOr(builder.build());
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> OR(final Predicate... exprs) {
    final ImmutableList.Builder<SMTBoolExpr<Property<SMTExpr<Void>>>> builder = ImmutableList.builder();
    for (final Predicate e : exprs)
      builder.add(s(e));
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTOr(builder.build());
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> OR(final Event... exprs) {
    final ImmutableList.Builder<SMTBoolExpr<Property<SMTExpr<Void>>>> builder = ImmutableList.builder();
    for (final Event e : exprs)
      builder.add(s(e));
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTOr(builder.build());
  }

  public static <P> SMTBoolExpr<P> IMPLIES(final SMTBoolExpr<P> expr1, final SMTBoolExpr<P> expr2) {
    // Implication is encoded as NOT(expr1) OR expr2, so the result is always a binary SMTOr whose
    // first operand is an SMTNot. Code that walks these trees never sees a separate implication
    // node.
    return OR(NOT(expr1), expr2);
  }

  /**
   * Same ¬a ∨ b shape as the generic form. Operands that are not already an SMTBoolExpr go through
   * s(...) before NOT or OR sees them.
   */
  public static SMTBoolExpr<Property<SMTExpr<Void>>> IMPLIES(final SMTBoolExpr<Property<SMTExpr<Void>>> expr1,
      final Property<SMTExpr<Void>> expr2) {
    return OR(NOT(expr1), s(expr2));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> IMPLIES(final SMTBoolExpr<Property<SMTExpr<Void>>> expr1,
      final Predicate expr2) {
    return OR(NOT(expr1), s(expr2));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> IMPLIES(final SMTBoolExpr<Property<SMTExpr<Void>>> expr1, final Event expr2) {
    return OR(NOT(expr1), s(expr2));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> IMPLIES(final Property<SMTExpr<Void>> expr1,
      final SMTBoolExpr<Property<SMTExpr<Void>>> expr2) {
    return OR(NOT(s(expr1)), expr2);
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> IMPLIES(final Property<SMTExpr<Void>> expr1, final Property<SMTExpr<Void>> expr2) {
    return OR(NOT(s(expr1)), s(expr2));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> IMPLIES(final Property<SMTExpr<Void>> expr1, final Predicate expr2) {
    return OR(NOT(s(expr1)), s(expr2));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> IMPLIES(final Property<SMTExpr<Void>> expr1, final Event expr2) {
    return OR(NOT(s(expr1)), s(expr2));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> IMPLIES(final Predicate expr1,
      final SMTBoolExpr<Property<SMTExpr<Void>>> expr2) {
    return OR(NOT(s(expr1)), expr2);
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> IMPLIES(final Predicate expr1,
      final Property<SMTExpr<Void>> expr2) {
    return OR(NOT(s(expr1)), s(expr2));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> IMPLIES(final Predicate expr1, final Predicate expr2) {
    return OR(NOT(s(expr1)), s(expr2));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> IMPLIES(final Predicate expr1, final Event expr2) {
    return OR(NOT(s(expr1)), s(expr2));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> IMPLIES(final Event expr1, final SMTBoolExpr<Property<SMTExpr<Void>>> expr2) {
    return OR(NOT(s(expr1)), expr2);
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> IMPLIES(final Event expr1, final Property<SMTExpr<Void>> expr2) {
    return OR(NOT(s(expr1)), s(expr2));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> IMPLIES(final Event expr1, final Predicate expr2) {
    return OR(NOT(s(expr1)), s(expr2));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> IMPLIES(final Event expr1, final Event expr2) {
    return OR(NOT(s(expr1)), s(expr2));
  }

  /**
   * NOT wraps exactly one operand and does no simplification, so NOT(NOT(x)) stays two nested
   * SMTNot nodes.
   */
  public static <P> SMTBoolExpr<P> NOT(final SMTBoolExpr<P> expr) {
    return (SMTBoolExpr<P>)new SMTNot(expr);
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> NOT(final Property<SMTExpr<Void>> expr) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTNot(s(expr));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> NOT(final Predicate expr) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTNot(s(expr));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> NOT(final Event expr) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTNot(s(expr));
  }

  /**
   * The bound variable name is handed to the node exactly as given and is not checked here. The
   * suffix picks the sort: BOOL, ID, INT and REAL map to the matching SMT*Exists class.
   */
  public static <P> SMTBoolExpr<P> EX_BOOL(final String var, final SMTBoolExpr<P> expr) {
    return (SMTBoolExpr<P>)new SMTBoolExists(var, expr);
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> EX_BOOL(final String var, final Property<SMTExpr<Void>> expr) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTBoolExists(var, s(expr));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> EX_BOOL(final String var, final Predicate expr) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTBoolExists(var, s(expr));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> EX_BOOL(final String var, final Event expr) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTBoolExists(var, s(expr));
  }

  /**
   * The FA_* builders mirror the EX_* ones using the matching SMT*Forall classes, with the same
   * s(...) conversion for non-SMTBoolExpr bodies.
   */
  public static <P> SMTBoolExpr<P> FA_BOOL(final String var, final SMTBoolExpr<P> expr) {
    return (SMTBoolExpr<P>)new SMTBoolForall(var, expr);
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> FA_BOOL(final String var, final Property<SMTExpr<Void>> expr) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTBoolForall(var, s(expr));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> FA_BOOL(final String var, final Predicate expr) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTBoolForall(var, s(expr));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> FA_BOOL(final String var, final Event expr) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTBoolForall(var, s(expr));
  }

  public static <P> SMTBoolExpr<P> EX_ID(final String var, final SMTBoolExpr<P> expr) {
    return (SMTBoolExpr<P>)new SMTIdExists(var, expr);
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> EX_ID(final String var, final Property<SMTExpr<Void>> expr) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTIdExists(var, s(expr));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> EX_ID(final String var, final Predicate expr) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTIdExists(var, s(expr));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> EX_ID(final String var, final Event expr) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTIdExists(var, s(expr));
  }

  public static <P> SMTBoolExpr<P> FA_ID(final String var, final SMTBoolExpr<P> expr) {
    return (SMTBoolExpr<P>)new SMTIdForall(var, expr);
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> FA_ID(final String var, final Property<SMTExpr<Void>> expr) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTIdForall(var, s(expr));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> FA_ID(final String var, final Predicate expr) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTIdForall(var, s(expr));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> FA_ID(final String var, final Event expr) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTIdForall(var, s(expr));
  }

  public static <P> SMTBoolExpr<P> EX_INT(final String var, final SMTBoolExpr<P> expr) {
    return (SMTBoolExpr<P>)new SMTIntExists(var, expr);
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> EX_INT(final String var, final Property<SMTExpr<Void>> expr) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTIntExists(var, s(expr));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> EX_INT(final String var, final Predicate expr) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTIntExists(var, s(expr));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> EX_INT(final String var, final Event expr) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTIntExists(var, s(expr));
  }

  public static <P> SMTBoolExpr<P> FA_INT(final String var, final SMTBoolExpr<P> expr) {
    return (SMTBoolExpr<P>)new SMTIntForall(var, expr);
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> FA_INT(final String var, final Property<SMTExpr<Void>> expr) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTIntForall(var, s(expr));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> FA_INT(final String var, final Predicate expr) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTIntForall(var, s(expr));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> FA_INT(final String var, final Event expr) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTIntForall(var, s(expr));
  }

  public static <P> SMTBoolExpr<P> EX_REAL(final String var, final SMTBoolExpr<P> expr) {
    return (SMTBoolExpr<P>)new SMTRealExists(var, expr);
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> EX_REAL(final String var, final Property<SMTExpr<Void>> expr) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTRealExists(var, s(expr));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> EX_REAL(final String var, final Predicate expr) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTRealExists(var, s(expr));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> EX_REAL(final String var, final Event expr) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTRealExists(var, s(expr));
  }

  public static <P> SMTBoolExpr<P> FA_REAL(final String var, final SMTBoolExpr<P> expr) {
    return (SMTBoolExpr<P>)new SMTRealForall(var, expr);
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> FA_REAL(final String var, final Property<SMTExpr<Void>> expr) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTRealForall(var, s(expr));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> FA_REAL(final String var, final Predicate expr) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTRealForall(var, s(expr));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> FA_REAL(final String var, final Event expr) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTRealForall(var, s(expr));
  }

  /**
   * ADD only builds a tree and computes nothing. For example, ADD(2, 3) yields an SMTAdd over
   * CNV(CNST(2)) and CNV(CNST(3)), not the constant 5.
   */
  public static <P> SMTArithExpr<P> ADD(final SMTArithExpr<P> expr1, final SMTArithExpr<P> expr2) {
    return (SMTArithExpr<P>)new SMTAdd(ImmutableList.of(expr1, expr2));
  }

  /**
   * A numeric operand is wrapped as CNV(CNST(...)), and the result keeps the type parameter of the
   * expression operand. ADD(x, 1.5) is typed like x.
   */
  public static <P> SMTArithExpr<P> ADD(final SMTArithExpr<P> expr1, final int expr2) {
    return (SMTArithExpr<P>)new SMTAdd(ImmutableList.of(expr1, CNV(CNST(expr2))));
  }

  public static <P> SMTArithExpr<P> ADD(final SMTArithExpr<P> expr1, final double expr2) {
    return (SMTArithExpr<P>)new SMTAdd(ImmutableList.of(expr1, CNV(CNST(expr2))));
  }

  public static <P> SMTArithExpr<P> ADD(final int expr1, final SMTArithExpr<P> expr2) {
    return (SMTArithExpr<P>)new SMTAdd(ImmutableList.of(CNV(CNST(expr1)), expr2));
  }

  /**
   * With only numeric operands there is no expression to take a type parameter from, so the result
   * is SMTArithExpr<Void>. int and double operands can be mixed in either order.
   */
  public static SMTArithExpr<Void> ADD(final int expr1, final int expr2) {
    return (SMTArithExpr<Void>)new SMTAdd(ImmutableList.of(CNV(CNST(expr1)), CNV(CNST(expr2))));
  }

  public static SMTArithExpr<Void> ADD(final int expr1, final double expr2) {
    return (SMTArithExpr<Void>)new SMTAdd(ImmutableList.of(CNV(CNST(expr1)), CNV(CNST(expr2))));
  }

  public static <P> SMTArithExpr<P> ADD(final double expr1, final SMTArithExpr<P> expr2) {
    return (SMTArithExpr<P>)new SMTAdd(ImmutableList.of(CNV(CNST(expr1)), expr2));
  }

  public static SMTArithExpr<Void> ADD(final double expr1, final int expr2) {
    return (SMTArithExpr<Void>)new SMTAdd(ImmutableList.of(CNV(CNST(expr1)), CNV(CNST(expr2))));
  }

  public static SMTArithExpr<Void> ADD(final double expr1, final double expr2) {
    return (SMTArithExpr<Void>)new SMTAdd(ImmutableList.of(CNV(CNST(expr1)), CNV(CNST(expr2))));
  }

  /**
   * Operands keep their order in the SMTAdd. A null element makes ImmutableList.Builder throw
   * NullPointerException before the node is created.
   */
  public static <P> SMTArithExpr<P> ADD(final SMTArithExpr<P>... exprs) {
    final ImmutableList.Builder<SMTArithExpr<P>> builder = ImmutableList.builder();
    for (final SMTArithExpr<P> e : exprs)
      builder.add(e);
    return (SMTArithExpr<P>)new SMTAdd(builder.build());
  }

  /**
   * Java picks a fixed-arity overload before any varargs one, so ADD(1, 2) resolves to ADD(int,
   * int) and this method only serves other argument counts. Both build the same node shape.
   */
  public static SMTArithExpr<Void> ADD(final int... exprs) {
    final ImmutableList.Builder<SMTArithExpr<Void>> builder = ImmutableList.builder();
    for (final int e : exprs)
      builder.add(CNV(CNST(e)));
    return (SMTArithExpr<Void>)new SMTAdd(builder.build());
  }




  /**
   * Only double arguments are accepted, and int arguments widen to double here, so ADD(1, 2)
   * builds terms from 1.0 and 2.0. With no arguments, the sum is built over an empty list.
   */
  public static SMTArithExpr<Void> ADD(double... expr) {
    // Terms keep the argument order, and the list cannot change after build().
    ImmutableList.Builder<SMTArithExpr<Void>> b = ImmutableList.builder();
    for (double e : expr) {
      b.add(CNV(CNST(e)));
    }
    return new SMTAdd(b.build());
  }

  /**
   * The left operand is the dividend. No overload here checks for a zero divisor, so DIV(x, 0)
   * builds the node as written.
   */
  public static <P1>  SMTArithExpr<P1> DIV(SMTArithExpr<P1> left, SMTArithExpr<P1> right) {
    return new SMTDiv(left, right);
  }
  public static <P1>  SMTArithExpr<P1> DIV(SMTArithExpr<P1> left, int right) {
    return new SMTDiv(left, CNV(CNST(right)));
  }
  public static <P1>  SMTArithExpr<P1> DIV(SMTArithExpr<P1> left, double right) {
    return new SMTDiv(left, CNV(CNST(right)));
  }
  public static <P1>  SMTArithExpr<P1> DIV(int left, SMTArithExpr<P1> right) {
    return new SMTDiv(CNV(CNST(left)), right);
  }
  /**
   * With only constant operands there is no expression to carry a type parameter, so the result is
   * typed with Void.
   */
  public static  SMTArithExpr<Void> DIV(int left, int right) {
    return new SMTDiv(CNV(CNST(left)), CNV(CNST(right)));
  }
  public static  SMTArithExpr<Void> DIV(int left, double right) {
    return new SMTDiv(CNV(CNST(left)), CNV(CNST(right)));
  }
  public static <P1>  SMTArithExpr<P1> DIV(double left, SMTArithExpr<P1> right) {
    return new SMTDiv(CNV(CNST(left)), right);
  }
  public static  SMTArithExpr<Void> DIV(double left, int right) {
    return new SMTDiv(CNV(CNST(left)), CNV(CNST(right)));
  }
  public static  SMTArithExpr<Void> DIV(double left, double right) {
    return new SMTDiv(CNV(CNST(left)), CNV(CNST(right)));
  }


  /**
   * The two-argument overloads wrap their operands in a two-element list. The varargs forms below
   * build the same node shape with any number of factors.
   */
  public static <P1>  SMTArithExpr<P1> MUL(SMTArithExpr<P1> left, SMTArithExpr<P1> right) {
    return new SMTMul(ImmutableList.of(left, right));
  }
  public static <P1>  SMTArithExpr<P1> MUL(SMTArithExpr<P1> left, int right) {
    return new SMTMul(ImmutableList.of(left, CNV(CNST(right))));
  }
  public static <P1>  SMTArithExpr<P1> MUL(SMTArithExpr<P1> left, double right) {
    return new SMTMul(ImmutableList.of(left, CNV(CNST(right))));
  }
  public static <P1>  SMTArithExpr<P1> MUL(int left, SMTArithExpr<P1> right) {
    return new SMTMul(ImmutableList.of(CNV(CNST(left)), right));
  }
  public static  SMTArithExpr<Void> MUL(int left, int right) {
    return new SMTMul(ImmutableList.of(CNV(CNST(left)), CNV(CNST(right))));
  }
  public static  SMTArithExpr<Void> MUL(int left, double right) {
    return new SMTMul(ImmutableList.of(CNV(CNST(left)), CNV(CNST(right))));
  }
  public static <P1>  SMTArithExpr<P1> MUL(double left, SMTArithExpr<P1> right) {
    return new SMTMul(ImmutableList.of(CNV(CNST(left)), right));
  }
  public static  SMTArithExpr<Void> MUL(double left, int right) {
    return new SMTMul(ImmutableList.of(CNV(CNST(left)), CNV(CNST(right))));
  }
  public static  SMTArithExpr<Void> MUL(double left, double right) {
    return new SMTMul(ImmutableList.of(CNV(CNST(left)), CNV(CNST(right))));
  }

  /**
   * A call with exactly two arguments resolves to a fixed-arity overload above, because Java
   * prefers those over varargs. Three or more arguments reach this method. Passing a generic type
   * through varargs gives an unchecked warning at the call site.
   */
  public static <P1> SMTArithExpr<P1> MUL(SMTArithExpr<P1>... args) {
    ImmutableList.Builder<SMTArithExpr<P1>> b = ImmutableList.builder();
    for (SMTArithExpr<P1> x : args) b.add(x);
    return new SMTMul(b.build());
  }
  /**
   * Only all-int argument lists reach this overload. MUL(2, 3.0, 4) has a double, so it resolves
   * to MUL(double...) with 2 and 4 widened.
   */
  public static SMTArithExpr<Void> MUL(int... args) {
    ImmutableList.Builder<SMTArithExpr<Void>> b = ImmutableList.builder();
    for (int x : args) b.add(CNV(CNST(x)));
    return new SMTMul(b.build());
  }
  public static SMTArithExpr<Void> MUL(double... args) {
    ImmutableList.Builder<SMTArithExpr<Void>> b = ImmutableList.builder();
    for (double x : args) b.add(CNV(CNST(x)));
    return new SMTMul(b.build());
  }


  /**
   * The left operand is the dividend. The node is built for double operands as well as int
   * operands.
   */
  public static <P1>  SMTArithExpr<P1> REM(SMTArithExpr<P1> left, SMTArithExpr<P1> right) {
    return new SMTRem(left, right);
  }
  public static <P1>  SMTArithExpr<P1> REM(SMTArithExpr<P1> left, int right) {
    return new SMTRem(left, CNV(CNST(right)));
  }
  public static <P1>  SMTArithExpr<P1> REM(SMTArithExpr<P1> left, double right) {
    return new SMTRem(left, CNV(CNST(right)));
  }
  public static <P1>  SMTArithExpr<P1> REM(int left, SMTArithExpr<P1> right) {
    return new SMTRem(CNV(CNST(left)), right);
  }
  public static  SMTArithExpr<Void> REM(int left, int right) {
    return new SMTRem(CNV(CNST(left)), CNV(CNST(right)));
  }
  public static  SMTArithExpr<Void> REM(int left, double right) {
    return new SMTRem(CNV(CNST(left)), CNV(CNST(right)));
  }
  public static <P1>  SMTArithExpr<P1> REM(double left, SMTArithExpr<P1> right) {
    return new SMTRem(CNV(CNST(left)), right);
  }
  public static  SMTArithExpr<Void> REM(double left, int right) {
    return new SMTRem(CNV(CNST(left)), CNV(CNST(right)));
  }
  public static  SMTArithExpr<Void> REM(double left, double right) {
    return new SMTRem(CNV(CNST(left)), CNV(CNST(right)));
  }

  /**
   * Builds a negation node around the operand, so MINUS(5) is a negation of the constant 5 and not
   * a constant -5.
   */
  public static <P1> SMTArithExpr<P1> MINUS(SMTArithExpr<P1> expr) {
    return new SMTUMinus(expr);
  }
  public static SMTArithExpr<Void> MINUS(int expr) {
    return new SMTUMinus(CNV(CNST(expr)));
  }
  public static SMTArithExpr<Void> MINUS(double expr) {
    return new SMTUMinus(CNV(CNST(expr)));
  }


  /**
   * Unlike GE, GT, LE and LT, the form that takes two expressions is not generic. Both operands
   * must be typed with Property<SMTExpr<Void>>.
   */
  public static SMTBoolExpr<Property<SMTExpr<Void>>> EQ(SMTArithExpr<Property<SMTExpr<Void>>> left, SMTArithExpr<Property<SMTExpr<Void>>> right) {
    return new SMTEq(left, right);
  }
  /**
   * The int and double overloads keep whichever side the constant was written on, so EQ(x, 3) and
   * EQ(3, x) differ only in operand order.
   */
  public static <P1>  SMTBoolExpr<P1> EQ(SMTArithExpr<P1> left, int right) {
    return new SMTEq(left, CNV(CNST(right)));
  }
  public static <P1>  SMTBoolExpr<P1> EQ(SMTArithExpr<P1> left, double right) {
    return new SMTEq(left, CNV(CNST(right)));
  }
  public static <P1>  SMTBoolExpr<P1> EQ(int left, SMTArithExpr<P1> right) {
    return new SMTEq(CNV(CNST(left)), right);
  }
  public static  SMTBoolExpr<Void> EQ(int left, int right) {
    return new SMTEq(CNV(CNST(left)), CNV(CNST(right)));
  }
  public static  SMTBoolExpr<Void> EQ(int left, double right) {
    return new SMTEq(CNV(CNST(left)), CNV(CNST(right)));
  }
  public static <P1>  SMTBoolExpr<P1> EQ(double left, SMTArithExpr<P1> right) {
    return new SMTEq(CNV(CNST(left)), right);
  }
  public static  SMTBoolExpr<Void> EQ(double left, int right) {
    return new SMTEq(CNV(CNST(left)), CNV(CNST(right)));
  }
  public static  SMTBoolExpr<Void> EQ(double left, double right) {
    return new SMTEq(CNV(CNST(left)), CNV(CNST(right)));
  }

  /**
   * Operand order matters: GE(a, b) states a >= b. The same holds for GT, LE and LT.
   */
  public static <P1> SMTBoolExpr<P1> GE(SMTArithExpr<P1> left, SMTArithExpr<P1> right) {
    return new SMTGe(left, right);
  }
  public static <P1>  SMTBoolExpr<P1> GE(SMTArithExpr<P1> left, int right) {
    return new SMTGe(left, CNV(CNST(right)));
  }
  public static <P1>  SMTBoolExpr<P1> GE(SMTArithExpr<P1> left, double right) {
    return new SMTGe(left, CNV(CNST(right)));
  }
  public static <P1>  SMTBoolExpr<P1> GE(int left, SMTArithExpr<P1> right) {
    return new SMTGe(CNV(CNST(left)), right);
  }
  public static  SMTBoolExpr<Void> GE(int left, int right) {
    return new SMTGe(CNV(CNST(left)), CNV(CNST(right)));
  }
  public static  SMTBoolExpr<Void> GE(int left, double right) {
    return new SMTGe(CNV(CNST(left)), CNV(CNST(right)));
  }
  public static <P1>  SMTBoolExpr<P1> GE(double left, SMTArithExpr<P1> right) {
    return new SMTGe(CNV(CNST(left)), right);
  }
  public static  SMTBoolExpr<Void> GE(double left, int right) {
    return new SMTGe(CNV(CNST(left)), CNV(CNST(right)));
  }
  public static  SMTBoolExpr<Void> GE(double left, double right) {
    return new SMTGe(CNV(CNST(left)), CNV(CNST(right)));
  }

  public static <P1> SMTBoolExpr<P1> GT(SMTArithExpr<P1> left, SMTArithExpr<P1> right) {
    return new SMTGt(left, right);
  }
  public static <P1>  SMTBoolExpr<P1> GT(SMTArithExpr<P1> left, int right) {
    return new SMTGt(left, CNV(CNST(right)));
  }
  public static <P1>  SMTBoolExpr<P1> GT(SMTArithExpr<P1> left, double right) {
    return new SMTGt(left, CNV(CNST(right)));
  }
  public static <P1>  SMTBoolExpr<P1> GT(int left, SMTArithExpr<P1> right) {
    return new SMTGt(CNV(CNST(left)), right);
  }
  public static  SMTBoolExpr<Void> GT(int left, int right) {
    return new SMTGt(CNV(CNST(left)), CNV(CNST(right)));
  }
  public static  SMTBoolExpr<Void> GT(int left, double right) {
    return new SMTGt(CNV(CNST(left)), CNV(CNST(right)));
  }
  public static <P1>  SMTBoolExpr<P1> GT(double left, SMTArithExpr<P1> right) {
    return new SMTGt(CNV(CNST(left)), right);
  }
  public static  SMTBoolExpr<Void> GT(double left, int right) {
    return new SMTGt(CNV(CNST(left)), CNV(CNST(right)));
  }
  public static  SMTBoolExpr<Void> GT(double left, double right) {
    return new SMTGt(CNV(CNST(left)), CNV(CNST(right)));
  }

  public static <P1> SMTBoolExpr<P1> LE(SMTArithExpr<P1> left, SMTArithExpr<P1> right) {
    return new SMTLe(left, right);
  }
  public static <P1>  SMTBoolExpr<P1> LE(SMTArithExpr<P1> left, int right) {
    return new SMTLe(left, CNV(CNST(right)));
  }
  public static <P1>  SMTBoolExpr<P1> LE(SMTArithExpr<P1> left, double right) {
    return new SMTLe(left, CNV(CNST(right)));
  }
  public static <P1>  SMTBoolExpr<P1> LE(int left, SMTArithExpr<P1> right) {
    return new SMTLe(CNV(CNST(left)), right);
  }
  public static  SMTBoolExpr<Void> LE(int left, int right) {
    return new SMTLe(CNV(CNST(left)), CNV(CNST(right)));
  }
  public static  SMTBoolExpr<Void> LE(int left, double right) {
    return new SMTLe(CNV(CNST(left)), CNV(CNST(right)));
  }
  public static <P1>  SMTBoolExpr<P1> LE(double left, SMTArithExpr<P1> right) {
    return new SMTLe(CNV(CNST(left)), right);
  }
  public static  SMTBoolExpr<Void> LE(double left, int right) {
    return new SMTLe(CNV(CNST(left)), CNV(CNST(right)));
  }
  public static  SMTBoolExpr<Void> LE(double left, double right) {
    return new SMTLe(CNV(CNST(left)), CNV(CNST(right)));
  }

  public static <P1> SMTBoolExpr<P1> LT(SMTArithExpr<P1> left, SMTArithExpr<P1> right) {
    return new SMTLt(left, right);
  }
  public static <P1>  SMTBoolExpr<P1> LT(SMTArithExpr<P1> left, int right) {
    return new SMTLt(left, CNV(CNST(right)));
  }
  public static <P1>  SMTBoolExpr<P1> LT(SMTArithExpr<P1> left, double right) {
    return new SMTLt(left, CNV(CNST(right)));
  }
  public static <P1>  SMTBoolExpr<P1> LT(int left, SMTArithExpr<P1> right) {
    return new SMTLt(CNV(CNST(left)), right);
  }
  public static  SMTBoolExpr<Void> LT(int left, int right) {
    return new SMTLt(CNV(CNST(left)), CNV(CNST(right)));
  }
  public static  SMTBoolExpr<Void> LT(int left, double right) {
    return new SMTLt(CNV(CNST(left)), CNV(CNST(right)));
  }
  public static <P1>  SMTBoolExpr<P1> LT(double left, SMTArithExpr<P1> right) {
    return new SMTLt(CNV(CNST(left)), right);
  }
  public static  SMTBoolExpr<Void> LT(double left, int right) {
    return new SMTLt(CNV(CNST(left)), CNV(CNST(right)));
  }
  public static  SMTBoolExpr<Void> LT(double left, double right) {
    return new SMTLt(CNV(CNST(left)), CNV(CNST(right)));
  }
  
  /**
   * Arguments are condition, then-branch and else-branch, in that order. All three must share the
   * same type parameter.
   */
  public static <P1> SMTBoolExpr<P1> ITE(SMTBoolExpr<P1> c, SMTBoolExpr<P1> t, SMTBoolExpr<P1> e) {
    return new SMTBoolIte(c, t, e);
  }
  /**
   * The mixed overloads fix the type parameter to Property<SMTExpr<Void>>. Any branch given as
   * Property, Predicate or Event is passed through s before the node is built, and the condition
   * is used unchanged.
   */
  public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(SMTBoolExpr<Property<SMTExpr<Void>>> c, SMTBoolExpr<Property<SMTExpr<Void>>> t, Property<SMTExpr<Void>> e) {
    return new SMTBoolIte(c, t, s(e));
  }
  public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(SMTBoolExpr<Property<SMTExpr<Void>>> c, SMTBoolExpr<Property<SMTExpr<Void>>> t, Predicate e) {
    return new SMTBoolIte(c, t, s(e));
  }
  public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(SMTBoolExpr<Property<SMTExpr<Void>>> c, SMTBoolExpr<Property<SMTExpr<Void>>> t, Event e) {
    return new SMTBoolIte(c, t, s(e));
  }

  /**
   * Same as above, but with the conversion applied to the then-branch. When both branches are
   * non-expressions, both are converted, each in its own position.
   */
  public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(SMTBoolExpr<Property<SMTExpr<Void>>> c, Property<SMTExpr<Void>> t, SMTBoolExpr<Property<SMTExpr<Void>>> e) {
    return new SMTBoolIte(c, s(t), e);
  }
  public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(SMTBoolExpr<Property<SMTExpr<Void>>> c, Property<SMTExpr<Void>> t, Property<SMTExpr<Void>> e) {
    return new SMTBoolIte(c, s(t), s(e));
  }
  public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(SMTBoolExpr<Property<SMTExpr<Void>>> c, Property<SMTExpr<Void>> t, Predicate e) {
    return new SMTBoolIte(c, s(t), s(e));
  }
  public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(SMTBoolExpr<Property<SMTExpr<Void>>> c, Property<SMTExpr<Void>> t, Event e) {
    return new SMTBoolIte(c, s(t), s(e));
  }

  /**
   * A Predicate then-branch is only accepted here, together with an expression else-branch.
   */
  public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(SMTBoolExpr<Property<SMTExpr<Void>>> c, Predicate t, SMTBoolExpr<Property<SMTExpr<Void>>> e) {
    return new SMTBoolIte(c, s(t), e);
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


    /**
     * Each overload wraps literal branches with CNST and then CNV. An int literal becomes SMTInt
     * and a double becomes SMTReal, so ITE(b, 1, 2.0) mixes an integer branch with a real branch.
     * The expression-typed branches are passed through unchanged.
     */
    public static SMTArithExpr<Property<SMTExpr<Void>>> ITE(final Property<SMTExpr<Void>> b, final int e1, final double e2) {
        return new SMTArithIte(s(b), CNV(CNST(e1)), CNV(CNST(e2)));
    }

    public static SMTArithExpr<Property<SMTExpr<Void>>> ITE(final Property<SMTExpr<Void>> b, final double e1, final SMTArithExpr<Property<SMTExpr<Void>>> e2) {
        return new SMTArithIte(s(b), CNV(CNST(e1)), e2);
    }

    public static SMTArithExpr<Property<SMTExpr<Void>>> ITE(final Property<SMTExpr<Void>> b, final double e1, final int e2) {
        return new SMTArithIte(s(b), CNV(CNST(e1)), CNV(CNST(e2)));
    }

    public static SMTArithExpr<Property<SMTExpr<Void>>> ITE(final Property<SMTExpr<Void>> b, final double e1, final double e2) {
        return new SMTArithIte(s(b), CNV(CNST(e1)), CNV(CNST(e2)));
    }

    /**
     * Predicate conditions are expanded through s(Predicate) into the WITH or WHEN encoding before
     * being used as the condition.
     */
    public static SMTArithExpr<Property<SMTExpr<Void>>> ITE(final Predicate b, final SMTArithExpr<Property<SMTExpr<Void>>> e1, final SMTArithExpr<Property<SMTExpr<Void>>> e2) {
        return new SMTArithIte(s(b), e1, e2);
    }

    public static SMTArithExpr<Property<SMTExpr<Void>>> ITE(final Predicate b, final SMTArithExpr<Property<SMTExpr<Void>>> e1, final int e2) {
        return new SMTArithIte(s(b), e1, CNV(CNST(e2)));
    }

    public static SMTArithExpr<Property<SMTExpr<Void>>> ITE(final Predicate b, final SMTArithExpr<Property<SMTExpr<Void>>> e1, final double e2) {
        return new SMTArithIte(s(b), e1, CNV(CNST(e2)));
    }

    public static SMTArithExpr<Property<SMTExpr<Void>>> ITE(final Predicate b, final int e1, final SMTArithExpr<Property<SMTExpr<Void>>> e2) {
        return new SMTArithIte(s(b), CNV(CNST(e1)), e2);
    }

    public static SMTArithExpr<Property<SMTExpr<Void>>> ITE(final Predicate b, final int e1, final int e2) {
        return new SMTArithIte(s(b), CNV(CNST(e1)), CNV(CNST(e2)));
    }

    public static SMTArithExpr<Property<SMTExpr<Void>>> ITE(final Predicate b, final int e1, final double e2) {
        return new SMTArithIte(s(b), CNV(CNST(e1)), CNV(CNST(e2)));
    }

    public static SMTArithExpr<Property<SMTExpr<Void>>> ITE(final Predicate b, final double e1, final SMTArithExpr<Property<SMTExpr<Void>>> e2) {
        return new SMTArithIte(s(b), CNV(CNST(e1)), e2);
    }

    public static SMTArithExpr<Property<SMTExpr<Void>>> ITE(final Predicate b, final double e1, final int e2) {
        return new SMTArithIte(s(b), CNV(CNST(e1)), CNV(CNST(e2)));
    }

    public static SMTArithExpr<Property<SMTExpr<Void>>> ITE(final Predicate b, final double e1, final double e2) {
        return new SMTArithIte(s(b), CNV(CNST(e1)), CNV(CNST(e2)));
    }

    /**
     * Event conditions become an event proposition with the fixed true/false pair, the same as
     * s(Event).
     */
    public static SMTArithExpr<Property<SMTExpr<Void>>> ITE(final Event b, final SMTArithExpr<Property<SMTExpr<Void>>> e1, final SMTArithExpr<Property<SMTExpr<Void>>> e2) {
        return new SMTArithIte(s(b), e1, e2);
    }

    public static SMTArithExpr<Property<SMTExpr<Void>>> ITE(final Event b, final SMTArithExpr<Property<SMTExpr<Void>>> e1, final int e2) {
        return new SMTArithIte(s(b), e1, CNV(CNST(e2)));
    }

    public static SMTArithExpr<Property<SMTExpr<Void>>> ITE(final Event b, final SMTArithExpr<Property<SMTExpr<Void>>> e1, final double e2) {
        return new SMTArithIte(s(b), e1, CNV(CNST(e2)));
    }

    public static SMTArithExpr<Property<SMTExpr<Void>>> ITE(final Event b, final int e1, final SMTArithExpr<Property<SMTExpr<Void>>> e2) {
        return new SMTArithIte(s(b), CNV(CNST(e1)), e2);
    }

    public static SMTArithExpr<Property<SMTExpr<Void>>> ITE(final Event b, final int e1, final int e2) {
        return new SMTArithIte(s(b), CNV(CNST(e1)), CNV(CNST(e2)));
    }

    public static SMTArithExpr<Property<SMTExpr<Void>>> ITE(final Event b, final int e1, final double e2) {
        return new SMTArithIte(s(b), CNV(CNST(e1)), CNV(CNST(e2)));
    }

    public static SMTArithExpr<Property<SMTExpr<Void>>> ITE(final Event b, final double e1, final SMTArithExpr<Property<SMTExpr<Void>>> e2) {
        return new SMTArithIte(s(b), CNV(CNST(e1)), e2);
    }

    public static SMTArithExpr<Property<SMTExpr<Void>>> ITE(final Event b, final double e1, final int e2) {
        return new SMTArithIte(s(b), CNV(CNST(e1)), CNV(CNST(e2)));
    }

    public static SMTArithExpr<Property<SMTExpr<Void>>> ITE(final Event b, final double e1, final double e2) {
        return new SMTArithIte(s(b), CNV(CNST(e1)), CNV(CNST(e2)));
    }

    /**
     * Compares two Void-typed expressions without resolving them. Use the overloads below when one
     * side is a callback value.
     */
    public static SMTBoolExpr<Void> EQ(final SMTExpr<Void> ex1, final SMTExpr<Void> ex2)
    {
        return new SMTEq(ex1, ex2);
    }

    /**
     * The variable is retyped by CNV so that both sides share the Property symbol type of s(ID).
     */
    public static SMTBoolExpr<Property<SMTExpr<Void>>> EQ(final SMTIdVariable<Void> ex1, final ID ex2)
    {
        return new SMTEq(CNV(ex1), s(ex2));
    }

    /**
     * The integer variable is retyped by CNV to match the callback symbol from s(INT).
     */
    public static SMTBoolExpr<Property<SMTExpr<Void>>> EQ(final SMTIntVariable<Void> ex1, final INT ex2)
    {
        return new SMTEq(CNV(ex1), s(ex2));
    }

    // ------------------------------------------------------------------------------------------ static expression shorthands
    public static <P> SMTBoolExpr<Void> BOOL(final String var) {
        return new SMTBoolVariable(var);
    }

    public static <P> SMTArithExpr<Void> REAL(final String var) {
        return new SMTRealVariable(var);
    }

    public static SMTIntVariable<Void> INT(final String var) {
        return new SMTIntVariable(var);
    }

    public static SMTIdVariable<Void> ID(final String var) {
        return new SMTIdVariable<>(var);
    }

    public static SMTBoolExpr<Void> CNST(final boolean value) {
        return new SMTBool(value);
    }

    /**
     * An int always yields SMTInt and a double always yields SMTReal, so 1 and 1.0 build different
     * constants.
     */
    public static SMTArithExpr<Void> CNST(final int value) {
        return new SMTInt(value);
    }

    public static SMTArithExpr<Void> CNST(final double value) {
        return new SMTReal(value);
    }

    /**
     * The object is stored as an identifier constant rather than as a number or Boolean.
     */
    public static SMTExpr<Void> OBJ(final Object object) {
        return new SMTId(object);
    }

    /**
     * Resolves against an empty map. This only retypes the parameter from Void to P; a Void
     * expression carries no property symbols to substitute.
     */
    public static <P> SMTBoolExpr<P> CNV(final SMTBoolExpr<Void> e) {
        return e.resolveSymbols(ImmutableMap.of());
    }

    public static <P> SMTExpr<P> CNV(final SMTExpr<Void> e) {
        return e.resolveSymbols(ImmutableMap.of());
    }

    public static <P> SMTArithExpr<P> CNV(final SMTArithExpr<Void> e) {
        return e.resolveSymbols(ImmutableMap.of());
    }

    // ------------------------------------------------------------------------------------------ regex

    public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> r(final SMTBoolExpr<Property<SMTExpr<Void>>> s)
    {
        return new RegProposition(s);
    }

    public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> r(final Property<SMTExpr<Void>> p)
    {
        return new RegProposition(new SMTBoolSymbol(p));
    }

    public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> r(final Event e)
    {
        // Every event proposition pairs the event with true and false in the same order. Keep this
        // pair identical across r, p and s so that equal events build equal properties.
        return new RegProposition(new SMTBoolSymbol(new EventProperty<>(e, new SMTBool(true), new SMTBool(false))));
    }

    /**
     * The WITH and WHEN branches must match the ones in p(Predicate) and s(Predicate), so a change
     * to one encoding needs the same change in all three. WITH gives "one of the events, then the
     * callback" by concatenation. WHEN gives "not one of the events, or the callback".
     */
    public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> r(final Predicate prop)
    {
        if (prop instanceof WITH) {
            final WITH on = (WITH) prop;
            final ImmutableList.Builder<RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.builder();
            for (final Event event : on.getEvents()) {
                mtp.add(r(new EventProperty(event, new SMTBool(true), new SMTBool(false))));
            }
            // The callback label "p" is the same in every callback built in this class.
            final RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> cb = r(new CallbackProperty("p", on, new SMTBool(true), new SMTBool(false)));
            return con(new RegOR<>(mtp.build()), cb);
        }
        else if (prop instanceof WHEN) {
            final WHEN with = (WHEN) prop;
            final ImmutableList.Builder<RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.builder();
            for (final Event event : with.getEvents()) {
                mtp.add(r(new EventProperty(event, new SMTBool(true), new SMTBool(false))));
            }
            final RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> cb = r(new CallbackProperty("p", with, new SMTBool(true), new SMTBool(false)));
            // A negated OR of an empty event list depends on how RegOR treats no alternatives.
            // WHEN with no events is passed through unchanged.
            return alt(neg(new RegOR<>(mtp.build())), cb);
        }
        else
            throw new Error("Not implemented.");
    }

    // ------------------------------------------------------------------------------------------ ltl

    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> p(final SMTBoolExpr<Property<SMTExpr<Void>>> s)
    {
        return new Proposition(s);
    }

    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> p(final Property<SMTExpr<Void>> p)
    {
        return new Proposition(new SMTBoolSymbol(p));
    }

    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> p(final Event e)
    {
        return new Proposition(new SMTBoolSymbol(new EventProperty<>(e, new SMTBool(true), new SMTBool(false))));
    }

    /**
     * WITH becomes a conjunction of "one of the events" and the callback. WHEN becomes an
     * implication, so it holds whenever none of the listed events occurs.
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> p(final Predicate prop)
    {
        if (prop instanceof WITH) {
            final WITH with = (WITH) prop;
            final ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.builder();
            for (final Event event : with.getEvents()) {
                mtp.add(p(new EventProperty(event, new SMTBool(true), new SMTBool(false))));
            }
            final LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> cb = p(new CallbackProperty("p", with, new SMTBool(true), new SMTBool(false)));
            return and(new OR<>(mtp.build()), cb);
        }
        else if (prop instanceof WHEN) {
            final WHEN with = (WHEN) prop;
            final ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.builder();
            for (final Event event : with.getEvents()) {
                mtp.add(p(new EventProperty(event, new SMTBool(true), new SMTBool(false))));
            }
            final LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> cb = p(new CallbackProperty("p", with, new SMTBool(true), new SMTBool(false)));
            // Only the callback is constrained while one of the listed events holds.
            return implies(new OR<>(mtp.build()), cb);
        }
        else
            throw new Error("Not implemented.");
    }

    // ------------------------------------------------------------------------------------------ event scoping

    public static class WITH extends Predicate
    {
        private static final long serialVersionUID = 1L;

        private final ImmutableList<Event> events;

        public WITH(final Event... events)
        {
            // ImmutableList.copyOf throws NullPointerException for a null array or a null event.
            // Later changes to the caller's array do not affect the stored list.
            this.events = ImmutableList.copyOf(events);
        }

        public final ImmutableList<Event> getEvents()
        {
            return events;
        }
    }

    public static class WHEN extends Predicate
    {
        private static final long serialVersionUID = 1L;

        private final ImmutableList<Event> events;

        public WHEN(final Event... events)
        {
            // Same copy and null rules as WITH.
            this.events = ImmutableList.copyOf(events);
        }

        public final ImmutableList<Event> getEvents()
        {
            return events;
        }
    }

    public static SMTBoolExpr<Property<SMTExpr<Void>>> s(final Property<SMTExpr<Void>> prop)
    {
        return new SMTBoolSymbol(prop);
    }

    public static SMTBoolExpr<Property<SMTExpr<Void>>> s(final Event event)
    {
        return new SMTBoolSymbol(new EventProperty<>(event, new SMTBool(true), new SMTBool(false)));
    }

    /**
     * This is the plain Boolean form of the same encoding as r and p. It is used as the condition
     * of every ITE overload that takes a Predicate.
     */
    public static SMTBoolExpr<Property<SMTExpr<Void>>> s(final Predicate prop)
    {
        if (prop instanceof WITH) {
            final WITH with = (WITH) prop;
            final ImmutableList.Builder<SMTBoolExpr<Property<SMTExpr<Void>>>> mtp = ImmutableList.builder();
            for (final Event event : with.getEvents()) {
                mtp.add((SMTBoolExpr<Property<SMTExpr<Void>>>) new SMTBoolSymbol(new EventProperty<>(event, new SMTBool(true), new SMTBool(false))));
            }
            final SMTBoolSymbol cb = new SMTBoolSymbol(new CallbackProperty<>("p", with, new SMTBool(true), new SMTBool(false)));
            // AND and IMPLIES accept the OR and the symbol in this order: events first, callback
            // second.
            return AND(new SMTOr(mtp.build()), cb);
        }
        else if (prop instanceof WHEN) {
            final WHEN with = (WHEN) prop;
            final ImmutableList.Builder<SMTBoolExpr<Property<SMTExpr<Void>>>> mtp = ImmutableList.builder();
            for (final Event event : with.getEvents()) {
                mtp.add((SMTBoolExpr<Property<SMTExpr<Void>>>) new SMTBoolSymbol(new EventProperty<>(event, new SMTBool(true), new SMTBool(false))));
            }
            final CallbackProperty cb = new CallbackProperty("p", with, new SMTBool(true), new SMTBool(false));
            return IMPLIES(new SMTOr(mtp.build()), new SMTBoolSymbol(cb));
        }
        else
            throw new Error("Not implemented.");
    }

    // ------------------------------------------------------------------------------------------ references

    public static class ID implements Serializable {
        private static final long serialVersionUID = 1L;
    }

    public static  class INT implements Serializable {
        private static final long serialVersionUID = 1L;
    }

    /**
     * Any object, including null, is wrapped with OBJ. There is no type check here, unlike s(INT).
     */
    public static SMTExpr<Property<SMTExpr<Void>>> s(final ID prop)
    {
        return new SMTIdSymbol(new CallbackValue<SMTExpr<Void>>("p", prop) {

	 		private static final long serialVersionUID = 1L;

			@Override
            public SMTExpr<Void> convert(final Object obj)
            {
                return OBJ(obj);
            }
        });
    }

    /**
     * The callback value is unboxed with an (int) cast, so a value that is not an Integer throws
     * ClassCastException and a null throws NullPointerException.
     */
    public static SMTExpr<Property<SMTExpr<Void>>> s(final INT prop)
    {
        return new SMTIntSymbol(new CallbackValue<SMTExpr<Void>>("p", prop) {

			private static final long serialVersionUID = 1L;

			@Override
            public SMTExpr<Void> convert(final Object obj)
            {
                // Integer callback values become SMTInt constants through CNST.
                return CNST((int) obj);
            }
        });
    }

    // ------------------------------------------------------------------------------------------ events

    public static Event thrown(final String qname, final String method, final String thrownClass) {
        // Every name argument of the event factories goes through regexp, so each one is a
        // pattern, not a literal name. thrownClass is the only exception and is passed unchanged.
        return new Thrown(regexp(qname), regexp(method), thrownClass);
    }

    public static Event called(final String qname, final String method) {
        return new Called(regexp(qname), regexp(method));
    }

    public static Event constructorCalled(final String qname) {
        return new ConstructorCalled(regexp(qname));
    }

    public static Event returned(final String qname, final String method) {
        return new Returned(regexp(qname), regexp(method));
    }

    public static Event constructorReturned(final String qname) {
        return new ConstructorReturned(regexp(qname));
    }

    public static Event accessing(final String accessingClass, final String accessingField, final String accessedClass, final String accessedField) {
        return new Accessing(regexp(accessingClass), regexp(accessingField), regexp(accessedClass), regexp(accessedField));
    }

    public static Event assigning(final String accessingClass, final String accessingField, final String accessedClass, final String accessedField) {
        return new Assigning(regexp(accessingClass), regexp(accessingField), regexp(accessedClass), regexp(accessedField));
    }

    public static Event calling(final String callingClass, final String callingMethod, final String calledClass, final String calledMethod) {
        return new Calling(regexp(callingClass), regexp(callingMethod), regexp(calledClass), regexp(calledMethod));
    }

    public static Event constructorCalling(final String callingClass, final String calledClass) {
        return new ConstructorCalling(regexp(callingClass), regexp(calledClass));
    }

    public static Event instantiationCalling(final String callingClass, final String callingMethod, final String instantiatedClass) {
        return new InstantiationCalling(regexp(callingClass), regexp(callingMethod), regexp(instantiatedClass));
    }

    public static Event returning(final String callingClass, final String callingMethod, final String calledClass, final String calledMethod) {
        return new Returning(regexp(callingClass), regexp(callingMethod), regexp(calledClass), regexp(calledMethod));
    }

    public static Event constructorReturning(final String callingClass, final String calledClass) {
        return new ConstructorReturning(regexp(callingClass), regexp(calledClass));
    }

    public static Event instantiationReturning(final String callingClass, final String callingMethod, final String instantiatedClass) {
        return new InstantiationReturning(regexp(callingClass), regexp(callingMethod), regexp(instantiatedClass));
    }

    public static Event classLoaded(final String loadedClass) {
        return new ClassLoaded(regexp(loadedClass));
    }

    public static Event classInitialized(final String initializedClass) {
        return new ClassInitialized(regexp(initializedClass));
    }

    /**
     * Turns a slash-separated JVM internal name into a regex that matches the dotted form, so
     * "java/util/List" compiles to java\.util\.List. A "." typed by the caller stays a regex
     * wildcard and matches any character. A null argument throws NullPointerException, and
     * malformed syntax throws PatternSyntaxException when the event is built.
     */
    private static Pattern regexp(final String p) {
        return Pattern.compile(p.replace("/", "\\."));
    }


}
