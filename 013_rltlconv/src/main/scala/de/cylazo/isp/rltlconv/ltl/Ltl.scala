/*
 * Defines the syntax tree of LTL with past. Each connective is a case class under UnaryOperation
 * or BinaryOperation; it exposes its children as _1 and _2 and returns its companion object as
 * operator, so code can test the kind of node without matching each class. Letter and Bool are the
 * leaves. An LtlFormula pairs a tree with the Options it is read with. The two alphabet methods
 * walk the whole tree: guessAlphabet collects the letters, and checkAlphabet compares them with a
 * given set.
 */
package de.cylazo.isp.rltlconv.ltl

import de.cylazo.isp.rltlconv.automata.SignNotFoundException
import de.cylazo.isp.rltlconv.formula.{ Expression, Formula, Options }

case class LtlFormula(expression: LtlExpression, options: Options) extends Formula

/** LTL with past; each operator's companion object names the operator for the printers. */
abstract class LtlExpression extends Expression {
  val name = "LTL"

  /**
   * Recurses through every unary and binary node and keeps only Letter values; Bool and any other
   * leaf add nothing. For example, Until(Letter("a"), Next(Letter("b"))) gives Set("a", "b"), and
   * Bool(true) gives the empty set.
   */
  def guessAlphabet: Set[String] = this match {
    case Letter(x) => Set(x)
    case e: UnaryOperation => e._1.guessAlphabet
    case e: BinaryOperation => e._1.guessAlphabet ++ e._2.guessAlphabet
    case _ => Set()
  }

  /**
   * Throws for the first letter that the set difference yields, so only one missing letter is
   * named even when several are missing. A tree with no letters always passes. For example,
   * letters {a, b} checked against {a} throws naming b.
   */
  def checkAlphabet(alphabet: Set[String]): Unit =
    (guessAlphabet -- alphabet).headOption.foreach(x => throw new SignNotFoundException(s"Sign $x could not be found in alphabet."))
}

/**
 * Each operation's companion object is its Operator value, so a test such as e.operator == Until
 * identifies the kind of node.
 */
abstract class Operator

/** Letters and constants, which printers never bracket. */
trait Unity extends LtlExpression

abstract class UnaryOperation extends LtlExpression {
  def operator: Operator
  def _1: LtlExpression
}

abstract class BinaryOperation extends LtlExpression {
  def operator: Operator
  def _1: LtlExpression
  def _2: LtlExpression
}

/**
 * Groups Disjunction and Conjunction so that code can treat both as one kind of binary node.
 */
abstract class ConDisjunction extends BinaryOperation

case class Letter(value: String) extends Unity
case class Bool(value: Boolean) extends Unity

/**
 * For def operator = X to type-check, the companion object X must extend Operator. A new operator
 * therefore needs both its case class and an object beside it.
 */
case class Implication(_1: LtlExpression, _2: LtlExpression) extends BinaryOperation { def operator = Implication }
object Implication extends Operator
case class Disjunction(_1: LtlExpression, _2: LtlExpression) extends ConDisjunction { def operator = Disjunction }
object Disjunction extends Operator
case class Conjunction(_1: LtlExpression, _2: LtlExpression) extends ConDisjunction { def operator = Conjunction }
object Conjunction extends Operator
case class Until(_1: LtlExpression, _2: LtlExpression) extends BinaryOperation { def operator = Until }
object Until extends Operator
case class WeakUntil(_1: LtlExpression, _2: LtlExpression) extends BinaryOperation { def operator = WeakUntil }
object WeakUntil extends Operator
case class Release(_1: LtlExpression, _2: LtlExpression) extends BinaryOperation { def operator = Release }
object Release extends Operator
case class StrongRelease(_1: LtlExpression, _2: LtlExpression) extends BinaryOperation { def operator = StrongRelease }
object StrongRelease extends Operator
case class Since(_1: LtlExpression, _2: LtlExpression) extends BinaryOperation { def operator = Since }
object Since extends Operator
case class Trigger(_1: LtlExpression, _2: LtlExpression) extends BinaryOperation { def operator = Trigger }
object Trigger extends Operator
case class StrongTrigger(_1: LtlExpression, _2: LtlExpression) extends BinaryOperation { def operator = StrongTrigger }
object StrongTrigger extends Operator
case class BackTo(_1: LtlExpression, _2: LtlExpression) extends BinaryOperation { def operator = BackTo }
object BackTo extends Operator

case class Next(_1: LtlExpression) extends UnaryOperation { def operator = Next }
object Next extends Operator
case class WeakNext(_1: LtlExpression) extends UnaryOperation { def operator = WeakNext }
object WeakNext extends Operator
case class Finally(_1: LtlExpression) extends UnaryOperation { def operator = Finally }
object Finally extends Operator
case class Globally(_1: LtlExpression) extends UnaryOperation { def operator = Globally }
object Globally extends Operator
case class Complementation(_1: LtlExpression) extends UnaryOperation { def operator = Complementation }
object Complementation extends Operator
case class Previous(_1: LtlExpression) extends UnaryOperation { def operator = Previous }
object Previous extends Operator
case class WeakPrevious(_1: LtlExpression) extends UnaryOperation { def operator = WeakPrevious }
object WeakPrevious extends Operator
case class PastFinally(_1: LtlExpression) extends UnaryOperation { def operator = PastFinally }
object PastFinally extends Operator
case class PastGlobally(_1: LtlExpression) extends UnaryOperation { def operator = PastGlobally }
object PastGlobally extends Operator
