/*
 * Builds Locations from ANTLR tokens and runs a lexer and parser pair with one shared listener
 * collecting all syntax errors, returning either those errors or the rule's result.
 */
package de.cylazo.isp.tessla

import org.antlr.v4.runtime._

/** Runs a generated lexer and parser, turning syntax errors into TesslaErrors with their location. */
object Syntax {
  def location(path: String, start: Token, stop: Token): Location = {
    val end = if (stop == null) start else stop
    // ANTLR columns count from 0, these from 1; the end column lies just past the last token's
    // text, so "abc" at ANTLR column 4 spans columns 5 to 8.
    Location(path, start.getLine, start.getCharPositionInLine + 1, end.getLine, end.getCharPositionInLine + 1 + math.max(0, end.getText.length))
  }

  def location(path: String, ctx: ParserRuleContext): Location = location(path, ctx.getStart, ctx.getStop)

  /** Collects syntax errors instead of printing them. */
  class Errors(path: String) extends BaseErrorListener {
    val errors = scala.collection.mutable.ListBuffer[TesslaError]()
    override def syntaxError(recognizer: Recognizer[_, _], symbol: Any, line: Int, column: Int, message: String, e: RecognitionException): Unit = {
      val length = symbol match {
        case t: Token if t.getType != Token.EOF => t.getText.length
        case _ => 1
      }
      errors += new TesslaError(message, Location(path, line, column + 1, line, column + 1 + length))
    }
  }

  def parse[P <: Parser, T](input: CharStream, lexer: CharStream => Lexer, parser: TokenStream => P)(rule: P => T): Either[Seq[TesslaError], T] = {
    val errors = new Errors(input.getSourceName)
    val l = lexer(input)
    // The default listeners are removed so errors are collected, not printed; lexer and parser
    // share one list in reporting order.
    l.removeErrorListeners()
    l.addErrorListener(errors)
    val p = parser(new CommonTokenStream(l))
    p.removeErrorListeners()
    p.addErrorListener(errors)
    // The rule runs to the end even after errors; its result is then dropped.
    val result = rule(p)
    if (errors.errors.isEmpty) Right(result) else Left(errors.errors.toList)
  }
}
