/*
 * Builds LtlExpression trees through the callbacks of the LtlBuilder interface, with one node per
 * connective or temporal operator. Equivalence and strong release have no node type of their own,
 * so they are built from implications, complementations and weak until. The specification method
 * joins all assertions into one formula and attaches either the declared alphabet or propositions.
 */
package de.cylazo.isp.rltlconv.ltl

import de.cylazo.isp.salt_eo.{ Declaration, LtlBuilder }
import de.cylazo.isp.rltlconv.formula.{ Alphabet, Propositions }

class SaltLtlBuilder extends LtlBuilder[LtlFormula, LtlExpression] {

  def constant(value: Boolean): Bool =
    Bool(value)

  def atomicProposition(name: String): Letter =
    Letter(name)

  def not(exp: LtlExpression): Complementation =
    Complementation(exp)

  def and(lhs: LtlExpression, rhs: LtlExpression): Conjunction =
    Conjunction(lhs, rhs)

  def or(lhs: LtlExpression, rhs: LtlExpression): Disjunction =
    Disjunction(lhs, rhs)

  def implies(lhs: LtlExpression, rhs: LtlExpression): Implication =
    Implication(lhs, rhs)

  def equals(lhs: LtlExpression, rhs: LtlExpression): Conjunction =
    // a <-> b is built as (a -> b) /\ (b -> a), so both operands appear twice in the tree.
    Conjunction(Implication(lhs, rhs), Implication(rhs, lhs))

  def next(exp: LtlExpression): Next =
    Next(exp)

  def weakNext(exp: LtlExpression): WeakNext =
    WeakNext(exp)

  def eventually(exp: LtlExpression): Finally =
    Finally(exp)

  def globally(exp: LtlExpression): Globally =
    Globally(exp)

  def until(lhs: LtlExpression, rhs: LtlExpression): Until =
    Until(lhs, rhs)

  def weakUntil(lhs: LtlExpression, rhs: LtlExpression): WeakUntil =
    WeakUntil(lhs, rhs)

  def releases(lhs: LtlExpression, rhs: LtlExpression): Release =
    Release(lhs, rhs)

  def strongReleases(lhs: LtlExpression, rhs: LtlExpression): Complementation =
    // Strong release is built as !(!lhs W !rhs), the same shape that LtlToString.rewrite gives for
    // StrongRelease.
    Complementation(WeakUntil(Complementation(lhs), Complementation(rhs)))

  override def specification(declarations: Declaration.Declarations, assertions: List[LtlExpression]): LtlFormula = {
    val expression: LtlExpression =
      // With no assertions the specification is simply true. The assertions a, b and c fold left
      // into Conjunction(Conjunction(a, b), c).
      if (assertions.isEmpty) Bool(true)
      else assertions.reduceLeft(new Conjunction(_, _))

    val options = declarations match {
      case Declaration.Events(s)      => Alphabet(s)
      case Declaration.Properties(vs) => Propositions(vs)
      // Without declarations, the propositions come from guessAlphabet on the combined expression.
      case Declaration.NoDeclarations => Propositions(expression.guessAlphabet)
    }

    LtlFormula(expression, options)
  }

  // Past-time operators
  override def nextInPast(exp: LtlExpression): LtlExpression =
    Previous(exp)

  override def untilInPast(lhs: LtlExpression, rhs: LtlExpression): LtlExpression =
    Since(lhs, rhs)

  override def strongReleasesInPast(lhs: LtlExpression, rhs: LtlExpression): LtlExpression =
    StrongTrigger(lhs, rhs)

  override def releasesInPast(lhs: LtlExpression, rhs: LtlExpression): LtlExpression =
    Trigger(lhs, rhs)

  override def weakUntilInPast(lhs: LtlExpression, rhs: LtlExpression): LtlExpression =
    BackTo(lhs, rhs)

  override def eventuallyinpast(exp: LtlExpression): LtlExpression =
    PastFinally(exp)

  override def historically(exp: LtlExpression): LtlExpression =
    PastGlobally(exp)

  override def weakNextInPast(exp: LtlExpression): LtlExpression =
    WeakPrevious(exp)
}
