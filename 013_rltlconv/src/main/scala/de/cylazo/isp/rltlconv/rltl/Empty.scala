/*
 * The empty clause: it uses no alphabet symbols, has no negation to remove, and its automaton pair
 * and step function never accept.
 */
package de.cylazo.isp.rltlconv.rltl

import de.cylazo.isp.rltlconv.automata.{All, B4, B4False, Apa, ApaSpecular, BoolElement, BoolFalse, BoolTrue, PosBool, State}
import de.cylazo.isp.rltlconv.formula.Options

case object Empty extends Clause {
  override def toString = "EMPTY"

  // A single state that rejects everything, paired with its dual that accepts everything
  def toApas(implicit options: Options): ApaSpecular = {
    val a = State()
    val rej = State()
    ApaSpecular(
       Apa(Set(), List(a), BoolElement(a),
           Map((a, All) -> BoolFalse), Map(a -> 0)),
       Apa(Set(), List(a), BoolElement(a),
           Map((a, All) -> BoolTrue), Map(a -> 0))
    )
  }

  /**
   * There are no symbols to check, so any alphabet passes.
   */
  def checkAlphabet(alphabet: Set[String]) = ()

  def guessAlphabet = Set.empty

  def removeNegation = Empty

  /**
   * Every symbol gives the single pair of B4False and Empty itself.
   */
  def delta(symbol: String): PosBool[(B4, RltlExpression)] = BoolElement((B4False, this))
}
