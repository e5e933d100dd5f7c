/*
 * Drives the search for test cases over a GenZ3 instance as a chain of immutable strategy objects.
 * Each call to nextStep adds constraints inside z3.withCoverage, turns the model into an Example
 * and returns the strategy to use next, so callers keep feeding the returned strategy back in
 * until they reach Unsat. Strategies that track unresolved if-decisions carry them as (id, side)
 * pairs. They can be written to and read back from a comma-separated string whose first field
 * names the kind.
 */
package de.cylazo.isp.example_gen

import de.cylazo.isp.example_gen.GenZ3.{IfId, Unsolvable}
import de.cylazo.isp.example_gen.Strategy.Solution

object Strategy extends Enumeration {
  val Optimizer: Value = Value
  val Full: Value = Value
  val Iterative: Value = Value

  type Solution = GenZ3.Solution[Example]

  /**
   * Optimizer starts SoftStrategy with every if-decision key, Iterative starts the per-decision
   * walk, and Full constrains all decisions at once.
   */
  def create(strat: Value, z3: GenZ3): de.cylazo.isp.example_gen.Strategy = strat match {
    case Full => new HardStrategy(z3)
    case Iterative => IterativeStrategy.init(z3)
    case Optimizer => new SoftStrategy(z3, z3.ifDecisions.keys.toSeq)
  }

  /**
   * Example: "soft,3,left,5,right" yields a SoftStrategy over List((3,Left),(5,Right)). "soft,3"
   * throws the uneven-elements exception, and a side other than left or right fails with a
   * MatchError.
   */
  def deserialize(z3: GenZ3, string: String): de.cylazo.isp.example_gen.Strategy = {
    val arr = string.split(",")
    def deserializeSide(s: String): Side.Value = s match {
      case "left" => Side.Left
      case "right" => Side.Right
    }

    // Consumes the flat list as (id, side) pairs
    def deserializeList(array: Seq[String]): List[IfId] = array match {
      case Seq() => List()
      case Seq(_) => throw new Exception("Tried to deserialize malformed string: uneven number of elements")
      case Seq(id, side, tail @ _*) => (id.toInt, deserializeSide(side)) :: deserializeList(tail)
    }

    arr(0) match {
      case "simple" => new SimpleStrategy(z3)
      case "hard" => new HardStrategy(z3)
      case "unsat" => Unsat
      case "soft" => new SoftStrategy(z3, deserializeList(arr.drop(1)));
      case "iterative.init" => IterativeStrategy.init(z3);
      case "iterative.normal" => new IterativeStrategy.Normal(z3, deserializeList(arr.drop(1)))
      case s => throw new Exception(s"Tried to deserialize malformed string: type $s")
    }
  }

  def serialize(side: Side.Value): String = side match {
    case Side.Left => "left"
    case Side.Right => "right";
  }

  def serialize(id: Int): String = id.toString;

  /**
   * Gives "3,left" for (3, Side.Left), and the Seq overload joins pairs with commas, which is the
   * flat layout deserializeList reads back.
   */
  def serialize(s: IfId): String = serialize(s._1) + "," + serialize(s._2)

  def serialize(s: Seq[IfId]): String = s.map(serialize).mkString(",")
}

object Side extends Enumeration {
  val Left, Right = Value
}

sealed abstract class Strategy {
  /**
   * Returns the strategy for the following step together with this step's result; a Left means no
   * model was produced.
   */
  def nextStep(): (Strategy, Solution)

  def statistics: Statistics = new Statistics()

  /**
   * Skips steps whose result is Left(Unsolvable) by recursing on the returned strategy, so it ends
   * only at a model, at another failure cause, or at a strategy that overrides this method.
   */
  def findNext(): (Strategy, Solution) = {
    val (next, solution) = nextStep()
    solution match {
      case Left(Unsolvable) => next.findNext()
      case _ => (next, solution)
    }
  }

  def serialize: String
}

object Unsat extends Strategy {
  override def nextStep(): (Unsat.type, Left[Unsolvable.type, Nothing]) = (this, Left(Unsolvable))

  /**
   * Overridden because Unsat returns itself with Unsolvable, which would make the inherited
   * findNext recurse forever.
   */
  override def findNext(): (Unsat.type, Left[Unsolvable.type, Nothing]) = nextStep()

  override def serialize: String = "unsat"
}

/**
 * Asks for one model with no extra constraints, then hands over to Unsat.
 */
class SimpleStrategy(z3: GenZ3) extends Strategy {
  override def nextStep(): (Unsat.type, GenZ3.Solution[Example]) = (Unsat,
    z3.withCoverage(())(model => model.testCase()))

  override def serialize: String = "simple"
}

class HardStrategy(z3: GenZ3) extends Strategy {
  /**
   * Requires every if-decision in a single query, so one unsatisfiable decision makes the whole
   * step fail.
   */
  override def nextStep(): (Unsat.type, GenZ3.Solution[Example]) = (Unsat,
    z3.withCoverage(for (x <- z3.ifDecisions.values) z3.constrain(x))(model => model.testCase()))

  override def statistics: Statistics = z3.stats

  override def serialize: String = "hard"
}

class MinExample(z3: GenZ3, trace: InputTrace) extends Strategy {
  override def nextStep(): (Strategy, Solution) = z3.withCoverage {
    for ((t, i) <- trace.timeStamps.zipWithIndex) {
      // Pins the i-th solver timestamp to the trace's timestamp at the same position.
      z3.constrain(z3.mkEq(z3.times(i), TyExpr(z3.ctx.mkInt(t.toInt))))
    }
    // Only streams and indices named in the trace are pinned to present, non-error values; all
    // others stay free. The next strategy is Unsat in both outcomes, so this strategy yields at
    // most one model.
    for (Event(index, stream, value) <- trace.events) {
      val typeArray = z3.typeArrays(stream)(index)
      val Type.Stream(ty) = typeArray.ty
      z3.constrain(
        z3.mkEq(typeArray.get.getSome.get, z3.liftValue(value, ty, "input_")),
        z3.mkEq(typeArray.get.getSome.isError, TyExpr(z3.ctx.mkFalse())),
        z3.mkEq(typeArray.get.isSome, TyExpr(z3.ctx.mkTrue()))
      )
    }
  } {
    model => model.testCase()
  } match {
    case Right(testCase) => (Unsat, Right(testCase))
    case Left(cause) => (Unsat, Left(cause))
  }

  override def statistics: Statistics = z3.stats

  override def serialize = ???
}

object IterativeStrategy {
  def init(z3: GenZ3): Strategy = {
    val keys = z3.ifDecisions.keys.toSeq
    // With no if-decisions there is nothing to iterate over, so a single SimpleStrategy step is
    // used.
    if (keys.isEmpty) new SimpleStrategy(z3) else new Normal(z3, keys)
  }

  private def fromUnresolved(z3: GenZ3, unresolved: Iterable[IfId], testCase: Example): (Strategy, Solution) =
    (if (unresolved.isEmpty) Unsat else new Normal(z3, unresolved.toSeq), Right(testCase))

  /**
   * Unlike MinExample, it covers every input stream at every event index. Slots missing from the
   * trace are forced absent, so the model reproduces the trace exactly.
   */
  class FromExample(z3: GenZ3, trace: InputTrace) extends Strategy {
    override def nextStep(): (Strategy, Solution) = z3.withCoverage {
      for ((t, i) <- trace.timeStamps.zipWithIndex) {
        z3.constrain(z3.mkEq(z3.times(i), TyExpr(z3.ctx.mkInt(t.toInt))))
      }
      for (
        stream <- z3.core.inStreams;
        idx <- z3.eventIdx
      ) {
        val typeArray = z3.typeArrays(stream.id)(idx)
        val Type.Stream(ty) = typeArray.ty
        trace.events.find(s => s.index == idx && s.stream == stream.id) match {
          case Some(event) => z3.constrain(
            z3.mkEq(typeArray.get.getSome.get, z3.liftValue(event.value, ty, "input_")),
            z3.mkEq(typeArray.get.getSome.isError, TyExpr(z3.ctx.mkFalse())),
            z3.mkEq(typeArray.isError, TyExpr(z3.ctx.mkFalse())),
            z3.mkEq(typeArray.get.isSome, TyExpr(z3.ctx.mkTrue()))
          )
          case None => z3.constrain(z3.mkEq(typeArray.get.isSome, TyExpr(z3.ctx.mkFalse())))
        }
      }
    } { model =>
      // Checks all if-decisions, not a subset, because this step did not target any of them.
      val remaining = model.gatherUnresolved(z3.ifDecisions.keys)
      (remaining, model.testCase())
    } match {
      case Right((remaining, testCase)) => fromUnresolved(z3, remaining, testCase)
      // If the trace cannot be reproduced, the iterative walk restarts from scratch with init.
      case Left(cause) => (init(z3), Left(cause))
    }

    override def statistics: Statistics = z3.stats

    override def serialize: String = "iterative.example"
  }

  class Normal(z3: GenZ3, unresolved: Seq[IfId]) extends Strategy {
    /**
     * Targets only the head decision. A model may still settle others, so gatherUnresolved shrinks
     * the whole list.
     */
    override def nextStep(): (Strategy, Solution) = z3.withCoverage(z3.constrain(z3.ifDecisions(unresolved.head))) {
      model =>
        val remaining = model.gatherUnresolved(unresolved)
        (remaining, model.testCase())
    } match {
      case Right((remaining, testCase)) => fromUnresolved(z3, remaining, testCase)
      // Example: for [(3,Left),(5,Right)] with (3,Left) unsatisfiable, the next strategy is Normal
      // over [(5,Right)]. Only a failure on the last entry ends in Unsat.
      case Left(cause) if unresolved.length > 1 => (new Normal(z3, unresolved.tail), Left(cause))
      case Left(cause) => (Unsat, Left(cause))
    }

    override def statistics: Statistics = z3.stats

    override def serialize: String = "iterative.normal," ++ Strategy.serialize(unresolved)
  }
}

class SoftStrategy(z3: GenZ3, unresolved: Seq[IfId]) extends Strategy {
  override def nextStep(): (Strategy, Solution) = z3.withCoverage(
    for (x <- unresolved) z3.solver.asInstanceOf[Optimizer].softConstrain(z3.ifDecisions(x))) {
    model =>
      val remaining = model.gatherUnresolved(unresolved).toSeq
      (remaining, model.testCase())
  } match {
    case Right((remaining, testCase)) => ({if (remaining.nonEmpty) {
      // Sets are compared so that a reordered but identical remainder also counts as no progress,
      // which stops the loop.
      if (remaining.toSet != unresolved.toSet)
        new SoftStrategy(z3, remaining)
      else
        // We made no progress
        Unsat
    } else Unsat}, Right(testCase))
    // Whatever the failure cause, it is reported as Unsolvable, so findNext keeps trying with the
    // first decision dropped.
    case Left(_) if unresolved.length > 1 => (new SoftStrategy(z3, unresolved.drop(1)), Left(Unsolvable))
    case Left(_) => (Unsat, Left(Unsolvable))
  }

  override def statistics: Statistics = z3.stats

  override def serialize: String = "soft," ++ Strategy.serialize(unresolved)
}
