/*
 * A disjunction of DnfTerm conjunctions that prints an empty list as FALSE and can rebuild itself
 * as a minimized DNF with string atoms via QuineMcCluskey.
 */
package de.cylazo.isp.rltlconv.automata

sealed case class DnfExpression[+A](terms: List[DnfTerm[A]]) {
  override def toString: String = terms.map(_.toString) match {
    case Nil => "FALSE"
    case List(element) => element
    // With two or more terms each one is parenthesized, so terms a and b print as (a) || (b).
    case list => list.map(s => s"($s)").mkString(" || ")
  }

  def map[B >: A, C](f: B => C): DnfExpression[C] = DnfExpression(terms.map(_.map(f)))

  def toMinimizedDnfExpression: DnfExpression[String] = {
    // Each term becomes a map from atom name to polarity (true = positive, false = negated)
    val boolTerms = terms
      .map(_.elements.map {
        case DnfNot(atom) => atom.value.toString -> false
        case DnfAtom(value) => value.toString -> true
      }.toMap).toList

    // Atoms are keyed by toString, so distinct values with equal text become one variable.
    val termList = QuineMcCluskey.minimize(boolTerms)
      .map(term => DnfTerm(term.map { case (atom, b) =>
        if (b)
          DnfAtom(atom)
        else
          DnfNot(DnfAtom(atom))
      }.toList))

    DnfExpression(termList)
  }
}

object DnfExpression {
  def apply[A](terms: DnfTerm[A]*): DnfExpression[A] = DnfExpression(terms.toList)
}
