package de.cylazo.isp.example_gen

case class TestEvent(time: Int, stream: String, value: String) extends Ordered[TestEvent] {
  override def toString: String = s"$time: $stream = $value"
  /**
   * Ordering looks only at time, so events on different streams at the same time compare as equal
   * even though they are unequal case class values.
   */
  override def compare(other: TestEvent) = time compare other.time
}

case class TestError(time: Int, stream: String, error: String) extends Ordered[TestError] {
  override def toString: String = s"$error on stream $stream at $time"
  override def compare(other: TestError) = time compare other.time
}

sealed class Example(val input: Seq[TestEvent], val output: Seq[TestEvent], val panics: Seq[TestError]) {

  /**
    * Returns a copy of this example that holds input up to and including
    * the first panic, output before it and only the first panic.
    */
  def cutAfterPanic: Example =
    if (panics.isEmpty) {
      this
    } else {
      val panicAt = panics(0).time
      // Input at the panic time is kept but output at that time is dropped.
      new Example(
        input.filter(_.time <= panicAt),
        output.filter(_.time < panicAt),
        Seq(panics.head)
      )
    }

  /**
    * Returns a copy of this example in which output and panics are
    * cut to the time of the last input.
    */
  def cutAtProgress: Example = {
    // With no input the cut time is 0.
    val cutAt = input.lastOption.map(_.time).getOrElse(0)
    new Example(
      input,
      output.filter(_.time <= cutAt),
      panics.filter(_.time <= cutAt)
    )
  }

  /**
    * Appends a progress event to the input if the output reaches
    * beyond the last input.
    */
  def extendWithProgress: Example = {
    // Takes the last element as the maximum, so it relies on traces sorted by time.
    def maxTime(trace: Seq[TestEvent]) = trace.lastOption.map(_.time).getOrElse(0)

    val lastOutput = maxTime(output)
    if (lastOutput <= maxTime(input)) {
      this
    } else {
      // For example, last output at 7 and last input at 5 appends a progress input at 7.
      new Example(input :+ TestEvent(lastOutput, "__progress", "()"), output, panics)
    }
  }
}
