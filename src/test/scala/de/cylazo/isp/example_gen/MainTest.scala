/*
 * Runs the generator's Main in a child JVM on TeSSLa specs written to a temporary directory, then
 * parses stdout into test cases. run feeds stdin and collects the exit code, stdout and stderr.
 * testCases splits the printed blocks into input and output lines. expected recomputes the outputs
 * of spec from a case's inputs, and assertCorrect checks every case against that reference. The
 * other tests cover solver strategies, printing options, trace input, data types and failing
 * specs.
 */
package de.cylazo.isp.example_gen

import java.io.File
import java.nio.file.Files
import java.util.concurrent.TimeUnit

import org.junit.Assert.{ assertEquals, assertFalse, assertNotEquals, assertTrue }
import org.junit.Test

import scala.io.Source

/** Runs the test-case generator's command line in a child JVM, as a user starts it. */
class MainTest {
  val dir: File = Files.createTempDirectory("example_gen").toFile

  def file(name: String, text: String): String = {
    val f = new File(dir, name)
    Files.write(f.toPath, text.getBytes("UTF-8"))
    f.getPath
  }

  case class Run(exit: Int, out: String, err: String)

  /**
   * Starts java from the running JRE with the test class path. stderr goes to a file, so only
   * stdout has to be drained.
   */
  def run(args: String*)(input: String = ""): Run = {
    val process = new ProcessBuilder((Seq(new File(System.getProperty("java.home"), "bin/java").getPath, "-cp",
      System.getProperty("java.class.path"), classOf[Example].getPackage.getName + ".Main") ++ args): _*)
      .redirectError(new File(dir, "err")).start()
    // stdin is written and then closed so the child sees end of input. stdout is read to the end
    // before waitFor, so the child cannot stall on a full pipe.
    process.getOutputStream.write(input.getBytes("UTF-8"))
    process.getOutputStream.close()
    val out = Source.fromInputStream(process.getInputStream, "UTF-8").mkString
    assertTrue(process.waitFor(5, TimeUnit.MINUTES))
    // stderr is read only after the process has exited, so the file is complete.
    Run(process.exitValue, out, Source.fromFile(new File(dir, "err"), "UTF-8").mkString)
  }

  val spec: String = file("spec.tessla",
    """in x: Events[Int]
      |in y: Events[Int]
      |def sum := x + y
      |def prev := last(x, y)
      |def big := if sum > 10 then sum else 0
      |out sum
      |out big
      |out prev
      |#assert some sum
      |""".stripMargin)

  /** The input and output events of each printed test case, as "time: stream = value" lines. */
  def testCases(out: String): Seq[(Seq[String], Seq[String])] =
    // tail drops the text before the first "# Test case N" header. Each remaining block holds
    // inputs, a blank line, outputs, a blank line and panic text.
    out.split("# Test case [0-9]+\n").toSeq.tail.map { block =>
      // The limit -1 keeps trailing empty strings, so parts(2) exists even when nothing follows
      // the outputs.
      val parts = block.split("\n\n", -1)
      assertEquals("no panics", "", parts(2).trim)
      (parts(0).split("\n").toSeq.filter(_.nonEmpty), parts(1).split("\n").toSeq.filter(_.nonEmpty))
    }

  /** The outputs of spec for the inputs: sum and big once both inputs have had an event, prev at y after an x. */
  def expected(inputs: Seq[String]): Set[String] = {
    // A line such as "3: x = 5" splits on ": " or " = " into (3, "x", 5).
    val events = inputs.map { line => val Array(t, s, v) = line.split(": | = "); (t.toInt, s, v.toInt) }
    // x and y hold the latest value of each input and carry it across time stamps.
    var (x, y) = (Option.empty[Int], Option.empty[Int])
    events.map(_._1).distinct.sorted.flatMap { t =>
      def at(s: String) = events.collectFirst { case (`t`, `s`, v) => v }
      // prev is taken before x is updated, so it uses x from an earlier time stamp. For example, x
      // = 3 at time 1 and y = 4 at time 2 give "2: prev = 3".
      val prev = if (at("y").isDefined) x.map(v => s"$t: prev = $v") else None
      x = at("x").orElse(x)
      y = at("y").orElse(y)
      // Once both inputs have a value, every time stamp with an event emits sum and big. For
      // example, x = 6 and y = 5 give sum = 11 and big = 11, while x = 1 and y = 2 give big = 0.
      prev ++ x.zip(y).flatMap { case (a, b) => Seq(s"$t: sum = ${a + b}", s"$t: big = ${if (a + b > 10) a + b else 0}") }
    }.toSet
  }

  def assertCorrect(out: String): Seq[(Seq[String], Seq[String])] = {
    val cases = testCases(out)
    assertTrue(out, cases.nonEmpty)
    // The whole output serves as the failure message. Outputs are compared as sets, so their
    // printed order does not matter.
    for ((inputs, outputs) <- cases) assertEquals(out, expected(inputs), outputs.toSet)
    cases
  }

  /**
   * True when some case has big = 0 and some other has big ≠ 0, meaning both branches of the if
   * were exercised.
   */
  def coversBothBranches(cases: Seq[(Seq[String], Seq[String])]): Boolean = {
    val bigs = cases.flatMap(_._2).filter(_.contains(": big = ")).map(_.split(" = ")(1))
    bigs.contains("0") && bigs.exists(_ != "0")
  }

  @Test
  def generatesTestCasesWithExpectedOutputs(): Unit = {
    val cases = assertCorrect(run(spec, "--generate-all", "--numEvents", "4")().out)
    assertTrue(coversBothBranches(cases))
    // With --numEvents 4, each case uses at most four distinct time stamps.
    for ((inputs, _) <- cases) assertTrue(inputs.map(_.split(":")(0)).distinct.size <= 4)
  }

  @Test
  def strategiesCoverTheBranches(): Unit = {
    for (args <- Seq(Seq("--strategy", "full"), Seq("--dbg-from-state", "hard"))) {
      val cases = assertCorrect(run(spec +: args: _*)().out)
      // Each of these two option sets prints exactly one test case.
      assertEquals(1, cases.size)
      assertTrue(coversBothBranches(cases))
    }
    assertTrue(coversBothBranches(assertCorrect(run(spec, "--strategy", "optimizer", "--generate-all")().out)))
  }

  @Test
  def interactiveAndPrintingOptions(): Unit = {
    val expanded = new File(dir, "expanded.tessla")
    // A single newline is fed as stdin for --interactive, and the output must then show the "> "
    // prompt.
    val Run(exit, out, _) = run(spec, "--interactive", "--numEvents", "1", "--print-core", "--print-plain", "--print-streams", "--stats",
      "--expanded-tessla", expanded.getPath, "--timeout", "600000")("\n")
    assertEquals(0, exit)
    assertTrue(out, out.contains(": Events[Int] := SignalLift(") && out.contains(": Events[Int] := Lift(FunctionId("))
    assertTrue(out, out.contains("#times:") && out.contains("sat-check:"))
    assertTrue(out, out.contains("> ") && out.contains("# Test case 1"))
    // The expanded spec binds each output to a generated name, such as zzz0 for sum.
    assertTrue(Source.fromFile(expanded).mkString.contains("def zzz0 := sum\nout zzz0"))

    val debug = run(spec, "--dbg-dump-smt", "--no-check-sat")().out
    // Dumping SMT with --no-check-sat prints declarations but no test case.
    assertTrue(debug.contains("(declare-fun") && !debug.contains("# Test case"))
    assertTrue(run("-h")().out.contains("--strategy VALUE        Decide which solver to use. Valid values are iterative, full and optimizer."))
  }

  @Test
  def exampleInputGivesItsOutputs(): Unit = {
    val floats = file("floats.tessla",
      """in a: Events[Float]
        |in b: Events[Float]
        |def s := a + b
        |def d := default(a, 0.5)
        |def f := defaultFrom(a, b)
        |out s
        |out d
        |out f
        |""".stripMargin)
    val trace = file("trace.input", "1: b = 1.0\n2: a = 2.0\n3: b = 4.0\n")
    // Traced: at time 0 d defaults to 0.5. At 1, f takes b's 1.0. At 2, a = 2.0 gives s = 3.0, d =
    // 2.0 and f = 2.0. At 3, b = 4.0 gives s = 6.0. sortBy is stable, so the printed order within
    // a time stamp is kept.
    assertEquals(Seq((Seq("1: b = 1.0", "2: a = 2.0", "3: b = 4.0"),
      Seq("0: d = 0.5", "1: f = 1.0", "2: s = 3.0", "2: d = 2.0", "2: f = 2.0", "3: s = 6.0"))),
      testCases(run(floats, "--example-input", trace)().out).map { case (i, o) => (i, o.sortBy(_.split(":")(0).toInt)) })
    // Ten events at times 0 to 9. --numEvents 3 keeps only the first three, each yielding d and f
    // equal to a.
    val long = file("long.input", (0 to 9).map(t => s"$t: a = $t.5\n").mkString)
    val Seq((inputs, outputs)) = testCases(run(floats, "--example-input", long, "--numEvents", "3")().out)
    assertEquals(Seq("0: a = 0.5", "1: a = 1.5", "2: a = 2.5"), inputs)
    assertEquals(Seq(0, 1, 2).flatMap(t => Seq(s"$t: d = $t.5", s"$t: f = $t.5")).toSet, outputs.toSet)
  }

  @Test
  def timeEventsAreValid(): Unit = {
    val timed = file("time.tessla",
      """in u: Events[Int]
        |in v: Events[Int]
        |def first := defaultFrom(u, v)
        |def seen := Set_add(Set_empty[Int], u)
        |def greet := String_concat("n", "m")
        |def gs := slift(u, (x: Int) => String_concat("id-", "x"))
        |def tick := merge(time(unit), v)
        |out first
        |out seen
        |out gs
        |out tick
        |#assert some first
        |""".stripMargin)
    val Seq((inputs, outputs)) = testCases(run(timed)().out)
    val ticks = outputs.filter(_.contains(": tick = ")).map(_.split(": tick = ")(0).toInt)
    // tick must fire at time 0 and at each time v has an event, and nowhere else.
    assertEquals(outputs.toString, (0 +: inputs.filter(_.contains(": v = ")).map(_.split(":")(0).toInt)).toSet, ticks.toSet)
    assertTrue(outputs.contains("0: tick = 0"))
  }

  @Test
  def listsAndSets(): Unit = {
    val lists = file("lists.tessla",
      """in a: Events[Int]
        |def l := List_append(List_empty[Int], a)
        |def s := Set_add(Set_empty[Bool], a > 2)
        |def n := List_size(l)
        |out l
        |out s
        |out n
        |#assert some n
        |""".stripMargin)
    val Seq((inputs, outputs)) = testCases(run(lists)().out)
    // The case has one input line, and the first three outputs are l, s and n at that same time.
    val Array(time, value) = inputs.head.split(": a = ")
    assertEquals(Set(s"$time: l = List($value)", s"$time: s = Set(${value.toInt > 2})", s"$time: n = 1"), outputs.take(3).toSet)

    val options = file("options.tessla",
      """in x: Events[Int]
        |def d := default(if x > 2 then Some(x) else None[Int], Some(1))
        |def n := isNone(d)
        |out n
        |""".stripMargin)
    val Seq((xs, ns)) = testCases(run(options)().out)
    // d is Some(x) only when x > 2, so n is true exactly when x ≤ 2. Without an event at time 0,
    // the default Some(1) adds "0: n = false".
    val events = xs.map(_.split(": x = ")).map { case Array(t, v) => s"$t: n = ${v.toInt <= 2}" }
    assertEquals(events.toSet ++ (if (xs.exists(_.startsWith("0: "))) None else Some("0: n = false")), ns.toSet)

    val long = file("long.tessla", "in l: Events[List[Int]]\ndef n := List_size(l)\nout n\n#assert exists n > 3\n")
    val Seq((_, sizes)) = testCases(run(long)().out)
    // The assertion "exists n > 3" forces the generator to produce a list longer than three
    // elements.
    assertTrue(sizes.toString, sizes.exists(size => size.split(" = ")(1).toInt > 3))
  }

  @Test
  def unsatisfiableAndFailingSpecifications(): Unit = {
    val unsat = file("unsat.tessla", "in x: Events[Int]\ndef y := x + 1\nout y\n#assert some y\n#assert empty y\n")
    // Both solver strategies must report the contradictory assertions in the same way.
    for (strategy <- Seq("iterative", "optimizer"))
      assertEquals("Unsatisfiable constraints\n", run(unsat, "--strategy", strategy)().out)
    // A type error must give a nonzero exit, no test case, and the message on stderr.
    val failing = run(file("bad.tessla", "in x: Events[Int]\nout x + true\n"))()
    assertNotEquals(0, failing.exit)
    assertFalse(failing.out.contains("Test case"))
    assertTrue(failing.err, failing.err.contains("Type mismatch"))
  }
}
