package de.cylazo.isp.tessla.interpreter

import de.cylazo.isp.tessla.InputTraceParser._
import de.cylazo.isp.tessla.TesslaCore._
import de.cylazo.isp.tessla.{ InputTraceLexer, InputTraceParser, Location, Syntax, TesslaError }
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
    lines.zipWithIndex.flatMap { case (text, index) =>
      val name = s"$path:${index + 1}"
      Syntax.parse(CharStreams.fromString(text, path), new InputTraceLexer(_), new InputTraceParser(_))(_.line()) match {
        case Left(errors) => throw new TesslaError(s"malformed line ${index + 1}: ${errors.head.message}", errors.head.loc.copy(fromLine = index + 1, toLine = index + 1))
        case Right(line) if line.eventRange == null => Iterator.empty
        case Right(line) => events(line.eventRange, path, index + 1)
      }
    }

  private def events(range: EventRangeContext, path: String, lineNumber: Int): Iterator[Event] = {
    val loc = Syntax.location(path, range).copy(fromLine = lineNumber, toLine = lineNumber)
    val stream = Identifier(range.streamName.getText)
    def event(time: BigInt, variable: Option[String]) = {
      val value = if (range.expression == null) TesslaObject(Map(), UnitType)
        else evaluate(range.expression, variable.map(_ -> IntValue(time)).toMap, loc)
      Event(loc, TimeStamp(loc, time), stream, value)
    }
    range.timeRange match {
      case t: SingleTimeContext => Iterator(event(BigInt(t.DECINT.getText), None))
      case r: RangeContext =>
        val from = BigInt(r.lowerBound.getText)
        val times = if (r.upperBound == null) Iterator.iterate(from)(_ + 1) else Iterator.iterate(from)(_ + 1).takeWhile(_ <= BigInt(r.upperBound.getText))
        times.map(event(_, None))
      case c: CompRangeContext =>
        val bound = BigInt(c.upperBound.getText)
        val lower = if (c.lowerBound == null) BigInt(0) else BigInt(c.lowerBound.getText) + (if (c.lowerOp.getText == "<") 1 else 0)
        val times = c.upperOp.getText match {
          case "<" => Iterator.iterate(lower)(_ + 1).takeWhile(_ < bound)
          case "<=" => Iterator.iterate(lower)(_ + 1).takeWhile(_ <= bound)
          case ">" => Iterator.iterate(bound + 1)(_ + 1)
          case ">=" => Iterator.iterate(bound)(_ + 1)
        }
        times.map(event(_, Some(c.ID.getText)))
    }
  }

  private def typeOf(values: Iterable[ValueOrError]): Type = values.headOption.map(_.typ).getOrElse(NeverType)

  def evaluate(e: ExpressionContext, variables: Map[String, Value], loc: Location): Value = {
    def eval(e: ExpressionContext): Value = evaluate(e, variables, loc)
    def fail(message: String) = throw new TesslaError(message, loc)
    e match {
      case i: IntLiteralContext => IntValue(BigInt(i.getText))
      case f: FloatLiteralContext => FloatValue(f.getText.toDouble)
      case _: TrueContext => BoolValue(true)
      case _: FalseContext => BoolValue(false)
      case s: StringLiteralContext => StringValue(s.stringContents.asScala.map { c =>
        if (c.ESCAPE_SEQUENCE != null) c.getText.charAt(1) match {
          case 'n' => "\n"
          case 't' => "\t"
          case 'r' => "\r"
          case other => other.toString
        } else c.getText
      }.mkString)
      case v: VariableContext => variables.getOrElse(v.getText, fail(s"undefined variable ${v.getText}"))
      case t: TupleExpressionContext => t.elems.asScala.map(eval) match {
        case Seq(single) if t.COMMA.isEmpty => single
        case elems =>
          val members = elems.zipWithIndex.map { case (v, i) => s"_${i + 1}" -> v }.toMap
          TesslaObject(members, ObjectType(members.map { case (n, v) => n -> v.typ }))
      }
      case o: ObjectLiteralContext =>
        val members = o.members.asScala.map(m => m.name.getText -> eval(m.value)).toMap
        TesslaObject(members, ObjectType(members.map { case (n, v) => n -> v.typ }))
      case s: SomeContext => val v = eval(s.expression); TesslaOption(Some(v), BuiltInType("Option", Seq(v.typ)))
      case _: NoneContext => TesslaOption(None, BuiltInType("Option", Seq(NeverType)))
      case s: SetExpressionContext => val vs = s.elems.asScala.map(eval); TesslaSet(vs.toSet, BuiltInType("Set", Seq(typeOf(vs))))
      case l: ListExpressionContext => val vs = l.elems.asScala.map(eval).toIndexedSeq; TesslaList(vs, BuiltInType("List", Seq(typeOf(vs))))
      case m: MapExpressionContext =>
        val kvs = m.keyVals.asScala.map(kv => eval(kv.key) -> eval(kv.value))
        TesslaMap(kvs.toMap, BuiltInType("Map", Seq(typeOf(kvs.map(_._1)), typeOf(kvs.map(_._2)))))
      case i: ITEContext => eval(i.condition) match {
        case BoolValue(c) => if (c) eval(i.thenCase) else eval(i.elseCase)
        case other => fail(s"condition $other is no Bool")
      }
      case u: UnaryExpressionContext => (u.op.getText, eval(u.expression)) match {
        case ("!", BoolValue(b)) => BoolValue(!b)
        case ("-", IntValue(i)) => IntValue(-i)
        case ("-", FloatValue(f)) => FloatValue(-f)
        case ("~", IntValue(i)) => IntValue(~i)
        case (op, v) => fail(s"operator $op does not apply to $v")
      }
      case i: InfixExpressionContext => (i.op.getText, eval(i.lhs), eval(i.rhs)) match {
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
}
