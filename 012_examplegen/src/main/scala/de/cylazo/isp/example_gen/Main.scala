/*
 * Command-line entry point that turns a TeSSLa specification into generated test cases. The spec
 * is expanded (assertions split out), compiled to core, rebuilt as a plain form and type-inferred.
 * That result goes to GenZ3, which builds an SMT formula. A Strategy, chosen by the strategy
 * option, an example input or a debug state, then yields examples one at a time. Each call to next
 * replaces the stored strategy with the one returned, so printing stops once it becomes Unsat.
 */
package de.cylazo.isp.example_gen

import java.io.{IOException, PrintStream}

import de.cylazo.isp.example_gen.IterativeStrategy.FromExample
import de.cylazo.isp.tessla._
import sexyopt.SexyOpt

import scala.io.{Source, StdIn}

object Main extends SexyOpt {
  override val programName = "Tessla-testgen"
  override val programDescription = ""

  val tesslaFile: Argument[String] = posArg("tessla-file", "The file containing the Tessla specification")

  /**
   * Kept as a string and converted with toInt where used; a non-numeric value throws
   * NumberFormatException, which the IOException handler in main does not catch.
   */
  val numEvents: Argument[String] = option("numEvents", "The number of events, that the test case contains", "5")

  val timeUnit: Argument[Option[String]] = option("timeunit", "Use the given unit as the unit for timestamps in the input")

  val solverType: Argument[String] = option("strategy", "Decide which solver to use. Valid values are iterative, full and optimizer.", "iterative")

  val interactive: Argument[Boolean] = flag("interactive", "Generate more examples interactively.")

  val generateAll: Argument[Boolean] = flag("generate-all", "Output all examples, separeted by a #test-case 1 comment line.")

  val debug: Boolean = false

  val printStreams: Argument[Boolean] = flag("print-streams", "Print all streams and temporary values in a tabular format")
  val printCore: Argument[Boolean] = flag("print-core", "Print TeSSLa core.")
  val printPlain: Argument[Boolean] = flag("print-plain", "Print TeSSLa plain.")

  val optFileInput: Argument[Option[String]] = option("input", "File for writing the test case's input. Default to stdout.")
  val optFileOutput: Argument[Option[String]] = option("output", "File for writing the test case's output. Default to stdout.")
  // ^  unused
  val optExpandedTessla: Argument[Option[String]] = option("expanded-tessla", "Write the expanded tessla code to this file.")
  val optTimeout: Argument[Option[String]] = option("timeout", "Set a timeout for test case generation")
  val optExampleInput: Argument[Option[String]] = option("example-input", "Example input file.")

  val optDbgFromState: Argument[Option[String]] = option("dbg-from-state", "Set a certain strategy and state. Debugging only.")
  val printSmt: Argument[Boolean] = flag("dbg-dump-smt", "Print smt formula in smt2 format.")
  val optNoCheckSat: Argument[Boolean] = flag("no-check-sat", "Build the internal SMT formula, but do not check for satisfiability.")
  val statistics: Argument[Boolean] = flag("stats", "Gather statistics")

  // ---- OUTPUT ----

  val lineSeparator: String = "".padTo(80, '-')

  /**
   * The by-name resource is evaluated exactly once; a null result fails require with
   * IllegalArgumentException, and close runs in finally even when f throws.
   */
  def bracket[T <: AutoCloseable, V](r: => T)(f: T => V): V = {
    val resource = r
    require(resource != null, "resource is null")
    try {
      f(resource)
    } finally {
      resource.close()
    }
  }

  /**
   * A named file is opened and closed through bracket, while System.out is passed through and
   * never closed.
   */
  def withFileOrStdout[T](file: Option[String], fn: PrintStream => T): T = file match {
    case Some(s) => bracket(new PrintStream(s))(fn)
    case None => fn(System.out)
  }

  /**
   * Warnings go to stderr in both cases; on Failure the process exits with status -1, and since
   * sys.exit returns Nothing the match still types as T.
   */
  def unwrapResult[T](result: TranslationPhase.Result[T]): T = {
    import TranslationPhase._
    result match {
      case Success(value, warnings) =>
        for (w <- warnings) System.err.println("Warning: " + w)
        value
      case p: Failure =>
        for (w <- p.warnings) System.err.println("Warning: " + w)
        for (e <- p.errors) {
          System.err.println("Error: " + e)
          if (debug) e.printStackTrace()
        }
        System.err.println(s"Compilation failed with ${p.warnings.length} warnings and ${p.errors.length} errors")
        sys.exit(-1)
    }
  }

  def main(args: Array[String]): Unit = {
    // TODO: Find a nice way to get options wherever we need them, rather than passing them around everywhere.

    val stats = new Statistics
    stats.time("sexyopt", "parse") {
      parse(args)
    }

    try {
      // The expanded source, not the raw file text, is what gets compiled below; tesslaFile is
      // only passed along as the file name.
      val Api.Expanded(assertions, source) =
        stats.time("time", "expand") {
          bracket(Source.fromFile(tesslaFile))(Api.expandAssertions)
        }
      optExpandedTessla.value match {
        case path @ Some(_) => withFileOrStdout(path, { file =>
          file.println(source)
        })
        case None => ()
      }
      val core = stats.time("time", "tessla", "compile") {
        unwrapResult(Api.compile(source, tesslaFile, timeUnit.value))
      }
      if (printCore) {
        println(lineSeparator)
        print(s"$core")
      }

      // Declared var because type inference replaces it, so print-plain shows the form before
      // inference.
      var plain = stats.time("time", "build plain") {
        PlainTessla.build(core, assertions)
      }

      if (printPlain) {
        println(lineSeparator)
        println(plain.toString)
      }
      stats.time("time", "type inference") {
        plain = TypeInference(plain)
      }

      val solver = Api.strategyType(solverType.value)

      val timeout = optTimeout.value.map(_.toInt)

      val z3 = stats.time("time", "new GenZ3") {
        new GenZ3(solver, plain, numEvents.value.toInt, printStreams, timeout, stats)
      }
      // Warnings are printed even when build throws, before the exception propagates.
      try {
        z3.build()
      } finally {
        for (w <- z3.warnings) {
          System.err.println(s"WARNING: $w")
        }
      }
      if (printSmt.value) {
        println(z3.solver.printFormula)
      }
      // With an example input, the trace is cut to numEvents events so it matches the formula
      // built for that count.
      var strategy: Strategy = optExampleInput.value match {
        case Some(input) =>
          val source = bracket(Source.fromFile(input))(_.mkString)
          val trace = TraceConverter.fromLines(source.split("\n")).cutToNumEvents(numEvents.value.toInt)
          new FromExample(z3, trace)
        case None =>
          Strategy.create(solver, z3)
      }

      // Panics become one line each, e.g. "Panic at 3 on x: msg".
      def fmtTestCase(testCase: Example, sep: String = "") =
        Response(testCase.input.map(_.toString), testCase.output.map(_.toString),
          (for (TestError(t, s, e) <- testCase.panics) yield s"Panic at $t on $s: $e\n").mkString)

      // TODO: Can probably done with Iterators somehow
      def next(): Option[Response] = {
        // Advances the shared strategy. An unknown solver result still yields a Response carrying
        // only the error text, so loops keep going; an unsolvable result gives None.
        val (nStrategy, example) = strategy.findNext()
        strategy = nStrategy
        example match {
          case Right(testCase) => Some(fmtTestCase(testCase))
          case Left(GenZ3.UnknownFailure) =>
            var err = "UNKNOWN RESULT."
            if (timeout.isDefined) err = err ++ " This may be caused by a timeout."
            Some(Response(Seq(), Seq(), err + '\n'))
          case Left(GenZ3.Unsolvable) => None
        }
      }

      // Applied after the strategy is chosen, so a debug state overrides both the example input
      // and the strategy option.
      optDbgFromState.value match {
        case Some(state) => strategy = Strategy.deserialize(z3, state)
        case None => ()
      }

      // Leaves main right after building and the optional SMT dump, so statistics are not printed
      // either.
      if (optNoCheckSat.value) return

      next() match {
        case Some(ex) => printTestCaseIndex(ex, 0)
        case None => println("Unsatisfiable constraints")
      }
      // Counts cases after the first; None results do not increment it, so printed numbers stay
      // consecutive (0, 1, 2, …).
      var i = 0
      if (generateAll.value) {
        // Compared by reference; the loop ends only when next installs Unsat as the strategy.
        while (strategy ne Unsat) {
          next() match {
            case Some(ex) =>
              i += 1
              printTestCaseIndex(ex, i)
            case None => ()
          }

        }
      }
      if (interactive.value) {
        // Each line read from stdin requests one more example; end of input (readLine returns
        // null) stops the loop. After generate-all has run, the strategy is already Unsat, so this
        // loop does nothing.
        while ((strategy ne Unsat) && StdIn.readLine("> ") != null) {
          next() match {
            case Some(ex) =>
              i += 1
              printTestCaseIndex(ex, i)
            case None => ()
          }
        }
      }
    } catch {
      // Exit status 1 for IO errors, distinct from -1 for compilation failure.
      case ex: IOException =>
        System.err.println(s"IO Error: ${ex.getMessage}")
        if (debug) ex.printStackTrace()
        System.exit(1)
    }
    if (statistics.value) {
      println(stats.toString)
    }
  }

  case class Response(input: Seq[String], output: Seq[String], err: String)

  /**
   * Prints input lines, a blank line, output lines, a blank line, then the error text, which ends
   * in a newline whenever next produced it.
   */
  def printTestCase(r: Response): Unit = {
    print(r.input.mkString("\n"))
    print("\n\n")
    print(r.output.mkString("\n"))
    print("\n\n")
    print(r.err)
  }

  def printTestCaseIndex(r: Response, i: Int): Unit = {
    println(s"# Test case $i")
    printTestCase(r)
  }
}
