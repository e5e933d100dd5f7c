/*
 * Minimizes deterministic finite automata that carry an output on each transition and on each
 * state, using one generic case class for all of them. Minimization first keeps only the states
 * reachable from the start. It then grows a relation of distinguishable state pairs until nothing
 * changes, and merges each class of remaining equivalent states into one fresh state. The
 * companion object turns Nfa, Moore and Mealy automata into this form by expanding All transitions
 * to every letter, and throws RuntimeException for non-determinism, two-way moves or epsilon
 * transitions. It then minimizes and converts back, passing the result through toNfaUsingAll,
 * toMooreUsingAll or toMealyUsingAll.
 */
package de.cylazo.isp.rltlconv.automata

import de.cylazo.isp.rltlconv.SymmetricRelation

import scala.annotation.tailrec

case class Fa[A, B, C](alphabet: Set[A],
                       states: Set[State],
                       start: State,
                       transitions: Map[(State, A), (State, B)],
                       output: Map[State, C]) {

  def toDfaWithoutUnreachableStates: Fa[A, B, C] = {
    // Depth-first search that returns the accumulated set. The current state is added before its
    // successors are visited, so cycles stop at the contains check. A missing transition for an
    // input is skipped, so partial transition maps are allowed.
    def findReachables(currentState: State,
                       reachables: Set[State]): Set[State] =
      if (reachables.contains(currentState))
        reachables
      else {
        alphabet.foldLeft(reachables + currentState) {
          case (currentReachables, in) =>
            if (!transitions.contains((currentState, in)))
              currentReachables
            else
              findReachables(transitions((currentState, in))._1, currentReachables)
        }
      }

    val newStates = findReachables(start, Set())
    // Only the source state is checked, because the target of a transition from a reachable state
    // is itself reachable.
    val newTransitions = transitions.filter {
      case ((state, _), _) => newStates.contains(state)
    }
    val newOutput = output.filter {
      case (state, _) => newStates.contains(state)
    }
    Fa(alphabet, newStates, start, newTransitions, newOutput)
  }

  def toMinimizedFa: Fa[A, B, C] = toDfaWithoutUnreachableStates.toMinimizedDfaHandler

  /**
   * Lazy, so it is built at most once per Fa. Each unordered pair of distinct states appears once,
   * in one orientation only. For example, states a, b and c give (a,b), (a,c) and (b,c), which is
   * three pairs. This is why lookups go through SymmetricRelation.
   */
  lazy val allCombinationsOfStates: Set[(State, State)] = {
    // All unordered pairs of distinct states
    def combine(rest: List[State]): Set[(State, State)] = rest match {
      case Nil => Set()
      case head :: tail => tail.map { x => (head, x) }.toSet ++ combine(tail)
    }

    combine(states.toList)
  }

  private def differentStates: SymmetricRelation[State] = {
    @tailrec
    def computeDifferentStates(different: SymmetricRelation[State]): SymmetricRelation[State] = {
      // New step: Pairs of states are different if only one of them has a transition for some input or
      // if their transitions for some input differ in output or lead to states already known to be different
      val newDifferentStates = allCombinationsOfStates
        .filter {
          case c@(state1, state2) =>
            alphabet.exists { in =>
              (transitions.contains((state1, in)), transitions.contains((state2, in))) match {
                case (true, false) | (false, true) =>
                  true
                case (true, true) =>
                  val (next1, output1) = transitions((state1, in))
                  val (next2, output2) = transitions((state2, in))
                  // The pair is distinguishable unless the outputs match and the successors are
                  // not yet known to differ. Identical successors are never in the relation,
                  // because it only holds pairs of distinct states.
                  !((output1 == output2) && !different.contains((next1, next2)))
                case (false, false) =>
                  false
              }
            }
        }
      val newDifferent = different ++ newDifferentStates

      // The relation only grows and is bounded by the number of pairs, so this fixpoint loop
      // always terminates.
      if (different == newDifferent)
        different
      else
        computeDifferentStates(newDifferent)
    }

    // Pairs of states q and q' are different if output(q) is different from output(q')
    val initiallyDifferent = SymmetricRelation(
      allCombinationsOfStates
        .filter {
          case (state1, state2) => output(state1) != output(state2)
        }
    )

    // For a Mealy-derived Fa every state output is None, so this starting relation is empty and
    // all distinctions come from transition outputs.
    computeDifferentStates(initiallyDifferent)
  }

  private def toMinimizedDfaHandler: Fa[A, B, C] = {
    val different = differentStates.toSet

    // All ordered pairs are included, among them (s, s), so each state counts as equivalent to
    // itself before the distinguishable pairs are removed.
    val equivalentStates = states.flatMap { s1 =>
      states.map { s2 =>
        (s1, s2)
      }
    } -- different

    // Takes the first remaining state, collects every remaining state equivalent to it as one
    // class, and recurses on the rest. For example, with a~c over [a, b, c], this yields {a, c},
    // then {b}.
    def computeEquivalenceClasses(rest: List[State]): Set[Set[State]] =
      rest match {
        case currentState :: _ =>
          val equivalenceClass = rest.filter(s => equivalentStates.contains((currentState, s)))
          computeEquivalenceClasses(rest.diff(equivalenceClass)) + equivalenceClass.toSet
        case _ =>
          // No states left
          Set()
      }

    // Construct equivalence classes (using old states)
    val equivalenceClasses = computeEquivalenceClasses(states.toList)

    // Maps every old state to the new state of its equivalence class
    val map =
      equivalenceClasses
        .flatMap { equivClass =>
          // One fresh state is created per class, and every member of the class maps to it.
          val newState = State()
          equivClass.map {
            _ -> newState
          }
        }
        .toMap

    val newStates = map.values.toSet

    val newStart = map(start)

    val newTransitions =
      // Keys from states of one class collide after mapping. Those states agree on inputs and
      // outputs and lead to equivalent states, so the surviving entry is the same whichever one
      // wins.
      transitions.map { case ((currentState, in), (nextState, out)) =>
        ((map(currentState), in), (map(nextState), out))
      }

    val newOutput = output.map { case (oldState, out) =>
      (map(oldState), out)
    }

    Fa(
      alphabet,
      newStates,
      newStart,
      newTransitions,
      newOutput
    )

  }

}

object Minimiziation {

  private def nfaToFa(nfa: Nfa): Fa[String, None.type, Boolean] = {
    // Each transition list must hold exactly one Forward target. Empty lists are dropped, and All
    // is expanded to one entry per alphabet letter.
    val newTransitions = nfa.transitions.flatMap {
      case (_, Nil) => Map.empty[(State, String), (State, None.type)]
      case ((state, All), head :: Nil) if head.direction == Forward =>
        Map(nfa.alphabet.toList.map(in => (state, in) ->(head.state, None)): _*)
      case ((state, Text(value)), head :: Nil) if head.direction == Forward =>
        Map((state, value) ->(head.state, None))
      case _ => throw new RuntimeException("Non-deterministic or two-way automata not supported.")
    }
    val newStart = if (nfa.start.size == 1) {
      nfa.start(0)
    } else
      throw new RuntimeException("Non-determinism not supported.")
    // The Boolean state output is acceptance, so the initial split separates accepting from
    // non-accepting states.
    val newOutput = nfa.states.map { case s => s -> nfa.accepting.contains(s) }.toMap

    Fa(nfa.alphabet, nfa.states.toSet, newStart, newTransitions, newOutput)
  }

  private def faToNfa(fa: Fa[String, None.type, Boolean]): Nfa = {
    val newTransitions = fa.transitions.map {
      case ((state, in), (newState, _)) =>
        ((state, Text(in)), List(newState :: Forward))
    }
    // Only states whose output is true become accepting.
    val newAccepting = fa.output.keys.filter(fa.output(_)).toList

    Nfa(fa.alphabet, fa.states.toList, List(fa.start), newTransitions, newAccepting).toNfaUsingAll
  }

  def minimizeDeterministicNfa(nfa: Nfa): Nfa =
    faToNfa(nfaToFa(nfa).toMinimizedFa)

  private def mooreToFa(moore: Moore): Fa[String, None.type, B3] = {
    val newTransitions = moore.transitions.flatMap {
      case ((state, sign), next) =>
        sign match {
          case All =>
            moore.alphabet.toList.map(in => (state, in) ->(next, None)).toMap
          case Text(value) =>
            Map((state, value) ->(next, None))
          case _ =>
            throw new RuntimeException("Epsilon transitions not supported.")
        }
    }
    // Moore labels become state outputs, and transitions carry None as their output.
    Fa[String, None.type, B3](
      moore.alphabet, moore.states, moore.start, newTransitions, moore.labels
    )
  }

  private def faToMoore(fa: Fa[String, None.type, B3]): Moore = {
    val newTransitions = fa.transitions.map {
      case ((state, in), (newState, _)) =>
        ((state, Text(in)), newState)
    }

    Moore(fa.alphabet, fa.states, fa.start, newTransitions, fa.output).toMooreUsingAll
  }

  def minimizeMoore(moore: Moore): Moore =
    faToMoore(mooreToFa(moore).toMinimizedFa)

  private def mealyToFa(mealy: Mealy): Fa[String, B4, None.type] = {
    val newTransitions = mealy.transitions.flatMap {
      case ((state, sign), (output, next)) =>
        sign match {
          case All =>
            mealy.alphabet.toList.map{ in => (state, in) ->(next, output) }.toMap
          case Text(value) =>
            Map((state, value) ->(next, output))
          case _ =>
            throw new RuntimeException("Epsilon transitions not supported.")
        }
    }
    // Outputs live on Mealy transitions, so every state gets the same None output.
    val newOutput = mealy.states.map{ s => s -> None }.toMap

    Fa[String, B4, None.type](
      mealy.alphabet, mealy.states.toSet, mealy.start, newTransitions, newOutput
    )
  }
  private def faToMealy(fa: Fa[String, B4, None.type]): Mealy = {
    val newTransitions = fa.transitions.map {
      case ((state, in), (newState, out)) =>
        ((state, Text(in)), (out, newState))
    }

    Mealy(fa.alphabet, fa.states.toList, fa.start, newTransitions).toMealyUsingAll
  }

  def minimizeMealy(mealy: Mealy): Mealy =
    faToMealy(mealyToFa(mealy).toMinimizedFa)
}
