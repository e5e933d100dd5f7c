package de.cylazo.isp.rvtool.javamonitorinjection.api.syntax;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.FALSE;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.LTL;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.R;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.RegExp;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.TRUE;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.U;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTBoolExpr;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTExpr;

import java.io.Serializable;

// Builds temporal logic formulas from events, predicates and properties.
public class DataSyntax {

	/**
	 * The raw casts fit the untyped rvlib constants to the nested element type used throughout
	 * this class. G and Always use FALSE as the release side, and F and Eventually use TRUE as the
	 * left side of until. Both are shared single instances.
	 */
	public static final LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> TRUE = (LTL) new TRUE();
	public static final LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> FALSE = (LTL) new FALSE();
	
	
	//######################/
	//#     Predicate      #/
	//######################/	
	public abstract static class Predicate implements Serializable {
		/**
		 * The version is fixed at 1. Changing it makes Predicate instances that were serialized
		 * earlier fail to deserialize.
		 */
		private static final long serialVersionUID = 1L;
		/**
		 * The constructor is package-private, so only classes in this package can extend
		 * Predicate. Every overload above accepts Predicate as an atomic argument and lifts it
		 * with p.
		 */
		Predicate() {}		
	}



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
}
