package de.cylazo.isp.compacom

import scala.collection.immutable
import scala.util.matching.Regex

object Unicode {
  val letterRE: Regex = "".r
  val digitRE: Regex = "".r

  def isLetter(c: Char): Boolean = c match {
    case letterRE(_*) => true
    case _ => false
  }

  def isDigit(c: Char): Boolean = c match {
    case digitRE(_*) => true
    case _ => false
  }

  def isLetterOrDigit(c: Char): Boolean = isLetter(c) || isDigit(c)

  val nonAsciiZeros: List[Char] = List()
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
