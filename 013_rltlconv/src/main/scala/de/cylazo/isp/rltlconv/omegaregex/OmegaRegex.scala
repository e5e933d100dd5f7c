/*
 * Represents omega-regular expressions as formulas and gets every automaton by translating to RLTL
 * first. The companion builds a formula either from an expression tree, with options made from the
 * symbols it uses, or by parsing a string. Expression nodes recursively check the alphabet,
 * collect symbols and translate their children.
 */
package de.cylazo.isp.rltlconv
package omegaregex

import automata._
import formula._
import regex._
import rltl._

case class OmegaregexFormula(expression: OmegaregexExpression, options: Options) extends Formula {
  /**
   * Every conversion below goes through this translation and keeps the same options.
   */
  def toRltl = RltlFormula(expression.toRltl, options)
  def toDeterministicNfa = toRltl.toDeterministicNfa
  def toNegDeterministicNfa = toRltl.toNegDeterministicNfa
  def toDeterministicNfas = toRltl.toDeterministicNfas
  def toNfa = toRltl.toNfa
  def toNegNfa = toRltl.toNegNfa
  def toNfas = toRltl.toNfas
  def toNba = toRltl.toNba
  def toNegNba = toRltl.toNegNba
  def toNbas = toRltl.toNbas
  def toApa = toRltl.toApa
  def toNegApa = toRltl.toNegApa
  def toApas = toRltl.toApas
  def toMoore = toRltl.toMoore
}

object OmegaregexFormula {
  def apply(expression: OmegaregexExpression): OmegaregexFormula =
    // Symbols that never occur in the expression are not in this alphabet.
    OmegaregexFormula(expression, Alphabet(expression.guessAlphabet))

  def apply(expression: String): OmegaregexFormula = {
    val p = new FormulaParserCombinators
    p.parseAll(p.omegaregex, expression) match {
      case p.Success(result, _) => OmegaregexFormula(result)
      // Any unsuccessful parse result becomes a ParsingException carrying that result's text.
      case result => throw new ParsingException(result.toString)
    }
  }
}

abstract class OmegaregexExpression extends Expression {
  override val name = "OMEGAREGEX"
  def checkAlphabet(alphabet: Set[String]): Unit
  def guessAlphabet: Set[String]
  def toRltl: RltlExpression
}

case class Disjunction(_1: OmegaregexExpression, _2: OmegaregexExpression) extends OmegaregexExpression {
  override def toString = _1.toString + " OR " + _2.toString
  def checkAlphabet(alphabet: Set[String]): Unit = {
    _1.checkAlphabet(alphabet)
    _2.checkAlphabet(alphabet)
  }
  def guessAlphabet = _1.guessAlphabet ++ _2.guessAlphabet
  def toRltl = rltl.Disjunction(_1.toRltl, _2.toRltl)
}

case class Omega(_1: RegexExpression, _2: RegexExpression) extends OmegaregexExpression {
  override def toString = _1.toString + " # " + _2.toString
  def checkAlphabet(alphabet: Set[String]): Unit = {
    _1.checkAlphabet(alphabet)
    _2.checkAlphabet(alphabet)
  }
  def guessAlphabet = _1.guessAlphabet ++ _2.guessAlphabet
  /**
   * Regex _1 becomes the prefix, followed by a WeakPower of _2 between True and False.
   */
  def toRltl = Sequential(_1, WeakPower(True(), _2, False()))
}
