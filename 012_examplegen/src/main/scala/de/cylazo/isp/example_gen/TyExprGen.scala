/*
 * Translates the program's Type descriptions into Z3 sorts and builds typed Z3 constants and
 * literals over them. sortOfType recurses through type arguments: scalar types map to built-in
 * sorts, Option and LazyErr become two-field tuple datatypes, List and Set become recursive
 * nil/cons datatypes, and object types become tuples of their members. mk, mkOptionConst and
 * mkLazyErrConst build on these sorts, so their argument orders must agree with the field orders
 * chosen here.
 */
package de.cylazo.isp.example_gen

import com.microsoft.z3._
import de.cylazo.isp.example_gen.Type._

class TyExprGen(solver: SolverInterface, ctx: Context) {
  def mkTrue: TyExpr[BoolExpr] = TyExpr(ctx.mkTrue)

  def mkFalse: TyExpr[BoolExpr] = TyExpr(ctx.mkFalse)

  def mkValue(b: Boolean): TyExpr[BoolExpr] = TyExpr(ctx.mkBool(b))

  def mkValue(i: Int): TyExpr[IntExpr] = TyExpr(ctx.mkInt(i))

  def mkValue(s: String): TyExpr[SeqExpr] = TyExpr(ctx.mkString(s), Type.String)

  def mkValue(f: Double): TyExpr[FPNum] = TyExpr(ctx.mkFP(f, floatSort), Type.Float)

  private val floatSort = ctx.mkFPSort64

  /**
   * Composed types are matched on name and argument count. Only zero-argument Bool, Int, Float and
   * String, and one-argument Option, LazyErr, List and Set, are accepted; anything else, such as
   * Int with one argument, throws.
   */
  def sortOfType(ty: Type): Sort = ty match {
    case ComposedType(name, ls) =>
      (name, ls.length) match {
        case ("Bool", 0) =>
          ctx.getBoolSort
        case ("Int", 0) =>
          ctx.getIntSort
        case ("Float", 0) =>
          floatSort
        case ("String", 0) =>
          ctx.getStringSort
        case ("Option", 1) =>
          mkOptionSort(ls(0))
        case ("LazyErr", 1) =>
          mkLazyErrSort(ls(0))
        case ("List", 1) =>
          mkListSort(ty.mangledName, ls(0))
        // Sets use the same nil/cons encoding as lists, under the set type's own mangled name.
        case ("Set", 1) =>
          mkListSort(ty.mangledName, ls(0))
        case _ =>
          throw new Exception("Unknown type " + ty)
      }
    case obj: Object =>
      sortOfObject(obj)
  }

  private def mkOptionSort(inner: Type) = {
    val sym = Type.OptionType(inner).mangledName
    mkTupleSort(sym, Array(Type.IsSome, Type.GetSome), Array(ctx.getBoolSort, sortOfType(inner)))
  }

  private def mkLazyErrSort(inner: Type) = {
    val sym = Type.LazyErr(inner).mangledName
    // The field order here is Get then IsError, the reverse of Option's flag-first layout, and
    // mkLazyErrConst passes its arguments in this order.
    mkTupleSort(sym, Array(Type.Get, Type.IsError), Array(sortOfType(inner), ctx.getBoolSort))
  }

  // Single-constructor datatype whose fields are the given members
  private def mkTupleSort(sym: String, members: Array[String], sorts: Array[Sort]) = {
    // The recognizer name is the symbol plus "?". The sort-reference array is all zeros and has no
    // effect, because no field sort is null.
    val construct = ctx.mkConstructor(
      sym, sym + "?", members, sorts, sorts.map(x => 0)
    )
    ctx.mkDatatypeSort(sym, Array(construct))
  }

  def sortOfObject(obj: Object): DatatypeSort = {
    // Member names are turned into strings, and members keep the iteration order of obj.members,
    // which fixes the constructor's argument order.
    val members = obj.members.map(x => (x._1 + "", sortOfType(x._2))).toArray
    mkTupleSort(obj.mangledName, members.map(_._1), members.map(_._2))
  }

  // The tail sort is null, i.e. it refers to the datatype itself
  private def mkListSort(name: String, inner: Type) = {
    val nil = ctx.mkConstructor(
      name + "::mkNil", s"$name::nil?", Array[String](), Array[Sort](), Array[Int]()
    )
    // Sort reference 0 for the null tail points at the first sort being declared, which is this
    // list sort itself, so the datatype is recursive. The 0 given for head is ignored because its
    // sort is given.
    val cons = ctx.mkConstructor(
      s"$name::mkCons", s"$name::cons?", Array(s"$name::head", s"$name::tail"),
      Array(sortOfType(inner), null), Array(0, 0)
    )
    ctx.mkDatatypeSort(name, Array(nil, cons))
  }

  def mk(name: String, ty: Type): TyExpr[Expr] = TyExpr(
    ctx.mkConst(name, sortOfType(ty)),
    ty
  )

  def mkInt(name: String): TyExpr[IntExpr] = TyExpr(
    ctx.mkIntConst(name)
  )

  def mkOptionConst(isSome: TyExpr[BoolExpr], getSome: TyExpr[Expr], ty: Type): TyExpr[Expr] = TyExpr(
    Z3Object(ty)(this).construct(TyExpr.get(isSome), TyExpr.get(getSome)),
    ty
  )

  def mkLazyErrConst(isError: TyExpr[BoolExpr], get: TyExpr[Expr], ty: Type): TyExpr[Expr] = TyExpr(
    Z3Object(ty)(this).construct(TyExpr.get(get), TyExpr.get(isError)),
    ty
  )
}
