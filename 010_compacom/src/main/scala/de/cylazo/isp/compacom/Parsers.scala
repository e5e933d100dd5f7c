/*
 * Parser combinators over one shared, mutable TokenIterator. A parser reads from in.pos and moves
 * it forward. On failure it records through expect what it wanted at that position, and
 * in.farthest keeps the farthest such position. Alternatives and repetition reset pos to backtrack
 * but keep the expectations, so a failure message lists everything expected at the farthest token
 * any branch reached.
 */
package de.cylazo.isp.compacom

import scala.io.Source

/**
 * Parser combinators over the tokens of a tokenizer. Alternatives backtrack; a failure reports
 * what was expected at the farthest token any parser reached, and completions lists the texts
 * that could have come next there.
 */
trait Parsers {
  val tokenizer: SimpleTokenizer
  type TokenIterator = tokenizer.TokenIterator

  sealed abstract class ParseResult[+T] {
    def completions: Set[String]
  }

  case class Success[+T](value: T, completions: Set[String]) extends ParseResult[T]

  case class Failure(message: String, completions: Set[String]) extends ParseResult[Nothing] {
    override def toString: String = message
  }

  private def success[T](value: T, input: TokenIterator): Success[T] =
    // Completions are kept only if this parser stopped at the farthest position reached; if it
    // stopped at token 3 while some alternative got to token 5, they are empty.
    Success(value, if (input.farthest == input.pos) input.completions else Set())

  private def failure(input: TokenIterator): Failure = {
    // When nothing is at the farthest index, the message says "end of input" at the source's end
    // position; descriptions are sorted so the message does not depend on the order alternatives
    // ran in.
    val found = input.at(input.farthest)
    val text = found.map(t => s"'${t.value.text}'").getOrElse("end of input")
    Failure(s"${found.map(_.location.from).getOrElse(input.endPosition)}: expected ${input.descriptions.toList.sorted.mkString(" or ")}, found $text",
      input.completions)
  }

  def Parser[T](f: TokenIterator => ParseResult[T]): Parser[T] = new Parser[T] {
    def parse(input: TokenIterator): ParseResult[T] = f(input)
  }

  abstract class Parser[+T] {
    def parse(input: TokenIterator): ParseResult[T]

    /**
     * On failure pos is not restored; rewinding is up to | or rep1sep.
     */
    def ~^[U](f: T => Parser[U]): Parser[U] = Parser { in =>
      parse(in) match {
        case Success(v, _) => f(v).parse(in)
        case fail: Failure => fail
      }
    }

    def ^^[U](f: T => U): Parser[U] = Parser { in =>
      parse(in) match {
        case Success(v, c) => Success(f(v), c)
        case fail: Failure => fail
      }
    }

    def ^^^[U](value: => U): Parser[U] = this ^^ (_ => value)

    /** Like ^^, with the location of the tokens this parser read. */
    def ^^![U](f: (Location, T) => U): Parser[U] = Parser { in =>
      // If nothing was read, location gives the next token's location or the end position.
      val start = in.pos
      parse(in) match {
        case Success(v, c) => Success(f(in.location(start, in.pos), v), c)
        case fail: Failure => fail
      }
    }

    /**
     * q is by name, so recursive grammars can refer to themselves without looping while the
     * parsers are being built.
     */
    def ~[U](q: => Parser[U]): Parser[(T, U)] = this ~^ (a => q ^^ (b => (a, b)))

    def ~>[U](q: => Parser[U]): Parser[U] = this ~^ (_ => q)

    def <~[U](q: => Parser[U]): Parser[T] = this ~^ (a => q ^^^ a)

    /**
     * farthest and the expectations are not reset, so a failure of both sides reports what each
     * expected.
     */
    def |[U >: T](q: => Parser[U]): Parser[U] = Parser { in =>
      val start = in.pos
      parse(in) match {
        case s: Success[T] => s
        case _: Failure =>
          in.pos = start
          q.parse(in)
      }
    }
  }

  def fail(description: String): Parser[Nothing] = Parser { in =>
    in.expect(description, Set())
    failure(in)
  }

  /** A parser for one token that the partial function accepts. */
  def matchToken[T](description: String, completions: Set[String])(f: PartialFunction[Located[tokenizer.tokens.Token], T]): Parser[T] =
    Parser { in =>
      in.peek match {
        // The token is consumed only if f accepts it; at the end of input peek is None and this
        // fails.
        case Some(token) if f.isDefinedAt(token) =>
          in.pos += 1
          success(f(token), in)
        case _ =>
          in.expect(description, completions)
          failure(in)
      }
    }

  /**
   * Turns a token object into a parser for it, offering the token's text as a completion.
   */
  implicit def token(t: tokenizer.tokens.Token): Parser[tokenizer.tokens.Token] =
    matchToken(s"'${t.text}'", Set(t.text)) { case Located(_, value) if value == t => value }

  /** p, where a failure before p read any token says description instead of what p expected. */
  def describeAs[T](description: String, p: => Parser[T]): Parser[T] = Parser { in =>
    // If p fails without reaching past start, its expectations are swapped for description,
    // keeping its completion texts. Expectations recorded at start before p are restored; if the
    // farthest point before p was earlier, farthest goes back there so expect moves it to start
    // again and clears older entries.
    val (start, farthest, descriptions, completions) = (in.pos, in.farthest, in.descriptions, in.completions)
    p.parse(in) match {
      case s: Success[T] => s
      case _: Failure if in.farthest == start =>
        val texts = in.completions
        in.pos = start
        if (farthest == start) { in.descriptions = descriptions; in.completions = completions }
        else { in.farthest = farthest; in.descriptions = descriptions; in.completions = completions }
        in.expect(description, texts)
        failure(in)
      case fail: Failure => fail
    }
  }

  /**
   * Needs at least one p; a failed separator-and-item attempt rewinds to before the separator, so
   * "a, b," gives a and b with the last comma unread.
   */
  def rep1sep[T](p: => Parser[T], sep: => Parser[Any]): Parser[List[T]] = Parser { in =>
    p.parse(in) match {
      case Success(first, _) =>
        var items = List(first)
        var more = true
        while (more) {
          val start = in.pos
          (sep ~> p).parse(in) match {
            case Success(item, _) => items ::= item
            case _: Failure =>
              in.pos = start
              more = false
          }
        }
        // Items were prepended, so they are reversed into input order.
        success(items.reverse, in)
      case fail: Failure => fail
    }
  }

  def end: Parser[Unit] = Parser { in =>
    // hasNext reads forgivingly, so unreadable text also counts as input left over.
    if (in.hasNext) { in.expect("end of input", Set()); failure(in) } else success((), in)
  }

  /** Parses the whole source with p. */
  def parseAll[T](p: Parser[T], source: Source): ParseResult[T] =
    (p <~ end).parse(tokenizer.tokenize(LookaheadSource.fromSource(source)))
}

/** Parsers for a SimpleTokenizer's integers. */
trait SimpleTokenParsers extends Parsers {
  import tokenizer.tokens.INT

  /**
   * The INT token's digits are passed through Unicode.asciifyDigits; no completions are offered.
   */
  def int: Parser[String] = matchToken("integer", Set()) { case Located(_, INT(digits)) => Unicode.asciifyDigits(digits) }
}
