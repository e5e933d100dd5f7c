/*
 * Builds value ranges for a specification in two phases. First it marks every integer reachable
 * from streams and function values as linear or nonlinear, using a union-find solver over records
 * shaped like the types. Then it turns each linear integer into a pair of Z3 min/max variables and
 * collects hard and soft constraints along with width minimisation. Finally it reads a model back
 * as concrete ranges. The instance `classify` fills a ConstraintSolver with types and equalities
 * (the companion `classify` handles function bodies), solves it, and demotes linear Last streams
 * on dependency cycles to nonlinear. `constraints(numEvents)` reuses that result, so `linear` is
 * computed when the object is constructed.
 */
package de.cylazo.isp.example_gen

import com.microsoft.z3.{BoolExpr, Context, IntExpr, IntNum, Model, Optimize, Status}
import de.cylazo.isp.tessla.TesslaCore

import scala.collection.mutable
import scala.collection.mutable.{ArrayBuffer, HashMap}

object RangeInference {
  /**
   * Gives the member names used for the n components of a composed type. For example, size 3 gives
   * "#0", "#1", "#2".
   */
  def composedToObjectNames(size: Int): IndexedSeq[String] = {
    0.until(size).map(composedIdx)
  }

  def composedIdx(idx: Int): String = s"#$idx"

  /**
   * Solved classification tree. The contains flags are true if any integer leaf below has that
   * classification.
   */
  sealed trait RangeObject {
    def containsLinear: Boolean

    def containsNonLinear: Boolean
  }

  case class Integer(classification: Classification) extends RangeObject {
    override def toString = classification.toString

    override def containsLinear = classification == Linear

    override def containsNonLinear = classification == Nonlinear
  }

  case class Object(members: Map[String, RangeObject]) extends RangeObject {
    override def toString: String = {
      members.view.map({ case (k, v) => s"$k <- $v" }).mkString("{", ", ", "}")
    }

    override def containsLinear: Boolean = members.values exists (_.containsLinear)

    override def containsNonLinear: Boolean = members.values exists (_.containsNonLinear)

    /**
     * True exactly when the keys are "#0" to "#(n-1)" for n members. For example, {#0, #1} is
     * composed but {#0, #2} is not.
     */
    val isComposed: Boolean = composedToObjectNames(members.size).toSet == members.keySet
  }

  /**
   * Concrete range tree. `|` is the pointwise hull, and both sides must have the same shape, or
   * the cast throws ClassCastException.
   */
  sealed abstract class Range {
    def |(other: Range): Range
  }
  case class ObjectRange(members: Map[String, Range]) extends Range {
    override def |(other: Range): Range = {
      val o = other.asInstanceOf[ObjectRange]
      ObjectRange(Util.joinMapsToMap(members, o.members)(_ | _))
    }
  }
  case class IntRange(min: Long, max: Long) extends Range {
    override def |(other: Range): Range = {
      val o = other.asInstanceOf[IntRange]
      // Example: IntRange(1,3) | IntRange(2,7) gives IntRange(1,7).
      IntRange(this.min min o.min, this.max max o.max)
    }
  }

  object Linear extends Classification {
    override def toString: String = "linear"
  }

  object Nonlinear extends Classification {
    override def toString: String = "nonlinear"
  }

  /**
   * Index into the solver's `parents` and `values` buffers.
   */
  final case class Ref(id: Int) extends AnyVal

  /**
   * EqConstraint merges two refs. EqMemberConstraint merges one member of obj's object value with
   * rhs, and `solve` applies these only after all EqConstraints.
   */
  sealed abstract class Constraint
  case class EqConstraint(l: Ref, r: Ref) extends Constraint
  case class EqMemberConstraint(obj: Ref, member: String, rhs: Ref) extends Constraint

  trait RangeObjectRef
  case class ObjectRef(members: Map[String, Ref]) extends RangeObjectRef
  case class IntegerRef(classification: Classification) extends RangeObjectRef
  case object Unknown extends RangeObjectRef

  sealed abstract class Classification {
    /**
     * Linear only when both sides are Linear, so any nonlinear contribution wins. For example,
     * Linear ^ Nonlinear is Nonlinear.
     */
    final def ^(other: Classification) = (this, other) match {
      case (Linear, Linear) => Linear
      case _                => Nonlinear
    }
  }

  /**
   * Union-find over refs. parents(i) == i marks a root, and values(i) is authoritative only at a
   * root. Equalities are only recorded until `solve` runs.
   */
  class ConstraintSolver() {

    val variables = new HashMap[String, Ref]()
    val parents = new ArrayBuffer[Int]()
    val values = new ArrayBuffer[RangeObjectRef]()
    val constraints = new ArrayBuffer[EqConstraint]()
    val memberConstraints = new ArrayBuffer[EqMemberConstraint]()

    /**
     * Converts the root's value recursively through member refs. An Unknown root reaches ??? and
     * throws NotImplementedError, so every reachable variable must have been typed.
     */
    def toRangeObject(ref: Ref): RangeObject = values(find(ref).id) match {
      case Unknown => ???
      case ObjectRef(members) => Object(Util.StrictMapValues(members).strictMapValues(toRangeObject))
      case IntegerRef(c)      => Integer(c)
    }

    def apply(ref: Ref): RangeObject = toRangeObject(ref)
    def apply(ref: String): RangeObject = apply(addVariable(ref))

    // union-find root lookup with path compression
    def find(ref: Ref): Ref = {
      // Recursion depth equals the chain length. For example, with the chain 3→2→1→1, it returns 1
      // and rewrites parents(3) and parents(2) to 1.
      def rec(id: Int): Int = {
        if (parents(id) == id) return id
        val nv = rec(parents(id))
        parents(id) = nv
        nv
      }
      Ref(rec(ref.id))
    }

    def unify(ref1: Ref, ref2: Ref): Unit = {
      val r1 = find(ref1)
      val r2 = find(ref2)

      // The merged value is computed from both roots before r2 is re-parented. Objects unify their
      // members recursively, and integers combine classifications with ^. Mixing an object with an
      // integer reaches ???.
      values(r1.id) = (values(r1.id), values(r2.id)) match {
        case (Unknown, x) => x
        case (x, Unknown) => x
        case (x@ObjectRef(m1), ObjectRef(m2)) =>
          for ((l, r) <- Util.joinMaps(m1, m2)) {
            unify(l, r)
          }
          x
        case (IntegerRef(c1), IntegerRef(c2)) => IntegerRef(c1 ^ c2)
        case _ => ???
      }
      // r1 stays the root and keeps the merged value. When both refs already share a root, this is
      // a no-op re-link.
      parents(r2.id) = r1.id
    }

    /**
     * Idempotent per name. New ids are dense (parents.length), so `parents` and `values` always
     * grow together and a new entry starts as its own Unknown root.
     */
    def addVariable(name: String): Ref = {
      variables.getOrElse(name, {
        val id = parents.length
        val ref = Ref(id)
        variables(name) = ref
        parents += id
        values += Unknown
        ref
      })
    }
    private var numVariables = 0
    def addVariable(): Ref = {
      val v = addVariable(s"@$numVariables")
      numVariables += 1
      v
    }
    def eqMember(obj: Id, member: String, eq: Id): Unit = {
      // Both ids must already be registered, since `variables(...)` throws NoSuchElementException
      // for unknown names.
      memberConstraints += EqMemberConstraint(variables(obj.id), member, variables(eq.id))
    }
    /**
     * Records that v equals each of eqs. With no eqs nothing is recorded.
     */
    def eq(_v: Id, eqs: Id*): Unit = if (eqs.length >= 1) {
      val v = variables(_v.id)
      constraints ++= eqs.view.map(o => EqConstraint(v, variables(o.id)))
    }

    def setType(v: Id, ty: Type): Unit = {
      // Writes a fresh structure, with every integer Linear, into the variable's own slot. This
      // replaces rather than unifies, so it belongs before `solve`.
      values(addVariable(v.id).id) = typeToRange(ty, Linear)
    }

    def set(v: Id, value: RangeObjectRef): Unit = {
      // Writes the variable's own slot, not its root's. Before `solve` these are the same.
      values(variables(v.id).id) = value
    }

    def set(vs: Id*)(value: RangeObjectRef): Unit = {
      vs foreach { v =>
        set(v, value)
      }
    }

    def typeToRange(ty: Type, value: Classification): RangeObjectRef = {
      def subtype(sty: Type): Ref = {
        val nv = addVariable()
        values(nv.id) = typeToRange(sty, value)
        nv
      }
      def rec(ty: Type): RangeObjectRef = ty match {
        case Type.Object(members) => ObjectRef(Util.StrictMapValues(members).strictMapValues(subtype))
        case Type.Int => IntegerRef(value)
        case Type.ComposedType(_, Seq(inner)) => rec(inner)
        case Type.ComposedType(_, inner) =>
          ObjectRef(composedToObjectNames(inner.length).zip(inner.map(subtype)).toMap)
      }
      rec(ty)
    }

    def solve(): Unit = {
      val names = variables.map({ case (k, v) => (v, k) }).toMap

      // Plain equalities run first. Member constraints then need the object's root to already hold
      // an ObjectRef, or the cast throws.
      for (EqConstraint(l, r) <- constraints) {
        unify(l, r)
      }

      for (EqMemberConstraint(obj, member, rhs) <- memberConstraints) {
        unify(values(find(obj).id).asInstanceOf[ObjectRef].members(member), rhs)
      }
    }

    /**
     * Sets every integer leaf reachable from the root to Nonlinear, descending through object
     * members.
     */
    def convertToNonlinear(ref: Ref): Unit = {
      val vr = find(ref)
      values(vr.id) match {
        case ObjectRef(members) => for (ref <- members.values) convertToNonlinear(ref)
        case IntegerRef(_) => values(vr.id) = IntegerRef(Nonlinear)
        case Unknown => ???
      }
    }
  }

  /**
   * Z3 counterpart of Range. A nonlinear integer is represented as an empty ObjectRangeExpr, so it
   * carries no Z3 variables.
   */
  sealed abstract class RangeExpr {
    def mkEq(other: RangeExpr)(implicit ctx: Context): BoolExpr

    def iterIntRanges: Iterable[IntRangeExpr]

    def matches(other: RangeExpr): Boolean

    final def containsInt: Boolean = iterIntRanges.nonEmpty

    /**
     * Pairs integer leaves by position. Tuple `zipped` stops at the shorter sequence.
     */
    final def zipped(other: RangeExpr)(f: (IntRangeExpr, IntRangeExpr) => Unit): Unit = {
      assertMatches(other)
      (iterIntRanges, other.iterIntRanges).zipped.foreach(f)
    }

    final def zipped3(other: RangeExpr, third: RangeExpr)(f: (IntRangeExpr, IntRangeExpr, IntRangeExpr) => Unit): Unit = {
      assertMatches(other)
      assertMatches(third)
      (this.iterIntRanges, other.iterIntRanges, third.iterIntRanges).
        zipped.foreach(f)
    }

    final def assertMatches(other: RangeExpr): Unit = {
      assert(matches(other))
    }
  }

  case class IntRangeExpr(min: IntExpr, max: IntExpr) extends RangeExpr {
    override def toString = s"$min…$max"

    /**
     * Equates both bounds. Against an object it delegates to the object side, which accepts only
     * an empty object.
     */
    override def mkEq(other: RangeExpr)(implicit ctx: Context): BoolExpr = other match {
      case IntRangeExpr(min2, max2) => ctx.mkAnd(ctx.mkEq(min, min2), ctx.mkEq(max, max2))
      case o@ObjectRangeExpr(_) => o.mkEq(this)
    }

    override def iterIntRanges: Iterable[IntRangeExpr] = Seq(this)

    override def matches(other: RangeExpr): Boolean = other match {
      case IntRangeExpr(_, _) => true
      case _ => false
    }
  }

  case class ObjectRangeExpr(members: Map[String, RangeExpr]) extends RangeExpr {
    override def mkEq(other: RangeExpr)(implicit ctx: Context): BoolExpr = other match {
      case ObjectRangeExpr(members2) =>
        ctx.mkAnd(
          Util.joinMapsWith(members, members2) {
            (x, y) => x.mkEq(y)
          }.toSeq: _*)
      // An empty object stands for a nonlinear integer, so equating it with an integer range
      // imposes nothing.
      case IntRangeExpr(_, _) =>
        assert(members.isEmpty, "Unification of non-empty object and integer failed!")
        ctx.mkTrue()
    }

    override def iterIntRanges: Iterable[IntRangeExpr] = members.values.flatMap(_.iterIntRanges)

    /**
     * Requires identical member key sets.
     */
    override def matches(other: RangeExpr): Boolean = other match {
      case ObjectRangeExpr(members2) if this.members.keySet == members2.keySet =>
        members.forall({ case (k, v) => v.matches(members2(k)) })
        true
      case _ => false
    }
  }

  def mkRange(range: Range)(implicit ctx: Context): RangeExpr = range match {
    case IntRange(min, max) => IntRangeExpr(ctx.mkInt(min), ctx.mkInt(max))
    case ObjectRange(members) => ObjectRangeExpr(Util.StrictMapValues(members).strictMapValues(mkRange))
  }

  /**
   * Uses if-then-else so the constraint stays within linear integer arithmetic. For example,
   * maximum(3,5) evaluates to 5.
   */
  def maximum(l: IntExpr, r: IntExpr)(implicit ctx: Context): IntExpr =
    ctx.mkITE(ctx.mkGe(l, r), l, r).asInstanceOf[IntExpr]

  def minimum(l: IntExpr, r: IntExpr)(implicit ctx: Context): IntExpr =
    ctx.mkITE(ctx.mkLe(l, r), l, r).asInstanceOf[IntExpr]

  def constrain(exprs: BoolExpr*)(implicit solver: Optimize) = exprs.foreach(solver.Add(_))
  /**
   * Every soft constraint has weight 1 and the same empty group id, so each violated one costs the
   * same.
   */
  def constrainSoft(exprs: BoolExpr*)(implicit solver: Optimize) =
    for (x <- exprs) {
      solver.AssertSoft (x, 1, "")
    }

  /**
   * Handles one function call: types the body values, registers parameters, equates parameters
   * with arguments and the result with `out`, then adds equalities per body expression. Variables
   * are keyed by id alone, so every call of the same function is merged into the same body and
   * parameter variables.
   */
  def classify(spec: PlainTessla.Specification, solver: ConstraintSolver, prefix: String, fn: PlainTessla.FunctionExpr, args: Seq[Id], out: Id): Unit = {
    for (ex <- fn.body) {
      solver.setType(ex.id, ex.ty)
    }

    for (p <- fn.params) {
      // create variable explicitly, because it might be unconstrained
      solver.addVariable(p.id)
    }

    for ((p, a) <- fn.params.zip(args)) {
      solver.eq(p, a)
    }
    solver.eq(out, fn.result)

    for (expr <- fn.body) {
      import PlainTessla._

      val id = expr.id

      expr.expr match {
        case Application(op, args) => op match {
          // Sum, difference and negation share one class with all their operands. For example, if
          // x is nonlinear, x + y makes y and the result nonlinear too.
          case "__add__" | "__sub__" | "__negate__" => solver.eq(id, args: _*)
          // The result follows the two branches args(1) and args(2), never the condition.
          case "__ite__" | "__ite_no_coverage__" => solver.eq(id, args(1), args(2))
          case "getSome" | "Some" => solver.eq(id, args(0))
          // Comparisons tie their operands together and leave the boolean result unlinked.
          case "__gt__" | "__geq__" | "__lt__" | "__leq__" | "__eq__" | "__neq__" => solver.eq(args(0), args(1))
          // Writes Nonlinear directly into the slots of the result and both operands. Because
          // unify combines with ^, anything later equated with them becomes nonlinear too.
          case "__mul__" | "__div__" => solver.set(id, args(0), args(1))(IntegerRef(Nonlinear))
          case "isNone" | "None" => ()
          case "__force_coverage__" => solver.eq(id, args(1))
          case _ =>
        }
        case Constant(_) => ()
        case ApplicationFunction(fn, callArgs) =>
          // Nested calls recurse with the call's id as the output, extending the prefix with "::"
          // + id.
          classify(spec, solver, prefix + "::" + id, spec.functions(fn.id), callArgs, id)
        case ObjectCreation(members) =>
          for ((memberName, assigned) <- members) {
            solver.eqMember(id, memberName, assigned)
          }
        case MemberAccess(o, member) => solver.eqMember(o, member, id)
      }
    }
  }
}

class RangeInference(spec: PlainTessla.Specification, stats: Statistics = new Statistics) {
  import RangeInference._
  import PlainTessla._

  /**
   * Seeds input and derived streams with their types and adds a synthetic "#time" integer. It then
   * links each stream to its sources, solves, demotes linear Last streams found on linear cycles,
   * and returns every variable name mapped to its classification.
   */
  def classify() = {
    val solver = new ConstraintSolver

    for (ex <- spec.inStreams) {
      solver.setType(ex.id, Type.fromTessla(ex.ty))
    }

    for (ex <- spec.streams) {
      solver.setType(ex.id, Type.fromTessla(ex.ty))
    }

    val time = new StreamId("#time")
    solver.setType(time, Type.Int)

    for (StreamDescription(id, _, expr) <- spec.streams) {
      expr match {
        case PlainTessla.Nil => ()
        // Time streams share a class with "#time". For Delay, the delay amounts (not the stream
        // itself) are tied to time.
        case _: Time => solver.eq(id, time)
        case Last(values, _) => solver.eq(id, values)
        case Merge(arg1, arg2) => solver.eq(id, arg1, arg2)
        case _: MergeUnit => ()
        case Delay(delays, _) => solver.eq(delays, time)
        case Lift(fn, args) =>
          RangeInference.classify(spec, solver, id.toString, spec.functions(fn.id), args, id)
        case _: UnitStream => ()
      }
    }

    solver.solve()

    // for each stream, the parents whose values contain linear integers
    val linearParents = mutable.Map[Id, mutable.Set[Id]]()
    // linearLast holds Last streams whose value contains a linear integer. removed holds those
    // that were found on a cycle.
    val linearLast = mutable.Set[Id]()
    val removed = mutable.Set[Id]()

    // Records an edge only when the parent's solved value contains a linear integer.
    def add(parent: Id, id: Id) = if (solver(parent.id).containsLinear) {
      if (!linearParents.contains(id)) {
        linearParents(id) = mutable.Set()
      }
      linearParents(id) += parent
    }

    // checks whether l can be reached again from `from`, i.e. lies on a cycle
    def dfs(from: Id, visited: mutable.Set[Id], l: Id): Boolean = {
      // `visited` is shared across one search. Reaching a visited or removed node ends that path
      // and succeeds only if it is l. For example, if Last stream s has parent t and t has parent
      // s, then dfs(s) marks s, moves to t, meets s again and returns true.
      if (visited(from) || removed(from)) {
        return l == from
      }
      visited += from

      linearParents.get(from) match {
        case Some(p) => p.exists(dfs(_, visited, l))
        case None => false
      }
    }

    for (StreamDescription(id, _, expr) <- spec.streams) {
      // Every stream gets an entry, so dfs's None branch is reached only for ids without one, such
      // as inputs and "#time".
      linearParents(id) = mutable.Set()
      expr match {
        case PlainTessla.Nil => ()
        case _: Time => ()
        case _: UnitStream => ()
        case Last(values, _) =>
          add(values, id)
          if (solver(id.id).containsLinear) {
            linearLast += id
          }
        case Merge(arg1, arg2) =>
          add(arg1, id)
          add(arg2, id)
        case _: MergeUnit => ()
        case Delay(delays, _) => add(delays, id)
        case Lift(_, args) => args.foreach(p => add(p, id))
      }
    }

    // Each candidate starts with a fresh visited set. Streams already removed block paths in later
    // searches.
    for (l <- linearLast) {
      val visited = mutable.Set[Id]()
      if (dfs(l, visited, l)) {
        removed += l
      }
    }
    linearLast --= removed

    for (last <- removed) {
      // The change goes through find, so it affects the whole class sharing that root.
      solver.convertToNonlinear(solver.variables(last.id))
    }

    // toMap materialises the mapped view, so every classification is computed here, once.
    solver.variables.mapValues(solver.toRangeObject).toMap
  }

  /**
   * Runs when the object is constructed and is timed under the given statistics keys.
   */
  val linear = stats.time("time", "RangeInference", "classify") {
    classify()
  }

  def constraints(numEvents: Int) = stats.time("time", "RangeInference", "constraints") {
    // A new Z3 context is created for each call and closed in the finally block at the end.
    implicit val ctx: Context = new Context()
    implicit val solver: Optimize = ctx.mkOptimize()

    // A linear integer gets two constants, name + "-" and name + "+", constrained by min <= max.
    // For example, member a of x gives "x.a-" and "x.a+". Nested names are joined with ".".
    def mkRangeExpr(name: String, range: RangeObject): RangeExpr = range match {
      case Integer(Nonlinear) => ObjectRangeExpr(Map())
      case Integer(Linear) =>
        val min = ctx.mkIntConst(name + "-")
        val max = ctx.mkIntConst(name + "+")
        constrain(ctx.mkLe(min, max))
        IntRangeExpr(min, max)
      case Object(members) =>
        ObjectRangeExpr(members.map({ case (k, v) => (k, mkRangeExpr(name + "." + k, v)) }))
    }

    object range {
      /**
       * Built once per call from every classified variable. apply throws for an id that was never
       * classified.
       */
      val table = linear.view.map({
        case (k, v) =>
          k -> mkRangeExpr(k, v)
      }).toMap

      def apply(variable: Id) = table(variable.id)
    }

    // Options are unwrapped, and None gives no range. Lists and sets take the hull of their
    // elements, and an empty one gives None. For example, List(3, -1, 5) gives IntRange(-1,5).
    def constantToRange(e: TesslaCore.ValueOrError): Option[Range] = e match {
      case o: TesslaCore.TesslaOption => o.value match {
        case None => None
        case Some(v) => constantToRange(v)
      }
      case i: TesslaCore.IntValue => Some(IntRange(i.value.toLong, i.value.toLong))
      case l: TesslaCore.TesslaList => l.value.view.flatMap(x => constantToRange(x)).reduceOption(_ | _)
      case s: TesslaCore.TesslaSet => s.value.view.flatMap(x => constantToRange(x)).reduceOption(_ | _)
      case _: TesslaCore.Error => None
      case _ => None
    }

    def lt(l: IntRangeExpr, r: IntRangeExpr) = {
      // Soft conditions that keep both outcomes of l < r possible. For example, l=[0,0] and
      // r=[0,1] satisfy both, and the comparison is true at r=1 and false at r=0.
      constrainSoft(ctx.mkGt(r.max, l.min), ctx.mkLe(r.min, l.max))
    }

    def constrainLifted(prefix: String, fn: FunctionExpr, args: Seq[Id], fnOut: Id): Unit = {
      // Mirrors the companion classify: parameters equal their arguments and the function result
      // equals fnOut.
      for ((v, a) <- fn.params.zip(args)) {
        constrain(range(v) mkEq range(a))
      }
      constrain(range(fn.result) mkEq range(fnOut))
      for (ex <- fn.body) {
        val out = range(ex.id)

        def outInt = out.asInstanceOf[IntRangeExpr]

        ex.expr match {
          case Application(op, _args) =>
            val args = _args.view.map(range(_))
            val argsInt = args.view.map(_.asInstanceOf[IntRangeExpr])

            // Arithmetic constraints apply only when the first operand is linear; nonlinear
            // operands are empty objects.
            if (args.nonEmpty && args(0).isInstanceOf[IntRangeExpr]) {
              op match {
                case "__lt__" | "__geq__" => lt(argsInt(0), argsInt(1))
                case "__gt__" | "__leq__" => lt(argsInt(1), argsInt(0))
                case "__eq__" | "__neq__" =>
                  // Soft conditions: the ranges overlap and each range holds at least two values,
                  // so both equal and unequal outcomes stay reachable.
                  constrainSoft(
                    ctx.mkGe(argsInt(0).max, argsInt(1).min),
                    ctx.mkGe(argsInt(1).max, argsInt(0).min),
                    ctx.mkDistinct(argsInt(0).min, argsInt(0).max),
                    ctx.mkDistinct(argsInt(1).min, argsInt(1).max)
                  )
                case "__add__" =>
                  constrain(
                    ctx.mkEq(outInt.max, ctx.mkAdd(argsInt(0).max, argsInt(1).max)),
                    ctx.mkEq(outInt.min, ctx.mkAdd(argsInt(0).min, argsInt(1).min))
                  )
                // Interval subtraction. For example, [1,4] - [2,3] gives [1-3, 4-2] = [-2,2].
                case "__sub__" =>
                  constrain(
                    ctx.mkEq(outInt.max, ctx.mkSub(argsInt(0).max, argsInt(1).min)),
                    ctx.mkEq(outInt.min, ctx.mkSub(argsInt(0).min, argsInt(1).max))
                  )
                case "__negate__" =>
                  constrain(
                    ctx.mkEq(outInt.max, ctx.mkUnaryMinus(argsInt(0).min)),
                    ctx.mkEq(outInt.min, ctx.mkUnaryMinus(argsInt(0).max))
                  )
                case _ =>
              }
            }

            // Looks up the argument's defining expression in the function scope and tests whether
            // it builds a None.
            def isNone(arg: Id) = fn.scope.get(arg).map(_.expr).exists {
              case Application("None", Seq()) | Constant(TesslaCore.TesslaOption(None, _)) => true
              case _ => false
            }
            op match {
              // A None branch has no range, so the other branch alone bounds the result.
              case "__ite__" | "__ite_no_coverage__" if _args.tail.exists(isNone) =>
                _args.tail.filterNot(isNone).foreach(branch => constrain(out mkEq range(branch)))
              // The result is the hull of the branches, leaf by leaf. For example, [0,2] and [5,9]
              // give [0,9].
              case "__ite__" | "__ite_no_coverage__" => out.zipped3(args(1), args(2))({ (o, ra, rb) =>
                constrain(
                  ctx.mkEq(o.max, maximum(ra.max, rb.max)),
                  ctx.mkEq(o.min, minimum(ra.min, rb.min))
                )
              })
              case "getSome" | "Some" => constrain(out mkEq args(0))
              case "isNone" | "None" => ()
              case "__force_coverage__" => constrain(out mkEq args(1))
              case _ =>
            }
          // Constants with no integer content add nothing.
          case Constant(v) => for (r <- constantToRange(v)) {
            constrain(out mkEq mkRange(r))
          }
          case ApplicationFunction(fn, args) =>
            constrainLifted(prefix + "::" + ex.id, spec.functions(fn.id), args, ex.id)
          case MemberAccess(o, member) =>
            // Assumes the accessed value is an object range; otherwise the cast throws.
            constrain(out.mkEq(range(o).asInstanceOf[ObjectRangeExpr].members(member)))
          case ObjectCreation(members) =>
            val obj = out.asInstanceOf[ObjectRangeExpr].members
            for ((member, value) <- members) {
              constrain(obj(member) mkEq range(value))
            }
        }
      }
    }

    // "#time" comes from the synthetic variable in classify. If it ended up nonlinear it is an
    // empty object, time is None, and the Time and Delay constraints are skipped.
    val time = range(new ValueId("#time")) match {
      case time: IntRangeExpr =>
        // start at zero, end after all events
        solver.Add(ctx.mkEq(time.min, ctx.mkInt(0)),
             ctx.mkGe(time.max, ctx.mkInt(numEvents)))
        Some(time)
      case _ =>
        None
    }

    for (StreamDescription(_out, _, expr) <- spec.streams) {
      val out = range(_out)

      expr match {
        case Lift(fun, args) =>
          constrainLifted(_out.toString, spec.functions(fun.id), args, _out)
        case _: Time =>
          for (t <- time) {
            constrain(out mkEq t)
          }
        case Last(values, _) =>
          constrain(out mkEq range(values))
        case Merge(arg1, arg2) =>
          // A merged stream's range is the hull of both inputs, leaf by leaf.
          out.zipped3(range(arg1), range(arg2))({ case (o, a, b) =>
            constrain(
              ctx.mkEq(o.max, maximum(a.max, b.max)),
              ctx.mkEq(o.min, minimum(a.min, b.min))
            )
          })
        case PlainTessla.Nil | _: MergeUnit => ()
        case Delay(delays, _) =>
          for (t <- time) {
            val w = range(delays).asInstanceOf[IntRangeExpr]
            // Time must outlast numEvents delays of the largest amount. For example, with
            // numEvents 10 and w.max 3, t.max must be at least 31.
            constrain(ctx.mkGt(t.max, ctx.mkMul(w.max, ctx.mkInt(numEvents))))
          }
        case u: UnitStream =>
          for (r <- constantToRange(u.value)) {
            constrain(out mkEq mkRange(r))
          }
      }
    }

    // prefer ranges as narrow as possible
    for (r <- range.table.values.flatMap(_.iterIntRanges)) {
      solver.MkMinimize(ctx.mkSub(r.max, r.min))
    }

    // Evaluating with model completion gives unconstrained constants a value. The cast to IntNum
    // requires a numeral result.
    def getRange(r: RangeExpr)(implicit model: Model): Range = r match {
      case IntRangeExpr(min, max) =>
        def eval(expr: IntExpr) = model.eval(expr, true).asInstanceOf[IntNum].getInt64
        IntRange(eval(min), eval(max))
      case ObjectRangeExpr(members) =>
        ObjectRange(Util.StrictMapValues(members).strictMapValues(getRange(_)))
    }

    // Returns ranges only for input streams, plus "#time" when it is linear. An UNSAT or UNKNOWN
    // result throws, and the context is closed either way.
    try solver.Check() match {
      case Status.SATISFIABLE =>
        implicit val model: Model = solver.getModel
        spec.inStreams.map(_.id).map(name => name -> getRange(range(name))).toMap[Id, Range] ++
          time.map(t => new StreamId("#time") -> getRange(t))
      case Status.UNSATISFIABLE =>
        throw new Exception("Range inference returned UNSAT. This should never happen.")
      case Status.UNKNOWN =>
        throw new Exception("Range inference returned UNKNOWN. This should never happen:" ++ solver.getReasonUnknown)
    } finally ctx.close()
  }
}
