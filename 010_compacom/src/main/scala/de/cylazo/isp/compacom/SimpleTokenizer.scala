package de.cylazo.isp.compacom

import scala.collection.mutable.ArrayBuffer

/**
 * The tokens of a language: its own keywords and symbols (objects extending Token), identifiers,
 * integers, and the error token a forgiving tokenizer returns for text it cannot read.
 */
class SimpleTokens {
  class Token(val text: String)
  case class ID(name: String) extends Token(name)
  case class INT(digits: String) extends Token(digits)
  case class ERROR(message: String) extends Token(message)
}

class TokenizerException(message: String) extends Exception(message)

/**
 * Splits a source into tokens: identifiers (a letter or '_', then letters, digits and '_'; a
 * keyword's text gives the keyword), integers (decimal digits of any script), and the longest
 * symbol that matches. Whitespace and comments (pairs of start and end text) are skipped.
 */
trait SimpleTokenizer {
  val tokens: SimpleTokens
  val keywords: List[tokens.Token]
  val symbols: List[tokens.Token]
  val comments: List[(String, String)]

  def tokenize(source: LookaheadSource): TokenIterator = new TokenIterator(source)

  /**
   * The tokens of a source, read as they are asked for and kept, so that a parser can go back to
   * an earlier token (pos). It also collects what a parser expected at the farthest token it
   * reached, for messages and completions.
   */
  class TokenIterator(source: LookaheadSource) {
    private val read = ArrayBuffer[Located[tokens.Token]]()
    var pos = 0

    private def skip(): Unit = {
      var skipped = true
      while (skipped) {
        source.consumeWhile(_.isWhitespace)
        skipped = comments.exists { case (start, end) =>
          source.consumeString(start) && { while (source.hasNext && !source.consumeString(end)) source.next(); true }
        }
      }
    }

    private def scan(forgiving: Boolean): tokens.Token = {
      val c = source.peek(0).get
      if (Unicode.isLetter(c) || c == '_') {
        val name = source.consumeWhile(c => Unicode.isLetterOrDigit(c) || c == '_')
        keywords.find(_.text == name).getOrElse(tokens.ID(name))
      } else if (Unicode.isDigit(c)) {
        tokens.INT(source.consumeWhile(Unicode.isDigit))
      } else {
        symbols.sortBy(-_.text.length).find(s => source.consumeString(s.text)).getOrElse {
          val message = s"unexpected character '$c' at ${source.position}"
          if (!forgiving) throw new TokenizerException(message)
          source.next()
          tokens.ERROR(message)
        }
      }
    }

    private def fill(forgiving: Boolean): Boolean = pos < read.size || {
      skip()
      source.hasNext && {
        val from = source.position
        val token = scan(forgiving)
        read += Located(Location(from, source.position), token)
        true
      }
    }

    def hasNext: Boolean = fill(forgiving = true)

    /** The next token; with forgiving, text that is no token gives an ERROR token instead of an exception. */
    def next(forgiving: Boolean = false): Located[tokens.Token] = {
      if (!fill(forgiving)) throw new NoSuchElementException("end of input")
      pos += 1
      read(pos - 1)
    }

    def peek: Option[Located[tokens.Token]] = if (hasNext) Some(read(pos)) else None

    /** The token at index i, if there is one. */
    def at(i: Int): Option[Located[tokens.Token]] = {
      val saved = pos
      pos = i
      try peek finally pos = saved
    }

    def endPosition: Position = source.position

    /** The location of the tokens from index from up to (not including) until. */
    def location(from: Int, until: Int): Location =
      if (until > from) Location(read(from).location.from, read(until - 1).location.to)
      else at(from).map(_.location).getOrElse(Location(endPosition, endPosition))

    var farthest = 0
    var descriptions = Set[String]()
    var completions = Set[String]()

    /** Notes that the token at pos failed to be what description says (completions: texts that would fit). */
    def expect(description: String, texts: Set[String]): Unit = {
      if (pos > farthest) {
        farthest = pos
        descriptions = Set()
        completions = Set()
      }
      if (pos == farthest) {
        descriptions += description
        completions ++= texts
      }
    }
  }
}
