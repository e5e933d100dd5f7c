package de.cylazo.isp.rltlconv.omegaregex

import de.cylazo.isp.rltlconv.{ regex => re }
import de.cylazo.isp.rltlconv.regex.{ BooleanLetter, Concatenation, Kleene, Past, RegexExpression, StringLetter }

import scala.util.parsing.combinator.RegexParsers

/**
 * Reads the forms that the expressions print: omega-regexes "r # s" joined by "OR"; regexes with
 * "+" (either), juxtaposition (concatenation), "x * y" (x repeated, then y), "-x" (past),
 * lower-case names bare or other names in double quotes, TRUE, FALSE and brackets.
 */
class FormulaParserCombinators extends RegexParsers {
  def omegaregex: Parser[OmegaregexExpression] = rep1sep(omega, "OR") ^^ (_.reduceLeft(Disjunction(_, _): OmegaregexExpression))

  def omega: Parser[OmegaregexExpression] = regexp ~ ("#" ~> regexp) ^^ { case r ~ s => Omega(r, s) }

  def regexp: Parser[RegexExpression] = rep1sep(concatenation, "+") ^^ (_.reduceLeft(re.Disjunction(_, _): RegexExpression))

  def concatenation: Parser[RegexExpression] = rep1(kleene) ^^ (_.reduceLeft(Concatenation(_, _): RegexExpression))

  def kleene: Parser[RegexExpression] = past ~ opt("*" ~> past) ^^ {
    case x ~ Some(y) => Kleene(x, y)
    case x ~ None => x
  }

  def past: Parser[RegexExpression] = "-" ~> past ^^ (Past(_)) | atom

  def atom: Parser[RegexExpression] =
    "TRUE" ^^^ BooleanLetter(true) | "FALSE" ^^^ BooleanLetter(false) |
      "[a-z]+".r ^^ (StringLetter(_)) | "\"" ~> "[^\"]*".r <~ "\"" ^^ (StringLetter(_)) | "(" ~> regexp <~ ")"
}
