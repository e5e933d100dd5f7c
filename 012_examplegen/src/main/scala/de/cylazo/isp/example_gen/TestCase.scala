/*
 * Reshapes a test trace so its input, output and error timelines line up: cutting after the first
 * error, dropping what follows the last input, or adding a progress input. Each method returns
 * this or a new TestCase.
 */
package de.cylazo.isp.example_gen

sealed class TestCase(val input: Seq[TestEvent], val output: Seq[TestEvent], val panics: Seq[TestError]) {
  def cutAfterPanic = {
    if (panics.isEmpty) {
      this
    } else {
      val panicAt = panics(0).time
      // An input at the error's time is kept, but output at that time is dropped.
      new TestCase(
        input.filter(_.time <= panicAt),
        output.filter(_.time < panicAt),
        Seq(panics.head)
      )
    }
  }
  def cutAtProgress = {
    // The last element is treated as the latest, so traces are expected in time order; empty input
    // gives 0.
    val cutAt = input.lastOption.map(_.time).getOrElse(0)
    new TestCase(input, output.filter(_.time <= cutAt), panics.filter(_.time <= cutAt))
  }
  def extendWithProgress = {
    // time of the last event in the trace, 0 for an empty trace
    def maxTime(trace: Seq[TestEvent]) = trace.lastOption.map(_.time).getOrElse(0)
    val lastOutput = maxTime(output)
    // Output ending at 7 with input ending at 5 appends a progress input at 7.
    if (lastOutput <= maxTime(input)) {
      this
    } else {
      new TestCase(
        input :+ new TestEvent(lastOutput, "__progress", "()"),
        output,
        panics
      )
    }
  }
}
