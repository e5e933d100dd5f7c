/*
 * Writes a plain-text table of a stepped run to a PrintStream. pre prints a starred banner with
 * the centered title and an optional message. Each reset opens a section with a dashed banner and
 * two header rows. Each step prints one row of output values followed by assert violation counts,
 * and post prints a closing message. Columns are separated by tabs plus "|", so they line up only
 * as far as tab stops allow.
 */
package de.cylazo.isp.stepr
import java.io.PrintStream

/**
  * Simple Console output handler
  *
  * @param writer the writer used for output
  * @param consoleWidth number of character columns of the output stream
  */
class ConsoleOutput(val writer: PrintStream = Console.out, val consoleWidth: Int = 120) extends OutputHandler {

  def centeredText(text: String): String =
    if (text.length >= consoleWidth) text
    else {
      // Padding is half the free width, rounded down, on each side; e.g. width 120 and an
      // 11-character title give 54 spaces each side, 119 characters in all.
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
  }

  def reset(title: String, outputNames: Seq[String], assertNames: Seq[String]): Unit = {
    // One tab per output name pushes the assert label roughly over the assert columns of the next
    // line.
    val overviewHeader     = "Outputs" + "\t" * outputNames.length + "|| Assert violation counts"
    // e.g. outputs ["a","b"] and asserts ["x"] give "a\t| b\t|| x".
    val header             = outputNames.mkString("", "\t| ", "\t") + assertNames.mkString("|| ", "\t| ", "")

    writer.println("")
    writer.println("-" * consoleWidth)
    writer.println(centeredText(title))
    writer.println("-" * consoleWidth)
    writer.println("")
    writer.println(overviewHeader)
    writer.println(header)
    writer.println("-" * consoleWidth)
  }

  def step(outputValues: Seq[Any], assertValues: Seq[Boolean], assertCounts: Seq[Int], failed: Boolean): Unit = {
    // Only assertCounts are printed; assertValues and failed do not change the row.
    val values             = outputValues.mkString("", "\t| ", "\t") + assertCounts.mkString("|| ", "\t| ", "")
    writer.println(values)
  }

  def post(msg: String = ""): Unit = {
    writer.println("")
    if (msg.length > 0) {
      writer.println(msg)
    }
  }
}
