/*
 * A positive literal that wraps one value, prints that value and maps it into a new atom.
 */
package de.cylazo.isp.rltlconv.automata

sealed case class DnfAtom[+A](value: A) extends DnfElement[A] {
  override def toString: String = value.toString

  override def map[B >: A, C](f: B => C): DnfAtom[C] = DnfAtom(f(value))
}
