/*
 * A negated literal; the companion apply wraps a raw value, so DnfNot(x) prints as !x.
 */
package de.cylazo.isp.rltlconv.automata

sealed case class DnfNot[+A](atom: DnfAtom[A]) extends DnfElement[A] {
  override def toString: String = "!" + atom

  override def map[B >: A, C](f: B => C): DnfNot[C] = DnfNot(atom.map(f))
}

object DnfNot {
  def apply[A](value: A): DnfNot[A] = DnfNot(DnfAtom(value))
}
