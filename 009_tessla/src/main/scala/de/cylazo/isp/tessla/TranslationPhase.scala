package de.cylazo.isp.tessla

/** A place in a specification or trace: its source name and the range from line:column to line:column. */
case class Location(path: String, fromLine: Int, fromColumn: Int, toLine: Int, toColumn: Int) {
  override def toString = s"$path:$fromLine:$fromColumn"
}

object Location {
  def builtIn: Location = Location("<built-in>", 0, 0, 0, 0)
}

/** An error or warning of the compiler or the trace reader, at its location. */
class TesslaError(val message: String, val loc: Location) extends Exception(s"$loc: $message") {
  override def toString: String = getMessage
}

object TranslationPhase {
  sealed abstract class Result[+T] {
    def warnings: Seq[TesslaError]
  }

  case class Success[+T](value: T, warnings: Seq[TesslaError]) extends Result[T]

  case class Failure(errors: Seq[TesslaError], warnings: Seq[TesslaError]) extends Result[Nothing]
}

/** Where included files come from: a function from a path to the file's text. */
object IncludeResolvers {
  type IncludeResolver = String => Option[org.antlr.v4.runtime.CharStream]

  def empty: IncludeResolver = _ => None

  def fromResource(clazz: Class[_], basePath: String): IncludeResolver = path =>
    Option(clazz.getResourceAsStream(basePath + "/" + path)).map(org.antlr.v4.runtime.CharStreams.fromStream(_, java.nio.charset.StandardCharsets.UTF_8))
}
