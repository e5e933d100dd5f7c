/*
 * Wraps a list of alphabet symbols, flagged as events rather than propositions.
 */
package de.cylazo.isp.rltlconv.automata

case class AutomataEvents[+A](values: List[A]) extends AutomataAlphabet[A] {
  override def isEvent = true
  override def isProposition = false
}
