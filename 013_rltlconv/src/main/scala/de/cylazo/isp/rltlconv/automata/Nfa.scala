/*
 * Builds finite automata whose transitions map a (state, sign) pair to a list of directed targets,
 * where a direction of Forward, Pause or Back moves the read position. Signs are input symbols,
 * the All wildcard or Epsilon. The +, * and | operators glue automata together with Epsilon/Pause
 * edges. Later passes remove those edges, prune unreachable states, add a junk state, reverse, and
 * run the subset construction. toMinimizedDeterministicNfa chains these passes into a double
 * reverse-and-determinize. Printing, DOT output and determinization first call toNamedNfa so that
 * state names are unique. The companion builds atomic automata from option labels or from Büchi
 * automata, and NfaSpecular applies the same passes to a positive/negative pair.
 */
package de.cylazo.isp.rltlconv.automata

import de.cylazo.isp.buchi.BuchiAutomaton
import de.cylazo.isp.rltlconv.formula.Options

import scala.collection.JavaConversions._

case class Nfa(alphabet: Set[String], states: List[State], start: List[State], transitions: Map[(State, Sign), List[DirectedState]], accepting: List[State]) extends Automaton {
  /**
   * Counts target entries, not keys: {(q0,a)->[q1,q2], (q1,b)->[q1]} gives 3.
   */
  def numberOfTransitions = transitions.foldLeft(0) { case (base, (_, list)) => base + list.size }

  /**
   * Concatenation: each accepting state of this gets an Epsilon edge with Pause, so no input is
   * consumed, to every start state of other. The result keeps this start and accepts only where
   * other accepts.
   */
  def +(other: Nfa) = {
    val newTransitions = Map(accepting.map((_, Epsilon) -> other.start.map(_ :: Pause)): _*)
    Nfa(alphabet ++ other.alphabet, states ++ other.states, start, transitions ++ other.transitions ++ newTransitions, other.accepting)
  }

  /**
   * Builds a new start and a new accepting state. Both the new start and every old accepting state
   * jump by Epsilon/Pause to all old starts and to the new accepting state, allowing zero or more
   * repetitions of this. The result is then concatenated with other through +.
   */
  def *(other: Nfa) = {
    val newStart = State()
    val newAccepting = State()
    val newTransitions: Map[(State, Sign), List[DirectedState]] = Map((List((newStart, Epsilon) -> (start.map(_ :: Pause) :+ (newAccepting :: Pause))) ++ accepting.map((_, Epsilon) -> (start.map(_ :: Pause) :+ (newAccepting :: Pause)))): _*)
    (Nfa(alphabet ++ other.alphabet, (newStart +: states) :+ newAccepting, List(newStart), transitions ++ newTransitions, List(newAccepting)) + other)
  }

  /**
   * Union: a fresh start jumps by Epsilon/Pause to the starts of both operands, and every
   * accepting state of both jumps to one fresh accepting state, so the result has exactly one
   * start and one accepting state.
   */
  def |(other: Nfa) = {
    val newStart = State()
    val newAccepting = State()
    val newTransitions: Map[(State, Sign), List[DirectedState]] = Map((List((newStart, Epsilon) -> (start ++ other.start).map(_ :: Pause)) ++ (accepting ++ other.accepting).map((_, Epsilon) -> List(newAccepting :: Pause))): _*)
    Nfa(alphabet ++ other.alphabet, (newStart :: (states ++ other.states)) :+ newAccepting, List(newStart), transitions ++ other.transitions ++ newTransitions, List(newAccepting))
  }

  /**
   * Rebinds start, accepting and transition endpoints to the instances in states that carry the
   * same name; with duplicate names the first one in the list wins. Transition entries with empty
   * target lists are dropped.
   */
  def syncStatesByName = {
    def findState(name: String) =
      states.find(_.name == name) match {
        case Some(state) => state
        case None => throw new StateNotFoundException("State with the name \"%s\" not found.".format(name))
      }

    val newStart = start.map(s => findState(s.name))
    val newAccepting = accepting.map(s => findState(s.name))
    val newTransitions = transitions.collect {
      case ((state, symbol), list) if !list.isEmpty =>
        symbol match {
          case Text(sym) =>
            if (!alphabet.contains(sym))
              throw new SignNotFoundException("Symbol with the value \"%s\" not found in the alphabet.".format(sym))
          case _ =>
        }
        ((findState(state.name), symbol), list.map {
          case DirectedState(direction, state) => DirectedState(direction, findState(state.name))
        })
    }
    Nfa(alphabet, states, newStart, newTransitions, newAccepting)
  }

  /**
   * An Epsilon key makes the automaton nondeterministic. An All entry needs one target and no Text
   * entries for the same state. Every other entry needs exactly one target, and there must be
   * exactly one start state. Completeness is not required.
   */
  def isDeterministic =
    transitions.forall {
      case ((_, Epsilon), _) => false
      case ((state, All), list) =>
        list.length == 1 && alphabet.forall { sym => !transitions.contains(state, Text(sym)) }
      case (_, list) => list.length == 1
    } &&
      start.length == 1

  /**
   * Renaming first matters because the subset construction names each new state after its members'
   * string forms.
   */
  def toDeterministicNfa: Nfa = if (isDeterministic)
    this
  else
    toNamedNfa.toDeterministicNfaHandler

  private def toDeterministicNfaHandler: Nfa = {
    val transitionsWithDefault = transitions.withDefaultValue(List())
    val startSet = start.toSet

    // Depth-first subset construction. For each alphabet symbol, the successor subset is the union
    // of the Text and All targets of all members. For example, {q0} with (q0,a)->[q1] and
    // (q0,All)->[q2] goes to {q1,q2} on "a" and to {q2} on any other symbol. An empty successor
    // adds no transition, so the result may be incomplete.
    def dfs(state: Set[State], seen: Set[Set[State]], found: Map[(Set[State], Sign), Set[State]]): (Set[Set[State]], Map[(Set[State], Sign), Set[State]]) = {
      if (state.exists(transitions.contains(_, Epsilon)))
        throw new RuntimeException("Epsilon transitions are not (yet) supported")

      // für jedes Listsymbol
      alphabet.map { y => Text(y) }.foldLeft[(Set[Set[State]], Map[(Set[State], Sign), Set[State]])]((seen, found)) {
        case ((seen, found), sym) =>
          val target = state.map { state =>
            (transitionsWithDefault((state, sym)) ++ transitionsWithDefault((state, All)))
              .map {
                case DirectedState(Forward, state2) => state2
                case _ => throw new RuntimeException("Two-way automata are not (yet) supported.")
              }
          }.flatten
          // A subset reached for the first time is recorded and explored; one already seen only
          // gets the transition edge.
          if (target.nonEmpty) {
            if (!seen.contains(target)) {
              dfs(target, seen + target, found + ((state, sym) -> target))
            } else
              (seen, found + ((state, sym) -> target))
          } else (seen, found)
      }
    }

    val (setStates, setTransitions) = dfs(startSet, Set(startSet), Map.empty)
    // A subset accepts if any of its members accepts.
    val acceptingSets = setStates.filter(_.exists(accepting.contains))
    // Each subset becomes one State named by concatenating its members' string forms; this is why
    // the states were renamed beforehand.
    val stateMap = Map(setStates.map(x => (x, State(x.mkString))).toSeq: _*)
    val mappedStates = stateMap.values.toList
    val mappedStart = List(stateMap(startSet))
    val mappedAccepting = acceptingSets.toList.map(stateMap(_))
    val mappedTransitions = setTransitions.map {
      case ((from, symbol), to) =>
        ((stateMap(from), symbol), List(stateMap(to) :: Forward))
    }

    // Symbols of a subset state that all lead to the same target are folded into one All edge.
    Nfa(alphabet, mappedStates, mappedStart, mappedTransitions, mappedAccepting).toNfaUsingAll
  }

  /**
    * Gibt an, ob der Automat 2-weg-basiert ist.
    *
    * @return true, falls 2-weg-basiert
    **/
  def isTwoWay =
    // Only non-Epsilon edges count, so the Epsilon/Pause edges added by +, * and | do not make an
    // automaton two-way.
    transitions.exists {
      case ((_, sign), list) if sign != Epsilon => list.exists {
        case DirectedState(direction, _) => direction != Forward
      }
      case _ => false
    }

  /**
    * Gibt an, ob der Automat epsilon-Übergange benutzt.
    *
    * @return true, falls epsilon-Übergange benutzt werden
    **/
  def usesEpsilon =
    transitions.exists {
      case ((_, Epsilon), _) => true
      case _ => false
    }

  def toNamedNfa: Nfa = toNamedNfa(false)

  /**
   * With forceNewNames, states are named q0, q1, … by their position in states. Otherwise a state
   * keeps its non-empty name unless a different state already claimed it, and receives the
   * smallest qN not yet used.
   */
  def toNamedNfa(forceNewNames: Boolean): Nfa = {

    def newName(names: Set[String]): String = {
      var i = 0
      while (names.contains(s"q$i"))
        i += 1
      s"q$i"
    }

    val map = if (forceNewNames) {
      Map(states.zipWithIndex.map {
        case (state, index) => (state -> State(s"q$index"))
      }: _*)
    } else {
      // Example: states named "q0", "" and "q0" map to q0, q1 and q2. The empty name and the
      // second "q0" each take the first free qN.
      def helper(states: List[State], map: Map[State, String]): Map[State, String] = {
        if (states.isEmpty)
          map
        else {
          val state = states.head
          val name = if (state.name != "" && !map.exists(x => x._1 != state && x._2 == state.name))
            state.name
          else
            newName(map.values.toSet)
          helper(states.tail, map + (state -> name))
        }
      }

      // Seeding the map with every original name stops a generated qN from colliding with a name
      // that appears later in the list.
      val map1 = Map(states.map {
        state => (state -> state.name)
      }: _*)
      helper(states, map1).map { case (k, v) => (k, State(v)) }
    }

    // The new state list follows the map's iteration order, not the original order. Start,
    // accepting and transition states must all be in states, or map(_) throws.
    val newStates = map.values.toList
    val newStart = start.map(map(_))
    val newAccepting = accepting.map(map(_))
    val newTransitions = transitions.map {
      case ((state, symbol), list) =>
        val newList = list.map(directedState => map(directedState.state) :: directedState.direction)
        ((map(state), symbol), newList)
    }
    Nfa(alphabet, newStates, newStart, newTransitions, newAccepting)
  }

  /**
   * Renames first so every printed state name is distinct.
   */
  override def toString(): String = toNamedNfa.toStringHandler

  /**
   * The header is DFA or NFA, prefixed with 2 when two-way. A deterministic automaton prints only
   * the first target per entry, and a two-way one prints each target's direction too.
   */
  private def toStringHandler: String = {
    val twoWay = isTwoWay
    val deterministic = isDeterministic

    def _acceptingState(state: State) =
      if (accepting.contains(state)) state + ": ACCEPTING" else state.toString

    val _statesToStringOneWay: (List[DirectedState]) => String = {
      if (deterministic)
        list => list.head.state.toString
      else
        list =>
          "[" + list.map(x => x.state.toString).mkString(", ") + "]"
    }
    val _statesToStringTwoWay: (List[DirectedState]) => String = {
      if (deterministic)
        list => list.head.toString
      else
        list =>
          "[" + list.map(x => x.toString()).mkString(", ") + "]"
    }
    val _statesToString = if (twoWay) _statesToStringTwoWay else _statesToStringOneWay

    val typeName = (if (twoWay) "2" else "") + (if (deterministic) "DFA" else "NFA")
    typeName + " {\n" +
      "  ALPHABET = [" + alphabet.map("\"" + _ + "\"").mkString(", ") + "]\n" +
      "  STATES = [" + states.map(_acceptingState).mkString(", ") + "]\n" +
      "  START = " + _statesToStringOneWay(start.map(_ :: Forward)) + "\n" +
      transitions.map {
        case (
          (state, symbol), list) => s"  DELTA($state, $symbol) = ${
          _statesToString(list)
        }\n"
      }.mkString("") + "}"
  }

  /**
    * Returns the DOT representation of the NFA.
    *
    * @param aDot an optional [[de.cylazo.isp.rltlconv.automata.ADotOption ADotOption]]
    * @return the DOT representation
    **/
  def toDot(aDot: ADotOption = SingleBool): String = toNamedNfa.toDotHandler

  /**
   * Accepting states are drawn as double circles. Each start state gets an invisible startN node
   * with a START edge, and two-way edges show the direction number after the sign. Double quotes
   * in labels are backslash-escaped for DOT.
   */
  private def toDotHandler: String = {
    val twoWay = isTwoWay
    val _transLabel: (Sign, Direction) => String = if (twoWay) {
      (symbol, direction) => s"${symbol.toString} / ${direction.toNumber}"
    } else {
      (symbol, _) => symbol.toString
    }

    def _nodeShape(state: State) = if (accepting.contains(state)) "doublecircle" else "circle"

    "digraph G {\n  rankdir=LR;\n" +
      states.map { state => s"  $state [shape=${_nodeShape(state)}, margin=0];\n" }.mkString("") +
      start.view.zipWithIndex.map {
        case (state, index) =>
          s"  start$index [shape=none, style=invis];\n" +
            s"  start$index -> $state [label=" + "\"START\"" + "];\n"
      }.mkString("") +
      transitions.map {
        case ((from, symbol), list) =>
          list.map { case DirectedState(direction, to) =>
            s"""  $from -> $to [label="${_transLabel(symbol, direction).replaceAll("\"", "\\\\\"")}"];\n"""
          }.mkString("")
      }.mkString("") +
      "}"
  }

  /**
    * Changes the alphabet of the automaton.
    *
    * @param alphabet the new alphabet
    * @return the automaton with new alphabet
    **/
  def setAlphabet(alphabet: Set[String]): Nfa = Nfa(alphabet, states, start, transitions, accepting)

  // sucht einen Junk-Zustand
  private def findJunkState: Option[State] = {
    // A junk state is non-accepting and has exactly one outgoing key, (state, All), looping only
    // to itself.
    states.find { state =>
      transitions.contains((state, All)) && {
        val outgoing = transitions.count {
          case ((from, _), _) => from == state
        }
        !accepting.contains(state) && outgoing == 1 && transitions((state, All)) == List(state :: Forward)
      }
    }
  }

  /**
    * Returns a reduced version of the NFA.
    * The reduced version does neither use epsilon transitions nor unreachable states.
    *
    * @return the reduced NFA
    **/
  def toReducedNfa = toNfaWithoutEpsilon.toNfaWithoutUnreachableStates

  /**
    * Returns the reduced and completed version of the NFA.
    *
    * @return the prepared NFA
    **/
  def toPreparedNfa = {
    toReducedNfa.toCompletedNfa
  }

  /**
   * Reuses an existing junk state or creates one with an All self-loop. A state with no outgoing
   * keys gets All to junk. A state without a non-empty All or Epsilon edge gets junk edges for
   * every symbol lacking a non-empty Text edge. For example, with alphabet {a,b}, a state with
   * only (s,a)->[t] gains (s,b)->[junk].
   */
  def toCompletedNfa = {
    val (junk, withJunkStates, withJunkTransitions) = findJunkState match {
      case Some(state) => (state, states, transitions)
      case None =>
        val state = State()
        (state, states :+ state, transitions ++ Map((state, All) -> List(state :: Forward)))
    }

    // Only the original states are completed; a newly created junk state already has its All loop.
    val completion = Map(states.flatMap {
      state => {
        val outgoing = transitions.filter(_._1._1 == state)
        if (outgoing.isEmpty) {
          List(((state, All), List(junk :: Forward)))
        } else {
          if (!outgoing.exists { case ((_, x), list) => (x == All || x == Epsilon) && list.nonEmpty }) {
            alphabet.collect {
              case c if !outgoing.exists { case ((_, x), list) => x == Text(c) && list.nonEmpty } =>
                ((state, Text(c)), List(junk :: Forward))
            }
          } else
            List()
        }
      }
    }: _*)

    Nfa(alphabet, withJunkStates, start, withJunkTransitions ++ completion, accepting)
  }

  /**
    * Returns the minimized version of the deterministic NFA.
    *
    * @return minimized deterministic NFA
    **/
  def toMinimizedNfa: Nfa = Minimiziation.minimizeDeterministicNfa(this)

  /**
    * Returns a reversed version of the NFA.
    * The reversed version accepts the reversed language.
    *
    * @return the reversed NFA
    **/
  def toReversedNfa = {
    // Each Forward edge s --x--> t becomes t --x--> s. Targets are appended, so several
    // predecessors accumulate under one key. Epsilon edges are reversed with their sign kept.
    val reversedTransitions = transitions.foldLeft[Map[(State, Sign), List[DirectedState]]](Map.empty) {
      case (base, ((state, input), nextStates)) =>
        nextStates.foldLeft(base) {
          case (base, DirectedState(Forward, nextState)) =>
            val key = (nextState, input)
            if (base.contains(key))
              base + (key -> (base(key) :+ (state :: Forward)))
            else
              base + (key -> List(state :: Forward))
          case _ => throw new RuntimeException("Reverting does not support two-way automata.")
        }
    }
    // Start and accepting lists swap roles.
    Nfa(alphabet, states, accepting, reversedTransitions, start)
  }

  def toMinimizedDeterministicNfa =
    // Reversing, determinizing and pruning twice yields a minimal deterministic automaton
    // (Brzozowski's method). Completing before each reversal keeps every state's symbols covered,
    // and the final renaming gives q0, q1, … names.
    toCompletedNfa.toReversedNfa.toDeterministicNfa.toNfaWithoutUnreachableStates.toCompletedNfa.toReversedNfa.toDeterministicNfa.toNfaWithoutUnreachableStates.toNamedNfa(true)

  private[automata] def toNfaWithoutUnreachableStates: Nfa = {
    // Reachability over every sign (alphabet symbols, All, Epsilon), ignoring direction.
    // handleState returns early for states already in the set, which stops cycles from recursing
    // forever.
    def findReachables(list: List[DirectedState], reachables: Set[State]): Set[State] = {
      def handleState(state: State, reachables: Set[State]) = {
        if (reachables.contains(state)) {
          reachables
        } else {
          (alphabet.map { x => Text(x): Sign } + All + Epsilon).foldLeft(reachables + state) {
            case (base, sign) =>
              if (transitions.contains((state, sign)))
                findReachables(transitions((state, sign)), base)
              else
                base
          }
        }
      }

      list.foldLeft(reachables) {
        case (base, DirectedState(_, state)) =>
          base ++ handleState(state, base)
      }
    }

    val reachables = findReachables(start.map(_ :: Forward), Set.empty)
    // The new state list is the reachable set in set order. Transitions are kept only if their
    // source is reachable.
    Nfa(alphabet, reachables.toList, start, transitions.filter(x => reachables.contains(x._1._1)), accepting.filter(reachables.contains))
  }

  def toNfaWithoutEpsilon: Nfa = {

    type Table = Map[State, List[(State, Boolean)]]

    // Schritt 1: Tabelle, welche ingesamt einen Zustand durch epsilon erreichbar ist
    val table1: Table = transitions.collect {
      case ((from, Epsilon), target) => (from -> target.map {
        case DirectedState(_, state) => (state, accepting.contains(from))
      })
    }

    // Schritt 2: epsilon-Tabelle transitiv machen
    val table2 = {
      // One step replaces each target that has its own entry with that entry's targets, OR-ing the
      // flags. For example, with q0 accepting and q0 -ε-> q1 -ε-> q2, step turns q0->[(q1,true)]
      // into q0->[(q2,true)], and the next step changes nothing.
      def step(table: Table): Table = table.map {
        case (from, targets) =>
          from -> targets.flatMap {
            case (state, acc) =>
              if (table.contains(state))
                table(state).map {
                  case (state, acc2) => (state, acc2 || acc)
                }
              else
                List((state, acc))
          }
      }

      def closure(table: Table): Table = {
        val newTable = step(table)
        if (newTable == table)
          table
        else
          closure(newTable)
      }

      closure(table1)
    }

    // Schritt 3: Zusätzliche akzeptierende Zustände einfügen, deren Transitionen werden dabei geklont
    val (table3, nfa) = table2.foldLeft[(Table, Nfa)]((table2, this)) {
      case (base, (start, targets)) =>
        targets.foldLeft(base) {
          case ((table, nfa), (targetState, targetAccepting)) =>
            if (targetAccepting && !accepting.contains(targetState)) {
              if (transitions.count { case (_, list) => list.map(_.state).contains(targetState) } == 1) {
                // targetState hat nur einen eingehende Transition
                (table, Nfa(nfa.alphabet, nfa.states, nfa.start, nfa.transitions, nfa.accepting :+ targetState))
              } else {
                val newState = State()
                val clonedTransitions = nfa.transitions.collect {
                  case ((from, char), list) if from == targetState =>
                    ((newState, char), list)
                }
                val newTableEntry: Table = Map(start -> table(start).map {
                  case (`targetState`, acc) => (newState, acc)
                  case (state, acc) => (state, acc)
                })
                (
                  table ++ newTableEntry,
                  Nfa(nfa.alphabet, nfa.states :+ newState, nfa.start, nfa.transitions ++ clonedTransitions, nfa.accepting :+ newState)
                )
              }
            } else
              (table, nfa)
        }
    }

    // Schritt 4: epsilon-Transitionen entfernen & table anwenden
    def keepIfNeeded(directedState: DirectedState): List[DirectedState] =
      if (nfa.transitions.exists {
        case ((state, char), list) => state == directedState.state && char != Epsilon && !list.isEmpty
        case _ => false
      })
        List(directedState)
      else
        Nil

    // Targets with table entries are expanded to their closure targets using the original
    // direction. Other targets pass through unchanged.
    def applyTableAndKeep(list: List[DirectedState]): List[DirectedState] = list.flatMap {
      case DirectedState(direction, state) if table3.contains(state) =>
        table3(state).map { case (s, _) => s :: direction } ++ keepIfNeeded(DirectedState(direction, state))
      case directedState => List(directedState)
    }

    // Epsilon keys are dropped. Each remaining target list is deduplicated through a Set, so its
    // order is not preserved.
    val transitions2 = nfa.transitions.collect {
      case ((from, char), list) if char != Epsilon =>
        ((from, char), Nil ++ (Set[DirectedState]() ++ applyTableAndKeep(list)))
    }
    // Start states are expanded through the same table, so a start that only had Epsilon edges is
    // replaced by what it reaches.
    val start2 = Nil ++ (Set[State]() ++ applyTableAndKeep(nfa.start.map(_ :: Forward)).map(_.state))

    Nfa(nfa.alphabet, nfa.states, start2, transitions2, nfa.accepting)
  }

  /**
    * Checks for cycles in the NFA.
    *
    * @return true if there is a cycle reachable from the start state
    **/
  def hasCycle = {
    class CycleDetectedException extends RuntimeException

    // Tiefensuche
    def dfs(state: State, stack: Set[State], visited: Set[State]): Set[State] = {
      // Successors are collected over every sign, ignoring direction.
      val a: Set[Sign] = alphabet.map { x => Text(x): Sign } + Epsilon + All
      val succ = a.foldLeft(Set[State]()) {
        case (base, sign) =>
          if (transitions.contains((state, sign)))
            base ++ transitions((state, sign)).map {
              case DirectedState(_, x) => x
            }.toSet
          else
            base
      }
      // Only accepting states, or states with an edge to some other state, are expanded. A
      // non-accepting state whose only edges are self-loops, such as a junk state, counts as a
      // leaf, and its loop is not a cycle.
      if (accepting.contains(state) || transitions.exists {
        case ((`state`, _), list) => list.exists {
          case DirectedState(_, `state`) => false
          case _ => true
        }
        case _ => false
      }) {
        // A successor on the current path closes a cycle; the exception unwinds the whole search,
        // and the catch below turns it into true.
        if ((stack & succ).size > 0)
          throw new CycleDetectedException
        else {
          val next = succ -- visited
          succ.foldLeft(visited) {
            (visited, state) => dfs(state, stack + state, visited + state)
          }
        }
      } else
        visited
    }

    try {
      start.foreach { s =>
        dfs(s, Set(s), Set(s))
      }
      false
    } catch {
      case _: CycleDetectedException =>
        true
    }
  }

  /**
   * For each state, if the first symbol has a non-empty target list and every symbol has an
   * identical list (order included), the Text entries are replaced by one All entry, overwriting
   * any existing All entry. For example, (s,a)->[t] and (s,b)->[t] become (s,All)->[t].
   */
  def toNfaUsingAll: Nfa = {
    if (alphabet.isEmpty)
      this
    else {
      val firstSym = Text(alphabet.head)
      val newTransitions = states.foldLeft(transitions) {
        case (trans, state) =>
          val t = trans.withDefaultValue(List())
          val firstTarget = t(state, firstSym)
          if (firstTarget.nonEmpty && alphabet.map(Text(_)).forall {
            t(state, _) == firstTarget
          })
          // Ersetze Buchstaben durch All
            (trans -- alphabet.map(Text(_)).map {
              (state, _)
            }) + ((state, All) -> firstTarget)
          else trans
      }
      Nfa(alphabet, states, start, newTransitions, accepting)
    }
  }

  /**
   * Words containing a symbol outside the alphabet throw instead of being rejected.
   */
  def accepts(word: Seq[String]): Boolean = {
    val w = word.toVector
    w.foreach { x =>
      if (!alphabet.contains(x))
        throw new SignNotFoundException("Symbol with the value \"%s\" not found in the alphabet.".format(x))
    }

    val transitionsWithDefault = transitions.withDefaultValue(List())

    // Simulates runs over read positions: Forward adds 1, Pause stays and Back subtracts 1, while
    // Epsilon targets are forced to Pause. Carrying visited (state, position) pairs down each path
    // stops Pause or Back loops. For example, with q0 -a/Forward-> q1 accepting, the word ["a"]
    // goes out(q0,0) to out(q1,1), which is at the end and accepting.
    def out(state: State, position: Int, visited: Set[(State, Int)]): Boolean =
      if (!visited.contains(state, position)) {
        // Past the last symbol, only acceptance or further Epsilon moves count; Text, All and Back
        // edges are not tried there.
        if (position >= w.length) {
          accepting.contains(state) ||
            transitionsWithDefault((state, Epsilon)).exists { case DirectedState(_, next) => out(next, position, visited + ((state, position))) }
        } else if (position < 0)
          false
        else {
          val x = w(position)

          val nextStates =
            transitionsWithDefault((state, Text(x))) ++
              transitionsWithDefault((state, All)) ++
              transitionsWithDefault((state, Epsilon)).map { case DirectedState(_, state) => state :: Pause }
          nextStates.exists {
            case DirectedState(dir, next) =>
              val i = dir match {
                case Forward => position + 1
                case Pause => position
                case Back => position - 1
              }
              out(next, i, visited + ((state, position)))
          }
        }
      } else
        false

    start.exists(out(_, 0, Set()))
  }

  def rejects(word: Seq[String]): Boolean = !accepts(word)
}

object Nfa {
  /**
   * Two states with one Forward edge per label produced from value by options.toLabels, so the
   * automaton accepts exactly one such symbol.
   */
  def apply(value: String)(implicit options: Options): Nfa = {
    val a = State()
    val b = State()
    val transitions: Map[(State, Sign), List[DirectedState]] = Map(options.toLabels(value).map(label => (a, Text(label)) -> List(b :: Forward)): _*)
    Nfa(options.alphabet, List(a, b), List(a), transitions, List(b))
  }

  /**
   * True accepts any single symbol through one All step. False is a lone non-accepting state and
   * accepts nothing.
   */
  def apply(value: Boolean)(implicit options: Options): Nfa =
    if (value) {
      val a, b = State()
      Nfa(options.alphabet, List(a, b), List(a), Map((a, All) -> List(b :: Forward)), List(b))
    } else {
      val a = State()
      Nfa(options.alphabet, List(a), List(a), Map.empty, List())
    }

  /**
   * All with Back moves one position left, then a labelled Pause edge checks the symbol found
   * there without moving, so acceptance depends on the symbol before the current position.
   */
  def past(value: String)(implicit options: Options): Nfa = {
    val a, b, c = State()
    val transitions: Map[(State, Sign), List[DirectedState]] = Map((a, All) -> List(b :: Back)) ++ Map(options.toLabels(value).map(label => (b, Text(label)) -> List(c :: Pause)): _*)
    Nfa(options.alphabet, List(a, b, c), List(a), transitions, List(c))
  }

  /**
   * The true case accepts once an All step with Back succeeds; the false case has no accepting
   * state.
   */
  def past(value: Boolean)(implicit options: Options): Nfa =
    if (value) {
      val a, b = State()
      val c = State()
      Nfa(options.alphabet, List(a, b), List(a), Map((a, All) -> List(b :: Back)), List(b))
    } else {
      val a, b = State()
      Nfa(options.alphabet, List(a, b), List(a), Map((a, All) -> List(b :: Back)), List())
    }

  /**
   * Each Büchi state gets a fresh State, and the Java collections are converted implicitly. All
   * states accept unless there are no transitions, in which case none do.
   */
  def apply(ba: BuchiAutomaton): Nfa = {
    val states = Map(ba.getStates.toList.map(_ -> State()): _*)
    val transitions = Map(ba.getTransitions.toList.map(transition => (states(transition.getActualState), Text(transition.getInput): Sign) -> transition.getNextState().toList.map(state => DirectedState(Forward, states(state)))): _*)
    Nfa(
      ba.getAlphabet.toSet,
      states.values.toList,
      ba.getStartStates.toList.map(states(_)),
      transitions,
      if (transitions.isEmpty)
        List()
      else
        states.values.toList
    )
  }

  /**
   * The same acceptance rule is applied to an Nba's own states and transitions.
   */
  def apply(nba: Nba): Nfa = Nfa(
    nba.alphabet,
    nba.states,
    nba.start,
    nba.transitions,
    if (nba.transitions.isEmpty)
      List()
    else
      nba.states
  )
}

case class NfaSpecular(positive: Nfa, negative: Nfa) extends AutomatonSpecular {
  override def toString(): String =
    positive.toString + "\n\n" + negative.toString

  def toDot(aDot: ADotOption = SingleBool) =
    positive.toDot(aDot) + "\n\n" + negative.toDot(aDot)

  /**
   * Every pass below runs the same function on both components.
   */
  def map(f: Nfa => Nfa) = NfaSpecular(f(positive), f(negative))

  def toReducedNfaSpecular = map(_.toReducedNfa)

  def toMinimizedNfas = map(_.toMinimizedNfa)

  def areDeterministic: Boolean = positive.isDeterministic && negative.isDeterministic

  def toDeterministicNfas =
    map(_.toDeterministicNfa)

  /**
   * Builds the Moore form directly when both sides are deterministic; otherwise it determinizes
   * and minimizes both and tries again.
   */
  def toMoore: Moore =
    if (areDeterministic)
      Moore(this)
    else
      this.toDeterministicNfas.toMinimizedNfas.toMoore
}
