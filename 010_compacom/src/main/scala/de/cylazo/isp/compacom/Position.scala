package de.cylazo.isp.compacom

/** A place in a source text; lines and columns count from 1. */
case class Position(line: Int, column: Int) {
  override def toString: String = s"$line:$column"
}

/** The stretch of a source text from one position up to another. */
case class Location(from: Position, to: Position) {
  override def toString: String = s"$from-$to"
}

/** A value, such as a token, with the location it was read from. */
case class Located[+T](location: Location, value: T)
