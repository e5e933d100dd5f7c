package de.cylazo.isp.rltlconv.rltl

import de.cylazo.isp.rltlconv.automata._
import de.cylazo.isp.rltlconv.formula.{ Expression, Formula, Options }
import de.cylazo.isp.rltlconv.regex.RegexExpression

/**
 * An RLTL formula and the automata it converts to: its alternating parity automata (positive for
 * the formula, negative for its negation), their Buechi automata, the NFAs of the prefixes they
 * can still accept, and the LTL3 monitor.
 */
case class RltlFormula(expression: RltlExpression, options: Options) extends Formula {
  lazy val toApas: ApaSpecular = {
    expression.checkAlphabet(options.names)
    expression.toApas(options).map(_.copy(alphabet = options.alphabet))
  }
  def toApa: Apa = toApas.positive
  def toNegApa: Apa = toApas.negative
  lazy val toNba: Nba = Nba(toApa)
  lazy val toNegNba: Nba = Nba(toNegApa)
  def toNbas: NbaSpecular = NbaSpecular(toNba, toNegNba)
  def toNfas: NfaSpecular = NfaSpecular(toNfa, toNegNfa)
  def toNfa: Nfa = Nfa(toNba)
  def toNegNfa: Nfa = Nfa(toNegNba)
  def toDeterministicNfas: NfaSpecular = toNfas.toDeterministicNfas
  def toDeterministicNfa: Nfa = toNfa.toDeterministicNfa
  def toNegDeterministicNfa: Nfa = toNegNfa.toDeterministicNfa
  def toMoore: Moore = toNfas.toMoore
}

abstract class RltlExpression extends Expression {
  val name = "RLTL"
  def toApas(implicit options: Options): ApaSpecular
}

trait Clause extends RltlExpression

case class Disjunction(_1: RltlExpression, _2: RltlExpression) extends RltlExpression {
  override def toString = "(" + _1 + ") OR (" + _2 + ")"
  def checkAlphabet(alphabet: Set[String]): Unit = { _1.checkAlphabet(alphabet); _2.checkAlphabet(alphabet) }
  def guessAlphabet = _1.guessAlphabet ++ _2.guessAlphabet
  def toApas(implicit options: Options) = {
    val (a, b) = (_1.toApas.positive, _2.toApas.positive)
    ApaSpecular(Apas.union(a, b, a.start || b.start))
  }
}

/** _1 ; _2: a prefix matched by _1, and _2 from the letter after it. */
case class Sequential(_1: RegexExpression, _2: RltlExpression) extends RltlExpression {
  override def toString = "(" + _1 + ") ; (" + _2 + ")"
  def checkAlphabet(alphabet: Set[String]): Unit = { _1.checkAlphabet(alphabet); _2.checkAlphabet(alphabet) }
  def guessAlphabet = _1.guessAlphabet ++ _2.guessAlphabet
  def toApas(implicit options: Options) = {
    val next = _2.toApas.positive
    val (start, regex) = Apas.regex(_1, next.start, emptyMatch = true)
    ApaSpecular(Apas.union(regex, next, start))
  }
}

/**
 * The weak power _1 |_2> _3: the greatest fixpoint of _3 or (_1 and _2 ; itself). Matches of _2 are
 * taken non-empty.
 */
case class WeakPower(_1: RltlExpression, _2: RegexExpression, _3: RltlExpression) extends RltlExpression {
  override def toString = "(" + _1 + ") |" + _2 + "> (" + _3 + ")"
  def checkAlphabet(alphabet: Set[String]): Unit = { _1.checkAlphabet(alphabet); _2.checkAlphabet(alphabet); _3.checkAlphabet(alphabet) }
  def guessAlphabet = _1.guessAlphabet ++ _2.guessAlphabet ++ _3.guessAlphabet
  def toApas(implicit options: Options) = {
    val (x, y) = (_1.toApas.positive, _3.toApas.positive)
    val loop = State()
    val (start, regex) = Apas.regex(_2, BoolElement(loop), emptyMatch = false)
    val body = Apas.union(Apas.union(x, y, BoolTrue), regex, BoolTrue)
    // The loop state unfolds once per letter: each state of the unfolding takes its own step.
    val unfolding = y.start || (x.start && start)
    val loopTransitions = options.alphabet.map(a => (loop, Text(a)) -> unfolding.flatMap((s: State) => body.delta(s, a)))
    ApaSpecular(Apa(options.alphabet, loop :: body.states, BoolElement(loop), body.transitions ++ loopTransitions, body.priorities + (loop -> 0)))
  }
}

case class True() extends Clause {
  override def toString = "TRUE"
  def checkAlphabet(alphabet: Set[String]): Unit = ()
  def guessAlphabet = Set.empty
  def toApas(implicit options: Options) = ApaSpecular(Apa(options.alphabet, Nil, BoolTrue, Map(), Map()))
}

case class False() extends Clause {
  override def toString = "FALSE"
  def checkAlphabet(alphabet: Set[String]): Unit = ()
  def guessAlphabet = Set.empty
  def toApas(implicit options: Options) = ApaSpecular(Apa(options.alphabet, Nil, BoolFalse, Map(), Map()))
}

private object Apas {
  def union(a: Apa, b: Apa, start: PosBool[State]): Apa =
    Apa(a.alphabet ++ b.alphabet, a.states ++ b.states, start, a.transitions ++ b.transitions, a.priorities ++ b.priorities)

  /**
   * The states of r's minimal deterministic automaton: a letter leads to r's successor state and,
   * where a match of r ends, also to next. Their priority is 1, so no run stays inside r for good.
   */
  def regex(r: RegexExpression, next: PosBool[State], emptyMatch: Boolean)(implicit options: Options): (PosBool[State], Apa) = {
    val dfa = r.toNfa(options).toReducedNfa.toMinimizedDeterministicNfa
    // The state that no longer reaches a match is left out: a transition into it is FALSE.
    def reaches(s: State, seen: Set[State]): Boolean = dfa.accepting.contains(s) ||
      dfa.transitions.exists { case ((q, _), ts) => q == s && ts.exists(t => !seen(t.state) && reaches(t.state, seen + s)) }
    val live = dfa.states.filter(reaches(_, Set()))
    val nfa = dfa.copy(states = live, start = dfa.start.filter(live.contains),
      transitions = dfa.transitions.collect { case (k, ts) if live.contains(k._1) => k -> ts.filter(t => live.contains(t.state)) })
    def targets(q: State, a: String) = nfa.transitions.getOrElse((q, Text(a)), Nil) ++ nfa.transitions.getOrElse((q, All), Nil)
    def continue(t: DirectedState): PosBool[State] = t match {
      case DirectedState(Forward, s) => if (nfa.accepting.contains(s)) BoolElement(s) || next else BoolElement(s)
      case _ => throw new RuntimeException("Two-way automata are not (yet) supported.")
    }
    val steps = for (q <- nfa.states; a <- options.alphabet.toList) yield (q, Text(a)) -> BoolOr(targets(q, a).map(continue))
    val entry = BoolOr(nfa.start.map(s => BoolElement(s): PosBool[State]))
    (if (emptyMatch && nfa.start.exists(nfa.accepting.contains)) entry || next else entry,
      Apa(options.alphabet, nfa.states, entry, steps.toMap, nfa.states.map(_ -> 1).toMap))
  }
}
