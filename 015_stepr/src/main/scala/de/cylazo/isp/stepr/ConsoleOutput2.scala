/*
 * Prints output values only, with no assert data. pre prints the banner, the optional message and
 * a single header line of output names shared by all later sections. Each reset prints only a
 * "Log:" line with the title and a dashed rule, and each step prints one row of values.
 */
package de.cylazo.isp.stepr
import java.io.PrintStream

class ConsoleOutput2(val writer: PrintStream = Console.out, val consoleWidth: Int = 120) extends OutputHandler {

  def centeredText(text: String): String =
    if (text.length >= consoleWidth) text
    else {
      // Rounds down as in ConsoleOutput: an odd free width leaves the line one character short.
      val padding = (consoleWidth - text.length) / 2
      s"${" " * padding}$text${" " * padding}"
    }

  def pre(title: String = "", msg: String = "", outputNames: Seq[String], assertNames: Seq[String]): Unit = {
    writer.println("*" * consoleWidth)
    writer.println(centeredText(title))
    writer.println("*" * consoleWidth)

    if (msg.length > 0) {
      writer.println(msg)
    }

    writer.println("")
    writer.println("")
    // The column names appear only here, because reset does not repeat them.
    writer.println(outputNames.mkString("", "\t| ", ""))
    writer.println("=" * consoleWidth)
  }

  def reset(title: String, outputNames: Seq[String], assertNames: Seq[String]): Unit = {
    writer.println("")
    writer.println(s"Log: $title")
    writer.println("-" * consoleWidth)
  }

  def step(outputValues: Seq[Any], assertValues: Seq[Boolean], assertCounts: Seq[Int], failed: Boolean): Unit = {
    val values =
      // No trailing tab, so Seq(1, true) prints "1\t| true".
      outputValues.mkString("", "\t| ", "")
    writer.println(values)
  }

  def post(msg: String = ""): Unit = {
    writer.println("")
    if (msg.length > 0) {
      writer.println(msg)
    }
  }
}
