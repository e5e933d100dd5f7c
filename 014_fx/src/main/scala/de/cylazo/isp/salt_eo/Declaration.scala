package de.cylazo.isp.salt_eo

/** What a SALT specification declares before its assertions. */
object Declaration {
  sealed trait Declarations
  case class Events(events: Set[String]) extends Declarations
  case class Properties(properties: Set[String]) extends Declarations
  case object NoDeclarations extends Declarations
}

/** The kind of a SALT specification's declarations, as builders written in Java receive it. */
sealed trait DeclarationType

object DeclarationType {
  case object Events extends DeclarationType
  case object Properties extends DeclarationType
  case object NoDeclarations extends DeclarationType
}
