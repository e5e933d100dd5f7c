package de.cylazo.isp.rltlconv.automata

import scala.collection.mutable

/** A deterministic Mealy machine with four-valued outputs on its transitions. */
case class Mealy(alphabet: Set[String], states: List[State], start: State, transitions: Map[(State, Sign), (B4, State)]) extends Automaton {
  /** A state whose letters all give the same output and successor gets one All transition instead. */
  def toMealyUsingAll: Mealy = Mealy(alphabet, states, start, Machines.usingAll(alphabet, states, transitions))
}

object Mealy {
  /**
   * Determinises an alternating Mealy machine: a configuration is a positive Boolean formula over
   * states, kept as its minimal models. On a letter every state is replaced by its transition; the
   * output is the join over the models of the meet within each model (AND is meet, OR is join).
   */
  def apply(aMealy: AMealy): Mealy = {
    def output(term: PosBool[(B4, DirectedState)]): B4 = term match {
      case BoolAnd(a, b) => output(a) meet output(b)
      case BoolOr(a, b) => output(a) join output(b)
      case BoolTrue => B4True
      case BoolFalse => B4False
      case BoolElement((b, _)) => b
    }
    val names = mutable.LinkedHashMap[Set[Set[State]], State]()
    var transitions = Map[(State, Sign), (B4, State)]()
    def visit(configuration: PosBool[State]): State = {
      val key = NNFNegn.models(configuration).models.map(_.toSet).toSet
      names.getOrElse(key, {
        val state = State()
        names(key) = state
        for (letter <- aMealy.alphabet) {
          val term = configuration.flatMap((q: State) =>
            aMealy.transitions.getOrElse((q, Text(letter)), aMealy.transitions.getOrElse((q, All), BoolFalse)))
          val next = term.map {
            case (_, DirectedState(Forward, q)) => q
            case _ => throw new RuntimeException("Two-way automata are not (yet) supported.")
          }
          val target = visit(next)
          transitions += (state, Text(letter)) -> (output(term), target)
        }
        state
      })
    }
    val start = visit(aMealy.start)
    Mealy(aMealy.alphabet, names.values.toList, start, transitions)
  }
}

/** A deterministic Moore machine whose states carry LTL3 verdicts. */
case class Moore(alphabet: Set[String], states: Set[State], start: State, transitions: Map[(State, Sign), State], labels: Map[State, B3]) extends Automaton {
  def toMooreUsingAll: Moore = Moore(alphabet, states, start, Machines.usingAll(alphabet, states.toList, transitions), labels)

  /** States without names are called q0, q1, ... in the order of a walk from the start. */
  override def toString: String = {
    val order = mutable.LinkedHashSet[State]()
    def walk(s: State): Unit =
      if (order.add(s)) (All :: alphabet.toList.sorted.map(Text(_))).flatMap(sign => transitions.get((s, sign))).foreach(walk)
    walk(start)
    (states -- order).foreach(order.add)
    val name = order.zipWithIndex.map { case (s, i) => s -> (if (s.name.isEmpty) s"q$i" else s.name) }.toMap
    "MOORE {\n" +
      "  ALPHABET = [" + alphabet.toList.sorted.map("\"" + _ + "\"").mkString(", ") + "]\n" +
      "  STATES = [" + order.map(s => name(s) + ": " + labels(s)).mkString(", ") + "]\n" +
      "  START = " + name(start) + "\n" +
      transitions.toList.map { case ((s, sign), t) => s"  DELTA(${name(s)}, $sign) = ${name(t)}\n" }.sorted.mkString + "}"
  }
}

object Moore {
  /**
   * The LTL3 monitor of a pair of deterministic automata, one accepting the prefixes that can
   * still be continued into a model, the other those that can still be continued into a
   * counterexample: false when the first rejects, true when the second rejects, else unknown.
   */
  def apply(nfas: NfaSpecular): Moore = {
    def step(nfa: Nfa, state: Option[State], letter: String): Option[State] =
      state.flatMap(s => nfa.transitions.get((s, Text(letter))).orElse(nfa.transitions.get((s, All))).flatMap(_.headOption.map(_.state)))
    def accepts(nfa: Nfa, state: Option[State]) = state.exists(nfa.accepting.contains)
    val alphabet = nfas.positive.alphabet ++ nfas.negative.alphabet
    val names = mutable.LinkedHashMap[(Option[State], Option[State]), State]()
    var transitions = Map[(State, Sign), State]()
    def visit(pair: (Option[State], Option[State])): State = names.getOrElse(pair, {
      val state = State()
      names(pair) = state
      for (letter <- alphabet) {
        val target = visit((step(nfas.positive, pair._1, letter), step(nfas.negative, pair._2, letter)))
        transitions += (state, Text(letter)) -> target
      }
      state
    })
    val start = visit((nfas.positive.start.headOption, nfas.negative.start.headOption))
    val labels = names.map { case ((p, n), state) =>
      state -> (if (!accepts(nfas.positive, p)) B3False else if (!accepts(nfas.negative, n)) B3True else B3Unknown)
    }.toMap
    Moore(alphabet, names.values.toSet, start, transitions, labels).toMooreUsingAll
  }
}

/** A nondeterministic Buechi automaton. */
case class Nba(alphabet: Set[String], states: List[State], start: List[State], transitions: Map[(State, Sign), List[DirectedState]], accepting: List[State]) extends Automaton

case class NbaSpecular(positive: Nba, negative: Nba) extends AutomatonSpecular

object Nba {
  /**
   * Removes the alternation of an alternating parity automaton (the least priority that a branch
   * sees infinitely often must be even). With priorities 0 and 1 it is a Buechi automaton
   * (priority 0 accepting). With priorities 1 and 2 it is a co-Buechi automaton: priority 1 may
   * be seen only finitely often on a branch; it becomes a Buechi automaton over ranked states
   * (after Kupferman and Vardi): ranks never rise along a branch, a state of priority 1 has an even
   * rank, and a branch is accepting when it keeps an odd rank for good.
   */
  def apply(apa: Apa): Nba =
    if (apa.priorities.values.forall(_ <= 1))
      breakpoint[State](apa.alphabet, apa.start, apa.delta, apa.priorities.getOrElse(_, 0) == 0)
    else {
      val max = 2 * apa.priorities.values.count(_ == 1)
      def ranked(s: State, rank: Int): PosBool[(State, Int)] =
        BoolOr((0 to rank).toList.filter(r => r % 2 == 0 || apa.priorities.getOrElse(s, 0) != 1).map(r => BoolElement((s, r)): PosBool[(State, Int)]))
      breakpoint[(State, Int)](apa.alphabet, apa.start.flatMap((s: State) => ranked(s, max)),
        (q, a) => apa.delta(q._1, a).flatMap((s: State) => ranked(s, q._2)), _._2 % 2 == 1)
    }

  /**
   * The breakpoint construction of Miyano and Hayashi for an alternating Buechi automaton: pairs
   * of the states of a run's level and of those still owing a visit to an accepting state since the
   * last breakpoint. Only states from which an accepting cycle can be reached are kept, so each
   * state accepts some word.
   */
  private def breakpoint[Q](alphabet: Set[String], start: PosBool[Q], delta: (Q, String) => PosBool[Q], accepting: Q => Boolean): Nba = {
    def models(f: PosBool[Q]): List[Set[Q]] = NNFNegn.models(f).models.map(_.toSet)
    def conj(qs: Set[Q], letter: String): PosBool[Q] = BoolAnd(qs.toList.map(delta(_, letter)))
    val names = mutable.LinkedHashMap[(Set[Q], Set[Q]), State]()
    var transitions = Map[(State, Sign), List[DirectedState]]()
    def visit(pair: (Set[Q], Set[Q])): State = names.getOrElse(pair, {
      val state = State()
      names(pair) = state
      val (s, o) = pair
      for (letter <- alphabet) {
        val successors =
          if (o.isEmpty) models(conj(s, letter)).map(m => (m, m.filterNot(accepting)))
          else for (owing <- models(conj(o, letter)); rest <- models(conj(s -- o, letter)))
            yield (owing ++ rest, owing.filterNot(accepting))
        val targets = successors.distinct.map(visit(_) :: Forward)
        if (targets.nonEmpty) transitions += (state, Text(letter)) -> targets
      }
      state
    })
    val starts = models(start).map(m => visit((m, m.filterNot(accepting))))

    val succ = transitions.toList.groupBy(_._1._1).map { case (s, ts) => s -> ts.flatMap(_._2.map(_.state)).toSet }.withDefaultValue(Set())
    def reach(from: Set[State]): Set[State] = {
      val next = from ++ from.flatMap(succ)
      if (next == from) from else reach(next)
    }
    val accept = names.collect { case ((_, o), state) if o.isEmpty => state }.toSet
    val cycling = accept.filter(a => reach(succ(a)).contains(a))
    val live = names.values.filter(s => (reach(Set(s)) & cycling).nonEmpty).toSet
    Nba(alphabet, names.values.filter(live).toList, starts.filter(live),
      transitions.collect { case (key @ (from, _), ts) if live(from) && ts.exists(t => live(t.state)) => key -> ts.filter(t => live(t.state)) },
      accept.filter(live).toList)
  }
}

/**
 * An alternating parity automaton: transitions lead to positive Boolean formulas over states (a
 * missing transition is FALSE), and a branch of a run is accepting when the least priority it
 * sees infinitely often is even.
 */
case class Apa(alphabet: Set[String], states: List[State], start: PosBool[State], transitions: Map[(State, Sign), PosBool[State]], priorities: Map[State, Int]) extends Automaton {
  def delta(state: State, letter: String): PosBool[State] =
    transitions.getOrElse((state, Text(letter)), transitions.getOrElse((state, All), BoolFalse))

  /** The automaton of the complement: AND and OR, TRUE and FALSE swapped, priorities raised by one. */
  def dual: Apa = Apa(alphabet, states, (!start).dual,
    transitions.map { case (key, f) => key -> (!f).dual } ++ states.filterNot(s => transitions.contains((s, All))).map(s => (s, All: Sign) -> BoolTrue),
    priorities.map { case (s, p) => s -> (p + 1) })
}

case class ApaSpecular(positive: Apa, negative: Apa) extends AutomatonSpecular {
  def map(f: Apa => Apa): ApaSpecular = ApaSpecular(f(positive), f(negative))
}

object ApaSpecular {
  def apply(positive: Apa): ApaSpecular = ApaSpecular(positive, positive.dual)
}

private[automata] object Machines {
  /** Replaces the letter transitions of a state by one All transition where all letters agree. */
  def usingAll[T](alphabet: Set[String], states: List[State], transitions: Map[(State, Sign), T]): Map[(State, Sign), T] =
    states.foldLeft(transitions) { (trans, state) =>
      val targets = alphabet.toList.map(a => trans.get((state, Text(a))))
      if (alphabet.nonEmpty && targets.forall(t => t.isDefined && t == targets.head))
        trans -- alphabet.map(a => (state, Text(a))) + ((state, All) -> targets.head.get)
      else trans
    }
}
