package de.cylazo.isp.stepr

import de.cylazo.isp.stepr.Network._

/**
 * The nodes a Specification compiles to. A step takes one event's input values: the input nodes,
 * the constants and the offsets send their values, and every other node computes once when all
 * its inputs have their values for this step, and sends its result on to its receivers.
 */
class Network(val inputNodes: Seq[InputNode[_]], val triggeredNodes: Seq[TriggeredNode[_]],
              val outputNodes: Seq[(String, OutputNode[_])], val assertNodes: Seq[(String, OutputNode[Boolean])]) {

  private var assertCounts = assertNodes.map(_ => 0)

  /** Back to the state before the first step: offsets hold their defaults, no violations counted. */
  def reset(): Unit = {
    triggeredNodes.foreach(_.reset())
    assertCounts = assertNodes.map(_ => 0)
  }

  /** One step; inputs holds a value for each input node's name. */
  def step(inputs: Map[String, Any]): Unit = {
    triggeredNodes.foreach(_.trigger())
    inputNodes.foreach(node => node.asInstanceOf[InputNode[Any]].emit(inputs.getOrElse(node.name, null)))
    assertCounts = assertCounts.zip(assertValues).map { case (count, ok) => if (ok) count else count + 1 }
  }

  def outputValues: Seq[Any] = outputNodes.map(_._2.value)

  def assertValues: Seq[Boolean] = assertNodes.map(_._2.value)

  def violationCounts: Seq[Int] = assertCounts

  /**
   * Runs every log that log.query yields, stepping once per event, and reports to the handler:
   * pre once, reset per log, step per event, post once at the end.
   */
  def run(log: CSVLog, handler: OutputHandler, title: String = ""): Unit = {
    val names = inputNodes.map(_.name)
    val outputNames = outputNodes.map(_._1)
    val assertNames = assertNodes.map(_._1)
    handler.pre(title, "", outputNames, assertNames)
    log.query(names).foreach { case (id, events) =>
      reset()
      handler.reset(id, outputNames, assertNames)
      events.foreach { event =>
        var inputs = Map[String, Any]()
        event.foreach { case (value, index) => inputs += names(index) -> value }
        step(inputs)
        handler.step(outputValues, assertValues, violationCounts, assertValues.contains(false))
      }
    }
    handler.post()
  }
}

object Network {

  /** Takes one value per step. */
  trait Receiver[-T] {
    def receive(value: T): Unit
  }

  /** Sends each step's value to its receivers. */
  abstract class NodeOutput[T] {
    var propagateTo: Seq[Receiver[T]] = Seq()

    def emit(value: T): Unit = propagateTo.foreach(_.receive(value))
  }

  /** A node that sends a value at the start of each step without waiting for an input. */
  trait TriggeredNode[T] extends NodeOutput[T] {
    def trigger(): Unit
    def reset(): Unit = ()
  }

  class InputNode[T](val name: String) extends NodeOutput[T]

  class ConstantNode[T](c: T) extends TriggeredNode[T] {
    def trigger(): Unit = emit(c)
  }

  /**
   * Sends the value its stream had -offset steps before (one default per step before that). Its
   * stream may send this step's value before or after the trigger, so the oldest value held is
   * sent and dropped at the trigger, and a received one is kept for later steps.
   */
  class OffsetNode[T](defaults: Seq[T]) extends TriggeredNode[T] with Receiver[T] {
    private var history = defaults

    override def reset(): Unit = history = defaults

    def trigger(): Unit = if (defaults.nonEmpty) {
      emit(history.head)
      history = history.tail
    }

    def receive(value: T): Unit =
      if (defaults.isEmpty) emit(value) else history = history :+ value
  }

  /** Holds its stream's value of the latest step. */
  class OutputNode[T]() extends Receiver[T] {
    var value: T = _

    def receive(value: T): Unit = this.value = value
  }

  class Operation1Node[I, O](op: I => O) extends NodeOutput[O] with Receiver[I] {
    def receive(value: I): Unit = emit(op(value))
  }

  /** Computes once every input has its value for this step, then waits for the next step's values. */
  class OperationNNode[I, O](n: Int, op: Seq[I] => O) extends NodeOutput[O] {
    private val values = new Array[Any](n)
    private var received = 0

    val inputs: IndexedSeq[Receiver[I]] = (0 until n).map(i => new Receiver[I] {
      def receive(value: I): Unit = {
        values(i) = value
        received += 1
        if (received == n) {
          received = 0
          emit(op(values.toSeq.asInstanceOf[Seq[I]]))
        }
      }
    })
  }

  class Operation2Node[I1, I2, O](op: (I1, I2) => O) extends OperationNNode[Any, O](2, v => op(v(0).asInstanceOf[I1], v(1).asInstanceOf[I2])) {
    val input1: Receiver[I1] = inputs(0)
    val input2: Receiver[I2] = inputs(1)
  }

  class Operation3Node[I1, I2, I3, O](op: (I1, I2, I3) => O)
    extends OperationNNode[Any, O](3, v => op(v(0).asInstanceOf[I1], v(1).asInstanceOf[I2], v(2).asInstanceOf[I3])) {
    val input1: Receiver[I1] = inputs(0)
    val input2: Receiver[I2] = inputs(1)
    val input3: Receiver[I3] = inputs(2)
  }
}
