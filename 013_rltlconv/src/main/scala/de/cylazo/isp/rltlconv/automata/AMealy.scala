/*
 * Defines a four-valued output logic ordered false < pfalse < ptrue < true. It also defines an
 * alternating Mealy machine whose start and transitions are positive boolean terms, over states
 * and over pairs of an output value and a directed state. Rendering to text or DOT first renames
 * states through toNamedAMealy, and isTwoWay decides whether directions are shown. The two DOT
 * exporters walk each term recursively and thread an integer index so that generated AND, OR and
 * numbered TRUE/FALSE node ids stay unique across the whole graph. syncStatesByName rebinds every
 * state reference to the state in states carrying the same name, and rejects unknown names and
 * text symbols outside the alphabet.
 */
package de.cylazo.isp.rltlconv.automata

/**
 * The value field fixes the order used by join and meet: B4False 0, PossiblyFalse 1, PossiblyTrue
 * 2, B4True 3.
 */
sealed abstract class B4 {
  val value: Int

  /**
   * Returns the larger operand by value, so join acts as a maximum, and on equal values this is
   * returned; for example, PossiblyFalse join PossiblyTrue gives PossiblyTrue.
   */
  def join(other: B4): B4 = {
    if (other.value > value) {
      other
    } else {
      this
    }
  }

  /**
   * Minimum by value, so PossiblyTrue meet B4False gives B4False; on equal values this is
   * returned.
   */
  def meet(other: B4): B4 = {
    if (other.value < value) {
      other
    } else {
      this
    }
  }

}

case object B4True extends B4 {
  val value: Int = 3
  override def toString = "true"
}

case object PossiblyTrue extends B4 {
  val value: Int = 2
  override def toString = "ptrue"
}

case object PossiblyFalse extends B4 {
  val value: Int = 1
  override def toString = "pfalse"
}

case object B4False extends B4 {
  val value: Int = 0
  override def toString = "false"
}

object B4 {

  val values: Set[B4] = Set(B4True, PossiblyTrue, PossiblyFalse, B4False)

  /**
   * Parses the exact toString form, so only "true", "ptrue", "pfalse" and "false" are accepted;
   * any other string, including a different case, throws a RuntimeException.
   */
  def apply(value: String): B4 = values.find(_.toString == value)
    .getOrElse(throw new RuntimeException("Unknown B4 value " + value))

}

/**
 * start ranges over states, while each transition, keyed by source state and sign, holds a term
 * over pairs of an emitted B4 value and a directed state.
 */
case class AMealy(alphabet: Set[String], states: Set[State], start: PosBool[State], transitions: Map[(State, Sign), PosBool[(B4, DirectedState)]]) extends Automaton {

  def toNamedAMealy: AMealy = toNamedAMealy(forceNewNames = false)

  /**
   * With forceNewNames every state is renamed q0, q1, ... in the iteration order of states.toList;
   * otherwise a name changes only where it is empty or shared. The resulting map is then applied
   * to the start term, to transition keys and to every state inside transition terms.
   */
  def toNamedAMealy(forceNewNames: Boolean): AMealy = {
    // smallest "q<i>" that is not in names
    def newName(names: Set[String]): String = {
      // Counts up from 0, so with names {q0, q1, a} the result is q2.
      var i = 0
      while (names contains ("q" + i)) {
        i += 1
      }
      "q" + i
    }

    // a state keeps its name unless it is empty or already taken by another state
    def computeStatesMap(states0: Set[State], map: Map[State, String]): Map[State, State] = {
      // Base case: the accumulated names become fresh State values keyed by the old states.
      if (states0.isEmpty) {
        map.map { case (k, v) => k -> State(v) }
      } else {
        val state = states0.head
        computeStatesMap(states0.tail, map + {
          state -> {
            // The map starts with every state mapped to its own name, so a clash with a not yet
            // processed state is also seen. For two states both named x, the first one processed
            // sees the other still holding x and gets a fresh q<i>; the second then finds no other
            // x and keeps it.
            if (state.name == "" || map.exists { case (k, v) => k != state && v == state.name }) {
              // The fresh name avoids every name currently in the map, including names assigned
              // earlier in this pass.
              newName(map.values.toSet)
            } else {
              state.name
            }
          }
        })
      }
    }

    val map = if (forceNewNames) {
      states.toList.zipWithIndex.map { case (state, index) => state -> State("q" + index) }.toMap
    } else {
      computeStatesMap(states, states.toList.map(state => state -> state.name).toMap)
    }

    val newStates = map.values.toSet
    val newStart = start.map(map(_))
    // Each directed state is rebuilt from the renamed state and its original direction, and the
    // output value is kept.
    val newTransitions = transitions.map { case ((state, symbol), term) =>
      (map(state), symbol) -> term.map { case (b: B4, ds: DirectedState) => (b, map(ds.state) :: ds.direction) }
    }
    AMealy(alphabet, newStates, newStart, newTransitions)
  }

  /**
   * Printing always goes through the renamed copy, so empty or duplicated names are not printed as
   * they are.
   */
  override def toString: String = toNamedAMealy.toStringHandler

  private def toStringHandler: String = {
    // In two-way mode the whole directed state is printed, which includes its direction; otherwise
    // only the target state is shown.
    def termToString(term: PosBool[(B4, DirectedState)], twoWay: Boolean): String = {
      val t = term.map {
        case (b, ds) =>
          if (twoWay) {
            ds + ": " + b
          } else {
            ds.state + ": " + b
          }
      }
      t.toString
    }

    val twoWay = isTwoWay
    val typeName = if (twoWay) "2AMEALY" else "AMEALY"
    typeName + " {\n" +
      "  ALPHABET = [" + alphabet.map(symbol => "\"" + symbol + "\"").mkString(", ") + "]\n" +
      "  STATES = [" + states.map(state => state.toString).mkString(", ") + "]\n" +
      "  START = " + start.toString + "\n" +
      transitions.map { case ((state, sign), term) => "  DELTA(" + state + ", " + sign + ") = " + termToString(term, twoWay) + "\n" }.mkString("") +
      "}"
  }

  /**
   * Epsilon transitions never count, so the machine is two-way as soon as any other transition's
   * term contains an element whose direction is not Forward.
   */
  def isTwoWay: Boolean = {
    // true if some element of the term does not move forward
    def hasBackward[A](term: PosBool[(A, DirectedState)]): Boolean = term match {
      // Uses the non-short-circuit | so both subterms are always visited; the result is the same
      // as with ||.
      case BoolAnd(a, b) => hasBackward(a) | hasBackward(b)
      case BoolOr(a, b) => hasBackward(a) | hasBackward(b)
      case BoolElement((_, DirectedState(Forward, _))) => false
      case BoolElement(_) => true
      // BoolTrue and BoolFalse leaves land here and count as not moving backward.
      case _ => false
    }

    transitions.exists {
      case ((_, sign), term) if sign != Epsilon => hasBackward(term)
      case _ => false
    }
  }

  /**
   * aDot chooses between one shared TRUE/FALSE node (SingleBool) and a separate numbered node for
   * each occurrence (MultipleBool).
   */
  def toDot(aDot: ADotOption = SingleBool): String = toNamedAMealy.toDotHandler(aDot)

  def toColorDot(): String = toNamedAMealy.toColorDotHandler

  private def toDotHandler(aDot: ADotOption): String = {
    val twoWay = isTwoWay

    // dot holds the node and edge lines of a subterm and id is the node its parent points to.
    // output and direction are the values all its leaves agree on, or None if they differ, and
    // index is the next free number.
    case class ExportedTerm(dot: String, id: String, output: Option[B4], direction: Option[Direction], index: Int)

    case class EdgeOptions(color: Option[String], label: Option[String]) {
      override def toString: String = {
        if (color.isEmpty && label.isEmpty) {
          ""
        } else {
          List(color.map((c: String) => "color=\"" + c + "\""), label.map((l: String) => "label=\"" + l + "\"")).flatten[String].mkString(" [", ", ", "]")
        }
      }
    }

    object EdgeOptions {
      /**
       * In two-way mode the label carries the direction number, plus the output symbol when it is
       * known. One-way labels show only the output, and a one-way term with no common output gets
       * no attributes.
       */
      def create(output: Option[B4], direction: Option[Direction]): EdgeOptions = (output, direction) match {
        case (None, Some(dir)) if twoWay => EdgeOptions(None, Some("/ " + dir.toNumber))
        case (Some(x), Some(dir)) if twoWay => EdgeOptions(Some(B4Label.colors(x)), Some(B4Label.symbols(x) + " / " + dir.toNumber))
        case (Some(x), _) => EdgeOptions(Some(B4Label.colors(x)), Some("/ " + B4Label.symbols(x)))
        case _ => EdgeOptions(None, None)
      }

      /**
       * Ignores both arguments, so start edges carry no color or label.
       */
      def none(output: Option[B4], direction: Option[Direction]): EdgeOptions = EdgeOptions(None, None)
    }

    def exportTerm(term: PosBool[(B4, DirectedState)],
                   index: Int,
                   edgeOptions: (Option[B4], Option[Direction]) => EdgeOptions
                  ): ExportedTerm = {
      def andOr(first: PosBool[(B4, DirectedState)], second: PosBool[(B4, DirectedState)], op: String): ExportedTerm = {
        // The second subterm starts numbering where the first stopped, and the operator node takes
        // b.index and hands on b.index + 1. For example, Or(And(x, y), z) from index 1 yields and1
        // and then or2, returning 3.
        val a = exportTerm(first, index, edgeOptions)
        val b = exportTerm(second, a.index, edgeOptions)
        // An operator node reports an output only when both children share it, so that the edge
        // entering it can be colored by that output.
        val commonOutput = if (a.output == b.output) {
          a.output
        } else {
          None
        }
        val commonDirection = if (a.direction == b.direction) {
          a.direction
        } else {
          None
        }

        ExportedTerm(
          a.dot
            + b.dot
            + s"  ${op.toLowerCase}" + b.index + s" [shape=diamond, label=" + "\"" + op.toUpperCase + "\"" + ", margin=0];\n"
            + s"  ${op.toLowerCase}" + b.index + " -> " + a.id + edgeOptions(a.output, a.direction) + ";\n"
            + s"  ${op.toLowerCase}" + b.index + " -> " + b.id + edgeOptions(b.output, b.direction) + ";\n",
          s"${op.toLowerCase}" + b.index,
          commonOutput,
          commonDirection,
          b.index + 1
        )
      }

      term match {
        case BoolTrue => aDot match {
          case SingleBool =>
            // Every TRUE shares the id "true" and uses up no index; DOT treats repeated
            // declarations of one id as a single node.
            ExportedTerm("  true [shape=triangle, label=" + "\"TRUE\"" + ", margin=0];\n", "true", Some(B4True), None, index)
          case MultipleBool =>
            ExportedTerm("  true" + index + " [shape=triangle, label=" + "\"TRUE\"" + ", margin=0];\n", "true" + index, Some(B4True), None, index + 1)
        }
        case BoolFalse => aDot match {
          case SingleBool =>
            ExportedTerm("  false [shape=invtriangle, label=" + "\"FALSE\"" + ", margin=0];\n", "false", Some(B4False), None, index)
          case MultipleBool =>
            ExportedTerm("  false" + index + " [shape=invtriangle, label=" + "\"FALSE\"" + ", margin=0];\n", "false" + index, Some(B4False), None, index + 1)
        }
        // A state leaf adds no lines, so its parent's edge points straight at the state node.
        case BoolElement((b, DirectedState(direction, state))) => ExportedTerm("", state.toString, Some(b), Some(direction), index)
        case BoolAnd(first, second) => andOr(first, second, "and")
        case BoolOr(first, second) => andOr(first, second, "or")
      }
    }

    // The start term is wrapped like a transition term, with B4True and Forward, so that
    // exportTerm can be reused; dotOpt leaves its edges unlabeled.
    val startTerm = start.map(state => (B4True, state :: Forward))
    val dotOpt = EdgeOptions.none _
    val dotOpt2 = (bool: Option[B4], direction: Option[Direction]) => EdgeOptions.create(bool, direction)
    val startDot = exportTerm(startTerm, 1, dotOpt)
    // Numbering continues after the start term and from one transition to the next, so operator
    // ids never repeat within the graph.
    val transitionsDot = transitions.foldLeft(("", startDot.index)) {
      case ((dot, index), ((from, symbol), term)) =>
        val a = exportTerm(term, index, dotOpt2)
        // The color and label of the edge from the source state come from what the whole term
        // agrees on.
        val options = EdgeOptions.create(a.output, a.direction)
        // the symbol prefixes the edge label, with its quotes escaped for DOT
        val opt = EdgeOptions(options.color, options.label match {
          case Some(label) =>
            Some(symbol.toString.replaceAll("\"", "\\\\\"") + " " + label)
          case None =>
            Some(symbol.toString.replaceAll("\"", "\\\\\""))
        })
        (dot + a.dot + s"  $from -> " + a.id + opt + ";\n", a.index)
    }
    "digraph G {\n" +
      "  rankdir=LR;\n" +
      states.map(state => s"  $state [shape=circle, label=" + "\"" + state + "\"" + ", margin=0];\n").mkString("") +
      "  start [shape=none, label=\"\"];\n" +
      startDot.dot +
      s"  start -> ${startDot.id} [label=" + "\"START\"];\n" +
      transitionsDot._1 +
      "}"
  }

  private def toColorDotHandler: String = {
    val twoWay = isTwoWay

    case class ExportedTerm(dot: String, id: String, output: Option[B4], direction: Option[Direction], index: Int)

    case class EdgeOptions(color: Option[String], label: Option[String]) {
      override def toString: String = {
        if (color.isEmpty && label.isEmpty) {
          ""
        } else {
          List(color.map((c: String) => "color=\"" + c + "\""), label.map((l: String) => "label=\"" + l + "\"")).flatten[String].mkString(" [", ", ", "]")
        }
      }
    }

    object EdgeOptions {
      def create(output: Option[B4], direction: Option[Direction]): EdgeOptions = (output, direction) match {
        case (None, Some(dir)) if twoWay => EdgeOptions(None, Some("/ " + dir.toNumber))
        case (Some(x), Some(dir)) if twoWay => EdgeOptions(Some(B4Label.colors(x)), Some(B4Label.symbols(x) + " / " + dir.toNumber))
        case (Some(x), _) => EdgeOptions(Some(B4Label.colors(x)), Some("/ " + B4Label.symbols(x)))
        case _ => EdgeOptions(None, None)
      }

      def none(output: Option[B4], direction: Option[Direction]): EdgeOptions = EdgeOptions(None, None)
    }

    // every TRUE and FALSE node gets its own numbered id
    def exportTerm(term: PosBool[(B4, DirectedState)],
                   index: Int,
                   edgeOptions: (Option[B4], Option[Direction]) => EdgeOptions
                  ): ExportedTerm = {
      def andOr(first: PosBool[(B4, DirectedState)], second: PosBool[(B4, DirectedState)], op: String): ExportedTerm = {
        val a = exportTerm(first, index, edgeOptions)
        val b = exportTerm(second, a.index, edgeOptions)
        val commonOutput = if (a.output == b.output) {
          a.output
        } else {
          None
        }
        val commonDirection = if (a.direction == b.direction) {
          a.direction
        } else {
          None
        }

        ExportedTerm(
          a.dot
            + b.dot
            + s"  ${op.toLowerCase}" + b.index + s" [shape=diamond, label=" + "\"" + op.toUpperCase + "\"" + ", margin=0];\n"
            + s"  ${op.toLowerCase}" + b.index + " -> " + a.id + edgeOptions(a.output, a.direction) + ";\n"
            + s"  ${op.toLowerCase}" + b.index + " -> " + b.id + edgeOptions(b.output, b.direction) + ";\n",
          s"${op.toLowerCase}" + b.index,
          commonOutput,
          commonDirection,
          b.index + 1
        )
      }

      term match {
        case BoolTrue =>
          ExportedTerm("  true" + index + " [shape=triangle, label=" + "\"TRUE\"" + ", margin=0];\n", "true" + index, Some(B4True), None, index + 1)
        case BoolFalse =>
          ExportedTerm("  false" + index + " [shape=invtriangle, label=" + "\"FALSE\"" + ", margin=0];\n", "false" + index, Some(B4False), None, index + 1)
        case BoolElement((b, DirectedState(direction, state))) => ExportedTerm("", state.toString, Some(b), Some(direction), index)
        case BoolAnd(first, second) => andOr(first, second, "and")
        case BoolOr(first, second) => andOr(first, second, "or")
      }
    }

    val startTerm = start.map(state => (B4True, state :: Forward))
    val dotOpt = EdgeOptions.none _
    val dotOpt2 = (bool: Option[B4], direction: Option[Direction]) => EdgeOptions.create(bool, direction)
    val startDot = exportTerm(startTerm, 1, dotOpt)
    val transitionsDot = transitions.foldLeft(("", startDot.index)) {
      case ((dot, index), ((from, symbol), term)) =>
        val a = exportTerm(term, index, dotOpt2)
        val options = EdgeOptions.create(a.output, a.direction)
        // the symbol prefixes the edge label, with its quotes escaped for DOT
        val opt = EdgeOptions(options.color, options.label match {
          case Some(label) =>
            Some(symbol.toString.replaceAll("\"", "\\\\\"") + " " + label)
          case None =>
            Some(symbol.toString.replaceAll("\"", "\\\\\""))
        })
        (dot + a.dot + s"  $from -> " + a.id + opt + ";\n", a.index)
    }
    "digraph G {\n" +
      "  rankdir=LR;\n" +
      states.map(state => s"  $state [label=$state, margin=0];\n").mkString("") +
      "  start [shape=none, label=\"\"];\n" +
      startDot.dot +
      s"  start -> ${startDot.id} [label=" + "\"START\"];\n" +
      transitionsDot._1 +
      "}"
  }

  /**
   * Rebinds each state reference to the member of states with the same name, so that references
   * equal by name resolve to one object; start, transition sources and targets are all resolved,
   * and the result is a new machine.
   */
  def syncStatesByName: AMealy = {
    def findState(name: String): State = {
      // Throws StateNotFoundException when no state has the name; when several states have it,
      // whichever one find reaches first is used.
      states.find(_.name == name).getOrElse(throw new StateNotFoundException(f"""State with the name "$name" not found."""))
    }

    // replaces every state in the term by the state of the same name
    def resolveTerm(term: PosBool[(B4, DirectedState)]): PosBool[(B4, DirectedState)] = {
      term match {
        case BoolElement((b, DirectedState(direction, state))) => BoolElement((b, DirectedState(direction, findState(state.name))))
        case BoolAnd(a, b) => BoolAnd(resolveTerm(a), resolveTerm(b))
        case BoolOr(a, b) => BoolOr(resolveTerm(a), resolveTerm(b))
        // BoolTrue and BoolFalse hold no states and pass through unchanged.
        case x => x
      }
    }

    AMealy(alphabet, states, {
      // The start term is lifted to the shape of a transition term so that resolveTerm can be
      // reused, and the wrapper is stripped again below.
      val newStart = resolveTerm(start.map(state => (B4True, state :: Forward)))
      newStart.map[State]({ case (_, ds) => ds.state })
    }, transitions.map {
      case ((state, symbol), term) =>
        symbol match {
          // Only Text symbols are checked against the alphabet, so other signs such as Epsilon
          // pass unchecked.
          case Text(symbolValue) if !alphabet.contains(symbolValue) =>
            throw new SignNotFoundException(f"""Symbol with the value "$symbolValue" not found in the alphabet.""")
          case _ =>
            ((findState(state.name), symbol), resolveTerm(term))
        }
    })
  }

  def toMealy: Mealy = Mealy(this)

}

object AMealy
