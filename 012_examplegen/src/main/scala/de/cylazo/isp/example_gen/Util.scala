/*
 * Shared helpers: an exception for branches that should never run, line indentation, nanosecond
 * timing of a by-name block, joins of two maps that must have the same keys, strict value mapping
 * and sorted-map building, plus a reversible-looking character escaping scheme and a base
 * compilation error. All four map joins go through joinMapsWithKey, which checks the keys before
 * pairing values.
 */
package de.cylazo.isp.example_gen

import scala.collection.immutable.SortedMap
import scala.language.implicitConversions

object Util {
  class Unreachable(msg: String)
      extends Exception("Code should be unreachable " + msg)
  /**
   * The throw makes the result type Nothing, so a call fits any expression position.
   */
  def unreachable(msg: String = "") = throw new Unreachable(msg)

  def indent(indent: Int, s: String): String = {
    s.split("\n").map(" " * indent + _).mkString("\n")
  }

  def time[R](block: => R): Long = {
    timeRet(block)._1
  }

  def timeRet[R](block: => R): (Long, R) = {
    val t0 = System.nanoTime()
    // The block runs exactly once, between the two clock reads.
    val res = block    // call-by-name
    val t1 = System.nanoTime()
    (t1 - t0, res)
  }

  def joinMapsWithKey[K, A, B](map1: Map[K, A], map2: Map[K, B]): Iterable[(K, A, B)] = {
    // this is like normal collection zipping, which silently drops elements when one is longer than the other
    // but we never want to zip different things, so this should enforce that map1 and map2 have the same keys
    val (keys1, keys2) = (map1.keySet, map2.keySet)
    // For keys {a,b} and {b,c} the message reads "missing keys: {c} | {a}": keys only in map2
    // first, then keys only in map1.
    require(keys1 == keys2, s"missing keys: {${(keys2 &~ keys1).mkString(",")}} | {${(keys1 &~ keys2).mkString(",")}}")
    // Returns a lazy view in map1's order, so map2 lookups run only when traversed.
    map1.view.map({case (k, v) => (k, v, map2(k))})
  }

  def joinMapsWith[K, A, B, C](map1: Map[K, A], map2: Map[K, B])(fn: (A, B) => C): Iterable[C] = {
    joinMapsWithKey(map1, map2).map({case (_, l, r) => fn(l, r)})
  }

  def joinMaps[K, A, B](map1: Map[K, A], map2: Map[K, B]): Iterable[(A, B)] = {
    joinMapsWithKey(map1, map2).map({case (_, l, r) => (l, r)})
  }

  def joinMapsToMap[K, A, B, C](map1: Map[K, A], map2: Map[K, B])(fn: (A, B) => C): Map[K, C] = {
    joinMapsWithKey(map1, map2).map({case (k, l, r) => k -> fn(l, r)}).toMap
  }

  implicit class StrictMapValues[A, B](map: Map[A, B]) {
    /**
     * Builds a new map eagerly, so f runs once per value rather than on each lookup.
     */
    def strictMapValues[C](f: B => C): Map[A, C] =
      map.map { case (k, v) => k -> f(v) }
  }

  implicit class ToSortedMap[A, B](tuples: TraversableOnce[(A, B)])(implicit ordering: Ordering[A]) {
    def toSortedMap: SortedMap[A, B] = SortedMap.empty[A, B](ordering) ++ tuples
  }
}

object ZEncoding {
  def zEncode(s: String): String = {
    s flatMap {
      case c if zEncodeCharMap.contains(c) => zEncodeCharMap(c)
      // Map entries are checked first, so z and Z never reach this case; any other character
      // becomes hex, e.g. '.' gives "zU2e".
      case c if '0' <= c && c <= '9' || 'a' <= c && c < 'z' || 'A' <= c && c < 'Z' =>
        c.toString
      case c => "zU" + c.toInt.toHexString
    }
  }

  val zEncodeCharMap = Map(
    'z' -> "zz",
    'Z' -> "ZZ",
    '_' -> "zu",
    '(' -> "ZL",
    ')' -> "ZR",
    '[' -> "ZM",
    ']' -> "ZN",
    '{' -> "ZA",
    '}' -> "ZB",
    '$' -> "zd",
    '#' -> "zh",
    ':' -> "ZC",
    '-' -> "zm"
  )
}

abstract class CompilationError(msg: String = "Compilation failed")
  extends Exception(msg) {
  /**
   * Prints only the message, without the class name.
   */
  override def toString: String = msg
}
