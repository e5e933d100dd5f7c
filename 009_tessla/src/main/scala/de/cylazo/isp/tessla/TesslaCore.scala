package de.cylazo.isp.tessla

/**
 * The core a specification compiles to: streams built from a few primitives, and functions over
 * values for the lifts. Every stream and value has its type.
 */
object TesslaCore {

  sealed abstract class Type

  case class StreamType(elementType: Type) extends Type {
    override def toString = s"Events[$elementType]"
  }

  case class BuiltInType(name: String, typeArgs: Seq[Type]) extends Type {
    override def toString: String = if (typeArgs.isEmpty) name else typeArgs.mkString(s"$name[", ", ", "]")
  }

  case object FunctionType extends Type

  case class ObjectType(memberTypes: Map[String, Type]) extends Type {
    override def toString: String = memberTypes.map { case (n, t) => s"$n: $t" }.mkString("{", ", ", "}")
  }

  /** The type of a value that never exists, such as an error. */
  case object NeverType extends Type

  val IntType = BuiltInType("Int", Seq())
  val FloatType = BuiltInType("Float", Seq())
  val BoolType = BuiltInType("Bool", Seq())
  val StringType = BuiltInType("String", Seq())
  val UnitType = ObjectType(Map())

  sealed abstract class ValueOrError {
    def typ: Type
  }

  sealed abstract class Value extends ValueOrError

  case class Error(error: Throwable) extends ValueOrError {
    def typ: Type = NeverType
  }

  case class IntValue(value: BigInt) extends Value {
    def typ: Type = IntType
    override def toString: String = value.toString
  }

  case class FloatValue(value: Double) extends Value {
    def typ: Type = FloatType
    override def toString: String = value.toString
  }

  case class BoolValue(value: Boolean) extends Value {
    def typ: Type = BoolType
    override def toString: String = value.toString
  }

  case class StringValue(value: String) extends Value {
    def typ: Type = StringType
    override def toString: String = "\"" + value + "\""
  }

  case class TesslaObject(value: Map[String, ValueOrError], typ: Type) extends Value {
    override def toString: String =
      if (value.keys.forall(_.matches("_[0-9]+"))) value.toList.sortBy(_._1.tail.toInt).map(_._2).mkString("(", ", ", ")")
      else value.map { case (n, v) => s"$n = $v" }.mkString("{", ", ", "}")
  }

  case class TesslaOption(value: Option[ValueOrError], typ: Type) extends Value {
    override def toString: String = value.fold("None")(v => s"Some($v)")
  }

  case class TesslaSet(value: Set[ValueOrError], typ: Type) extends Value {
    override def toString: String = value.mkString("Set(", ", ", ")")
  }

  case class TesslaList(value: IndexedSeq[ValueOrError], typ: Type) extends Value {
    override def toString: String = value.mkString("List(", ", ", ")")
  }

  case class TesslaMap(value: Map[ValueOrError, ValueOrError], typ: Type) extends Value {
    override def toString: String = value.map { case (k, v) => s"$k -> $v" }.mkString("Map(", ", ", ")")
  }

  /** An argument in a function body: a constant or a name (a parameter or an earlier definition). */
  sealed abstract class ValueArg

  case class Constant(value: ValueOrError) extends ValueArg

  case class ValueRef(id: String, typ: Type) extends ValueArg

  case class FunctionArg(function: Function) extends ValueArg

  sealed abstract class ValueExpression

  /** A built-in value function such as __add__, Some or List_append. */
  case class Application(name: String, args: Seq[ValueArg]) extends ValueExpression

  case class ObjectCreation(members: Map[String, ValueArg]) extends ValueExpression

  case class MemberAccess(obj: ValueArg, member: String) extends ValueExpression

  case class ValueDefinition(id: String, typ: Type, expression: ValueExpression)

  /** A function with its parameters, the definitions of its body in order, and its result. */
  case class Function(params: Seq[(String, Type)], body: Seq[ValueDefinition], result: ValueArg, resultType: Type)

  sealed abstract class StreamExpression

  case object Nil extends StreamExpression

  /** The stream's events, with value at time 0 unless the stream has an event there. */
  case class Default(stream: String, value: ValueOrError) extends StreamExpression

  case class DefaultFrom(stream: String, default: String) extends StreamExpression

  /** The time stamps of the stream's events. */
  case class Time(stream: String) extends StreamExpression

  /** At each event of clock, the last value of values strictly before it. */
  case class Last(values: String, clock: String) extends StreamExpression

  /** A unit event delays[t] after each event of delays, unless resets has an event in between. */
  case class Delay(delays: String, resets: String) extends StreamExpression

  /** The events of both streams; where both have one, the first stream's. */
  case class Merge(first: String, second: String) extends StreamExpression

  /** At every event of any argument: f applied to the arguments' values as options; None gives no event. */
  case class Lift(function: Function, args: Seq[String]) extends StreamExpression

  /** Once every argument has had an event, at each event of any: f applied to their latest values. */
  case class SignalLift(function: Function, args: Seq[String]) extends StreamExpression

  case class StreamDefinition(id: String, typ: StreamType, expression: StreamExpression, loc: Location)

  case class InStream(id: String, typ: StreamType, loc: Location)

  case class OutStream(name: String, id: String, typ: StreamType)

  /** Streams are in the order they depend on each other, except through last and delay. */
  case class Specification(streams: Seq[StreamDefinition], inStreams: Seq[InStream], outStreams: Seq[OutStream]) {
    override def toString: String =
      (inStreams.map(s => s"in ${s.id}: ${s.typ}") ++ streams.map(s => s"def ${s.id}: ${s.typ} := ${s.expression}") ++
        outStreams.map(s => s"out ${s.id} as ${s.name}")).map(_ + "\n").mkString
  }
}
