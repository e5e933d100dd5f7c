package de.cylazo.isp.compacom

import scala.collection.immutable
import scala.util.matching.Regex

object Unicode {
  val letterRE: Regex = """\p{L}""".r
  val digitRE: Regex = """\p{Nd}""".r

  def isLetter(c: Char): Boolean = c match {
    case letterRE(_*) => true
    case _ => false
  }

  def isDigit(c: Char): Boolean = c match {
    case digitRE(_*) => true
    case _ => false
  }

  def isLetterOrDigit(c: Char): Boolean = isLetter(c) || isDigit(c)

  /** The zero of each non-ASCII block of decimal digits that Java knows. */
  val nonAsciiZeros: List[Char] =
    (128 to Char.MaxValue).map(_.toChar).filter(c => Character.getType(c) == Character.DECIMAL_DIGIT_NUMBER && Character.digit(c, 10) == 0).toList
  // Pairs each ASCII digit with the matching digit of every non-ASCII zero in nonAsciiZeros.
  val nonAsciiDigits: immutable.IndexedSeq[(Char, Char)] = for {
    offset <- 0 to 9
    zero <- nonAsciiZeros
  } yield ('0' + offset).toChar -> (zero + offset).toChar

  /**
   * Replaces non-ASCII digits with their ASCII counterpart (0-9).
   */
  def asciifyDigits(str: String): String = {
    var result = str
    for ((ascii, uni) <- nonAsciiDigits) {
      result = result.replace(uni, ascii)
    }
    result
  }

  def toInt(str: String): Int = asciifyDigits(str).toInt

  def toDouble(str: String): Double = asciifyDigits(str).toDouble
}
