/*
 * Reads characters one at a time with unlimited lookahead, and tracks the line and column of the
 * next unread character. The trait builds position tracking, literal matching and predicate
 * scanning on three abstract primitives: hasNext, consume and peek. The companion implements them
 * either by buffering a Source in a queue filled only as far as peeks demand, or by delegating to
 * given functions.
 */
package de.cylazo.isp.compacom

import de.cylazo.isp.compacom.util.RandomAccessCharQueue

import scala.io.Source

trait LookaheadSource extends Iterator[Char] {
  protected var currentLine = 1
  protected var currentColumn = 1

  def hasNext: Boolean

  protected def consume(): Char

  def peek(offset: Int): Option[Char]

  def next(): Char = {
    val c = consume()
    if (c == '\n') {
      currentLine += 1
      currentColumn = 1
    } else {
      currentColumn += 1
    }
    c
  }
  def nextOption(): Option[Char] = if (hasNext) Some(next()) else None

  def position = new Position(currentLine, currentColumn)

  /**
   * Skips through next so skipped characters still move the position, and stops early at end of
   * input.
   */
  protected def discard(n: Int): Unit = {
    var i = 0
    while (hasNext && i < n) {
      next()
      i += 1
    }
  }

  /**
   * Peeks offsets 0, 1, 2… lazily until the first None, so it never consumes and buffers only as
   * far as it is forced.
   */
  protected def peekStream: Stream[Char] = Stream.from(0).map(peek).takeWhile(_.isDefined).flatten
  def peekSource: LookaheadSource = LookaheadSource.fromSource(Source.fromIterable(peekStream))
  def peekString(length: Int): String = peekStream.take(length).toList.mkString

  /**
   * Consumes nothing unless all of str matches, so "ab" against input "ax" returns false and keeps
   * both characters.
   */
  def consumeString(str: String): Boolean = {
    if (peekString(str.length) == str) {
      discard(str.length)
      true
    } else {
      false
    }
  }

  def peekWhile(p: Char => Boolean): String = peekStream.takeWhile(p).mkString

  def consumeWhile(p: Char => Boolean): String = {
    val str = peekWhile(p)
    discard(str.length)
    str
  }
}

object LookaheadSource {
  private class FromSource(s: Source) extends LookaheadSource {
    private val lookaheadBuffer = new RandomAccessCharQueue()

    private def fillLookahead(n: Int): Unit = {
      // Reads until index n is buffered or the source ends, so peek(2) on an empty buffer enqueues
      // three characters.
      while (lookaheadBuffer.size <= n && s.hasNext) {
        lookaheadBuffer.enqueue(s.next())
      }
    }

    def peek(n: Int = 0): Option[Char] = {
      fillLookahead(n)

      if (n < lookaheadBuffer.size) {
        Some(lookaheadBuffer(n))
      } else {
        None
      }
    }

    def hasNext: Boolean = s.hasNext || lookaheadBuffer.nonEmpty

    def consume(): Char = {
      fillLookahead(0)
      lookaheadBuffer.dequeue()
    }
  }

  /** Create a [[LookaheadSource]] from a [[scala.io.Source]].
    *
    * The given source must not be used after it has been passed to this method.
    */
  def fromSource(s: Source): LookaheadSource = new FromSource(s)
  def fromFile(filename: String): LookaheadSource = {
    val source = Source.fromFile(filename)
    try fromString(source.mkString) finally source.close()
  }

  def fromString(string: String): LookaheadSource = fromSource(Source.fromString(string))
  def stdin: LookaheadSource = fromSource(Source.stdin)

  private class FromFunctions(_hasNext: () => Boolean, _consume: () => Char, _peek: Int => Option[Char], _currentLine: Int, _currentColumn: Int) extends LookaheadSource {
    currentLine = _currentLine
    currentColumn = _currentColumn
    def consume(): Char = _consume()
    def peek(offset: Int): Option[Char] = _peek(offset)
    def hasNext: Boolean = _hasNext()
  }
  def fromFunctions(hasNext: () => Boolean, consume: () => Char, peek: Int => Option[Char], currentLine: Int, currentColumn: Int): LookaheadSource =
    new FromFunctions(hasNext, consume, peek, currentLine, currentColumn)
}
