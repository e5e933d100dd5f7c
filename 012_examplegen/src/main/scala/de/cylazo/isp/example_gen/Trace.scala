/*
 * Parses trace text lines into an InputTrace whose events hold positions in a sorted,
 * duplicate-free timestamp list that starts at zero. cutToNumEvents keeps the first timestamps and
 * only the events pointing at them.
 */
package de.cylazo.isp.example_gen

import de.cylazo.isp.tessla.TesslaCore.Value
import de.cylazo.isp.tessla.interpreter.Trace

case class Event(index: Int, stream: StreamId, value: Value)

case class InputTrace(timeStamps: Seq[BigInt], events: Seq[Event]) {
  def cutToNumEvents(numEvents: Int): InputTrace = InputTrace(timeStamps.take(numEvents), events.filter(_.index < numEvents))
}

object TraceConverter {
  def fromLines(trace: Seq[String]): InputTrace = {
    val events = Trace.fromLineIterator(trace.iterator, "<trace>").toSeq
    // Times 5 and 3 become 0, 3, 5, so the event at 3 gets index 1.
    val allTimeStamps = BigInt(0) +: events.map(_.timeStamp.time)
    val timeStamps = allTimeStamps.sorted.distinct
    val streams = events.map { e =>
      Event(timeStamps.indexOf(e.timeStamp.time), new StreamId(e.stream.toString), e.value)
    }
    InputTrace(timeStamps, streams)
  }
}
