package de.cylazo.isp.rltlconv.automata

trait Automaton

trait AutomatonSpecular

/** A state. States are distinct objects even where their names are equal; "" is no name yet. */
class State(val name: String) {
  override def toString: String = name
}

object State {
  def apply(): State = new State("")
  def apply(name: String): State = new State(name)
}

/** What a transition reads: a letter, any letter, or nothing. */
sealed abstract class Sign

case class Text(value: String) extends Sign {
  override def toString: String = "\"" + value + "\""
}

object Text {
  def apply(value: String): Sign = new Text(value)
}

case object All extends Sign {
  override def toString = "ALL"
}

case object Epsilon extends Sign {
  override def toString = "EPSILON"
}

/** How a two-way automaton moves on the word; state :: Forward pairs a state with a move. */
sealed abstract class Direction(val toNumber: Int) {
  def ::(state: State): DirectedState = DirectedState(this, state)
}

case object Forward extends Direction(1)
case object Back extends Direction(-1)
case object Pause extends Direction(0)

case class DirectedState(direction: Direction, state: State) {
  override def toString: String = s"($state, ${direction.toNumber})"
}

/** Whether DOT output shares one TRUE and one FALSE node or draws one per occurrence. */
sealed abstract class ADotOption
case object SingleBool extends ADotOption
case object MultipleBool extends ADotOption

object B4Label {
  val colors: Map[B4, String] = Map(B4True -> "darkgreen", PossiblyTrue -> "green", PossiblyFalse -> "orange", B4False -> "red")
  val symbols: Map[B4, String] = B4.values.map(b => b -> b.toString).toMap
}

class StateNotFoundException(message: String) extends RuntimeException(message)

class SignNotFoundException(message: String) extends RuntimeException(message)

/** Three-valued verdict of an LTL3 monitor. */
sealed abstract class B3

case object B3True extends B3 {
  override def toString = "true"
}

case object B3Unknown extends B3 {
  override def toString = "unknown"
}

case object B3False extends B3 {
  override def toString = "false"
}

/** The negation of a positive Boolean formula; dual pushes it inside (AND and OR, TRUE and FALSE swap). */
case class NNFNegn[+A](formula: PosBool[A]) {
  def dual: PosBool[A] = NNFNegn.dual(formula)
}

object NNFNegn {
  def dual[A](formula: PosBool[A]): PosBool[A] = formula match {
    case BoolAnd(a, b) => BoolOr(dual(a), dual(b))
    case BoolOr(a, b) => BoolAnd(dual(a), dual(b))
    case BoolTrue => BoolFalse
    case BoolFalse => BoolTrue
    case element => element
  }

  /** The minimal models of a positive Boolean formula. */
  def models[A](formula: PosBool[A]): MinimalModels[A] = formula match {
    case BoolAnd(a, b) => models(a) & models(b)
    case BoolOr(a, b) => models(a) | models(b)
    case BoolTrue => MinimalModels.trueModels
    case BoolFalse => MinimalModels.falseModels
    case BoolElement(a) => MinimalModels(a)
  }
}

trait DnfElement[+A] {
  def map[B >: A, C](f: B => C): DnfElement[C]
}

/** A conjunction of atoms and negated atoms; the empty one is TRUE. */
case class DnfTerm[+A](elements: List[DnfElement[A]]) {
  def map[B >: A, C](f: B => C): DnfTerm[C] = DnfTerm(elements.map(_.map(f)))

  override def toString: String = if (elements.isEmpty) "TRUE" else elements.mkString(" && ")
}

trait AutomataAlphabet[+A] {
  def values: List[A]
  def isEvent: Boolean
  def isProposition: Boolean
}
