/*
 * Writes a report as one HTML page. pre emits the head with embedded CSS and opens the body with
 * the title. Each reset closes the previous table and opens a new one with id "section<n>", each
 * step adds a row, and post closes the last table and writes a hover-revealed list linking every
 * section before ending the page. firstSection and sections carry state across calls, so pre comes
 * first, a reset must precede any step, and post comes once at the end.
 */
package de.cylazo.isp.stepr
import java.io.PrintStream

import scala.collection.mutable.ListBuffer

class HTMLOutput(
    val writer: PrintStream = Console.out
) extends OutputHandler {

  /**
   * Stays true until the first reset; reset and post use it to know whether a table is open and
   * must be closed.
   */
  private var firstSection = true
  /**
   * Section titles in reset order; position i matches the table id "section i".
   */
  private var sections = ListBuffer[String]()

  def pre(title: String = "", msg: String = "", outputNames: Seq[String], assertNames: Seq[String]): Unit = {
    writer.println(
      s"""
    <!DOCTYPE html>
        <html> 
          <head>
            <meta charset="UTF-8">
            <title>$title</title>
            <style>
              body {
                font-family: sans-serif;
              }
              .false {
                color: red
              }
              .firstAssertCol {
                border-left: thin solid black
              }
              .caption {
                border-bottom: thin solid black;
                padding-top: 2em;
              }
              table {
                border-spacing: 0;
                border-collapse: collapse;
              }
              td, th {
                padding-left: 1em;
                padding-right: 1em;
                padding-top: 0.2em;
                padding-bottom: 0.2em;
                text-align: center;
              }
              h1 {
                font-size: 120%;
              }
              div#nav {
                position: fixed;
                right: 0;
                top: 0;
                padding: .5em 1em .5em 1em;
                background: #ddd;
                max-height: 90%;
                max-width: 90%;
                overflow: auto;
              }
              div#nav ol {
                display: none;
                overflow: auto;
              }
              div#nav:hover ol {
                display: block !important;
              }
            </style>
          </head>
          <body>
          <h1>$title</h1>
    """
    )

    if (msg.length > 0) {
      // Wrapped in pre so the message keeps its line breaks.
      writer.println("<pre>")
      writer.println(msg)
      writer.println("</pre>")
    }
  }

  def reset(title: String, outputNames: Seq[String], assertNames: Seq[String]): Unit = {
    if (!firstSection) {
      writer.println("</tbody></table>")
    }
    val numColumns = outputNames.length + assertNames.length
    // The id uses sections.size before the append below, so the first table is section0, matching
    // post's zipWithIndex.
    writer.println(s"""<table id="section${sections.size}"><thead><tr><th class="caption" colspan="$numColumns">$title</th></tr>""")
    writer.println(
      s"""<tr><th colspan="${outputNames.length}">Outputs</th><th class="firstAssertCol" colspan="${assertNames.length}">Assert violation counts</th></tr>"""
    )
    writer.println(outputNames.mkString("<tr><th>", "</th><th>", "</th>"))
    // The leading firstAssertCol cell draws the border between outputs and asserts; this row also
    // ends thead and opens tbody for the step rows.
    writer.println(assertNames.mkString("<th class=\"firstAssertCol\">", "</th><th>", "</th></tr></thead><tbody>"))
    firstSection = false
    sections.append(title)
  }

  def step(outputValues: Seq[Any], assertValues: Seq[Boolean], assertCounts: Seq[Int], failed: Boolean): Unit = {
    // The row class is the text "true" or "false"; a failed step gets class false, which the CSS
    // colours red.
    writer.println(outputValues.mkString(s"<tr class=${!failed}><td>", "</td><td>", "</td>"))
    // Writes one count cell per assert value, looked up by index, so assertCounts needs at least
    // as many entries as assertValues.
    writer.println(assertValues.zipWithIndex.map { case (_, i) => assertCounts(i) }.mkString("<td class=\"firstAssertCol\">", "</td><td>", "</td></tr>"))
  }

  def post(msg: String = ""): Unit = {
    // Closes the last section's table; if reset never ran, no table is open.
    if (!firstSection) {
      writer.println("</tbody></table>")
    }
    writer.println("<div id=\"nav\"><span>Choose logfile...</span><ol>")
    for ((s, i) <- sections.zipWithIndex) {
      writer.println(s"<li><a href='#section$i'>$s</a></li>")
    }
    writer.println("</ol></div>")
    if (msg.length > 0) {
      writer.println("<pre>")
      // print, not println, so "</pre>" follows the message directly unless it ends with a
      // newline.
      writer.print(msg)
      writer.println("</pre>")
    }
    writer.println("</body></html>")
  }

}
