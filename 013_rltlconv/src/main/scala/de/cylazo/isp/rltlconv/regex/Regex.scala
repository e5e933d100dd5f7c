/*
 * Defines a regular-expression syntax tree whose nodes can be turned into automata and can consume
 * input one symbol at a time. RegexFormula pairs an expression with its Options. toNfa builds an
 * Nfa bottom-up by combining the automata of the child nodes. removePast pushes past operators
 * down onto single letters, so that only BasicPast remains. delta consumes one symbol and returns
 * a positive Boolean combination of (B4, residual) pairs, where a null residual marks a letter
 * that was fully matched. checkAlphabet and guessAlphabet walk the same tree to validate or
 * collect letter names.
 */
package de.cylazo.isp.rltlconv.regex
import de.cylazo.isp.rltlconv.automata.{B4, B4False, B4True, PosBool, BoolElement, BoolOr, Nfa, PossiblyFalse, SignNotFoundException}
import de.cylazo.isp.rltlconv.formula._

case class RegexFormula(expression : RegexExpression, options : Options) extends Formula {
	def toNfa = expression.toNfa(options)
	def removePast = RegexFormula(expression.removePast, options)
}

abstract class RegexExpression extends Expression {
	def removePast : RegexExpression
	def toNfa(implicit options : Options) : Nfa
	val name = "REGEX"

	def delta(symbol : String) : PosBool[(B4, RegexExpression)]
}

object Notfirst {
	/**
	 * Builds -TRUE followed by TRUE: a past step on any letter, then any letter.
	 */
	def apply() : RegexExpression = Concatenation(BasicPast(BooleanLetter(true)), BooleanLetter(true))
}

case class Concatenation(_1 : RegexExpression, _2 : RegexExpression) extends RegexExpression {
	override def toString = {
		// Kleene and Unity nodes print bare, and everything else is parenthesised so the
		// space-separated concatenation stays unambiguous.
		def brackets(e : RegexExpression) = e match {
			case _ : Kleene  => e.toString
			case _ : Unity => e.toString
			case _ => "("+e+")"
		}
		brackets(_1)+" "+brackets(_2)
	}
	override def removePast = Concatenation(_1.removePast, _2.removePast)
	def toNfa(implicit options : Options) = _1.toNfa(options) + _2.toNfa(options)
	def checkAlphabet(alphabet : Set[String]) {
		_1.checkAlphabet(alphabet)
		_2.checkAlphabet(alphabet)
	}
	def guessAlphabet = _1.guessAlphabet ++ _2.guessAlphabet
	def delta(symbol : String) : PosBool[(B4, RegexExpression)] = {
		// A false leaf stays false. A true leaf means _1 finished on this symbol, so matching
		// continues in _2. Any other residual is still followed by _2. Every continuation that can
		// proceed is marked PossiblyFalse.
		def rewrite(l : (B4, RegexExpression)) : (B4, RegexExpression) = l match {
			case (B4False, null) => (B4False, null)
			case (B4True, null) => (PossiblyFalse, _2)
			case _ => (PossiblyFalse, Concatenation(l._2, _2))
		}
		_1.delta(symbol).map(rewrite)
	}
}

case class Kleene(_1 : RegexExpression, _2 : RegexExpression) extends RegexExpression {
	override def toString = {
		def brackets(e : RegexExpression) = e match {
			case _ : Unity => e.toString;
			case _ => "("+e+")";
		}
		brackets(_1)+" * "+brackets(_2)
	}
	override def removePast = Kleene(_1.removePast, _2.removePast)
	def toNfa(implicit options : Options) = _1.toNfa(options) * _2.toNfa(options)
	def checkAlphabet(alphabet : Set[String]) {
		_1.checkAlphabet(alphabet)
		_2.checkAlphabet(alphabet)
	}
	def guessAlphabet = _1.guessAlphabet ++ _2.guessAlphabet
	def delta(symbol : String) : PosBool[(B4, RegexExpression)] = {
		// Example: Kleene(a, b) on "a" maps a's (B4True, null) to (PossiblyFalse, Kleene(a, b)),
		// looping back. b's branch gives (B4False, null), and BoolOr joins the two.
		def rewrite(l : (B4, RegexExpression)) : (B4, RegexExpression) = l match {
			case (B4False, null) => (B4False, null)
			case (B4True, null) => (PossiblyFalse, Kleene(_1, _2))
			case _ => (PossiblyFalse, Concatenation(l._2, Kleene(_1, _2)))
		}
		BoolOr[(B4, RegexExpression)](_1.delta(symbol).map(rewrite), _2.delta(symbol))
	}
}

abstract class Unity extends RegexExpression;

case class Past(_1 : RegexExpression) extends Unity() {
	override def toString = {
		def brackets(e : RegexExpression) = e match {
			case _ : Unity => e.toString;
			case _ => "("+e+")";
		}
		"-"+brackets(_1)
	}
	/**
	 * Moves the past marker inward until it sits on a Letter, and a BasicPast inside loses its
	 * marker by returning its letter. -(e1 * e2) is rewritten to (-e1 | -e2) followed by (-e1 *
	 * -e2), then normalised again.
	 */
	override def removePast : RegexExpression = _1 match {
		case BasicPast(e) => e
		case l : Letter =>	BasicPast(l);
		case Disjunction(e1, e2) => Disjunction(Past(e1), Past(e2)).removePast
		case Concatenation(e1, e2) => Concatenation(Past(e1), Past(e2)).removePast
		case Kleene(e1, e2) => Concatenation(Disjunction(Past(e1), Past(e2)), Kleene(Past(e1), Past(e2))).removePast
	}

	/**
	 * Past has no direct automaton of its own, so it is normalised before conversion.
	 */
	def toNfa(implicit options : Options) = removePast.toNfa(options);
	def checkAlphabet(alphabet : Set[String]) { _1.checkAlphabet(alphabet) }
	def guessAlphabet = _1.guessAlphabet
	def delta(symbol : String) : PosBool[(B4, RegexExpression)] = {println("Past"); null}
}

case class BasicPast(_1 : Letter) extends Unity() {
	override def toString = "-" + _1.toString
	/**
	 * Each letter kind is passed to Nfa.past with its String or Boolean payload.
	 */
	def toNfa(implicit options : Options) = _1 match {
					case StringLetter(x) => Nfa.past(x)
					case BooleanLetter(x) => Nfa.past(x)
				}
	def checkAlphabet(alphabet : Set[String]) { _1.checkAlphabet(alphabet) }
	def guessAlphabet = _1.guessAlphabet
	def removePast = this
	def delta(symbol : String) : PosBool[(B4, RegexExpression)] = {println("BasicPast"); null}
}

abstract class Letter extends Unity;

case class StringLetter(_1: String) extends Letter {
	/**
	 * Only strings made entirely of the characters 'a' to 'z' print without quotes.
	 */
	private def allLower = _1.forall(x => x >= 'a' && x <= 'z')
	override def toString = if (allLower) _1 else "\""+_1+"\""
	def toNfa(implicit options : Options) = Nfa(_1)
	/**
	 * The exception message uses this letter's printed form, which is quoted when it is not all
	 * lowercase.
	 */
	def checkAlphabet(alphabet : Set[String]) = if (!alphabet.contains(_1)) throw new
SignNotFoundException("Sign %s could not be found in alphabet.".format(this))
	def guessAlphabet = Set(_1)
	def removePast = this
	/**
	 * A matching symbol yields (B4True, null), which Concatenation and Kleene read as "letter
	 * consumed".
	 */
	def delta(symbol : String) : PosBool[(B4, RegexExpression)] = if (symbol == _1) BoolElement[(B4,RegexExpression)]((B4True, null)) else BoolElement[(B4,RegexExpression)]((B4False,null))
}

case class BooleanLetter(_1: Boolean) extends Letter {
	override def toString = if (_1) "TRUE" else "FALSE";
	def toNfa(implicit options : Options) = Nfa(_1)
	def checkAlphabet(alphabet : Set[String]) { /* values are in every alphabet */ }
	def guessAlphabet : Set[String] = Set.empty
	def removePast = this
	/**
	 * TRUE matches every symbol and FALSE matches none; the symbol argument is ignored.
	 */
	def delta(symbol : String) : PosBool[(B4, RegexExpression)] = if (_1) BoolElement[(B4, RegexExpression)]((B4True, null)) else BoolElement[(B4,RegexExpression)]((B4False,null))
}
