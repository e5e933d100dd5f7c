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
   * be seen only finitely often on a branch. Its dual, with priorities 0 and 1 for the same
   * parities, is made a Buechi automaton as above; this one accepts the words on which no run of
   * that automaton sees an accepting state infinitely often, so the runs of that automaton's
   * universal dual are ranked, which takes far fewer configurations than ranking this one.
   */
  def apply(apa: Apa): Nba =
    if (apa.priorities.values.forall(_ <= 1))
      breakpoint[State](apa.alphabet, apa.start, apa.delta, apa.priorities.getOrElse(_, 0) == 0)
    else {
      val complement = Nba(apa.dual.copy(priorities = apa.priorities.map { case (s, p) => s -> (p - 1) }))
      ranking(Apa(apa.alphabet, complement.states, BoolOr(complement.start.map(BoolElement(_): PosBool[State])),
        complement.transitions.map { case (key, ts) => key -> BoolOr(ts.map(t => BoolElement(t.state): PosBool[State])) },
        complement.states.map(s => s -> (if (complement.accepting.contains(s)) 0 else 1)).toMap).dual)
    }

  private def models[Q](f: PosBool[Q]): List[Set[Q]] = NNFNegn.models(f).models.map(_.toSet)

  /** The minimal sets of states that all the states' transitions on the letter lead to together. */
  private def nextLevels[Q](qs: Set[Q], letter: String, delta: (Q, String) => PosBool[Q]): List[Set[Q]] =
    models(BoolAnd(qs.toList.map(delta(_, letter))))

  /** The minimal sets of states that all the states' transitions on the letter lead to together. */
  private def successors[Q](qs: Set[Q], letter: String, delta: (Q, String) => PosBool[Q]): List[Set[Q]] =
    models(BoolAnd(qs.toList.map(delta(_, letter))))

  /**
   * The breakpoint construction of Miyano and Hayashi for an alternating Buechi automaton: pairs
   * of the states of a run's level and of those still owing a visit to an accepting state since the
   * last breakpoint.
   */
  private def breakpoint[Q](alphabet: Set[String], start: PosBool[Q], delta: (Q, String) => PosBool[Q], accepting: Q => Boolean): Nba = {
    explore[(Set[Q], Set[Q])](alphabet, models(start).map(m => (m, m.filterNot(accepting))), {
      case ((s, o), letter) =>
        if (o.isEmpty) nextLevels(s, letter, delta).map(m => (m, m.filterNot(accepting)))
        else for (owing <- nextLevels(o, letter, delta); rest <- nextLevels(s -- o, letter, delta))
          yield (owing ++ rest, owing.filterNot(accepting))
    }, _._2.isEmpty)
  }

  /**
   * A co-Buechi automaton's accepting run, taken with one vertex per state and level, is ranked
   * (Kupferman and Vardi): ranks never rise along a branch, a state of priority 1 has an even
   * rank, and each branch keeps an odd rank for good. Some ranking is, from a level on, tight
   * (after Friedgut, Kupferman and Vardi): its greatest rank is the same odd top at each level and
   * every odd rank below it is taken, so top is below twice the level's states of priority 2 and
   * never above twice the automaton's states. The automaton follows the levels unranked, guesses
   * that level and a tight ranking of it, and then ranks each next level tightly with the same top,
   * below the ranks of the states leading to it; as in the breakpoint construction the states of
   * even rank owe an odd one since the last breakpoint. A configuration is a level and, once
   * ranked, its ranks, the owing states and top.
   */
  private def ranking(apa: Apa): Nba = {
    val bad = apa.priorities.collect { case (s, 1) => s }.toSet
    type Ranked = Option[(Map[State, Int], Set[State], Int)]
    val step = mutable.Map[(State, String), List[Set[State]]]()
    def delta(q: State, letter: String) = step.getOrElseUpdate((q, letter), models(apa.delta(q, letter)))
    // The tight rankings of the states, each below its bound.
    def tight(bounds: List[(State, Int)], top: Int, missing: Set[Int]): List[Map[State, Int]] = bounds match {
      case Nil => if (missing.isEmpty) List(Map()) else Nil
      case _ if bounds.size < missing.size => Nil
      case (s, bound) :: rest =>
        for (rank <- (0 to math.min(bound, top)).toList if rank % 2 == 0 || !bad(s); f <- tight(rest, top, missing - rank))
          yield f + (s -> rank)
    }
    def jumps(level: Set[State]): List[(Set[State], Ranked)] = (level, None) :: (
      for (top <- if (level.isEmpty) List(-1) else (1 until 2 * level.count(!bad(_)) by 2).toList;
           f <- tight(level.toList.map(_ -> top), top, (1 to top by 2).toSet)) yield (level, Some((f, Set[State](), top))))
    explore[(Set[State], Ranked)](apa.alphabet, models(apa.start).flatMap(jumps), {
      case ((level, None), letter) => nextLevels(level, letter, apa.delta).flatMap(jumps)
      case ((_, Some((f, o, top))), letter) =>
        // one model of its transition for each state of the level: the bounds, and the states reached from o
        val choices = f.keys.foldLeft(List((Map[State, Int](), Set[State]()))) { (partial, q) =>
          for ((bounds, owed) <- partial; m <- delta(q, letter))
            yield (bounds ++ m.map(s => s -> math.min(f(q), bounds.getOrElse(s, f(q)))), if (o(q)) owed ++ m else owed)
        }
        for ((bounds, owed) <- choices.distinct; next <- tight(bounds.toList, top, (1 to top by 2).toSet)) yield {
          val even = next.keySet.filter(next(_) % 2 == 0)
          (next.keySet, Some((next, if (o.isEmpty) even else even & owed, top)))
        }
    }, _._2.exists(_._2.isEmpty))
  }

  /**
   * The automaton of the configurations reachable from start. Only states from which an accepting
   * cycle can be reached are kept, so each state accepts some word: they are found backwards from
   * the accepting states of the strongly connected components with a cycle (Kosaraju).
   */
  private def explore[C](alphabet: Set[String], start: List[C], successors: (C, String) => List[C], accepting: C => Boolean): Nba = {
    val names = mutable.LinkedHashMap[C, State]()
    var transitions = Map[(State, Sign), List[DirectedState]]()
    val pending = mutable.Stack[C]()
    def visit(c: C): State = names.getOrElse(c, {
      names(c) = State()
      pending.push(c)
      names(c)
    })
    val starts = start.map(visit)
    while (pending.nonEmpty) {
      val c = pending.pop()
      for (letter <- alphabet) {
        val targets = successors(c, letter).distinct.map(visit(_) :: Forward)
        if (targets.nonEmpty) transitions += (names(c), Text(letter)) -> targets
      }
    }

    val succ = transitions.toList.groupBy(_._1._1).map { case (s, ts) => s -> ts.flatMap(_._2.map(_.state)).toSet }.withDefaultValue(Set())
    val pred = succ.toList.flatMap { case (s, ts) => ts.map(_ -> s) }.groupBy(_._1).map { case (t, ps) => t -> ps.map(_._2).toSet }.withDefaultValue(Set())
    // Calls done on each state newly reached from s, in the order a depth-first search leaves them.
    def search(s: State, next: State => Set[State], seen: mutable.Set[State], done: State => Unit): Unit =
      if (seen.add(s)) {
        val stack = mutable.Stack((s, next(s).iterator))
        while (stack.nonEmpty) {
          val it = stack.top._2
          if (!it.hasNext) done(stack.pop()._1)
          else { val t = it.next(); if (seen.add(t)) stack.push((t, next(t).iterator)) }
        }
      }
    val finished = mutable.ArrayBuffer[State]()
    val seen = mutable.Set[State]()
    names.values.foreach(search(_, succ, seen, finished += _))
    val components = mutable.Set[State]()
    val cycling = mutable.Set[State]()
    for (s <- finished.reverseIterator if !components(s)) {
      val component = mutable.ArrayBuffer[State]()
      search(s, pred, components, component += _)
      if (component.size > 1 || succ(s)(s)) cycling ++= component
    }
    val accept = names.collect { case (c, state) if accepting(c) => state }.toSet
    val live = mutable.Set[State]()
    (accept & cycling).foreach(search(_, pred, live, _ => ()))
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
