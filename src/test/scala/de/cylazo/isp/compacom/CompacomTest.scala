/*
 * Tests the parser-combinator library in two ways. The first captures the console output of the
 * BasicExps example program for sample inputs. The second uses a small environment language,
 * EnvLanguage, built here from its own tokens, tokenizer and parsers. In that language a global
 * definition stays in the vars environment across calls to parse, while a let-binding is visible
 * only to the parser after IN. A failure prints as a position followed by the alternatives that
 * were expected there.
 */
package de.cylazo.isp.compacom

import java.io.ByteArrayOutputStream

import de.cylazo.isp.compacom.examples.BasicExps
import org.junit.Assert.{ assertEquals, assertTrue }
import org.junit.Test

import scala.io.Source

object EnvTokens extends SimpleTokens {
  case object LET extends Token("let")
  case object IN extends Token("in")
  case object DEF extends Token("def")
  case object EQ extends Token("=")
  case object SEMI extends Token(";")
}

object EnvTokenizer extends SimpleTokenizer {
  override val tokens = EnvTokens
  import tokens._
  override val keywords = List(LET, IN, DEF)
  override val symbols = List(EQ, SEMI)
  override val comments = List()
}

/** def x = 1; defines x for good; let x = 1 in e only inside e. */
object EnvLanguage extends SimpleTokenParsers with SimpleEnvParsers {
  override val tokenizer = EnvTokenizer
  import tokenizer.tokens._

  object vars extends Env {
    type Ident = String
    type Entry = Int
    def IDENT(id: String) = ID(id)
    def description = "a defined variable"
  }

  /**
   * Matches an identifier token, then an equals sign and an integer, and yields the pair of name
   * and value, so "x = 1" gives ("x", 1).
   */
  def binding: Parser[(String, Int)] = matchToken("name", Set()) { case Located(_, ID(n)) => n } ~ (EQ ~> int ^^ (_.toInt))
  def global: Parser[Int] = vars.globalDef(DEF ~> binding <~ SEMI)
  /**
   * Tries a let-binding first and scopes its single binding over the value after IN; if no let is
   * present, falls back to looking up a defined variable.
   */
  def value: Parser[Int] = vars.localDefs(LET ~> binding ^^ (List(_)))(IN ~> value) | vars.use

  def parse[T](p: Parser[T], text: String): ParseResult[T] = parseAll(p, Source.fromString(text))
}

class CompacomTest {

  /**
   * Runs the example program with the given arguments and returns everything it printed.
   */
  def basicExps(args: String*): String = {
    val buffer = new ByteArrayOutputStream
    // Console.withOut redirects println output into the buffer only while main runs.
    Console.withOut(buffer)(BasicExps.main(args.toArray))
    buffer.toString("UTF-8")
  }

  @Test
  def basicExpsPrintsTreesAndFailures(): Unit = {
    assertEquals("1:1-1:10: Addition found!\nResult: Add(Const(1),Mult(Const(2),Var(x)))\nCompletions: '*', '+'\n", basicExps("1 + 2 * x"))
    assertTrue(basicExps("if x then 1 /* one */ else factorial(y) // end").startsWith("Result: ITE(Var(x),Const(1),Fac(Var(y)))"))
    assertEquals("Failure: 1:5: expected '(' or 'factorial' or identifier or integer, found '*'\n" +
      "Completions: 'factorial', 'variable', '(', 'incredibleVariable', 'name'\n", basicExps("1 + * 2"))
    // Non-ASCII digits parse as the integer 12, and a non-ASCII letter parses as an identifier.
    assertEquals("Result: Mult(Const(12),Var(ŝ))\nCompletions: '*', '+'\n", basicExps("١٢ * ŝ"))
  }

  @Test
  def tokenizeListsTokens(): Unit =
    assertEquals("Located(1:1-1:3,IF)\nLocated(1:4-1:6,ID(x1))\nLocated(1:7-1:8,ERROR(unexpected character '#' at 1:7))\nLocated(1:9-1:11,INT(42))\n",
      basicExps("--tokenize", "if x1 # 42"))

  @Test
  def environments(): Unit = {
    import EnvLanguage._
    // Completions are cleared before comparing, so only the value and the kind of result are
    // checked.
    assertEquals(Success(1, Set()), parse(global ~> vars.use, "def x = 1; x").asInstanceOf[Success[Int]].copy(completions = Set()))
    assertEquals(2, parse(value, "let y = 2 in y").asInstanceOf[Success[Int]].value)
    // Gives 1 because x is still defined by the global parse above, so this assertion depends on
    // running after it.
    assertEquals(1, parse(value, "let y = 2 in x").asInstanceOf[Success[Int]].value)
    // Once the let body ends, y is out of scope, so the second value fails at column 16 on y.
    assertEquals("1:16: expected 'let' or a defined variable, found 'y'", parse(value ~ value, "let y = 2 in y y").toString)
    assertEquals("1:1: expected 'let' or a defined variable, found 'z'", parse(value, "z").toString)
  }
}
