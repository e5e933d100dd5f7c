/*
 * Encodes a plain TeSSLa specification as Z3 constraints over a fixed number of events, solves
 * them, and reads example traces back out of the model. GenZ3.build() creates one symbolic array
 * per stream, function value and helper, registering each in typeArrays. It then adds constraints
 * for timestamps, input ranges, every stream operator, function bodies (one instance per call),
 * asserts and branch reachability. Coverage goals land in ifDecisions keyed by (branch index,
 * side). withCoverage pushes a solver scope, lets the caller add goals, checks, wraps a satisfying
 * model in Model and pops; Model turns times and arrays into strings, Example test cases and the
 * list of goals still unmet, so build() must run first.
 */
package de.cylazo.isp.example_gen

import com.microsoft.z3.{ArithExpr, BitVecExpr, BoolExpr, Context, DatatypeSort, Expr, FPExpr, FPNum, Global, IntExpr, IntNum, SeqExpr, Sort, Status}
import com.microsoft.z3.enumerations.Z3_lbool

import scala.collection.mutable
import scala.collection.mutable.ArrayBuffer
import de.cylazo.isp.tessla.{Location, TesslaCore}
import de.cylazo.isp.example_gen.PlainTessla.{Application, ApplicationFunction, Constant, Delay, FunctionExpr, InStreamDescription, Last, Lift, MemberAccess, Merge, MergeUnit, ObjectCreation, Specification, StreamDescription, Time, UnitStream, ValueExprDescription}

object GenZ3 {
  /**
   * One coverage goal: the index IfDecisions.push gave a branching node or Boolean output, paired
   * with a side; forceCoverage stores the "taken as true at least once" goal under Side.Left and
   * the "taken as false" goal under Side.Right.
   */
  type IfId = (Int, Side.Value)
  /**
   * Goals that no model has met yet; allUnresolved seeds the set and Model.gatherUnresolved
   * narrows it.
   */
  type Unresolved = mutable.HashSet[IfId]
  /**
   * For each goal, a Boolean expression that is true in a model exactly when that side was taken
   * at least once.
   */
  type IfDecisions = mutable.HashMap[IfId, BoolExpr]
  sealed abstract class Failure
  object Unsolvable extends Failure
  object UnknownFailure extends Failure
  /**
   * Left says why no model exists (Unsolvable for UNSAT, UnknownFailure for UNKNOWN, for example
   * after the timeout); Right holds what the caller computed from the model.
   */
  type Solution[+T] = Either[Failure, T]

  class StreamContainsError(msg: String) extends Exception(msg)

  /** A model found by the solver, with helpers to read the streams out of it. */
  class Model(z3: GenZ3, val model: com.microsoft.z3.Model) {
    /**
     * Z3's own text rendering of every constant assignment in the model.
     */
    def printSmtlib: String = model.toString

    override def hashCode(): Int = super.hashCode()

    /**
     * Builds a tab-separated table: a row of event times, then one row per registered array, each
     * label padded to 16 characters. ValueId arrays hold plain values and print every cell; stream
     * arrays print † for an error, the payload for an event and an empty cell when there is no
     * event.
     */
    def prettyPrint: String = {
      val builder = new mutable.StringBuilder()
      builder ++= "#times:".padTo(16, ' ')
      evalTimes.iterator.take(z3.numEvents).foreach(t => builder ++= s"$t\t")
      builder ++= "\n"

      // Input streams first, then specification streams in declaration order, then every helper
      // array (function values, coverage flags, delay state) in hash order.
      val order = z3.core.inStreams.map(_.id) ++ z3.core.streams.map(_.id)
      val remaining = z3.typeArrays.keySet -- order
      (order ++ remaining).foreach { name =>
        val stream = z3.typeArrays(name)
        builder ++= s"$name:".padTo(16, ' ')
        0.until(stream.evaluatedLength).foreach { i =>
          // Arrays keyed by ValueId are not wrapped in the stream's error/option layers, so their
          // cells are rendered directly with their type.
          if (name.isInstanceOf[ValueId]) {
            builder ++= evalExpr(stream(i).expr, stream.ty, true)
          } else if (evalBool(stream(i).isError)) {
            builder ++= "\u2020"
          } else if (evalBool(stream(i).get.isSome)) {
            builder ++= evalStreamIdx(stream, i, true)
          }
          builder ++= "\t"
        }
        builder += '\n'
      }
      builder.mkString
    }

    /**
     * Model completion is on, so constants the model leaves unassigned still evaluate to a
     * concrete value instead of staying symbolic.
     */
    def eval(ex: Expr): Expr = model.eval(ex, true)

    /**
     * Renders a model value as text by recursing on its Type, so the sort of expr must match ty.
     * With allowError false an error value anywhere inside throws EvalError instead of printing ♦;
     * evalStream relies on this to report events carrying invalid values.
     */
    def evalExpr(expr: Expr, ty: Type, allowError: Boolean = true): String = {
      // Walks the model's cons cells, collecting each evaluated head while the current tail is
      // still a cons.
      def evalListToSeq(ex: Expr): Seq[Expr] = {
        val sort = z3.Z3List(ex.getSort)
        val buffer = new ArrayBuffer[Expr]()
        var tail = expr
        while (evalBool(sort.isCons(tail))) {
          buffer += eval(sort.head(tail))
          tail = eval(sort.tail(tail))
        }
        buffer
      }

      def evalList(ex: Expr, inner_ty: Type): Seq[String] =
        evalListToSeq(ex).map(x => evalExpr(x, inner_ty, allowError))

      ty match {
        // Primitives print as Z3 renders the evaluated constant; floats go through evalFloat to
        // get a Double.
        case Type.String | Type.Int | Type.Bool => eval(expr).toString
        case Type.Float => evalFloat(expr).toString
        case obj: Type.Object =>
          val memberTypes = obj.members
          val sort = expr.getSort.asInstanceOf[DatatypeSort]
          // Member types, in obj.members order, are zipped with the accessors of the datatype's
          // single constructor, so the member order must match the constructor's field order, as
          // member() also assumes.
          val members = for (((name, t), f) <- memberTypes.zip(sort.getAccessors()(0))) yield {
            val n = eval(f(expr))
            (name, evalExpr(n, t, allowError))
          }
          // Tuples print values only, e.g. "(1, true)"; records print names, e.g. "{a = 1, b =
          // true}".
          if (obj.isTuple) members.values.mkString("(", ", ", ")")
          else members.map { case (k, v) => s"$k = $v" }.mkString("{", ", ", "}")
        // An error value prints ♦, or throws EvalError when errors are not allowed; otherwise its
        // inner value is rendered with the inner type.
        case Type.LazyErr(ty_inner) =>
          val sort = z3.Z3LazyErr(expr.getSort)
          if (evalBool(sort.isError(expr))) {
            if (!allowError) throw EvalError
            "\u2666"
          } else {
            evalExpr(sort.get(expr), ty_inner, allowError)
          }
        // Maps are lists of pair objects whose constructor accessors 0 and 1 give key and value.
        // Entries are sorted by the rendered key string, so pairs (2,b),(1,a) print "Map(1 -> a, 2
        // -> b)", while "10" sorts before "2".
        case Type.MapType(key, value) =>
          val Type.ListType(obj) = ty
          val accessor = z3.vargen.sortOfObject(obj.asInstanceOf[Type.Object]).getAccessors()(0)
          evalListToSeq(expr).map { e =>
            val ek = evalExpr(accessor(0)(e), key, allowError)
            val ev = evalExpr(accessor(1)(e), value, allowError)
            ek -> ev
          }.sortBy(_._1).map { case (ek, ev) => s"$ek -> $ev" }.mkString("Map(", ", ", ")")
        case Type.ListType(ty_inner) =>
          evalList(expr, ty_inner).mkString("List(", ", ", ")")
        case Type.SetType(ty_inner) =>
          // Sets share the list encoding; sorting the rendered elements makes the output
          // independent of list order.
          evalList(expr, ty_inner).sorted.mkString("Set(", ", ", ")")
        case Type.OptionType(ty_inner) =>
          val sort = z3.Z3Option(expr.getSort)
          if (evalBool(sort.isSome(expr))) {
            val inner = evalExpr(sort.getSome(expr), ty_inner, allowError)
            s"Some($inner)"
          } else {
            "None"
          }
        // Any other type is shown as the raw model value between markers.
        case _ => s"#raw: ${eval(expr)} #"
      }
    }

    /**
     * True only for the literal true; false and any value the model cannot decide both give false.
     */
    def evalBool(expr: Expr): Boolean = model.eval(expr, true).getBoolValue == Z3_lbool.Z3_L_TRUE

    def evalInt(expr: Expr): Int = model.eval(expr, true).asInstanceOf[IntNum].getInt

    /**
     * Converts a Z3 floating-point numeral to a Double by hand. Special values are handled first;
     * otherwise the 52-bit stored significand gets its hidden leading bit back and is scaled by
     * the unbiased exponent. Example: 3.0 has significand 2^51 and exponent 1, giving (2^51 +
     * 2^52) * 2^(1-52) = 3.
     */
    def evalFloat(expr: Expr): Double = {
      val fp = model.eval(expr, true).asInstanceOf[FPNum]
      if (fp.isNaN) {
        Double.NaN
      } else if (fp.isInf) {
        if (fp.isPositive) Double.PositiveInfinity else Double.NegativeInfinity
      } else if (fp.isZero) {
        if (fp.isPositive) 0.0 else -0.0
      } else {
        val sign = fp.getSign
        val exponent = fp.getExponentInt64(false)
        val significand = fp.getSignificandUInt64
        val value = (significand + (1L << 52)) * scala.math.pow(2.0, exponent - 52)
        if (sign) -value else value
      }
    }

    /**
     * Evaluated once when the Model is created: one timestamp per event index, in index order.
     */
    val evalTimes: IndexedSeq[Int] = z3.times.map(t => evalInt(t.expr))

    /**
     * The stream must be typed LazyErr(Option(ty)), otherwise the pattern throws a MatchError. The
     * Some payload is read without checking isSome, so callers test that first; on None the
     * payload is arbitrary.
     */
    def evalStreamIdx[T <: Expr](stream: TyArray[T], i: Int, allowError: Boolean): String = {
      val Type.LazyErr(Type.OptionType(ty)) = stream.ty
      evalExpr(stream(i).get.getSome.expr, ty, allowError)
    }

    /**
     * For each event index, an event becomes a TestEvent with its time and stream name; a
     * stream-level error or an error nested in the value becomes a TestError. Indices without an
     * event contribute nothing.
     */
    def evalStream[T <: Expr](stream: TyArray[T], name: String): (Seq[TestEvent], Seq[TestError]) = {
      val ok = new ArrayBuffer[TestEvent]()
      val err = new ArrayBuffer[TestError]()
      z3.eventIdx.foreach { i =>
        val t = evalTimes(i)
        if (evalBool(stream(i).isError)) {
          err += TestError(t, name, "Invalid event (\u2020)")
        } else if (evalBool(stream(i).get.isSome)) {
          try {
            ok += TestEvent(t, name, evalStreamIdx(stream, i, false))
          } catch {
            case EvalError => err += TestError(t, name, "Event contains invalid value (\u2666).")
          }
        }
      }
      (ok, err)
    }

    /**
     * Input events come from every input stream (their error lists are dropped, since build()
     * forbids errors on inputs). Events of non-asserted outputs are the expected output, and their
     * errors become panic messages. Every index where a panic array is true adds its message. All
     * three lists are sorted before building the Example.
     */
    def testCase(): Example = {
      val input = new ArrayBuffer[TestEvent]()
      val output = new ArrayBuffer[TestEvent]()
      val panicMessages = new ArrayBuffer[TestError]()

      for (InStreamDescription(name, _) <- z3.core.inStreams) {
        val (ok, _) = evalStream(z3.typeArrays(name), name.id)
        input ++= ok
      }

      // Asserted streams are constraints on the trace, not expected output, so they are left out.
      for (d <- z3.core.outStreams if !z3.core.asserts.contains(d.name)) {
        val (ok, err) = evalStream(z3.typeArrays(d.id), d.name)
        output ++= ok
        panicMessages ++= err
      }

      // Each panic entry names a Boolean helper array; one TestError is added for every event
      // index where that array is true in the model.
      for ((name, msg) <- z3.panics; tyArray = z3.typeArrays(name); i <- z3.eventIdx if evalBool(tyArray(i).expr)) {
        panicMessages += TestError(evalTimes(i), name.id, msg)
      }

      new Example(input.sorted, output.sorted, panicMessages.sorted)
    }

    /**
     * Keeps only the goals whose ifDecisions expression is false in this model, i.e. drops those
     * this model covers. Every id passed in must be a key of ifDecisions, or the lookup throws.
     */
    def gatherUnresolved(previous: Iterable[IfId]): Iterable[IfId] =
      previous.filter(p => !evalBool(z3.ifDecisions(p)))
  }
}

import GenZ3._
import Z3Helper._

/** Generates an example trace for a specification, using Z3.
 *
 * @param solverType Solver strategy to use.
 * @param core The specification tree to generate examples for.
 * @param numEvents Number of events to generate.
 * @param dbgPrintStreams If true, every model that is found is pretty printed.
 * @param timeout Timeout passed to Z3, if any.
 * @param stats Collects timing statistics.
 */
final class GenZ3(val solverType: Strategy.Value, val core: Specification, val numEvents: Int, dbgPrintStreams: Boolean, val timeout: Option[Int], val stats: Statistics) {
  // Set as a global Z3 parameter before the Context below is created, so it applies to the solver
  // made from it; Z3 reads this value in milliseconds.
  timeout.foreach(t => Global.setParameter("timeout", t.toString))

  /**
   * How many leading list elements of each input value receive range and error-freedom
   * constraints; DatastructureSize also receives it.
   */
  val inStreamBound = 5
  /**
   * For each event index and value id, a length bound for lists, sets and maps; list folds below
   * are unrolled exactly that many steps.
   */
  val sizes = stats.time("time", "DatastructureSize")(DatastructureSize(core, numEvents, inStreamBound))
  /**
   * Inferred value ranges for input streams and for the key "#time", which bounds the last
   * timestamp.
   */
  val inputRanges = stats.time("time", "RangeInference", "total")(new RangeInference(core, stats).constraints(numEvents))

  private var stream_idx: Int = 0
  def unique(s: String): String = {
    val name = s"$s@$stream_idx"
    stream_idx += 1
    name
  }

  def warnings: Seq[String] = _warnings
  private val _warnings = new ArrayBuffer[String]()
  def warn(s: String, loc: Location): Unit = warn(s, loc.toString)
  /**
   * Parts are joined without separators; an identical text is kept once, and warnings stay in the
   * order first seen.
   */
  def warn(s: String*): Unit = {
    val line = s.mkString
    // Avoid duplicate warnings
    if (!_warnings.contains(line)) {
      _warnings += line
    }
  }

  /**
   * Every expression in this class is built in this one context; the implicit value and vargen are
   * picked up by the helpers that build typed expressions.
   */
  implicit val ctx: Context = new Context()
  /**
   * The Optimizer strategy selects the Optimizer wrapper; every other strategy uses the plain
   * Solver wrapper, which withCoverage treats specially on UNSAT.
   */
  val solver: SolverInterface = if (solverType == Strategy.Optimizer) new Optimizer(ctx) else new Solver(ctx)
  implicit val vargen: TyExprGen = new TyExprGen(solver, ctx)

  object Z3List {
    /**
     * The sort must be a datatype sort, otherwise the cast throws ClassCastException.
     */
    def apply(sort: Sort): Z3List = new Z3List(sort.asInstanceOf[DatatypeSort])

    /**
     * Resolves the type to its Z3 sort first, so any type that vargen encodes as a list datatype
     * works here.
     */
    def apply(ty: Type): Z3List = Z3List(vargen.sortOfType(ty))
  }

  object Z3Option {
    def apply(sort: Sort): Z3Option = new Z3Option(sort.asInstanceOf[DatatypeSort])

    def apply(ty: Type): Z3Option = Z3Option(vargen.sortOfType(ty))
  }

  object functions {
    /**
     * One Function per specification function, indexed by its position so functions(FunctionId(i))
     * is function i. Each gets its own Boolean array "function_<i>" marking which instances are
     * evaluated. Scala builds this object on first access, registering these arrays in typeArrays
     * at that point.
     */
    val functions: Array[Function] = core.functions
      .zipWithIndex
      .map { case (fn, id) => Function(FunctionId(id), fn, core, mkBoolArray(s"function_$id")) }
      .toArray

    def apply(fn: FunctionId): Function = functions(fn.id)
  }

  object Z3LazyErr {
    def apply(sort: Sort): Z3LazyErr = new Z3LazyErr(sort.asInstanceOf[DatatypeSort])
  }

  /**
   * Picks the accessor by the member's position among the object type's keys and applies it; the
   * member must exist in the type, or the index is -1.
   */
  def member(expr: Expr, ty: Type, member: String): Expr = {
    val tuple = expr.getSort.asInstanceOf[DatatypeSort]
    val fn = tuple.getAccessors()(0)(ty.asInstanceOf[Type.Object].members.keys.toSeq.indexOf(member))
    fn(expr)
  }

  /**
   * Z3 returns a plain Expr; the cast restores the branch type E.
   */
  def mkITE[E <: Expr](cond: TyExpr[BoolExpr], l: E, r: E): E = ctx.mkITE(cond, l, r).asInstanceOf[E]

  /**
   * Registry of every symbolic array by id, read by Model for printing and evaluation; registering
   * an id again replaces the earlier array.
   */
  val typeArrays = new mutable.HashMap[Id, TyArray[Expr]]()
  /**
   * Helper Boolean arrays with a message; testCase reports every index where one is true.
   */
  val panics = new ArrayBuffer[(Id, String)]()

  /**
   * The event indices 0 until numEvents; empty when numEvents is 0.
   */
  val eventIdx = 0.until(numEvents)

  /**
   * Filled by forceCoverage during build(); withCoverage callers pick from it which goals to
   * require.
   */
  val ifDecisions: IfDecisions = new mutable.HashMap()
  object IfDecisions {
    /**
     * Dense index per branching id, assigned 0, 1, 2 and so on in push order; these indices form
     * the first half of an IfId.
     */
    val mapping = new mutable.HashMap[Id, Int]()
    def push(id: Id): Int = {
      val index = mapping.size
      mapping(id) = index
      index
    }
  }

  // Register every branching node of the functions
  core.functions.flatMap(_.body).foreach {
    // Every __ite__ and __force_coverage__ node in any function body gets an index now, at
    // construction, so allUnresolved can look it up; __ite_no_coverage__ gets none because it
    // never receives coverage goals.
    case ValueExprDescription(name, _, Application("__ite__", _)) => IfDecisions.push(name)
    case ValueExprDescription(name, _, Application("__force_coverage__", _)) => IfDecisions.push(name)
    case _ =>
  }

  /**
   * Element i is a fresh constant of the type's sort named from i and the array name. The array is
   * registered under name, so every array built here becomes visible to Model.
   */
  def mkTyArray[T <: Expr](name: Id, ty: Type): TyArray[T] = {
    val sort = vargen.sortOfType(ty)
    val events = new LazyArray[T](i => {
      Some(ctx.mkConst(s"$i@$name", sort).asInstanceOf[T])
    })
    val tyArray = new TyArray[T](events, ty, ctx)
    typeArrays(name) = tyArray
    tyArray
  }
  def mkIntArray(name: String): TyArray[IntExpr] = mkTyArray[IntExpr](ValueId(name), Type.Int)
  def mkBoolArray(name: String): TyArray[BoolExpr] = mkTyArray(ValueId(name), Type.Bool)

  /**
   * The get throws when the value contains an error that no enclosing LazyErr type can absorb.
   */
  def liftValue(value: TesslaCore.ValueOrError, ty: Type, prefix: String): TyExpr[Expr] =
    liftValueInner(value, ty, prefix).get

  /**
   * Lifts a TesslaCore constant into a typed Z3 expression. rec returns None from this whole
   * method (a non-local return out of the lambda) as soon as a nested part is an error. The None
   * travels up to the nearest LazyErr type, which turns it into an error value with a fresh
   * arbitrary payload named after prefix.
   */
  def liftValueInner(value: TesslaCore.ValueOrError, ty: Type, prefix: String): Option[TyExpr[Expr]] = {
    val rec = (value: TesslaCore.ValueOrError, ty: Type, prefix: String) =>
      liftValueInner(value, ty, prefix) getOrElse (return None)

    Some((ty, value) match {
      // Example: LazyErr(Int) with IntValue 5 gives (isError false, 5); with an Error it gives
      // (isError true, a fresh constant).
      case (Type.LazyErr(innerTy), _) =>
        liftValueInner(value, innerTy, prefix) match {
          case Some(inner) =>
            vargen.mkLazyErrConst(vargen.mkFalse, inner, ty)
          case None =>
            vargen.mkLazyErrConst(vargen.mkTrue, vargen.mk(prefix, innerTy), ty)
        }
      case (_, _: TesslaCore.Error) => return None
      case (Type.Int, v: TesslaCore.IntValue) => vargen.mkValue(v.value.intValue)
      case (Type.Bool, v: TesslaCore.BoolValue) => vargen.mkValue(v.value)
      case (Type.String, v: TesslaCore.StringValue) => vargen.mkValue(v.value)
      case (Type.Float, v: TesslaCore.FloatValue) => vargen.mkValue(v.value)
      case (_: Type.Object, o: TesslaCore.TesslaObject) =>
        val obj = ty.asInstanceOf[Type.Object]
        // Nested constants extend the name prefix with ".k"; the lifted members are passed to the
        // constructor in the order of o.value.
        val liftedMembers = o.value.map { case (k, v) => rec(v, obj.members(k), s"$prefix.$k").expr }.toArray
        TyExpr(Z3Object(ty).construct(liftedMembers: _*), ty)

      case (Type.OptionType(tyInner), opt: TesslaCore.TesslaOption) =>
        opt.value match {
          case Some(inner) => vargen.mkOptionConst(vargen.mkTrue, rec(inner, tyInner, prefix), ty)
          // The option datatype still needs a payload for None, so a fresh unconstrained constant
          // named prefix fills it.
          case None => vargen.mkOptionConst(vargen.mkFalse, vargen.mk(prefix, tyInner), ty)
        }

      case (Type.SetType(tyInner), set: TesslaCore.TesslaSet) =>
        val sort = Z3List(ty)
        // foldRight keeps the order: List(1, 2) becomes Cons(1, Cons(2, Nil)); sets are encoded
        // the same way, in the set's iteration order.
        val res: Expr = set.value.foldRight[Expr](sort.Nil) { (v, tail) =>
          sort.Cons[Expr](rec(v, tyInner, prefix).expr, tail)
        }
        TyExpr(res, ty)

      case (Type.ListType(tyInner), list: TesslaCore.TesslaList) =>
        val sort = Z3List(ty)
        val res: Expr = list.value.foldRight[Expr](sort.Nil) { (v, tail) =>
          sort.Cons[Expr](rec(v, tyInner, prefix).expr, tail)
        }
        TyExpr(res, ty)

      // Any other pairing of type and value throws UnknownValue.
      case (_, value) => throw new UnknownValue(value)
    })
  }

  /**
   * Maps (call-site value id, caller instance index, callee id) to the callee instance index
   * created for that call; iterPaths reads it to tie the caller's reachability to the callee's
   * called flag.
   */
  val calledFrom = new mutable.HashMap[(ValueId, Int, FunctionId), Int]()

  /**
   * One specification function plus an instance counter. Every instantiate call takes the next
   * index, so instance k of a function uses element k of each of its value arrays; called(k) says
   * whether instance k is evaluated.
   */
  case class Function(id: FunctionId, fn: FunctionExpr, spec: Specification, called: TyArray[BoolExpr]) {
    var instanceCount = 0

    /**
     * Asserts the body constraints of a new instance at once, but returns the constraints linking
     * its params to args and its result to ret instead of asserting them. Lift asserts the
     * returned conjunction only when the instance is called.
     */
    def instantiate(name: String, args: Seq[TyExpr[Expr]], ret: TyExpr[Expr]): BoolExpr = {
      val index = instanceCount
      // Incremented before the body is processed, so a recursive or nested call to the same
      // function gets a later index.
      instanceCount += 1

      // Generate constraints for all definitions at that stream
      for (ValueExprDescription(id, ty, expr) <- fn.body) {
        val out = typeArrays(id)(index)

        expr match {
          case c: Constant =>
            // Lifted with the LazyErr wrapper, so an error constant becomes an error value instead
            // of failing liftValue.
            val z3const = liftValue(c.value, Type.LazyErr(ty), s"${id}_init")
            constrain(mkEq(out, z3const))

          // Each member's payload equals its source payload; the object is an error if any member
          // source is an error.
          case ObjectCreation(members) =>
            for ((k, v) <- members) {
              val e = typeArrays(v)(index)
              val obj = out.get
              constrain(mkEq(obj.member(k), e.get))
            }
            val errors = members.values.map(v => typeArrays(v)(index).isError: BoolExpr).toSeq
            constrain(mkEq(out.isError, TyExpr(mkOr(errors: _*))))

          case MemberAccess(obj, member) =>
            val objs = typeArrays(obj)(index)
            constrain(
              mkEq(out.get, objs.get.member(member)),
              mkEq(out.isError, objs.isError)
            )

          case Application(op, appArgs) =>
            // Arguments and their size bounds are taken at this same instance index.
            genLiftedOp(id, index, out, op, appArgs.map(typeArrays(_)(index)), appArgs.map(sizes(index)(_)))

          case ApplicationFunction(op, appArgs) =>
            val _appArgs = appArgs.map(typeArrays(_)(index))
            val function = functions(op)

            // Read before the nested instantiate increments the counter; this is the index that
            // nested instance will receive.
            val functionIndex = function.instanceCount
            // A call site may be recorded only once per caller instance.
            assert(!calledFrom.contains((id, index, op)))
            calledFrom((id, index, op)) = functionIndex
            constrain(function.instantiate(s"$name::$id", _appArgs, out))
        }
      }
      // Params and args are paired by position; zipped stops at the shorter of the two.
      val constrainRet = mkEq(typeArrays(fn.result)(index), ret)
      val constrainArgs = (fn.params, args).zipped.map { (p, a) =>
        mkEq(typeArrays(p)(index), a)
      }
      ctx.mkAnd((constrainRet +: constrainArgs): _*)
    }

    /**
     * Encodes one builtin operation at one instance in two steps: the error flag of the result by
     * per-operation rules, then the value. Arguments and out are unwrapped from their LazyErr
     * layer, so the value is constrained even when the result is an error, where it has no
     * meaning.
     */
    def genLiftedOp(name: ValueId, index: Int, full_out: TyExpr[Expr], op: String,
                    full_args: Seq[TyExpr[Expr]],
                    size_args: Seq[DatastructureSize.Sized]): Any = {
      // Bitwise operations convert ints to 32-bit vectors and back as signed, e.g. -1 AND 6: -1
      // becomes all ones, the AND gives 6, read back as 6.
      def toBits(e: Expr): BitVecExpr = ctx.mkInt2BV(BITWISE_OPS_BITS, e.asInstanceOf[IntExpr])
      def fromBits(e: BitVecExpr): IntExpr = ctx.mkBV2Int(e, true)

      // Unrolls a foldRight to size.size steps over fresh accumulators: accum(i) = start if tail i
      // is Nil, else fn(head of tail i, accum(i+1)), with accum(length) = start. For [a, b] and
      // size 3: accum2 = start, accum1 = fn(b, start), accum0 = fn(a, fn(b, start)). Elements
      // beyond size are ignored, and size 0 returns start.
      def listFoldRight[A <: Expr](list: Expr, start: A, fn: (Expr, A) => A, size: DatastructureSize.Sized): A = {
        val accumName = unique("list_foldr_accum")

        val listSort = Z3List(list.getSort)
        val accumSort = start.getSort

        val head = listSort.head
        val isNil = listSort.isNil

        val length = size.size

        var accum: Seq[A] = 0.until(length).map { i =>
          ctx.mkConst(s"${accumName}_$i", accumSort).asInstanceOf[A]
        }
        val iter = iterateList(length, name.id, list)

        // start becomes the last accumulator, so the deepest step falls back to it.
        accum :+= start
        // prepend elements to accumulator
        0.until(length).foreach { i =>
          val xs = iter(i)
          constrain(ctx.mkEq(accum(i),
            mkITE(isNil(xs), start, fn(head(xs), accum(i + 1)))))
        }

        accum(0)
      }

      // Every float operation below rounds to nearest, ties to even.
      val rounding_mode = ctx.mkFPRoundNearestTiesToEven()

      // The output must be LazyErr-typed; ty is its inner type and size the output's own length
      // bound.
      val Type.LazyErr(ty) = full_out.ty
      val size = sizes(index)(name).size

      val argError = full_args.map(x => x.isError: BoolExpr)

      val out = full_out.get
      val args = full_args.map(_.get)

      // Utility functions
      object setOut {
        def apply(value: Expr): Unit =
          constrain(mkEq(out.expr, value))
        def apply(value: TyExpr[Expr]): Unit =
          constrain(mkEq(out, value))
      }
      // setArith, setFloat and setBitvec apply a binary operation to the first two argument
      // payloads and constrain out to the result.
      val setArith = (fn: (ArithExpr, ArithExpr) => Expr) =>
        setOut(fn(args(0).asExpr[ArithExpr], args(1).asExpr[ArithExpr]))
      val setFloat = (fn: (FPExpr, FPExpr) => Expr) =>
        setOut(fn(args(0).asExpr[FPExpr], args(1).asExpr[FPExpr]))
      val setBitvec = (fn: (BitVecExpr, BitVecExpr) => BitVecExpr) =>
        setArith((x, y) => fromBits(fn(toBits(x), toBits(y))))

      // Folds the list with an OR of equalities against value.
      def Set_contains(set: Expr, value: Expr): BoolExpr =
        listFoldRight[BoolExpr](set, ctx.mkFalse(), (x, accum) => mkOr(ctx.mkEq(value, x), accum), size_args(0))
      // Conses value only when absent, so each value stays in the list at most once.
      def Set_add(set: Expr, value: Expr): Expr = {
        val sort = Z3List(set.getSort)
        mkITE(Set_contains(set, value), set, sort.Cons[Expr](value, set))
      }
      // Drops every pair whose key (accessor 0 of the pair) equals key, keeping the others in
      // order.
      def Map_remove(map: Expr, key: Expr): Expr = {
        val sort = Z3List(map.getSort)
        listFoldRight[Expr](map, sort.Nil, (x, accum) => {
          val pairs = x.getSort.asInstanceOf[DatatypeSort]
          mkITE(ctx.mkEq(pairs.getAccessors()(0)(0)(x), key),
            accum, sort.Cons[Expr](x, accum))
        }, size_args(0))
      }
      // Collects the first component of each pair, in map order, into a list of the key type.
      def Map_keys(map: TyExpr[Expr]): Expr = {
        val Type.MapType(key, _) = map.ty
        val sort = Z3List(Type.ListType(key))
        listFoldRight[Expr](map.expr, sort.Nil, (x, accum) => {
          val newElem = x.getSort.asInstanceOf[DatatypeSort]
            .getAccessors()(0)(0)(x) // first of pair
          sort.Cons[Expr](newElem, accum)
        }, size_args(0))
      }

      // setError makes the result an error exactly when one of the conditions holds;
      // propagateError adds every argument's error flag to them.
      def setError(cond: BoolExpr*): Unit =
        constrain(mkEq(full_out.isError, TyExpr(mkOr(cond: _*))))
      def propagateError(cond: BoolExpr*): Unit =
        setError((argError ++ cond): _*)

      // Error rules: div/mod also fail on a zero divisor and getSome on None. Some is never an
      // error, since an erroneous argument is wrapped inside. An ite fails if its condition fails
      // or the chosen branch fails, so ite(true, 1, error) is 1. force_coverage depends only on
      // its second argument, and everything else fails if any argument does.
      op match {
        case "__div__" | "__mod__" => propagateError(mkEq(args(1), vargen.mkValue(0)))
        case "getSome" => propagateError(mkNot(args(0).isSome))
        case "Some" => setError()
        case "__ite__" | "__ite_no_coverage__" =>
          setError(argError(0), mkITE(args(0).as[BoolExpr], argError(1), argError(2)))
        case "__force_coverage__" => setError(argError(1))
        case _ => propagateError()
      }

      op match {
        case "__negate__" => constrain(ctx.mkEq(out.expr, ctx.mkUnaryMinus(args(0).asExpr[ArithExpr])))
        case "__add__" => setArith(ctx.mkAdd(_, _))
        case "__sub__" => setArith(ctx.mkSub(_, _))
        case "__mul__" => setArith(ctx.mkMul(_, _))
        case "__div__" => setArith(ctx.mkDiv(_, _))
        case "__mod__" => setArith((x, y) => ctx.mkMod(x.asInstanceOf[IntExpr], y.asInstanceOf[IntExpr]))
        case "__eq__" => setOut(mkEq(args(0), args(1)))
        case "__neq__" => setOut(ctx.mkDistinct(args(0).expr, args(1).expr))
        case "__lt__" => setArith(ctx.mkLt(_, _))
        case "__gt__" => setArith(ctx.mkGt(_, _))
        case "__leq__" => setArith(ctx.mkLe(_, _))
        case "__geq__" => setArith(ctx.mkGe(_, _))

        // For booleans, requiring out to differ from the argument makes it the negation.
        case "__not__" => constrain(ctx.mkDistinct(out.expr, args(0).expr))

        case "__bitand__" => setBitvec(ctx.mkBVAND(_, _))
        case "__bitor__" => setBitvec(ctx.mkBVOR(_, _))
        case "__bitxor__" => setBitvec(ctx.mkBVXOR(_, _))
        case "__bitflip__" => setOut(fromBits(ctx.mkBVNot(toBits(args(0).expr))))
        case "__leftshift__" => setBitvec(ctx.mkBVSHL(_, _))
        // Right shift is logical on the 32-bit vector.
        case "__rightshift__" => setBitvec(ctx.mkBVLSHR(_, _))

        case "__ite__" | "__ite_no_coverage__" => setOut(mkITE(args(0).as[BoolExpr], args(1).expr, args(2).expr))
        case "__force_coverage__" => setOut(args(1).expr)

        case "None" => constrain(mkEq(out.isSome, vargen.mkFalse))
        case "isNone" => constrain(mkEq(out, TyExpr(mkNot(args(0).isSome))))
        case "getSome" => constrain(mkEq(out, args(0).getSome.get))
        // The payload is the whole LazyErr argument, so an erroneous argument becomes Some(error)
        // rather than an error result.
        case "Some" => constrain(mkEq(out.isSome, vargen.mkTrue), mkEq(out.getSome, full_args(0)))

        case "__fgt__" => setFloat(ctx.mkFPGt(_, _))
        case "__flt__" => setFloat(ctx.mkFPLt(_, _))
        case "__fgeq__" => setFloat(ctx.mkFPGEq(_, _))
        case "__fleq__" => setFloat(ctx.mkFPLEq(_, _))
        case "__fadd__" => setFloat(ctx.mkFPAdd(rounding_mode, _, _))
        case "__fsub__" => setFloat(ctx.mkFPSub(rounding_mode, _, _))
        case "__fmul__" => setFloat(ctx.mkFPMul(rounding_mode, _, _))
        case "__fdiv__" => setFloat(ctx.mkFPDiv(rounding_mode, _, _))
        case "__fnegate__" => setOut(ctx.mkFPNeg(args(0).asExpr[FPExpr]))
        // Ties the float to the integer through their real values: out's real value must equal the
        // integer.
        case "intToFloat" => constrain(mkEq(ctx.mkFPToReal(out.asExpr[FPExpr]), ctx.mkInt2Real(args(0).asExpr[IntExpr])))

        case "List_empty" | "Set_empty" => setOut(Z3List(ty).Nil)
        // restrictList first forces the list to end within size + 1 tails, so the fold of size
        // steps, adding 1 per element, counts every element.
        case "List_size" | "Set_size" =>
          val size = size_args(0).size
          constrain(restrictList(size + 1, name.id, args(0).expr))
          setOut(listFoldRight[ArithExpr](args(0).expr, ctx.mkInt(0), (x, xs) =>
            ctx.mkAdd(ctx.mkInt(1), xs), size_args(0)))
        // Rebuilds the first list with the fold, starting from the one-element list [x], so x ends
        // up last.
        case "List_append" =>
          val sort = Z3List(ty)
          setOut(listFoldRight[Expr](args(0).expr, sort.Cons[Expr](args(1).expr, sort.Nil), (x, xs) =>
            sort.Cons[Expr](x, xs), size_args(0)))
        case "List_prepend" => setOut(Z3List(ty).Cons[Expr](args(0).expr, args(1).expr))
        case "List_tail" => setOut(Z3List(ty).tail(args(0).asExpr[Expr]))
        // Stated backwards: the argument must equal out with a fresh element last appended, which
        // makes out the argument without its last element; the fold uses the output's own size
        // bound.
        case "List_init" =>
          val sort = Z3List(ty)
          val Type.ListType(inner) = ty
          val last = ctx.mkConst(unique(s"$name#last"), vargen.sortOfType(inner))
          constrain(ctx.mkEq(args(0).expr,
            listFoldRight[Expr](out.expr, sort.Cons[Expr](last, sort.Nil), (x, xs) =>
              sort.Cons[Expr](x, xs), size)
          ))
        // For each j below the size bound, index == j implies out equals element j; an index
        // outside 0 until size leaves out unconstrained.
        case "List_get" =>
          val index = args(1).asExpr[IntExpr]
          val size = size_args(0).size
          val iter = iterateListElements(size, name.id, args(0).expr)
          0.until(size).foreach { j =>
            constrain(ctx.mkImplies(mkEq(index, ctx.mkInt(j)), mkEq(out.expr, iter(j))))
          }

        case "String_concat" => setOut(ctx.mkConcat(args(0).asExpr[SeqExpr], args(1).asExpr[SeqExpr]))

        // Formatting functions yield a fixed placeholder string and add a warning instead of
        // failing.
        case "toString" | "stringFormat" | "formatInt" | "formatFloat" =>
          warn(s"Function $op. This function is not supported, but nonetheless " +
            s"accepted, since none of the output values are actually relevant, except for user friendly output.")
          setOut(vargen.mkValue("#<string conversion>"))

        // When sets are involved, we use lists where every value can occur at most once
        case "Set_contains" => setOut(Set_contains(args(0).expr, args(1).expr))
        // Keeps every element not equal to the removed value.
        case "Set_remove" =>
          val sort = Z3List(ty)
          setOut(listFoldRight[Expr](args(0).expr, sort.Nil, (x, rest) =>
            mkITE(ctx.mkEq(args(1).expr, x), rest, sort.Cons[Expr](x, rest)), size_args(0)))
        case "Set_add" => setOut(Set_add(args(0).expr, args(1).expr))
        // Elements of the first set missing from the second are prepended onto the second: {1, 2}
        // and [2, 3] give [1, 2, 3].
        case "Set_union" =>
          val sort = Z3List(ty)
          setOut(listFoldRight[Expr](args(0).expr, args(1).expr, (x, rest) =>
            mkITE(Set_contains(args(1).expr, x), rest, sort.Cons[Expr](x, rest)), size_args(0)))
        // Keeps the first set's elements that occur in the second, in their original order.
        case "Set_intersection" =>
          val sort = Z3List(ty)
          setOut(listFoldRight[Expr](args(0).expr, sort.Nil, (x, rest) =>
            mkITE(Set_contains(args(1).expr, x), sort.Cons[Expr](x, rest), rest), size_args(0)))

        // Maps are simply lists of pairs
        case "Map_add" =>
          // The old pair for the key is removed and the new pair prepended, so each key occurs
          // once and the newest pair comes first.
          val Type.ListType(inner) = ty

          val list = Z3List(ty)
          val listWithout = Map_remove(args(0).expr, args(1).expr)
          val obj = Z3Object(inner).construct(args(1).expr, args(2).expr)
          setOut(list.Cons[Expr](obj, listWithout))

        case "Map_keys" => setOut(Map_keys(args(0)))
        // For each element below the size bound, a matching key implies out equals that pair's
        // value; a missing key leaves out unconstrained.
        case "Map_get" =>
          val Type.ListType(inner) = args(0).ty
          val tuple = vargen.sortOfType(inner).asInstanceOf[DatatypeSort].getAccessors()(0)
          val key = tuple(0)
          val value = tuple(1)

          val size = size_args(0).size
          val iter = iterateListElements(size, name.id, args(0).expr)
          0.until(size).foreach { j =>
            constrain(ctx.mkImplies(mkEq(key(iter(j)), args(1)), mkEq(out.expr, value(iter(j)))))
          }
        // Membership is tested on the extracted key list.
        case "Map_contains" => setOut(Set_contains(Map_keys(args(0)), args(1).expr))
        case "Map_remove" => setOut(Map_remove(args(0), args(1).expr))

        // Any builtin not listed above throws UnimplementedPrimOperator.
        case _ => throw new UnimplementedPrimOperator(op)
      }
    }
  }

  /**
   * The typed overload lets TyExpr build the equality for its own type; the plain one is Z3
   * equality on raw expressions.
   */
  def mkEq(a: TyExpr[Expr], b: TyExpr[Expr]): BoolExpr = a.mkEq(ctx, b)
  def mkEq(a: Expr, b: Expr): BoolExpr = ctx.mkEq(a, b)

  /**
   * At index i, out takes fst whole, error flag included, when fst has an error or an event;
   * otherwise it takes snd whole.
   */
  def merge(i: Int, _out: TyArray[Expr], _fst: TyArray[Expr], _snd: TyArray[Expr]): Unit = {
    val (out, fst, snd) = (_out(i), _fst(i), _snd(i))

    constrain(
      mkEq(out, mkITE(mkOr(fst.isError, fst.get.isSome),
        fst.expr,
        snd.expr)))
  }

  /**
   * Returns an expression that is true iff the event ''evt'' is not an error and carries a value.
   */
  private def hasEvent(evt: TyExpr[Expr]): BoolExpr = mkAnd(isOk(evt), evt.get.isSome)
  /**
   * Returns an expression that is true iff the value ''evt'' is not an error value.
   */
  private def isOk(evt: TyExpr[Expr]): BoolExpr = mkNot(evt.isError)

  /**
   * Width of the bit vectors used by the bitwise operations.
   */
  val BITWISE_OPS_BITS = 32

  /** Returns an expression that is true iff the list ends within its first ''size'' elements. */
  def restrictList(size: Int, name: String, list: Expr): BoolExpr = {
    // isEnd(i) is true once any of tails 0..i is Nil, chained as a running OR, so isEnd(size - 1)
    // says the list is at most size - 1 long.
    val tails = iterateList(size, name, list)
    val isEnd = mkTyArray[BoolExpr](ValueId(unique(s"restrict_list_$name")), Type.Bool)
    val listSort = Z3List(list.getSort)
    val isNil = listSort.isNil
    constrain(mkEq(isEnd(0), TyExpr(isNil(tails(0)))))
    1.until(size).foreach { i =>
      constrain(mkEq(isEnd(i), TyExpr(mkOr(isNil(tails(i)), isEnd(i - 1)))))
    }
    isEnd(size - 1)
  }

  /** Returns the first ''size'' tails of ''list'', starting with the list itself. */
  def iterateList(size: Int, name: String, list: Expr): Seq[Expr] = {
    // Fresh constants chained so that seq(0) is the list and seq(j) is the tail of seq(j-1); size
    // 0 returns an empty sequence.
    val iterName = unique(s"list_iter_$name")
    if (size == 0) {
      Seq()
    } else {
      val listSort = Z3List(list.getSort)
      val tail = listSort.tail
      val seq = 0.until(size).map { j =>
        ctx.mkConst(s"${iterName}_${name}_$j", list.getSort)
      }
      constrain(mkEq(seq(0), list))
      1.until(size).foreach { j =>
        constrain(mkEq(seq(j), tail(seq(j - 1))))
      }
      seq
    }
  }

  /**
   * Heads of the first size tails, i.e. the first size elements; positions past the end are not
   * restricted by this.
   */
  def iterateListElements(size: Int, name: String, list: Expr): Seq[Expr] =
    iterateList(size, name, list).map(Z3List(list.getSort).head)

  /**
   * Forwards to the solver wrapper; anything asserted inside a withCoverage push is dropped again
   * at the pop.
   */
  def constrain(ex: BoolExpr*): Unit = solver.constrain(ex: _*)

  /**
    * Helper function for generating constraints on a last stream.
    * The function takes into account ticks of the clock.
    *
    * @param out The stream to generate constraints for.
    * @param values The values the last is taken of.
    * @param clock The 'trigger' stream.
    */
  def last[A <: Expr, B <: Expr](out: TyArray[A], values: TyArray[A], clock: TyArray[B]): Unit = {
    // A helper array holds, at each i, the most recent event or error of values strictly before i;
    // index 0 holds nothing. Where the clock ticks, out takes that value; a clock error makes out
    // an error. Example: values has 5 at index 0 and the clock ticks at index 2, so last(1) =
    // last(2) = Some(5) and out(2) = Some(5).
    val last = mkTyArray[Expr](StreamId(unique("last-temp")), values.ty)

    constrain(
      mkEq(last(0).get.isSome, TyExpr(ctx.mkFalse())),
      mkEq(last(0).isError, TyExpr(ctx.mkFalse())))

    eventIdx.drop(1).foreach { i =>
      constrain(mkEq(last(i), mkITE(
        mkOr(values(i - 1).get.isSome, values(i - 1).isError),
        values(i - 1).expr, last(i - 1).expr)))
    }

    constrain(
      mkEq(out(0), last(0)))
    eventIdx.drop(1).foreach { i =>
      constrain(
        mkITE(clock(i).isError,
          mkEq(out(i).isError, TyExpr(ctx.mkTrue())),
          mkITE(clock(i).get.isSome,
            mkEq(out(i), last(i)),
            mkAnd(
              mkEq(out(i).get.isSome, TyExpr(ctx.mkFalse())),
              mkEq(out(i).isError, TyExpr(ctx.mkFalse()))))))
    }
  }

  /**
   * Both sides of every __ite__ and __force_coverage__ node in the functions used by Lift streams.
   * It relies on the ids already registered in IfDecisions.mapping at construction.
   */
  def allUnresolved(): Unresolved = {
    val set = new Unresolved()

    for (item <- core.streams) {
      item.expr match {
        case Lift(fn, _) =>
          core(fn).body.foreach {
            case ValueExprDescription(name, _, Application("__ite__", _)) =>
              set += ((IfDecisions.mapping(name), Side.Left))
              set += ((IfDecisions.mapping(name), Side.Right))
            case ValueExprDescription(name, _, Application("__force_coverage__", _)) =>
              set += ((IfDecisions.mapping(name), Side.Left))
              set += ((IfDecisions.mapping(name), Side.Right))
            case _ =>
          }
        case _ =>
      }
    }

    set
  }

  /**
   * Initialised after the registration loop above, so every branching id already has its index.
   */
  var unresolved: Unresolved = allUnresolved()

  /** T_i */
  val times = eventIdx.map { i => vargen.mkInt(s"t$i") }

  /** Adds constraints that specify that a value may not be an error. */
  def errFreeInput(ex: TyExpr[Expr]): Unit = {
    import ex.ty

    // Only the first inStreamBound elements of a list or set are constrained.
    def list(inner: Type): Unit = {
      iterateListElements(inStreamBound, "errFree", ex)
        .foreach(e => errFreeInput(TyExpr(e, inner)))
    }

    ty match {
      case Type.LazyErr(_) =>
        constrain(mkNot(ex.isError))
        errFreeInput(ex.get)
      // The Some payload is constrained whether or not the option holds a value.
      case Type.OptionType(_) =>
        errFreeInput(ex.getSome)
      case Type.ListType(inner) => list(inner)
      case Type.SetType(inner) => list(inner)
      case obj: Type.Object =>
        for ((m, _) <- obj.members) {
          errFreeInput(ex.member(m))
        }
      case _ =>
    }
  }

  /**
   * Order matters: timestamps, input arrays, stream arrays, function arrays (passFn) and only then
   * stream constraints, since instantiate reads arrays created earlier. Asserts, reachability and
   * coverage goals come last.
   */
  def build(): Unit = stats.time("time", "build") {
    // Generate constraints for T_i
    constrain(ctx.mkGe(times(0).expr, ctx.mkInt(0)))
    for (i <- 1.until(numEvents))
      constrain(ctx.mkLt(times(i - 1).expr, times(i).expr))

    // If a range was inferred for "#time", the last timestamp may not exceed its maximum.
    inputRanges.get(StreamId("#time")).foreach { range =>
      constrain(ctx.mkLe(times(numEvents - 1), ctx.mkInt(range.asInstanceOf[RangeInference.IntRange].max)))
    }

    // Constrain input streams
    for (InStreamDescription(id, ty) <- core.inStreams) {
      // Recurses through the value's structure to its integer leaves; only IntRange restricts
      // anything, other ranges on ints are ignored.
      def setRange(expr: TyExpr[Expr], range: RangeInference.Range): Unit = {
        def iterList(inner: Type, innerRange: RangeInference.Range): Unit =
          iterateListElements(inStreamBound, s"range_$id", expr)
            .foreach(e => setRange(TyExpr(e, inner), innerRange))

        expr.ty match {
          case Type.Int =>
            range match {
              case intRange: RangeInference.IntRange =>
                val e = expr.as[IntExpr]
                constrain(ctx.mkGe(e, ctx.mkInt(intRange.min)), ctx.mkLe(e, ctx.mkInt(intRange.max)))
              case _ =>
            }
          case Type.OptionType(_) => setRange(expr.getSome, range)
          case Type.LazyErr(_) => setRange(expr.get, range)
          case Type.ListType(inner) => iterList(inner, range)
          case Type.SetType(inner) => iterList(inner, range)
          // Unit-like types with no parameters carry nothing to restrict.
          case Type.ComposedType(_, Seq()) =>
          case _: Type.Object =>
            // An object value expects an ObjectRange; each listed member gets its own range.
            for ((k, v) <- range.asInstanceOf[RangeInference.ObjectRange].members) {
              setRange(expr.member(k), v)
            }
        }
      }

      // Input arrays are typed from the TeSSLa type and are never errors, at any event index.
      val arr = mkTyArray[Expr](id, Type.fromTessla(ty))
      eventIdx foreach { i =>
        errFreeInput(arr(i))
      }

      inputRanges.get(id) match {
        case Some(range) =>
          eventIdx foreach { i =>
            setRange(arr(i), range)
          }
        case None =>
      }
    }

    // One array per specification stream, created before any constraint refers to it.
    for (StreamDescription(name, ty, _) <- core.streams) mkTyArray[Expr](name, Type.fromTessla(ty))

    // Creates arrays for a function's params (typed like the argument arrays) and LazyErr-wrapped
    // body values, then does the same for every function called from the body.
    def passFn(fn: FunctionExpr, args: Seq[Id]): Unit = {
      (fn.params, args).zipped.foreach { (p, a) => mkTyArray[Expr](p, typeArrays(a).ty) }
      for (ValueExprDescription(name, ty, _) <- fn.body) mkTyArray[Expr](name, Type.LazyErr(ty))
      fn.body.foreach {
        case ValueExprDescription(_, _, ApplicationFunction(f, fnArgs)) =>
          passFn(core(f), fnArgs)
        case _ =>
      }
    }

    core.streams.foreach { item =>
      item.expr match {
        case Lift(fn, args) => passFn(core(fn), args)
        case _ =>
      }
    }

    def isError(i: Int, out: TyArray[Expr]): TyExpr[BoolExpr] = out(i).isError
    def isSome(i: Int, out: TyArray[Expr]): TyExpr[BoolExpr] = out(i).get.isSome

    // Generate constraints for streams
    for (StreamDescription(name, _ty, ex) <- core.streams) {
      val ty = Type.fromTessla(_ty)
      val out = typeArrays(name)

      ex match {
        // A Nil stream never has an event or an error.
        case PlainTessla.Nil =>
          eventIdx foreach { i =>
            constrain(
              mkNot(isSome(i, out)),
              mkNot(isError(i, out))
            )
          }

        // A unit stream has its single event at index 0, which also pins t0 to 0; every later
        // index is empty and error-free.
        case UnitStream(initValue) =>
          eventIdx foreach { i =>
            val Type.LazyErr(Type.OptionType(innerTy)) = ty
            val expr = liftValue(initValue, innerTy, s"${name}_init")
            if (i >= 1) {
              constrain(
                mkNot(isError(i, out)),
                mkNot(isSome(i, out))
              )
            } else {
              constrain(
                mkEq(times(0), vargen.mkValue(0)),
                mkNot(isError(0, out)),
                isSome(0, out),
                mkEq(out(0).get.getSome, expr)
              )
            }
          }

        // Presence and error follow the referenced stream; the value is the event's timestamp and
        // never an error.
        case Time(ref) =>
          eventIdx foreach { i =>
            val tyRef = typeArrays(ref)
            constrain(
              mkEq(isError(i, out), tyRef(i).isError),
              mkEq(isSome(i, out), tyRef(i).get.isSome),
              mkNot(out(i).get.getSome.isError),
              mkEq(out(i).get.getSome.get, times(i)))
          }

        case Last(values, clock) =>
          last(out, typeArrays(values), typeArrays(clock))

        // fireAt holds the pending firing time, -1 meaning none. A panic is flagged on an error
        // input or on reset and write together with a delay <= 0 or an erroneous delay. Outside a
        // panic, a reset event or a firing resets the delay. After a reset with a write at t,
        // fireAt becomes t + delay, e.g. 2 + 3 = 5; after a reset without a write it becomes -1;
        // otherwise it is kept.
        case Delay(delays, resets) =>
          val write = typeArrays(delays)
          val reset = typeArrays(resets)
          val panicName = unique("delay-panic")
          val panic = mkBoolArray(panicName)
          panics += ((ValueId(panicName), s"Delay $name received invalid event"))
          val isReset = mkBoolArray(unique("delay-reset"))
          val fireAt = mkIntArray(unique("delay-fireAt"))
          constrain(mkEq(fireAt(0), vargen.mkValue(-1)))
          eventIdx foreach { i =>
            constrain(
              mkNot(out(i).isError),
              mkNot(out(i).get.getSome.isError),
              mkEq(panic(i), TyExpr(mkOr(
                write(i).isError,
                reset(i).isError,
                mkAnd(
                  reset(i).get.isSome,
                  write(i).get.isSome,
                  mkOr(
                    ctx.mkLe(write(i).get.getSome.get.asExpr[ArithExpr], ctx.mkInt(0)),
                    write(i).get.getSome.isError
                  )
                )))))

            constrain(ctx.mkImplies(mkNot(panic(i)), mkEq(isReset(i),
              TyExpr(mkOr(reset(i).get.isSome, mkEq(fireAt(i), times(i)))))))

            if (i > 0) constrain(
              mkEq(fireAt(i), mkITE(
                isReset(i - 1),
                mkITE(
                  write(i - 1).get.isSome,
                  ctx.mkAdd(times(i - 1).expr, write(i - 1).get.getSome.get.asExpr[ArithExpr]),
                  ctx.mkInt(-1)),
                fireAt(i - 1).expr)))

            // Out fires exactly when the current time equals fireAt, and no event may lie after a
            // pending fireAt, so every scheduled firing gets an event of its own.
            constrain(
              mkEq(out(i).get.isSome, TyExpr(mkEq(fireAt(i), times(i)))),
              mkOr(
                mkEq(fireAt.events(i), TyExpr(ctx.mkInt(-1))),
                ctx.mkLe(times(i).expr, fireAt.events(i).expr)
              )
            )
          }

        case Merge(ref1, ref2) =>
          eventIdx foreach { i =>
            merge(i, out, typeArrays(ref1), typeArrays(ref2))
          }

        // The error follows fst, or snd when fst has nothing; an event occurs if either input has
        // one; the unit payload is left free.
        case MergeUnit(ref1, ref2) =>
          val fst = typeArrays(ref1)
          val snd = typeArrays(ref2)
          eventIdx foreach { i =>
            val fstIsEmpty = mkNot(mkOr(fst(i).isError, fst(i).get.isSome))
            constrain(
              mkEq(out(i).isError, TyExpr(mkOr(fst(i).isError, mkAnd(snd(i).isError, fstIsEmpty)))),
              mkEq(out(i).get.isSome, TyExpr(mkOr(fst(i).get.isSome, snd(i).get.isSome))))
          }

        // Each event index creates one function instance. It is called exactly when some argument
        // carries an event; then its constraints hold. Otherwise out has no event and is an error
        // iff some argument is. functionIndex is read before instantiate increments the counter.
        case Lift(fn, _args) =>
          val called = functions(fn).called
          eventIdx foreach { i =>
            val args = _args.map(typeArrays(_)(i))

            val errors = args.map(a => a.isError: BoolExpr)
            val atLeastOneError = mkOr(errors: _*)
            val atLeastOneSome = mkOr(args.map(hasEvent(_)): _*)
            val function = functions(fn)
            val functionIndex = function.instanceCount
            val fnInstance = function.instantiate(name.id, args, out(i))

            constrain(
              mkEq(called(functionIndex), TyExpr(atLeastOneSome)),
              mkITE(called(functionIndex),
                fnInstance,
                mkAnd(mkNot(out(i).get.isSome),
                  mkEq(out(i).isError, TyExpr(atLeastOneError)))))
          }
      }
    }

    // An assert of type Some requires at least one error-free event on the stream across all
    // indices; any other assert type forbids every event.
    val outMapping = core.outStreams.map(d => d.name -> typeArrays(d.id)).toMap
    for ((stream, assertType) <- core.asserts) {
      val out = outMapping(stream)
      val isSome = new TyArray[BoolExpr](new LazyArray[BoolExpr](i =>
        Some(TyExpr(mkAnd(mkNot(out(i).isError), out(i).get.isSome), Type.Bool))), Type.Bool, ctx)
      val cond = existsInArray(unique(s"some_$assertType"), isSome, numEvents)

      constrain(if (assertType == AssertType.Some) cond else mkNot(cond))
    }

    // For each value id: the parent "reached" arrays of every path that reaches it, the function
    // it belongs to, and for branching nodes their own reached array.
    val reachableFromAll = new mutable.HashMap[ValueId, ArrayBuffer[TyArray[BoolExpr]]]()
    val nodeLocation = new mutable.HashMap[ValueId, Function]()
    val reachable = new mutable.HashMap[ValueId, TyArray[BoolExpr]]()

    // isTrue(i) and isFalse(i) hold when the condition at instance i is valid and true, or valid
    // and false.
    def addCondition
      (id: Id,
       get: Int => (TyExpr[BoolExpr], TyExpr[BoolExpr]),
       numInstances: Int)
      : (TyArray[BoolExpr], TyArray[BoolExpr]) = {

      val isTrue = mkBoolArray(s"$id!isTrue")
      val isFalse = mkBoolArray(s"$id!isFalse")

      0.until(numInstances).foreach { i =>
        val (isValid, innerValue) = get(i)

        constrain(
          mkEq(isTrue(i), TyExpr(mkAnd(isValid, innerValue.as[BoolExpr]))),
          mkEq(isFalse(i), TyExpr(mkAnd(isValid, TyExpr(mkNot(innerValue.as[BoolExpr]))))))
      }

      (isTrue, isFalse)
    }

    // Walks backwards from a value through its dependencies, recording the parent condition under
    // which it is evaluated. A branch's condition inherits the parent; the true and false arms get
    // isTrue and isFalse. A call ties the caller's parent to the callee's called flag and
    // continues from the callee's result.
    def iterPaths(fnId: FunctionId, from: ValueId, parent: TyArray[BoolExpr]): Unit = {
      if (reachableFromAll.contains(from))
        reachableFromAll(from) += parent
      else
        reachableFromAll(from) = ArrayBuffer(parent)

      val rawFn = functions(fnId)
      nodeLocation(from) = rawFn

      val scope = rawFn.fn.scope
      // Ids outside the function's scope, such as params, end the walk.
      if (!scope.contains(from)) return

      scope(from).expr match {
        case _: Constant =>
        case Application(fn, args) =>
          if (fn == "__ite__" || fn == "__force_coverage__" || fn == "__ite_no_coverage__") {
            // Stop recursing at depth 2
            if (reachableFromAll(from).length > 1) return

            iterPaths(fnId, args(0), parent)

            val reached = mkBoolArray(s"$from!reached")
            reachable(from) = reached
            val cond = typeArrays(args(0)).asInstanceOf[TyArray[BoolExpr]]
            val conditions = addCondition(from, i => {
              val c = cond(i)
              (TyExpr(mkAnd(reached(i), TyExpr(mkNot(c.isError)))), c.get.as[BoolExpr])
            }, rawFn.instanceCount)

            if (fn != "__ite_no_coverage__") {
              forceCoverage(from, conditions, rawFn.instanceCount)
            }

            fn match {
              case "__ite__" | "__ite_no_coverage__" =>
                iterPaths(fnId, args(1), conditions._1)
                iterPaths(fnId, args(2), conditions._2)
              case "__force_coverage__" =>
                // Ignore, but recurse
                iterPaths(fnId, args(1), reached)
              case _ =>
            }
          } else {
            args.foreach(iterPaths(fnId, _, parent))
          }
        case ApplicationFunction(op, args) =>
          args.foreach(iterPaths(fnId, _, parent))
          val called = functions(op).called
          for (i <- 0.until(rawFn.instanceCount)) {
            val calledIndex = calledFrom((from, i, op))
            constrain(mkEq(parent(i), called(calledIndex)))
          }
          iterPaths(op, core(op).result, called)
        case MemberAccess(o, _) => iterPaths(fnId, o, parent)
        case ObjectCreation(mems) => mems.values.foreach(iterPaths(fnId, _, parent))
      }
    }
    // Each function is walked from its result, rooted at its called flag.
    for ((fn, id) <- core.functions.zipWithIndex) {
      iterPaths(FunctionId(id), fn.result, functions(FunctionId(id)).called)
    }

    // Propagate reachability information
    for ((ifNode, reached) <- reachable) {
      val myParents = reachableFromAll(ifNode)
      for (i <- 0.until(nodeLocation(ifNode).instanceCount)) {
        constrain(mkEq(reached(i), TyExpr(mkOr(myParents.map(_(i).expr): _*))))
      }
    }

    // Force both values on Boolean output streams that are not asserted
    for (d <- core.outStreams if !core.asserts.contains(d.name)) {
      val id = d.id
      val ty = d.ty
      if (ty == new TesslaCore.StreamType(new TesslaCore.BuiltInType("Bool", Seq()))) {
        val arrays = addCondition(id, i => {
          val c = typeArrays(id)(i)
          (TyExpr(mkAnd(mkNot(c.isError), c.get.isSome, mkNot(c.get.getSome.isError))), c.get.getSome.get.as[BoolExpr])
        }, numEvents)
        IfDecisions.push(id)
        forceCoverage(id, arrays, numEvents)
      }
    }
  }

  /**
   * Returns an expression that is true iff one of the first ''numIndices'' elements of ''other'' is true.
   *
   *  @param accumName Name for the accumulator array
   *  @param other The array to accumulate
   */
  private def existsInArray(accumName: String, other: TyArray[BoolExpr], numIndices: Int): BoolExpr = {
    // accum(i) is the running OR of other(0..i), so the last element says whether any of the first
    // numIndices is true.
    val accum = mkBoolArray(accumName)

    constrain(mkEq(accum(0), other(0)))
    for (i <- 1.until(numIndices)) {
      constrain(mkEq(accum(i), TyExpr(mkOr(other(i), accum(i - 1)))))
    }

    accum(numIndices - 1)
  }

  /**
   * Stores "true at least once" as the Left goal and "false at least once" as the Right goal; they
   * are not asserted, and withCoverage callers choose which to require.
   */
  private def forceCoverage(id: Id, arrays: (TyArray[BoolExpr], TyArray[BoolExpr]), numInstances: Int): Unit = {
    def forceOnce(name: String, array: TyArray[BoolExpr]): BoolExpr = existsInArray(name, array, numInstances)

    val fromId = IfDecisions.mapping(id)
    val (isTrue, isFalse) = arrays
    ifDecisions((fromId, Side.Left)) = forceOnce(s"$id!onceTrue", isTrue)
    ifDecisions((fromId, Side.Right)) = forceOnce(s"$id!onceFalse", isFalse)
  }

  /**
   * Everything asserted by setConstraints lives inside a push and is dropped by the pop at the
   * end. withModel runs before the pop, while the model still belongs to the current assertions.
   */
  def withCoverage[A](setConstraints: => Unit)(withModel: Model => A): Solution[A] = stats.time("time", "withCoverage") {
    solver.push()
    setConstraints
    val status = stats.time("time", "sat-check")(solver.check())
    val result: Solution[A] = status match {
      case Status.SATISFIABLE =>
        stats.time("time", "get-model") {
          val model = new Model(this, solver.getModel)
          if (dbgPrintStreams) {
            println(model.prettyPrint)
          }
          Right(withModel(model))
        }
      // With the plain Solver, each tracked assertion named in the unsat core is copied, with its
      // tracking literal, into a solver on a fresh context, which is then closed; the result is
      // Unsolvable either way.
      case Status.UNSATISFIABLE if solver.isInstanceOf[Solver] =>
        // Replay the tracked assertions of the unsat core in a fresh context
        val newCtx = new Context()
        val newSolver = newCtx.mkSolver()
        val solv = solver.asInstanceOf[Solver]
        val unsatCore = solv.solver.getUnsatCore
        unsatCore.foreach { v =>
          val expr = solv.tracked(v.toString)
          val newExpr = expr.translate(newCtx).asInstanceOf[BoolExpr]
          val nv = v.translate(newCtx).asInstanceOf[BoolExpr]
          newSolver.assertAndTrack(newExpr, nv)
        }
        newCtx.close()
        Left(Unsolvable)
      case Status.UNSATISFIABLE => Left(Unsolvable)
      case Status.UNKNOWN =>
        Left(UnknownFailure)
    }
    solver.pop()
    result
  }
}
