/*
 * Wraps a list of alphabet symbols, flagged as propositions rather than events.
 */
package de.cylazo.isp.rltlconv.automata

case class AutomataPropositions[+A](values: List[A]) extends AutomataAlphabet[A] {
  override def isEvent = false
  override def isProposition = true
}
