package de.cylazo.isp.stepr.examples

import de.cylazo.isp.stepr.{ CSVLog, ConsoleOutput }
import de.cylazo.isp.stepr.Lola._

import scala.Predef.{ any2stringadd => _, _ }
import scala.io.Source

/**
 * An example specification over a bank's event log (bank.log beside this class): it counts the
 * events, keeps the balance and asserts that the balance never drops below zero. (Predef's string
 * + is hidden, so that count(-1, 0) + 1 adds streams.)
 */
object Bank {

  object Spec extends Specification {
    val event = input[String]("event name")
    val amount = convertTo[Int](input[String]("amount"))
    lazy val count: Stream[Int] = count(-1, 0) + 1
    lazy val balance: Stream[Int] = balance(-1, 0) + ite(event === "deposit")(amount)(const(0) - amount)

    def outputs = Seq("event" -> event, "count" -> count, "balance" -> balance)
    def asserts = Seq("balance >= 0" -> (balance >= 0))
  }

  def main(args: Array[String]): Unit =
    Spec.toNetwork().run(new CSVLog(Source.fromInputStream(getClass.getResourceAsStream("bank.log"))), new ConsoleOutput(), "bank")
}
