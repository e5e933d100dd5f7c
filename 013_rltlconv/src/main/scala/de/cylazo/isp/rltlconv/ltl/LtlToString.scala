/*
 * Renders LTL expression trees as text for two output dialects, Spin and SMV, each described by a
 * Printer that maps operators to symbols and formats letters and booleans. The recursive apply
 * walks the tree and asks the printer for each operator's symbol. When the printer has no symbol
 * for an operator, the node is first passed through rewrite into an equivalent form and printed
 * again. Brackets are added according to the kind of the parent and child nodes.
 */
package de.cylazo.isp.rltlconv.ltl

trait Printer {
  def operators: Map[Operator, String]

  def letter(s: String): String

  def bool(b: Boolean): String

  /**
   * Map.apply throws NoSuchElementException for an operator with no entry, so LtlToString.apply
   * calls contains before it looks up a symbol.
   */
  def apply(o: Operator): String = operators(o)

  def contains(o: Operator): Boolean = operators.contains(o)
}

object LtlToString {

  def toSpin(expression: LtlExpression) = apply(expression, SpinPrinter)

  def toSmv(expression: LtlExpression) = apply(expression, SmvPrinter)

  object SpinPrinter extends Printer {
    val operators: Map[Operator, String] = Map(
      Implication -> "->",
      Disjunction -> "\\/",
      Conjunction -> "/\\",
      Until -> "U",
      WeakUntil -> "W",
      Release -> "V",
      Next -> "X",
      Finally -> "<>",
      Globally -> "[]",
      Complementation -> "!"
    )

    override def letter(s: String): String = {
      // A lowercase first character followed only by letters and digits prints bare, so "p1" stays
      // "p1" while "Req" or "a_b" print as "{Req}" and "{a_b}".
      if (s.matches("[a-z][a-zA-Z0-9]*")) s
      else "{" + s + "}"
    }

    override def bool(b: Boolean): String = b.toString
  }

  object SmvPrinter extends Printer {
    val operators: Map[Operator, String] = Map(
      Implication -> "->",
      Disjunction -> "|",
      Conjunction -> "&",
      Until -> "U",
      Since -> "S",
      Release -> "V",
      Trigger -> "T",
      Next -> "X",
      Previous -> "Y",
      WeakPrevious -> "Z",
      Finally -> "F",
      PastFinally -> "O",
      Globally -> "G",
      PastGlobally -> "H",
      Complementation -> "!"
    )

    override def letter(s: String): String = {
      // This rejects names that collide with an operator symbol, such as "F" or "G", which would
      // otherwise print exactly like the operator.
      if (operators.values.toSeq.contains(s))
        throw new RuntimeException("Identifier not allowed!")
      s
    }

    /**
     * This gives "TRUE" or "FALSE".
     */
    override def bool(b: Boolean): String = b.toString.toUpperCase
  }

  /**
   * Each rule expresses the operator through other operators, and apply checks them again against
   * the printer. Release(a, b) becomes !(!a U !b), and WeakNext(f) becomes !X!f. Any node with no
   * rule here throws.
   */
  def rewrite(expression: LtlExpression): LtlExpression = expression match {
    case Release(l, r) => Complementation(Until(Complementation(l), Complementation(r)))
    case Trigger(l, r) => Complementation(Since(Complementation(l), Complementation(r)))
    case StrongRelease(l, r) => Complementation(WeakUntil(Complementation(l), Complementation(r)))
    case StrongTrigger(l, r) => Complementation(BackTo(Complementation(l), Complementation(r)))
    case WeakUntil(l, r) => Disjunction(Until(l, r), Globally(l))
    case BackTo(l, r) => Disjunction(Since(l, r), PastGlobally(l))
    case WeakNext(f) => Complementation(Next(Complementation(f)))
    case WeakPrevious(f) => Complementation(Previous(Complementation(f)))
    case _ => throw new RuntimeException("Operator not supported!")
  }

  def apply(expression: LtlExpression, printer: Printer): String = {
    // Every binary operation inside a conjunction or disjunction gets brackets, so a /\ (b \/ c)
    // keeps its grouping and c & (a U b) does not depend on precedence.
    def bracketsInDisjunction(e: LtlExpression) = e match {
      case e: BinaryOperation => s"(${apply(e, printer)})"
      case _ => apply(e, printer)
    }

    def bracketsInBinary(e: LtlExpression) = e match {
      case e: Unity => apply(e, printer)
      case _ => s"(${apply(e, printer)})"
    }

    def bracketsInUnary(e: LtlExpression) = e match {
      case e: Unity => apply(e, printer)
      case _ => s"(${apply(e, printer)})"
    }

    expression match {
      // This case comes before the general binary case, so conjunctions and disjunctions are
      // printed directly with their own bracketing and are never rewritten.
      case e: ConDisjunction =>
        s"${bracketsInDisjunction(e._1)} ${printer(e.operator)} ${bracketsInDisjunction(e._2)}"
      // For example, SMV has no WeakUntil, so WeakUntil(a, b) is printed as the rewritten
      // disjunction of a U b and G a.
      case e: BinaryOperation if (!(printer contains e.operator)) =>
        apply(rewrite(e), printer)
      case e: BinaryOperation =>
        s"${bracketsInBinary(e._1)} ${printer(e.operator)} ${bracketsInBinary(e._2)}"
      case e: UnaryOperation if (!(printer contains e.operator)) =>
        apply(rewrite(e), printer)
      case e: UnaryOperation =>
        s"${printer(e.operator)} ${bracketsInUnary(e._1)}"
      case Letter(x) => printer.letter(x)
      case Bool(x) => printer.bool(x)
    }
  }
}
