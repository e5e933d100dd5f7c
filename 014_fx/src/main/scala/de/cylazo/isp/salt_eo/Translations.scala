package de.cylazo.isp.salt_eo

import scala.util.parsing.combinator.RegexParsers

/**
 * A plain reader for SALT texts, written for this project (SALT's own translator is not
 * available): optional declarations, definitions and one or more assertions, built through an
 * LtlBuilder.
 *
 * {{{
 * spec        := declaration? definition* assertion+
 * declaration := "declare" ("events" | "properties") name ("," name)*
 * definition  := "define" name ":=" formula
 * assertion   := "assert" formula
 * formula     := implication (("implies" | "equals") implication)*     (right-nested)
 * implication := conjunct ("or" conjunct)*
 * conjunct    := binary ("and" binary)*
 * binary      := unary (("until" | "weakuntil" | "releases" | "strongreleases" | "untilinpast"
 *                | "weakuntilinpast" | "releasesinpast" | "strongreleasesinpast") unary)?
 * unary       := ("not" | "next" | "weaknext" | "always" | "eventually" | "never" | "nextinpast"
 *                | "weaknextinpast" | "eventuallyinpast" | "historically") unary
 *              | "true" | "false" | name | "(" formula ")"
 * }}}
 * A name that a definition gives stands for its formula; any other name is an atomic
 * proposition. A text that cannot be read is an IllegalArgumentException naming line and column.
 */
object Translations {

  def saltToLtl[F, E](salt: String, builder: LtlBuilder[F, E]): F = {
    val parser = new SaltParser(builder)
    parser.parseAll(parser.spec, salt) match {
      case parser.Success(result, _) => result
      case failure                   => throw new IllegalArgumentException(failure.toString)
    }
  }

  private val keywords = Set("declare", "events", "properties", "define", "assert", "implies", "equals", "or", "and",
    "until", "weakuntil", "releases", "strongreleases", "untilinpast", "weakuntilinpast", "releasesinpast",
    "strongreleasesinpast", "not", "next", "weaknext", "always", "eventually", "never", "nextinpast",
    "weaknextinpast", "eventuallyinpast", "historically", "true", "false")

  private class SaltParser[F, E](b: LtlBuilder[F, E]) extends RegexParsers {
    private var definitions = Map.empty[String, E]

    def keyword(word: String): Parser[String] = (word + """(?![\p{L}\p{N}_])""").r

    def name: Parser[String] = """[\p{L}_][\p{L}\p{N}_]*""".r.filter(!keywords(_)).named("name")

    def spec: Parser[F] = opt(declaration) ~ rep(definition) ~ rep1(assertion) ^^ {
      case declarations ~ _ ~ assertions => b.specification(declarations.getOrElse(Declaration.NoDeclarations), assertions)
    }

    def declaration: Parser[Declaration.Declarations] =
      keyword("declare") ~> (keyword("events") | keyword("properties")) ~ rep1sep(name, ",") ^^ {
        case "events" ~ names => Declaration.Events(names.toSet)
        case _ ~ names        => Declaration.Properties(names.toSet)
      }

    def definition: Parser[Unit] = keyword("define") ~> name ~ (":=" ~> formula) ^^ {
      case n ~ f => definitions += n -> f
    }

    def assertion: Parser[E] = keyword("assert") ~> formula

    def formula: Parser[E] = implication ~ opt((keyword("implies") | keyword("equals")) ~ formula) ^^ {
      case l ~ None                  => l
      case l ~ Some("implies" ~ r) => b.implies(l, r)
      case l ~ Some(_ ~ r)         => b.equals(l, r)
    }

    def implication: Parser[E] = rep1sep(conjunct, keyword("or")) ^^ (_.reduceLeft(b.or))

    def conjunct: Parser[E] = rep1sep(binary, keyword("and")) ^^ (_.reduceLeft(b.and))

    private val binaries: Map[String, (E, E) => E] = Map("until" -> b.until _, "weakuntil" -> b.weakUntil _,
      "releases" -> b.releases _, "strongreleases" -> b.strongReleases _, "untilinpast" -> b.untilInPast _,
      "weakuntilinpast" -> b.weakUntilInPast _, "releasesinpast" -> b.releasesInPast _,
      "strongreleasesinpast" -> b.strongReleasesInPast _)

    private val unaries: Map[String, E => E] = Map("not" -> b.not _, "next" -> b.next _, "weaknext" -> b.weakNext _,
      "always" -> b.globally _, "eventually" -> b.eventually _, "never" -> ((e: E) => b.globally(b.not(e))),
      "nextinpast" -> b.nextInPast _, "weaknextinpast" -> b.weakNextInPast _, "eventuallyinpast" -> b.eventuallyinpast _,
      "historically" -> b.historically _)

    def binary: Parser[E] = unary ~ opt(binaries.keys.map(keyword).reduce(_ | _) ~ unary) ^^ {
      case l ~ None            => l
      case l ~ Some(op ~ r) => binaries(op)(l, r)
    }

    def unary: Parser[E] =
      unaries.keys.map(keyword).reduce(_ | _) ~ unary ^^ { case op ~ e => unaries(op)(e) } |
        keyword("true") ^^^ b.constant(true) |
        keyword("false") ^^^ b.constant(false) |
        name ^^ (n => definitions.getOrElse(n, b.atomicProposition(n))) |
        "(" ~> formula <~ ")"
  }
}
