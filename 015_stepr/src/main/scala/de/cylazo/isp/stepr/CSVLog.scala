package de.cylazo.isp.stepr

import scala.io.Source
import scala.util.matching.Regex

/**
  * Parses event logs that are stored as CSV-like files where lines start with an event name
  * followed by comma separated field names assigned to field values by `=`.
  */
class CSVLog(val file: Source) {

  /**
   * The first comma ends the event name; a line without a comma does not match and is dropped by
   * the flatMap below.
   */
  val logline: Regex = "([^,]*),(.*)".r("event name", "fields")
  val field: Regex = "([^,=]*)=([^,]*)".r("field", "value")

  def parseline(line: String): Option[(String, Map[String, String])] = {
    logline.findFirstMatchIn(line) match {
      case Some(m1) =>
        val eventName = m1.group("event name").trim
        // Comma-separated parts without "=" are skipped, and a repeated field name keeps its last
        // value from toMap.
        val list = field.findAllMatchIn(m1.group("fields")).map {
          m2 =>
            val n = m2.group("field").trim
            val v = m2.group("value").trim
            (n, v)
        }.toMap

        Some((eventName, list))
      case None => None
    }
  }

  val eventIterator: Iterator[(String, Map[String, String])] = file.getLines.flatMap(parseline)

  /**
    * Creates a foreach stream with a single outer stream (id "0") containing one inner foreach stream per event.
    * Each inner stream yields, for every given name, the field's value paired with every index at which the name
    * occurs in `names`.
    * Fields with the following names are detected automatically if present:
    *   - event name
    *   - event number: The number of the event in the file
    * Fields with missing values are filled with `null`.
    *
    * @param names a sequence of names for fields or automatically detected fields
    * @return a foreach stream containing the outer stream
    */
  def query(names: Seq[String]): Foreach[(String, Foreach[Foreach[(Any, Int)]])] = {
    // For names a, b, a this gives a -> 0, 2 and b -> 1.
    val name2indexes = names.zipWithIndex.groupBy { case (name, _) => name }.mapValues(_.map { case (_, index) => index })

    new Foreach[(String, Foreach[Foreach[(Any, Int)]])] {
      override def foreach[U](f1: ((String, Foreach[Foreach[(Any, Int)]])) => U): Unit = {
        val id = "0"
        f1((id, new Foreach[Foreach[(Any, Int)]] {
          override def foreach[V](f2: Foreach[(Any, Int)] => V): Unit = {
            // The iterator is shared and consumed here, so a second traversal of the outer stream
            // finds no events left.
            var event: (String, Map[String, String]) = if (eventIterator.hasNext) eventIterator.next else null
            var num: Long = 0
            while (event != null) {
              // the inner stream reads the current event and number when it is traversed
              f2(new Foreach[(Any, Int)] {
                override def foreach[W](f3: ((Any, Int)) => W): Unit = {
                  (for {
                    name <- names if (name != "event number" && name != "event name")
                    // A field missing from this event is sent as null.
                    value = event._2.get(name).getOrElse(null)
                    streamIDs <- name2indexes.get(name)
                    streamID <- streamIDs
                  } f3((value, streamID)))
                  for {
                    streamIDs <- name2indexes.get("event number")
                    streamID <- streamIDs
                  } f3((num, streamID))
                  for {
                    streamIDs <- name2indexes.get("event name")
                    streamID <- streamIDs
                  } f3((event._1, streamID))
                }
              })
              // Counts parsed events from 0, so skipped lines get no number.
              num = num + 1
              event = if (eventIterator.hasNext) eventIterator.next else null
            }
          }
        }))
      }
    }
  }
}
