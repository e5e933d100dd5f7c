package de.cylazo.isp.rltlconv.formula

/** A formula or automaton description together with the options it is read with. */
trait Formula

abstract class Expression {
  val name: String
  def checkAlphabet(alphabet: Set[String]): Unit
  def guessAlphabet: Set[String]
}

/** The letters that automata read, and the letters a name in a formula stands for. */
trait Options {
  def alphabet: Set[String]
  /** The names a formula may use. */
  def names: Set[String]
  def toLabels(value: String): Seq[String]
}

/** The letters are the events themselves; a name stands for its own letter. */
case class Alphabet(events: Set[String]) extends Options {
  def alphabet: Set[String] = events
  def names: Set[String] = events
  def toLabels(value: String): Seq[String] = List(value)
}

/**
 * The letters are the sets of propositions that hold, written "{p,q}"; a proposition stands for
 * every letter that contains it.
 */
case class Propositions(propositions: Set[String]) extends Options {
  private val letters: Map[Set[String], String] =
    propositions.subsets.map(s => s -> s.toList.sorted.mkString("{", ",", "}")).toMap
  def alphabet: Set[String] = letters.values.toSet
  def names: Set[String] = propositions
  def toLabels(value: String): Seq[String] = letters.collect { case (s, letter) if s(value) => letter }.toList.sorted
}

class ParsingException(message: String) extends RuntimeException(message)
