package de.cylazo.isp.example_gen

import de.cylazo.isp.tessla.{Compiler, IncludeResolvers, TesslaCore, TranslationPhase}
import org.antlr.v4.runtime.CharStreams

import scala.util.matching.Regex

object Api {
  /**
   * The result of expanding the `#assert` annotations in a specification.
   *
   * @param assertions Assert names and their corresponding `AssertType`s.
   * @param tesslaSource The expanded Tessla source code.
   */
  sealed case class Expanded(assertions: Map[String, AssertType.Value], tesslaSource: String)
  class UnknownAssertionOperator(op: String) extends Exception(s"Unknown operator in assertion: $op")
  /**
   * Scala regex patterns only match a whole line. Group 1 is the operator and group 2 the stream
   * expression, e.g. "#assert some x > 0".
   */
  val parseRegex: Regex =
    raw"\s*#\s*assert\s+(\S+)\s+(.*)".r

  /**
   * Collects the numbers of existing `zzzN` streams so that generated names never clash with them.
   */
  val namedStreamNumbers: Regex =
    raw"(?:def|in)\s+zzz([0-9]+)".r

  /**
   * Compile a Tessla specification.
   *
   * @param source The source code of the specification.
   * @param filename A file name (or whatever).
   *                 Used in error messages and to generate output.
   * @param timeUnit The default time unit of the specification.
   * @return A `TranslationPhase.Success` with result and warnings or
   *         `TranslationPhase.Failure` with error messages.
   */
  def compile(source: String, filename: String, timeUnit: Option[String])
    : TranslationPhase.Result[TesslaCore.Specification] = {
    val specSource = CharStreams.fromString(source, filename)
    // The standard library comes from the bundled classpath resource, with Predef.tessla as its
    // entry file.
    val compilerOptions = Compiler.Options(
      timeUnit,
      IncludeResolvers.empty,
      IncludeResolvers.fromResource(this.getClass, "/de/cylazo/isp/example_gen/stdlib"),
      "Predef.tessla",
      true
    )
    Compiler.compile(specSource, compilerOptions)
  }

  /**
   * Expand the `#assert` annotations and compile the given specification
   *
   * @param source The source of the input specification.
   *               The `#assert` annotations don't have to be expanded beforehand.
   * @param filename A file name (or whatever).
   *                 Used in error messages and to generate output.
   * @param timeUnit The default time unit of the specification.
   * @return The assertions and TeSSLa core, or a list of errors.
   */
  def expandAndCompile(source: scala.io.Source, filename: String, timeUnit: Option[String]):
  ((Map[String, AssertType.Value], TranslationPhase.Result[TesslaCore.Specification])) = {
    val expanded: Expanded = expandAssertions(source)
    val core = compile(expanded.tesslaSource, filename, timeUnit)
    (expanded.assertions, core)
  }

  /**
   * Expand the `#assert` annotations in the Tessla source.
   *
   * @param tessla Source of the specification.
   * @return The assertions and expanded source.
   */
  def expandAssertions(tessla: scala.io.Source): Expanded = {
    // expand assertions
    val source: StringBuilder = new StringBuilder(tessla.mkString)
    val allNumbers = namedStreamNumbers.findAllIn(source).matchData.map {
      m => m.group(1)
    }.toSet
    var assertCnt: Int = 0
    // Returns the next unused name and advances the counter past it. If zzz0 and zzz1 are already
    // declared, the first call yields zzz2 and the next yields zzz3.
    def freshSym(): String = {
      while (allNumbers contains assertCnt.toString) {
        assertCnt += 1
      }
      val name = s"zzz${assertCnt}"
      assertCnt += 1
      name
    }
    // Appends a definition of the stream and returns an expression that emits unit only when that
    // Bool value is true and nothing otherwise.
    def exists(stream: String): String = {
      val newStream = freshSym()
      source ++= s"\ndef $newStream := $stream"
      s"""|lift(${newStream}, nil[()],
          | (c: Option[Bool], _:Option[()]) =>
          |   if getSome(c) then Some(()) else None[Unit])
        """.stripMargin
    }
    val assertions = source.linesIterator.collect {
      case parseRegex(assertString, stream) =>
        val (streamExpand, assertType) = assertString match {
          case "some" => (stream, AssertType.Some)
          case "empty" => (stream, AssertType.Empty)
          case "exists" => (exists(stream), AssertType.Some)
          // "All true" means no event where the negation holds, so this becomes an Empty check on
          // exists of the negation.
          case "all" => (exists(s"!(${stream})"), AssertType.Empty)
          // Any definitions already appended are thrown away along with the rest of the result.
          case _ => throw new UnknownAssertionOperator(assertString)
        }
        // Each assertion gets a fresh name, so the map built below never has duplicate keys.
        val name = freshSym()
        source ++= (
          s"""
          |def ${name} := ${streamExpand}
          |out ${name}
          """.stripMargin)
        (name, assertType)
    }.toMap

    Expanded(assertions, source.result())
  }
  case class UnknownStrategy(strategyName: String) extends Exception(s"Unknown strategy '$strategyName'")

  /**
   * Maps a strategy name to its value. Any other name throws UnknownStrategy.
   */
  def strategyType(name: String): Strategy.Value = {
    name match {
      case "full" => Strategy.Full
      case "optimizer" => Strategy.Optimizer
      case "iterative" => Strategy.Iterative
      case s => throw UnknownStrategy(s)
    }
  }
}
