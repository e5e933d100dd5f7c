/*
 * Defines the tokens and tokenizer of a small expression language, and a parser that builds `Exp`
 * trees from them. The grammar is tried from lowest to highest precedence: if-then-else, then
 * addition, then multiplication, then primary expressions. `main` has two modes: with `--tokenize`
 * it prints each token of stdin or of the remaining arguments, otherwise it parses the whole input
 * as one `exp` and prints the tree or the failure, then the completions.
 */
package de.cylazo.isp.compacom.examples

import de.cylazo.isp.compacom._

object BasicExpTokens extends SimpleTokens {
  case object PLUS        extends Token("+")
  case object TIMES       extends Token("*")
  case object LPAREN      extends Token("(")
  case object RPAREN      extends Token(")")
  case object IF          extends Token("if")
  case object THEN        extends Token("then")
  case object ELSE        extends Token("else")
  case object FACTORIAL   extends Token("factorial")
}

object BasicExpTokenizer extends SimpleTokenizer {
  override val tokens = BasicExpTokens
  import tokens._
  override val keywords = List(IF, THEN, ELSE, FACTORIAL)
  override val symbols  = List(PLUS, TIMES, LPAREN, RPAREN)
  override val comments = List("//" -> "\n", "/*" -> "*/")
}

/**
 * Example: Parsing of a simple expression language
 */
object BasicExps extends SimpleTokenParsers {
  sealed abstract class Exp
  case class Add  (lhs: Exp, rhs: Exp) extends Exp
  case class Mult (lhs: Exp, rhs: Exp) extends Exp
  case class Const(value: Int        ) extends Exp
  case class Var(name: String) extends Exp // variables and if-then-else expressions extend Exp
  case class ITE(cond: Exp, thenExp: Exp, elseExp: Exp) extends Exp
  case class Fac(operand: Exp) extends Exp // factorial

  override val tokenizer = BasicExpTokenizer
  import tokenizer.tokens._

  def const: Parser[Const] = int ^^ { i => Const(i.toInt) }
  def variable: Parser[Var] = matchToken("identifier", Set("name", "variable", "incredibleVariable")) {
    case Located(_, ID(name)) => {
      Var(name)
    }
  }
  /**
   * The if branch is tried first, and any of its three parts may itself be a nested if, since each
   * is a full `exp`; `else` is required.
   */
  def exp: Parser[Exp] =
    ((IF ~> exp) ~ ((THEN ~> exp) ~ (ELSE ~> exp))) ^^ { case (cond,(thenExp,elseExp)) => ITE(cond,thenExp,elseExp) } |
    additiveExp
  /**
   * `^^!` also passes the location, which is printed only when a real addition occurred. `rep1sep`
   * yields at least one term, so `reduceLeft` never sees an empty list; it nests to the left, e.g.
   * `1+2+3` gives `Add(Add(1,2),3)`.
   */
  def additiveExp = rep1sep(multExp, PLUS) ^^! { (loc, terms) =>
      if (terms.size > 1) println(loc + ": Addition found!")
      terms reduceLeft (Add(_, _))
    }
  /**
   * Factors are primary expressions, so `*` binds tighter than `+`: `1+2*3` gives `Add(Const(1),
   * Mult(Const(2),Const(3)))`.
   */
  def multExp     = rep1sep(primExp, TIMES) ^^  { factors => factors reduceLeft (Mult(_, _)) }
  def primExp: Parser[Exp] =
    variable |
    const |
    ((FACTORIAL ~> LPAREN) ~> exp <~ RPAREN) ^^ { operand: Exp => Fac(operand) } |
    (LPAREN ~> exp <~ RPAREN)

  def main(args: Array[String]) {
    if (args.length >= 1 && args(0) == "--tokenize") {
      val source = if (args.length == 1)
        LookaheadSource.stdin
      else
        LookaheadSource.fromString(args.drop(1) mkString " ")
      val iter = tokenizer.tokenize(source)
      while (iter.hasNext)  {
        println(iter.next(forgiving = true))
      }
    } else {
      val source = if (args.length == 0)
        scala.io.Source.stdin
      else
        scala.io.Source.fromString(args mkString " ")
      val res = parseAll(exp, source)
      res match {
        case Success(exp, _)   => println("Result: " + exp)
        case err: Failure => println("Failure: " + err)
      }
      // Runs after both success and failure.
      println("Completions: " + res.completions.map("'" + _ + "'").mkString(", "))
    }
  }
}
