/*
 * Reads an input trace line by line into events. Each line is parsed on its own with Syntax.parse;
 * a line without an event range gives no events and a malformed line throws. A line's time range
 * becomes a lazy iterator of times through Times, and each time becomes an Event whose value
 * Evaluator computes, with the range's variable, if it has one, bound to that time as an IntValue.
 * Because everything is lazy, a range with no upper end yields events forever and later lines are
 * never reached.
 */
package de.cylazo.isp.tessla.interpreter

import de.cylazo.isp.tessla.InputTraceParser._
import de.cylazo.isp.tessla.TesslaCore._
import de.cylazo.isp.tessla.{ InputTraceLexer, InputTraceParser, InputTraceParserBaseVisitor, Location, Syntax, TesslaError }
import org.antlr.v4.runtime.CharStreams

import scala.collection.JavaConverters._

/** Input traces: one event a line, "time: stream" or "time: stream = value", read with InputTraceParser. */
object Trace {
  case class Identifier(name: String) {
    override def toString: String = name
  }

  case class TimeStamp(loc: Location, time: BigInt)

  case class Event(loc: Location, timeStamp: TimeStamp, stream: Identifier, value: Value)

  /** The events of the lines; a line that cannot be read is a TesslaError naming it. Open ranges never end. */
  def fromLineIterator(lines: Iterator[String], path: String): Iterator[Event] =
    // zipWithIndex counts from 0, so line numbers are index + 1.
    lines.zipWithIndex.flatMap { case (text, index) =>
      val name = s"$path:${index + 1}"
      Syntax.parse(CharStreams.fromString(text, path), new InputTraceLexer(_), new InputTraceParser(_))(_.line()) match {
        // Each line is parsed as its own one-line input, so the error's line numbers are replaced
        // by the real one; only the first error is reported.
        case Left(errors) => throw new TesslaError(s"malformed line ${index + 1}: ${errors.head.message}", errors.head.loc.copy(fromLine = index + 1, toLine = index + 1))
        case Right(line) if line.eventRange == null => Iterator.empty
        case Right(line) => events(line.eventRange, path, index + 1)
      }
    }

  private def events(range: EventRangeContext, path: String, lineNumber: Int): Iterator[Event] = {
    // As in fromLineIterator, the location's line is set to the real line number.
    val loc = Syntax.location(path, range).copy(fromLine = lineNumber, toLine = lineNumber)
    val stream = Identifier(range.streamName.getText)
    def event(time: BigInt, variable: Option[String]) = {
      // Without a value expression the event carries the unit value; otherwise the expression is
      // evaluated once per time, so for time 5 a variable x is IntValue(5).
      val value = if (range.expression == null) TesslaObject(Map(), UnitType)
        else evaluate(range.expression, variable.map(_ -> IntValue(time)).toMap, loc)
      Event(loc, TimeStamp(loc, time), stream, value)
    }
    range.timeRange.accept(Times).map { case (time, variable) => event(time, variable) }
  }

  /** The times of a time range, each with the name that stands for it in the event's value. */
  private object Times extends InputTraceParserBaseVisitor[Iterator[(BigInt, Option[String])]] {
    override def visitSingleTime(t: SingleTimeContext): Iterator[(BigInt, Option[String])] = Iterator((BigInt(t.DECINT.getText), None))

    override def visitRange(r: RangeContext): Iterator[(BigInt, Option[String])] = {
      val from = BigInt(r.lowerBound.getText)
      // Without an upper bound the times go on forever; with one it is inclusive, so bounds 3 and
      // 5 give 3, 4 and 5.
      val times = if (r.upperBound == null) Iterator.iterate(from)(_ + 1) else Iterator.iterate(from)(_ + 1).takeWhile(_ <= BigInt(r.upperBound.getText))
      times.map((_, None))
    }

    override def visitCompRange(c: CompRangeContext): Iterator[(BigInt, Option[String])] = {
      val bound = BigInt(c.upperBound.getText)
      // A missing lower bound starts at 0, and a strict "<" moves the start up by one: a lower
      // bound of 2 with "<" starts at 3.
      val lower = if (c.lowerBound == null) BigInt(0) else BigInt(c.lowerBound.getText) + (if (c.lowerOp.getText == "<") 1 else 0)
      // For "<" and "<=" the bound is the upper limit. For ">" and ">=" it is where an endless run
      // of times starts, and the lower bound is ignored: ">" with 7 gives 8, 9, and so on.
      val times = c.upperOp.getText match {
        case "<" => Iterator.iterate(lower)(_ + 1).takeWhile(_ < bound)
        case "<=" => Iterator.iterate(lower)(_ + 1).takeWhile(_ <= bound)
        case ">" => Iterator.iterate(bound + 1)(_ + 1)
        case ">=" => Iterator.iterate(bound)(_ + 1)
      }
      times.map((_, Some(c.ID.getText)))
    }
  }

  /**
   * The type comes from the first element only; an empty collection gets NeverType.
   */
  private def typeOf(values: Iterable[ValueOrError]): Type = values.headOption.map(_.typ).getOrElse(NeverType)

  def evaluate(e: ExpressionContext, variables: Map[String, Value], loc: Location): Value = e.accept(new Evaluator(variables, loc))

  /** The value of an expression of a trace line, with the variables' values. */
  private class Evaluator(variables: Map[String, Value], loc: Location) extends InputTraceParserBaseVisitor[Value] {
    def eval(e: ExpressionContext): Value = e.accept(this)
    def fail(message: String) = throw new TesslaError(message, loc)

    override def visitIntLiteral(i: IntLiteralContext): Value = IntValue(BigInt(i.getText))

    override def visitFloatLiteral(f: FloatLiteralContext): Value = FloatValue(f.getText.toDouble)

    override def visitTrue(t: TrueContext): Value = BoolValue(true)

    override def visitFalse(f: FalseContext): Value = BoolValue(false)

    override def visitStringLiteral(s: StringLiteralContext): Value = StringValue(s.stringContents.asScala.map { c =>
      // The character after the escape character is looked at: n, t and r become control
      // characters, and any other is taken as it is.
      if (c.ESCAPE_SEQUENCE != null) c.getText.charAt(1) match {
        case 'n' => "\n"
        case 't' => "\t"
        case 'r' => "\r"
        case other => other.toString
      } else c.getText
    }.mkString)

    /**
     * The only variables are the ones a bounded time range binds.
     */
    override def visitVariable(v: VariableContext): Value = variables.getOrElse(v.getText, fail(s"undefined variable ${v.getText}"))

    override def visitTupleExpression(t: TupleExpressionContext): Value = t.elems.asScala.map(eval) match {
      // One element with no comma is a parenthesised expression; otherwise it is a tuple object
      // with members _1, _2 and so on, so (1, true) has _1 = 1 and _2 = true.
      case Seq(single) if t.COMMA.isEmpty => single
      case elems =>
        val members = elems.zipWithIndex.map { case (v, i) => s"_${i + 1}" -> v }.toMap
        TesslaObject(members, ObjectType(members.map { case (n, v) => n -> v.typ }))
    }

    override def visitObjectLiteral(o: ObjectLiteralContext): Value = {
      val members = o.members.asScala.map(m => m.name.getText -> eval(m.value)).toMap
      TesslaObject(members, ObjectType(members.map { case (n, v) => n -> v.typ }))
    }

    override def visitSome(s: SomeContext): Value = { val v = eval(s.expression); TesslaOption(Some(v), BuiltInType("Option", Seq(v.typ))) }

    override def visitNone(n: NoneContext): Value = TesslaOption(None, BuiltInType("Option", Seq(NeverType)))

    /**
     * Duplicate elements merge in the Set.
     */
    override def visitSetExpression(s: SetExpressionContext): Value = { val vs = s.elems.asScala.map(eval); TesslaSet(vs.toSet, BuiltInType("Set", Seq(typeOf(vs)))) }

    override def visitListExpression(l: ListExpressionContext): Value = { val vs = l.elems.asScala.map(eval).toIndexedSeq; TesslaList(vs, BuiltInType("List", Seq(typeOf(vs)))) }

    override def visitMapExpression(m: MapExpressionContext): Value = {
      // toMap keeps the last value for a repeated key.
      val kvs = m.keyVals.asScala.map(kv => eval(kv.key) -> eval(kv.value))
      TesslaMap(kvs.toMap, BuiltInType("Map", Seq(typeOf(kvs.map(_._1)), typeOf(kvs.map(_._2)))))
    }

    /**
     * Only the chosen branch is evaluated, so the other may hold a failing expression.
     */
    override def visitITE(i: ITEContext): Value = eval(i.condition) match {
      case BoolValue(c) => if (c) eval(i.thenCase) else eval(i.elseCase)
      case other => fail(s"condition $other is no Bool")
    }

    override def visitUnaryExpression(u: UnaryExpressionContext): Value = (u.op.getText, eval(u.expression)) match {
      case ("!", BoolValue(b)) => BoolValue(!b)
      case ("-", IntValue(i)) => IntValue(-i)
      case ("-", FloatValue(f)) => FloatValue(-f)
      case ("~", IntValue(i)) => IntValue(~i)
      case (op, v) => fail(s"operator $op does not apply to $v")
    }

    /**
     * Both operands are evaluated before matching, so && and || do not short-circuit, and kinds
     * must agree: 1 + 2.0 fails.
     */
    override def visitInfixExpression(i: InfixExpressionContext): Value = (i.op.getText, eval(i.lhs), eval(i.rhs)) match {
      case ("+", IntValue(a), IntValue(b)) => IntValue(a + b)
      case ("-", IntValue(a), IntValue(b)) => IntValue(a - b)
      case ("*", IntValue(a), IntValue(b)) => IntValue(a * b)
      case ("/", IntValue(a), IntValue(b)) => if (b == 0) fail("division by zero") else IntValue(a / b)
      case ("%", IntValue(a), IntValue(b)) => if (b == 0) fail("division by zero") else IntValue(a % b)
      case ("+", FloatValue(a), FloatValue(b)) => FloatValue(a + b)
      case ("-", FloatValue(a), FloatValue(b)) => FloatValue(a - b)
      case ("*", FloatValue(a), FloatValue(b)) => FloatValue(a * b)
      case ("/", FloatValue(a), FloatValue(b)) => FloatValue(a / b)
      case ("+", StringValue(a), StringValue(b)) => StringValue(a + b)
      case ("<", IntValue(a), IntValue(b)) => BoolValue(a < b)
      case (">", IntValue(a), IntValue(b)) => BoolValue(a > b)
      case ("<=", IntValue(a), IntValue(b)) => BoolValue(a <= b)
      case (">=", IntValue(a), IntValue(b)) => BoolValue(a >= b)
      case ("==", a, b) => BoolValue(a == b)
      case ("!=", a, b) => BoolValue(a != b)
      case ("&&", BoolValue(a), BoolValue(b)) => BoolValue(a && b)
      case ("||", BoolValue(a), BoolValue(b)) => BoolValue(a || b)
      case (op, a, b) => fail(s"operator $op does not apply to $a and $b")
    }
  }
}
