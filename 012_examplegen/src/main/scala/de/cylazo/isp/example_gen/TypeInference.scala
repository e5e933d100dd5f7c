/*
 * Infers a type for every value defined in a PlainTessla specification's function bodies and
 * returns a copy of the specification with those types filled in. Type variables are indexes into
 * two parallel buffers: one holds each variable's current type, the other holds union-find parent
 * links. The work runs in three steps. First, each parameter and body value gets a variable. Next,
 * each value expression is turned into equations, and built-in operations get fresh variables for
 * their generic signatures. Finally, the equations are unified in order, and the resolved,
 * simplified types are written back.
 */
package de.cylazo.isp.example_gen

import de.cylazo.isp.example_gen.PlainTessla.ValueExprDescription
import de.cylazo.isp.example_gen.Util.ToSortedMap

import scala.collection.immutable.SortedMap
import scala.collection.mutable
import scala.collection.mutable.ArrayBuffer

object TypeInference {
  type MMap[A, B] = mutable.HashMap[A, B]
  type Types = MMap[ValueId, Type]

  /**
   * Index of a type variable, valid in both the types buffer and the parent buffer.
   */
  case class TypeRef(id: Int)

  /**
   * Constraint that lhs and rhs must unify; the note is passed on as the location in
   * InferenceFailed.
   */
  private case class Eq(lhs: TypeRef, rhs: TypeRef, note: String)

  def apply(spec: PlainTessla.Specification): PlainTessla.Specification = {
    var types: ArrayBuffer[Type] = new ArrayBuffer[Type]()
    var parent: ArrayBuffer[Int] = new ArrayBuffer[Int]()
    // Maps each parameter or value id to its type variable; assigning an entry again replaces the
    // earlier variable for later lookups.
    val typeOf = new mutable.HashMap[Id, TypeRef]()

    // Appends to both buffers in step, so the new index is the same in each; the parent entry
    // equals its own index, which makes the new variable a root.
    def newType(what: Type = Type.Unknown): TypeRef = {
      types += what
      parent += parent.length
      TypeRef(types.length - 1)
    }

    // Builds an equation that pins lhs to a fresh variable already holding ty.
    def set(lhs: TypeRef, ty: Type, note: String = ""): Eq = {
      Eq(lhs, newType(ty), note)
    }

    // Finds the root with path compression. With parent = [0,0,1], rec(2) returns 0 and rewrites
    // parent(1) and parent(2) to 0.
    def rec(id: Int): Int = {
      if (parent(id) != id) {
        val nv = rec(parent(id))
        parent(id) = nv
        return nv
      }
      return id
    }

    def find(ref: TypeRef): TypeRef = {
      return TypeRef(rec(ref.id))
    }

    def typeRef(ref: TypeRef): Type = {
      return types(ref.id)
    }

    def getType(ref: TypeRef): Type = {
      typeRef(find(ref))
    }

    // Type that stands for a variable rather than a fixed type; toString and simplify resolve it
    // at call time, so they reflect unifications made after it was created.
    case class TypeAlias(ref: TypeRef) extends Type {
      override def toString: String = {
        typeRef(find(ref)).toString
      }

      override def simplify: Type = {
        getType(ref).simplify
      }
    }

    // Merges the two classes: r1 stays the root and receives the merged type, and r2 is linked
    // under it. The merge runs before the relink because unifyTypes can recurse into unify and
    // setType through aliases. An InferenceFailed leaves r2 unlinked.
    def unify(ref1: TypeRef, ref2: TypeRef, where: String = ""): TypeRef = {
      val r1 = find(ref1)
      val r2 = find(ref2)
      types(r1.id) = unifyTypes(typeRef(r1), typeRef(r2), where)
      parent(r2.id) = r1.id
      r1
    }

    // Merges ty into the root's type without linking any other variable.
    def setType(ref: TypeRef, ty: Type, where: String = ""): Unit = {
      val r = find(ref)
      types(r.id) = unifyTypes(typeRef(r), ty, where)
    }

    def unifyTypes(fst: Type, snd: Type, where: String = ""): Type = {
      (fst, snd) match {
        // Unknown acts as an unconstrained type, so the other side is taken unchanged.
        case (Type.Unknown, other) => other
        case (other, Type.Unknown) => other
        // Two aliases merge their variables, and the result refers to the merged root.
        case (a: TypeAlias, b: TypeAlias) => TypeAlias(unify(a.ref, b.ref, where))
        case (a: TypeAlias, other) =>
          // The concrete type is pushed into the aliased variable, and the alias is kept, so the
          // link to that variable survives.
          setType(a.ref, other, where)
          a
        case (other, a: TypeAlias) =>
          setType(a.ref, other, where)
          a
        case (a: Type.ComposedType, b: Type.ComposedType) =>
          // Composed types unify only with the same name and the same number of arguments; their
          // arguments are then unified by position.
          if (a.tyargs.length != b.tyargs.length || a.name != b.name) {
            throw new Type.InferenceFailed(fst, snd, where)
          }
          Type.ComposedType(a.name, a.tyargs.zip(b.tyargs).map { case (a, b) => unifyTypes(a, b, where) })
        case (a: Type.Object, b: Type.Object) =>
          // Objects act as open records: the result has the members of both sides, and shared keys
          // are unified. For example, {a: Int} with {b: Bool} gives {a: Int, b: Bool}.
          val newMap = new MMap[String, Type]()
          newMap ++= a.members
          b.members.foreach {
            case (bk, bv) =>
              newMap(bk) = if (newMap.contains(bk)) {
                unifyTypes(newMap(bk), bv, where)
              } else {
                bv
              }
          }
          Type.Object(Util.ToSortedMap(newMap).toSortedMap)
        case (a: Type.Function, b: Type.Function) =>
          val args = a.args.zip(b.args).map { case (a, b) => unifyTypes(a, b, where) }
          Type.Function(args, unifyTypes(a.ret, b.ret, where))
        case _ =>
          // Any other pairing is compared by equality, so a mismatch such as Int against String
          // throws.
          if (fst != snd) {
            throw new Type.InferenceFailed(fst, snd, where)
          }
          fst
      }
    }

    // Functions for defining built-in operations

    // A built-in operation takes
    // - a parameter n for the number of type variables its signature uses
    // - a function to compute the parameter types from those variables
    // - a function to compute the result type from those variables

    // It returns a function which takes
    // - a note
    // - a sequence of ids for the arguments
    // - a type reference for the return value

    // and produces a sequence of equations for the type inference.
    def op(n: Int, fArgs: Seq[Type] => Seq[Type], fRes: Seq[Type] => Type): (String, Seq[Id], TypeRef) => Seq[Eq] = {
      (note, args, out) => {
        // Fresh variables are made per application, so each use of a generic operation is typed on
        // its own. Wrapping the variables in TypeAlias lets parameters and result share them. For
        // __eq__ with arguments Int and String, the first equation binds the shared variable to
        // Int, and the second then fails on Int against String.
        val tyParams = Seq.fill(n)(newType()).map(TypeAlias)
        val params = fArgs(tyParams).map(t => newType(t))
        val res = newType(fRes(tyParams))
        assert(args.length == params.length)
        // One equation is made per argument (parameter against argument), plus one tying the
        // output to the result.
        params.zip(args).map { case (param, arg) => Eq(param, typeOf(arg), note) } :+ Eq(out, res, note)
      }
    }

    // ... when it takes no type variables
    def op0(ps: Seq[Type], r: Type): (String, Seq[Id], TypeRef) => Seq[Eq] = {
      op(0, _ => ps, _ => r)
    }

    // ... when it takes one type variable
    def op1(ps: Type => Seq[Type], r: Type => Type): (String, Seq[Id], TypeRef) => Seq[Eq] = {
      op(1, t => ps(t(0)), t => r(t(0)))
    }

    // Value expressions of all function bodies, flattened in function order; equations are
    // generated in this order.
    val valueExpr = spec.functions.flatMap(_.body)

    // Creates type variables for all parameters and values
    spec.functions.foreach(fn => {
      fn.params.foreach(p => {
        typeOf(p) = newType()
      })
      fn.body.foreach(description => {
        typeOf(description.id) = newType(description.ty)
        description.expr match {
          case PlainTessla.ApplicationFunction(fn, _) =>
            typeOf(spec(fn).result) = newType(description.ty)
          case _ =>
        }
      })
    })

    // The equation generator for every built-in operation.
    val builtInOps = Map(
      "__not__" -> op0(Seq(Type.Bool), Type.Bool),
      "__ite__" -> op1(t => Seq(Type.Bool, t, t), t => t),
      "__ite_no_coverage__" -> op1(t => Seq(Type.Bool, t, t), t => t),
      "__negate__" -> op0(Seq(Type.Int), Type.Int),
      "__bitflip__" -> op0(Seq(Type.Int), Type.Int),
      "isNone" -> op1(t => Seq(Type.OptionType(Type.LazyErr(t))), _ => Type.Bool),
      "None" -> op1(_ => Seq(), t => Type.OptionType(Type.LazyErr(t))),
      "getSome" -> op1(t => Seq(Type.OptionType(Type.LazyErr(t))), t => t),
      "Some" -> op1(t => Seq(t), t => Type.OptionType(Type.LazyErr(t))),
      "toString" -> op1(t => Seq(t), _ => Type.String),
      "String_concat" -> op0(Seq(Type.String, Type.String), Type.String),
      "List_empty" -> op1(_ => Seq(), t => Type.ListType(t)),
      "List_size" -> op1(t => Seq(Type.ListType(t)), _ => Type.Int),
      "List_append" -> op1(t => Seq(Type.ListType(t), t), t => Type.ListType(t)),
      "List_prepend" -> op1(t => Seq(t, Type.ListType(t)), t => Type.ListType(t)),
      "List_tail" -> op1(t => Seq(Type.ListType(t)), t => Type.ListType(t)),
      "List_init" -> op1(t => Seq(Type.ListType(t)), t => Type.ListType(t)),
      "List_get" -> op1(t => Seq(Type.ListType(t), Type.Int), t => t),
      "List_fold" -> op(2, { case Seq(t, u) => Seq(Type.ListType(t), u, Type.mkFunction(u, t)(u)) }, { case Seq(t, u) => u }),
      "Set_empty" -> op1(_ => Seq(), t => Type.SetType(t)),
      "Set_contains" -> op1(t => Seq(Type.SetType(t), t), t => Type.Bool),
      "Set_size" -> op1(t => Seq(Type.SetType(t)), t => Type.Int),
      "Set_fold" -> op(2, { case Seq(t, u) => Seq(Type.SetType(t), u, Type.mkFunction(u, t)(u)) }, { case Seq(t, u) => u }),
      "Map_add" -> op(2, { case Seq(k, v) => Seq(Type.MapType(k, v), k, v) }, { case Seq(k, v) => Type.MapType(k, v) }),
      "Map_contains" -> op(2, { case Seq(k, v) => Seq(Type.MapType(k, v), k) }, { case Seq(k, v) => Type.Bool }),
      "Map_get" -> op(2, { case Seq(k, v) => Seq(Type.MapType(k, v), k) }, { case Seq(k, v) => v }),
      "Map_remove" -> op(2, { case Seq(k, v) => Seq(Type.MapType(k, v), k) }, { case Seq(k, v) => Type.MapType(k, v) }),
      "Map_keys" -> op(2, { case Seq(k, v) => Seq(Type.MapType(k, v)) }, { case Seq(k, v) => Type.ListType(k) }),
      "Map_fold" -> op(3, { case Seq(k, v, r) => Seq(Type.MapType(k, v), r, Type.mkFunction(r, k, v)(r)) }, { case Seq(k, v, r) => r }),
      "__force_coverage__" -> op1(t => Seq(Type.Bool, t), t => t)
    ) ++ Seq("__and__", "__or__").map {
      _ -> op0(Seq(Type.Bool, Type.Bool), Type.Bool)
    } ++ Seq("__add__", "__sub__", "__mul__", "__div__",
      "__mod__", "__bitand__", "__bitor__", "__bitxor__", "__leftshift__", "__rightshift__").map {
      _ -> op0(Seq(Type.Int, Type.Int), Type.Int)
    } ++ Seq("__lt__", "__leq__", "__gt__", "__geq__").map {
      _ -> op0(Seq(Type.Int, Type.Int), Type.Bool)
    } ++ Seq("__eq__", "__neq__").map {
      _ -> op1(t => Seq(t, t), _ => Type.Bool)
    } ++ Seq("Set_add", "Set_remove").map {
      _ -> op1(t => Seq(Type.SetType(t), t), t => Type.SetType(t))
    } ++ Seq("Set_union", "Set_intersection").map {
      _ -> op1(t => Seq(Type.SetType(t), Type.SetType(t)), t => Type.SetType(t))
    } ++ Seq("__fadd__", "__fsub__", "__fmul__", "__fdiv__", "__pow__").map {
      _ -> op0(Seq(Type.Float, Type.Float), Type.Float)
    } ++ Seq("__fnegate__", "__log__", "__sin__", "__cos__", "__tan__", "__atan__").map {
      _ -> op0(Seq(Type.Float), Type.Float)
    } ++ Seq("__fgt__", "__flt__", "__fgeq__", "__fleq__").map {
      _ -> op0(Seq(Type.Float, Type.Float), Type.Bool)
    } ++ Map(
      "floatToInt" -> op0(Seq(Type.Float), Type.Int),
      "intToFloat" -> op0(Seq(Type.Int), Type.Float)
    )

    // Produces the equations for one value expression; out is the variable of the value being
    // defined.
    def genEqs(description: ValueExprDescription): Seq[Eq] = {
      val ValueExprDescription(name, _, expr) = description
      val out = typeOf(name)
      expr match {
        case c: PlainTessla.Constant =>
          // A constant's type comes from its literal value.
          Seq(set(out, Type.fromTessla(c.value), name.id))
        case access: PlainTessla.MemberAccess =>
          // Member access only requires the object to have that member, with the member's type
          // aliased to the result.
          Seq(set(typeOf(access.obj), Type.Object(SortedMap(access.member -> TypeAlias(out)))))
        case PlainTessla.ObjectCreation(members) =>
          // Member types alias the variables of their source values, so later refinement of those
          // values shows in the object type.
          val tyVars = ToSortedMap(members.mapValues(v => TypeAlias(typeOf(v)))).toSortedMap
          Seq(set(out, Type.Object(tyVars), name.toString))
        case PlainTessla.Application(fn, args) =>
          // Map lookup throws NoSuchElementException for a name with no entry in builtInOps.
          builtInOps(fn)(String.valueOf(name), args, out)
        case PlainTessla.ApplicationFunction(fn, args) =>
          val op = spec(fn)
          // A user function's parameter variables are unified with the arguments of every call, so
          // all call sites share one typing, unlike built-ins.
          val paramTys = op.params.zip(args).map { case (p, a) => Eq(typeOf(p), typeOf(a), p.toString) }
          Eq(out, typeOf(op.result), name.id) +: paramTys
      }
    }

    val constraints = valueExpr.flatMap(genEqs)

    // Equations are solved one at a time; the first InferenceFailed propagates out of apply.
    for (Eq(l, r, where) <- constraints) {
      unify(l, r, where)
    }

    // Streams, inputs, outputs, asserts, parameters and results are carried over unchanged; only
    // body value types are replaced with the resolved, simplified type of each value's variable.
    new PlainTessla.Specification(
      spec.streams, spec.inStreams, spec.outStreams, spec.asserts,
      spec.functions.map(fn =>
        PlainTessla.FunctionExpr(fn.body.map {
          case ValueExprDescription(id, _, expr) =>
            val nty = getType(typeOf(id))
            ValueExprDescription(id, nty.simplify, expr)
        }, fn.params, fn.result))
    )
  }
}
