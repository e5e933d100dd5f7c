/*
 * Runs stream specifications as networks over CSV logs and checks what reaches the OutputHandler.
 * Recorder turns each callback (pre, reset, one step per event, post) into a line of text for
 * exact comparison. print runs the Bank spec with a printing handler and returns the text it
 * wrote. Further specs check value converters, regex helpers and offset streams whatever the order
 * of the outputs.
 */
package de.cylazo.isp.stepr

import java.io.{ ByteArrayOutputStream, PrintStream }

import de.cylazo.isp.stepr.Lola._
import de.cylazo.isp.stepr.examples.Bank
import org.junit.Assert.{ assertEquals, assertTrue }
import org.junit.Test

import scala.Predef.{ any2stringadd => _, _ }
import scala.collection.mutable.ListBuffer
import scala.io.Source

class NetworkTest {

  class Recorder extends OutputHandler {
    val calls = ListBuffer[String]()
    def pre(title: String, msg: String, outputNames: Seq[String], assertNames: Seq[String]): Unit = calls += s"pre $outputNames $assertNames"
    def reset(title: String, outputNames: Seq[String], assertNames: Seq[String]): Unit = calls += s"reset $title"
    def step(outputValues: Seq[Any], assertValues: Seq[Boolean], assertCounts: Seq[Int], failed: Boolean): Unit =
      // Records one line per event: output values, assertion values, assertion failure counts and
      // the failed flag.
      calls += s"${outputValues.mkString(" ")} | ${assertValues.mkString(" ")} | ${assertCounts.mkString(" ")} | $failed"
    def post(msg: String): Unit = calls += "post"
  }

  def bankLog = new CSVLog(Source.fromInputStream(Bank.getClass.getResourceAsStream("bank.log")))

  @Test
  def runsSpecificationOverLog(): Unit = {
    val recorder = new Recorder
    Bank.Spec.toNetwork().run(bankLog, recorder)
    // The withdrawal that leaves the balance at -2 makes the assertion false, raises its failure
    // count to 1 and sets failed. The count stays 1 on later steps.
    assertEquals(List(
      "pre List(event, count, balance) List(balance >= 0)", "reset 0",
      "deposit 1 10 | true | 0 | false",
      "withdraw 2 7 | true | 0 | false",
      "withdraw 3 -2 | false | 1 | true",
      "deposit 4 3 | true | 1 | false", "post"), recorder.calls.toList)
  }

  def print(handler: PrintStream => OutputHandler): String = {
    val buffer = new ByteArrayOutputStream
    // The PrintStream flushes automatically, and "bank" is the title, which the HTML page shows.
    Bank.Spec.toNetwork().run(bankLog, handler(new PrintStream(buffer, true, "UTF-8")), "bank")
    buffer.toString("UTF-8")
  }

  @Test
  def outputHandlersPrintTheTable(): Unit = {
    assertTrue(print(new ConsoleOutput(_)).contains("withdraw\t| 3\t| -2\t|| 1"))
    assertTrue(print(new ConsoleOutput2(_)).contains("withdraw\t| 3\t| -2\n"))
    val page = print(new HTMLOutput(_))
    assertTrue(page.contains("<title>bank</title>") && page.contains("<tr class=false><td>withdraw</td><td>3</td><td>-2</td>"))
  }

  @Test
  def convertersAndRegexpHelpers(): Unit = {
    object Notes extends Specification {
      val note = input[String]("note")
      def outputs = Seq(
        "rent" -> note.regexpMatch("rent".r),
        "number" -> note.regexpSelect[String, Int]("""(\d+)""".r("val"), -1),
        "twice" -> (convertTo[Double](note.regexpSelect[String, Int]("""(\d+)""".r("val"), 0)) * 2.5),
        "double" -> convertTo[String](convertTo[Long](input[String]("n")) * 2L))
      def asserts = Seq()
    }
    val recorder = new Recorder
    Notes.toNetwork().run(new CSVLog(Source.fromString("e, note=rent 12, n=4\ne, note=salary, n=-1\n")), recorder)
    // slice(2, 4) skips the pre and reset lines and keeps the two step lines. The assertion
    // columns are empty because asserts is empty.
    assertEquals(List("true 12 30.0 8 |  |  | false", "false -1 0.0 -2 |  |  | false"), recorder.calls.slice(2, 4).toList)
  }

  @Test
  def offsetsSendEarlierValuesWhateverTheOrder(): Unit = {
    def run(spec: Specification): List[String] = {
      val recorder = new Recorder
      spec.toNetwork().run(new CSVLog(Source.fromString("e,\ne,\ne,\n")), recorder)
      recorder.calls.slice(2, 5).toList
    }
    class Counts(prevFirst: Boolean) extends Specification {
      /**
       * count(-1, 0) reads count's previous value, with 0 before the first event, so count is 1,
       * 2, 3. It is lazy because its definition refers to itself.
       */
      lazy val count: Stream[Int] = count(-1, 0) + 1
      val prevCount: Stream[Int] = count(-1, 0)
      /**
       * prevCount is 0, 1, 2, and five is the constant shifted by one with default 0, so 0, 5, 5.
       */
      val five: Stream[Int] = const(5)(-1, 0)
      def outputs: Seq[(String, Stream[_])] = (if (prevFirst) Seq("prevCount" -> prevCount, "count" -> count) else Seq("count" -> count, "prevCount" -> prevCount)) :+
        ("five" -> five)
      def asserts = Seq()
    }
    val expected = List("0 1 0", "1 2 5", "2 3 5")
    assertEquals(expected.map(_ + " |  |  | false"), run(new Counts(true)))
    // With count listed first, the same values appear with the first two columns swapped.
    assertEquals(expected.map(_.split(" ") match { case Array(p, c, f) => s"$c $p $f |  |  | false" }), run(new Counts(false)))
  }
}
