/*
 * Joins two regexes by "either". Each operation recurses into both sides and combines the results
 * with the matching "or": NFA union, set union or BoolOr.
 */
package de.cylazo.isp.rltlconv.regex

import de.cylazo.isp.rltlconv.automata.{ B4, BoolOr, PosBool }
import de.cylazo.isp.rltlconv.formula.Options

/** Either regular expression; written _1 + _2. */
case class Disjunction(_1: RegexExpression, _2: RegexExpression) extends RegexExpression {
  /**
   * Only a right-hand Disjunction is bracketed. Disjunction(a, Disjunction(b, c)) prints as "a +
   * (b + c)", which a left-reducing reader builds back into the same tree.
   */
  override def toString = _1 + " + " + (_2 match {
    case _: Disjunction => "(" + _2 + ")"
    case _ => _2.toString
  })
  def removePast = Disjunction(_1.removePast, _2.removePast)
  def toNfa(implicit options: Options) = _1.toNfa(options) | _2.toNfa(options)
  def checkAlphabet(alphabet: Set[String]): Unit = {
    _1.checkAlphabet(alphabet)
    _2.checkAlphabet(alphabet)
  }
  def guessAlphabet = _1.guessAlphabet ++ _2.guessAlphabet
  def delta(symbol: String): PosBool[(B4, RegexExpression)] = BoolOr(_1.delta(symbol), _2.delta(symbol))
}
