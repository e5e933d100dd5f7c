/*
 * Keeps statistics as a tree of key-sorted string tables with text leaves; entry walks or creates
 * the table path, log stores a Msg at its last key, and time logs a block's duration the same way.
 */
package de.cylazo.isp.example_gen

import Util._

import scala.collection.mutable

object Statistics {

  abstract class Entry {
    def mkString(prefix: String): String

    override final def toString = mkString("")
  }

  case class Msg(msg: String) extends Entry {
    override def mkString(prefix: String) = msg
  }

  case class Table() extends Entry {
    val messages: mutable.TreeMap[String, Entry] = mutable.TreeMap[String, Entry]()

    override def mkString(prefix: String) = {
      // Column width is the longest key plus two, so keys "a" and "bcd" give 5, which fits "bcd:"
      // followed by a space.
      val alignment = messages.keys.map(_.length).fold(0)(_ max _) + 2
      val innerPrefix = prefix + "  "
      "\n" + messages.map(kv => prefix + (kv._1 + ":").padTo(alignment, ' ') + kv._2.mkString(innerPrefix)).mkString("\n")
    }
  }

}

final class Statistics() {

  import Statistics._

  val entries: Table = Table()

  override def toString: String = entries.toString

  def log(key0: String, keys: String*)(value: String): Unit = {
    // Needs at least one key after key0, because keys.init throws on an empty list.
    val en = entry((key0 +: keys.init): _*)
    en.asInstanceOf[Table].messages(keys.last) = Msg(value)
  }

  def entry(keys: String*): Entry = {
    var entry: Entry = entries
    for (k <- keys) {
      // Throws ClassCastException if the path runs through a Msg leaf.
      val tbl = entry.asInstanceOf[Table].messages
      if (!tbl.contains(k)) tbl(k) = Table()
      entry = tbl(k)
    }
    entry
  }

  def time[R](key0: String, keys: String*)(block: => R): R = {
    val (time, ret) = timeRet(block)
    log(key0, keys: _*)(f"${time / 1000 / 1e6}%.3f")
    ret
  }

}
