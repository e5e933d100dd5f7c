/*
 * Compiles TeSSLa source strings, with the stdlib loaded from resources, and inspects the
 * flattened core. The checks cover stream types, Lift, SignalLift, Last and Delay expressions with
 * their bodies, and the order of streams. error returns the first failure's message with file,
 * line and column. Further tests cover the generated ANTLR lexer and visitor and the trace reader.
 */
package de.cylazo.isp.tessla

import de.cylazo.isp.tessla.TesslaCore._
import de.cylazo.isp.tessla.interpreter.Trace
import org.antlr.v4.runtime.{ CharStreams, CommonTokenStream }
import org.junit.Assert.{ assertEquals, assertTrue, fail }
import org.junit.Test

class CompilerTest {
  /**
   * Predef.tessla is resolved from the example_gen stdlib resources, and the core is flattened.
   */
  val options = Compiler.Options(None, IncludeResolvers.empty,
    IncludeResolvers.fromResource(getClass, "/de/cylazo/isp/example_gen/stdlib"), "Predef.tessla", flattenCore = true)

  def compile(spec: String): TranslationPhase.Result[Specification] = Compiler.compile(CharStreams.fromString(spec, "spec.tessla"), options)

  def error(spec: String): String = compile(spec) match {
    case TranslationPhase.Failure(errors, _) => errors.head.getMessage
    // fail throws, so the empty string is never returned and only satisfies the type.
    case other => fail(s"no failure: $other"); ""
  }

  @Test
  def compilesStreamsWithTheirTypes(): Unit = {
    val TranslationPhase.Success(spec, _) = compile(
      """in x: Events[Int]
        |in y: Events[Float]
        |def double[T](s: Events[Int]) := s * 2
        |def sum := double(x) + last(x, y)
        |def late := delay(x, y)
        |def big := if sum > 10 then 1.5 else y
        |out sum
        |out big as result
        |out late
        |""".stripMargin)
    // Indexes the streams by id so that ids generated by the compiler can be looked up.
    val streams = spec.streams.map(s => s.id -> s).toMap
    assertEquals(List("x" -> StreamType(IntType), "y" -> StreamType(FloatType)), spec.inStreams.map(i => i.id -> i.typ))
    // "out big as result" renames the output, and late gets type Unit from delay.
    assertEquals(List(("sum", StreamType(IntType)), ("result", StreamType(FloatType)), ("late", StreamType(UnitType))),
      spec.outStreams.map(o => (o.name, o.typ)))
    assertEquals(Delay("x", "y"), streams("late").expression)
    // sum lifts over the doubled stream and the last stream, whose generated ids are bound here.
    val SignalLift(add, List(doubled, last)) = streams("sum").expression
    // The first step of the body applies __add__ to the two Int parameters.
    assertEquals(Application("__add__", List(ValueRef(add.params(0)._1, IntType), ValueRef(add.params(1)._1, IntType))), add.body.head.expression)
    assertEquals(Last("x", "y"), streams(last).expression)
    val SignalLift(times, List("x")) = streams(doubled).expression
    assertEquals(Application("__mul__", List(ValueRef(times.params.head._1, IntType), Constant(IntValue(2)))), times.body.head.expression)
    // big reads the condition stream and y, and its last step is __ite__.
    val SignalLift(ite, List(_, "y")) = streams("big").expression
    assertEquals("__ite__", ite.body.last.expression.asInstanceOf[Application].name)
    // Streams come after the streams they read at the same time stamp.
    assertTrue(spec.streams.indexWhere(_.id == doubled) < spec.streams.indexWhere(_.id == "sum"))
  }

  @Test
  def liftedLambdasAndConstants(): Unit = {
    val TranslationPhase.Success(spec, _) = compile(
      """in c: Events[Bool]
        |def limit := 2 * 5 + 1
        |def o := {a = limit, b = "s"}
        |def z := lift(c, nil[()], (c: Option[Bool], _:Option[()]) => if getSome(c) then Some(()) else None[Unit])
        |out z
        |out slift(c, (v: Bool) => if v then o.a else 0) as n
        |in l: Events[List[Int]]
        |out List_fold(l, 0, (sum: Int, e: Int) => sum + e) as total
        |""".stripMargin)
    val z = spec.streams.find(_.id == "z").get
    // z is a Lift whose parameters are Option types, unlike the plain values a SignalLift
    // receives.
    val Lift(f, List("c", _)) = z.expression
    assertEquals(List(BuiltInType("Option", List(BoolType)), BuiltInType("Option", List(UnitType))), f.params.map(_._2))
    assertEquals(StreamType(UnitType), z.typ)
    val SignalLift(g, _) = spec.streams.find(_.id == spec.outStreams(1).id).get.expression
    // limit, 2 * 5 + 1, is folded to the constant 11 inside __ite__.
    assertTrue(g.body.exists(_.expression == Application("__ite__", List(ValueRef(g.params.head._1, BoolType), Constant(IntValue(11)), Constant(IntValue(0))))))
    val SignalLift(h, List("l")) = spec.streams.find(_.id == spec.outStreams(2).id).get.expression
    // The lambda passed to List_fold becomes a FunctionArg with two Int parameters and an Int
    // result.
    val Application("List_fold", Seq(_, _, FunctionArg(add))) = h.body.last.expression
    assertEquals((List(IntType, IntType), IntType), (add.params.map(_._2), add.resultType))
  }

  @Test
  def errorsNameTheirPlace(): Unit = {
    assertEquals("spec.tessla:2:9: Undefined variable undefined", error("in x: Events[Int]\nout x + undefined"))
    // The mismatch is reported at column 5, where the infix expression starts.
    assertEquals("spec.tessla:2:5: Type mismatch: expected Int, found Bool", error("in x: Events[Int]\nout x + true"))
    assertTrue(error("in x: Events[Int]\ndef y := x +\n"), error("in x: Events[Int]\ndef y := x +\n").startsWith("spec.tessla:3:1: extraneous input"))
    assertEquals("spec.tessla:1:1: A module is not supported", error("module M { }"))
    // Mutual recursion without last or delay is reported at the first definition in the cycle.
    assertEquals("spec.tessla:2:1: Recursion without last or delay", error("in a: Events[Int]\ndef x := y\ndef y := x\nout x\nout a"))
    assertEquals("spec.tessla:2:5: Type mismatch: expected Int, found String", error("in s: Events[String]\nout s - s"))
    assertEquals("spec.tessla:2:5: Type mismatch: expected Int, found Bool", error("in b: Events[Bool]\nout b < b"))
    assertEquals("spec.tessla:1:1: An annotation is not supported", error("@a def x := 1\nout x"))
    assertEquals("spec.tessla:2:1: An annotation is not supported", error("in x: Events[Int]\n@a out x"))
    assertTrue(error("in x: Events[Int]\nout x }"), error("in x: Events[Int]\nout x }").startsWith("spec.tessla:2:7: extraneous input '}'"))
  }

  @Test
  def visitorsAndNames(): Unit = {
    var (ins, infixes) = (0, 0)
    // visitIn does not descend, but visitInfixExpression does, so the nested "b * 2" also counts
    // and infixes reaches 2.
    new TesslaSyntaxBaseVisitor[Unit] {
      override def visitIn(i: TesslaSyntax.InContext): Unit = ins += 1
      override def visitInfixExpression(i: TesslaSyntax.InfixExpressionContext): Unit = { infixes += 1; visitChildren(i) }
    }.visit(new TesslaSyntax(new CommonTokenStream(new TesslaLexer(CharStreams.fromString("in a: Events[Int]\nin b: Events[Int]\nout a + b * 2\n")))).spec())
    assertEquals((2, 2), (ins, infixes))
    // zzz0 is defined but never output, so only mx appears among the outputs.
    val TranslationPhase.Success(spec, _) = compile("in a: Events[Int]\ndef mx := a + 1\ndef zzz0 := mx\nout mx")
    assertEquals(List("mx"), spec.outStreams.map(_.id))
  }

  @Test
  def readsTraces(): Unit = {
    // Traced: "2: y" has no value and gives unit. "3..5" expands to three events. The empty line
    // is skipped. "2 * 3" is evaluated. "2 <= t < 4" yields w at times 2 and 3 with value t + 1.
    val events = Trace.fromLineIterator(Iterator("1: x = 3", "2: y", "3..5: z = -1.5", "", "6: s = \"a\\\"b\"",
      "7: o = {a: Some(1), b: (true, None)}", "8: l = List(1, 2 * 3)", "9: m = Map(1 -> Set(\"a\"))", "2 <= t < 4: w = t + 1"), "trace").toList
    // The range events with t come last, in input order, even though their time stamps are
    // earlier.
    assertEquals(List("1 x 3", "2 y ()", "3 z -1.5", "4 z -1.5", "5 z -1.5", "6 s \"a\"b\"", "7 o {a = Some(1), b = (true, None)}",
      "8 l List(1, 6)", "9 m Map(1 -> Set(\"a\"))", "2 w 3", "3 w 4"), events.map(e => s"${e.timeStamp.time} ${e.stream} ${e.value}"))
    assertEquals(BuiltInType("List", List(IntType)), events(7).value.typ)
    try { Trace.fromLineIterator(Iterator("1: x", "2 x = 1"), "trace").toList; fail() }
    catch { case e: TesslaError => assertTrue(e.getMessage, e.getMessage.startsWith("trace:2:") && e.getMessage.contains("malformed line 2")) }
  }
}
