/*
 * Translates a TeSSLa core specification into a plain form built from a few stream primitives and
 * a list of value functions referred to by index. The Builder collects streams and functions in
 * two buffers, in the order they are created, and names every helper with one shared counter.
 * `build` walks the core's streams in order. For each stream it first adds the helper streams and
 * functions its translation needs, then the stream under its own name. Defaults become merges with
 * a unit stream, and signal lifts become lifts over option parameters guarded by `isNone`.
 */
package de.cylazo.isp.example_gen

import de.cylazo.isp.tessla.{TesslaCore => C}

import scala.collection.mutable

/** A stream or value name; `id` is unique over the whole specification. */
sealed trait Id {
  def id: String
  override def toString: String = id
}

case class StreamId(id: String) extends Id

case class ValueId(id: String) extends Id

/** The index of a function in `PlainTessla.Specification.functions`. */
case class FunctionId(id: Int)

/**
 * TeSSLa core in the form the generator encodes: streams from a few primitives and lifts over
 * functions whose parameters are the arguments' events as options. `build` turns the core's
 * defaults and signal lifts into these primitives.
 */
object PlainTessla {

  case class Specification(streams: Seq[StreamDescription], inStreams: Seq[InStreamDescription],
                           outStreams: Seq[OutStreamDescription], asserts: Map[String, AssertType.Value],
                           functions: Seq[FunctionExpr]) {
    /**
     * A FunctionId is the position `addFunction` gave the function in the buffer, so the lookup is
     * a plain index.
     */
    def apply(fn: FunctionId): FunctionExpr = functions(fn.id)

    override def toString: String =
      (inStreams.map(s => s"in ${s.id}: ${s.ty}") ++
        streams.map(s => s"def ${s.id}: ${s.ty} := ${s.expr}") ++
        outStreams.map(s => s"out ${s.id} as ${s.name}") ++
        asserts.map { case (name, assertType) => s"assert $assertType $name" } ++
        functions.zipWithIndex.map { case (fn, i) => s"function $i$fn" }).mkString("\n")
  }

  case class StreamDescription(id: StreamId, ty: C.StreamType, expr: StreamExpression)

  case class InStreamDescription(id: StreamId, ty: C.StreamType)

  case class OutStreamDescription(name: String, id: StreamId, ty: C.StreamType)

  sealed abstract class StreamExpression

  case object Nil extends StreamExpression

  /** A single event with the value at time 0. */
  case class UnitStream(value: C.ValueOrError) extends StreamExpression

  case class Time(ref: Id) extends StreamExpression

  case class Last(values: Id, clock: Id) extends StreamExpression

  case class Delay(delays: Id, resets: Id) extends StreamExpression

  case class Merge(first: Id, second: Id) extends StreamExpression

  /** A unit event wherever either stream has one. */
  case class MergeUnit(first: Id, second: Id) extends StreamExpression

  case class Lift(fn: FunctionId, args: Seq[Id]) extends StreamExpression

  case class FunctionExpr(body: Seq[ValueExprDescription], params: Seq[ValueId], result: ValueId) {
    /**
     * Only body definitions are in scope; parameters are not. If an id were defined twice, `toMap`
     * would keep the later definition.
     */
    val scope: Map[Id, ValueExprDescription] = body.map(d => d.id -> d).toMap

    override def toString: String =
      (s"(${params.mkString(", ")}) => $result" +: body.map(d => s"  ${d.id}: ${d.ty} := ${d.expr}")).mkString("\n")
  }

  case class ValueExprDescription(id: ValueId, ty: Type, expr: ValueExpression)

  sealed abstract class ValueExpression

  case class Constant(value: C.ValueOrError) extends ValueExpression

  case class ObjectCreation(members: Map[String, ValueId]) extends ValueExpression

  case class MemberAccess(obj: ValueId, member: String) extends ValueExpression

  /** A built-in value function. */
  case class Application(name: String, args: Seq[ValueId]) extends ValueExpression

  case class ApplicationFunction(fn: FunctionId, args: Seq[ValueId]) extends ValueExpression

  def build(core: C.Specification, assertions: Map[String, AssertType.Value]): Specification =
    new Builder().build(core, assertions)

  private class Builder {
    val streams = mutable.ArrayBuffer[StreamDescription]()
    val functions = mutable.ArrayBuffer[FunctionExpr]()
    /**
     * Streams, values and parameters all draw from this one counter, which keeps helper names
     * distinct across the whole specification.
     */
    private var count = 0

    /** Names start with '#', which no TeSSLa name does. */
    def fresh(): String = {
      count += 1
      s"#$count"
    }

    /**
     * The default id is evaluated on each call, so every call without an id uses up a fresh name.
     */
    def add(ty: C.StreamType, expr: StreamExpression, id: StreamId = StreamId(fresh())): StreamId = {
      streams += StreamDescription(id, ty, expr)
      id
    }

    def addFunction(body: Seq[ValueExprDescription], params: Seq[ValueId], result: ValueId): FunctionId = {
      functions += FunctionExpr(body, params, result)
      // The index is read right after the append, so the third function added gets FunctionId(2).
      FunctionId(functions.length - 1)
    }

    /** The definitions of a function body, in order. */
    class Body {
      val descriptions = mutable.ArrayBuffer[ValueExprDescription]()

      def apply(ty: Type, expr: ValueExpression, id: ValueId = ValueId(fresh())): ValueId = {
        descriptions += ValueExprDescription(id, ty, expr)
        id
      }
    }

    def function(fn: C.Function): FunctionId = {
      val body = new Body
      // A reference is kept under its core name. A constant becomes a new definition appended
      // before the definition that uses it, because `arg` runs before `body(...)` appends.
      def arg(a: C.ValueArg): ValueId = a match {
        case C.ValueRef(id, _) => ValueId(id)
        case C.Constant(v) => body(Type.fromTessla(v), Constant(v))
        case C.FunctionArg(_) => throw new UnimplementedPrimOperator("function argument")
      }
      for (C.ValueDefinition(id, ty, expr) <- fn.body) {
        val plain = expr match {
          case C.Application(name, args) => Application(name, args.map(arg))
          case C.ObjectCreation(members) => ObjectCreation(members.map { case (k, v) => k -> arg(v) })
          case C.MemberAccess(obj, member) => MemberAccess(arg(obj), member)
        }
        // Core definitions keep their own ids, so later references to them by name still resolve.
        body(Type.fromTessla(ty), plain, ValueId(id))
      }
      val result = arg(fn.result)
      // If the result is a constant, its definition comes after all the core definitions.
      addFunction(body.descriptions.toList, fn.params.map(p => ValueId(p._1)), result)
    }

    /** The body of a function for a lift, whose result is an option of resultType. */
    class LiftBody(resultType: C.Type) extends Body {
      val ty: Type = Type.fromTessla(C.BuiltInType("Option", Seq(resultType)))
      /**
       * Being lazy, None is defined at most once per body, and only if it is used, at the point of
       * its first use.
       */
      lazy val none: ValueId = this(ty, Application("None", Seq()))

      def ifNone(option: ValueId, then: ValueId, otherwise: ValueId): ValueId =
        // Both branches and the result have the option type `ty`.
        this(ty, Application("__ite_no_coverage__", Seq(this(Type.Bool, Application("isNone", Seq(option))), then, otherwise)))
    }

    def liftFunction(resultType: C.Type, arity: Int)(f: (Seq[ValueId], LiftBody) => ValueId): FunctionId = {
      val body = new LiftBody(resultType)
      val params = Seq.fill(arity)(ValueId(fresh()))
      val result = f(params, body)
      addFunction(body.descriptions.toList, params, result)
    }

    def build(core: C.Specification, assertions: Map[String, AssertType.Value]): Specification = {
      val unitType = C.StreamType(C.UnitType)
      // The element types of input and defined streams; a signal lift uses them to type its
      // per-argument helpers.
      val types = (core.inStreams.map(s => s.id -> s.typ) ++ core.streams.map(s => s.id -> s.typ)).toMap
      for (C.StreamDefinition(name, ty, expr, _) <- core.streams) {
        val plain = expr match {
          case C.Nil => Nil
          // The unit stream carries `v` at time 0 and has the stream's own type.
          case C.Default(s, v) => Merge(StreamId(s), add(ty, UnitStream(v)))
          case C.DefaultFrom(s, d) =>
            // d's events until s or d has had one: those where last(any, any) has none yet
            val any = add(unitType, MergeUnit(StreamId(s), StreamId(d)))
            val before = add(unitType, Last(any, any))
            // Trace: d has events at 2 and 5, and s has none. Then `any` fires at 2 and 5,
            // `before` fires only at 5, and the lift gives d's value at 2 and None at 5.
            val first = liftFunction(ty.elementType, 2) { case (Seq(value, earlier), body) => body.ifNone(earlier, value, body.none) }
            Merge(StreamId(s), add(ty, Lift(first, Seq(StreamId(d), before))))
          case C.Time(s) => Time(StreamId(s))
          case C.Last(v, c) => Last(StreamId(v), StreamId(c))
          case C.Delay(d, r) => Delay(StreamId(d), StreamId(r))
          case C.Merge(a, b) => Merge(StreamId(a), StreamId(b))
          case C.Lift(fn, args) => Lift(function(fn), args.map(StreamId))
          case C.SignalLift(fn, args) =>
            // Each argument's current event, or its last one at an event of another argument; a lone
            // argument needs neither, nor a guard
            val current = if (args.size == 1) args.map(StreamId) else {
              // Chains the arguments left to right: for a, b, c this adds #1 = MergeUnit(a, b) and
              // #2 = MergeUnit(#1, c), and the trigger is #2.
              val trigger = args.tail.map(StreamId).foldLeft[StreamId](StreamId(args.head)) { (a, b) => add(unitType, MergeUnit(a, b)) }
              args.map { a =>
                // Needs each argument to be an input or defined stream, since `types(a)` is a map
                // lookup.
                add(types(a), Merge(StreamId(a), add(types(a), Last(StreamId(a), trigger))))
              }
            }
            // The core function is translated once and called from the lift body through
            // ApplicationFunction.
            val inner = function(fn)
            val lifted = liftFunction(fn.resultType, current.size) { (params, body) =>
              // Types come from the core function's parameters, taken in the same order as the
              // lift's parameters.
              val values = params.zip(fn.params).map { case (p, (_, t)) => body(Type.fromTessla(t), Application("getSome", Seq(p))) }
              val some = body(body.ty, Application("Some", Seq(body(Type.fromTessla(fn.resultType), ApplicationFunction(inner, values)))))
              // For parameters p1 and p2 this nests to ifNone(p1, none, ifNone(p2, none, some)),
              // so the result is None unless every argument has a value.
              if (params.size == 1) some else params.foldRight(some)((p, rest) => body.ifNone(p, body.none, rest))
            }
            Lift(lifted, current)
        }
        // The named stream is appended after its helpers, so every helper precedes the stream that
        // refers to it.
        add(ty, plain, StreamId(name))
      }
      // Input and output streams are copied from the core, and the assertions are passed through
      // unchanged.
      Specification(streams.toList,
        core.inStreams.map(s => InStreamDescription(StreamId(s.id), s.typ)),
        core.outStreams.map(s => OutStreamDescription(s.name, StreamId(s.id), s.typ)),
        assertions, functions.toList)
    }
  }
}
