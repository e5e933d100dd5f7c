/*
 * Pairs a Z3 expression with the program Type it represents, so datatype accessors are used only
 * after checking that Type. Lazy-error and option reads go through Z3LazyErr and Z3Option, object
 * members use the sort's accessors directly, and each result carries the inner or Bool type.
 * Companion implicits wrap Bool and Int expressions and unwrap back to raw expressions.
 */
package de.cylazo.isp.example_gen

import com.microsoft.z3._

final case class TyExpr[+E <: Expr](expr: E, ty: Type) {
  def mkEq(ctx: Context, other: TyExpr[Expr]): BoolExpr = {
    // A Type mismatch throws IllegalArgumentException instead of building the equality.
    require(ty == other.ty)
    ctx.mkEq(expr, other.expr)
  }

  override def toString: String = s"TyExpr[${expr.getClass.toString}]"

  private def dataTypeSort = expr.getSort.asInstanceOf[DatatypeSort]

  def isError: TyExpr[BoolExpr] = {
    ty.requireIs(Type.LazyErr)
    TyExpr(new Z3LazyErr(dataTypeSort).isError(expr), Type.Bool)
  }

  def get: TyExpr[Expr] = {
    ty.requireIs(Type.LazyErr)
    val Type.LazyErr(inner) = ty
    TyExpr(new Z3LazyErr(dataTypeSort).get(expr), inner)
  }

  def isSome: TyExpr[BoolExpr] = {
    ty.requireIs(Type.OptionType)
    TyExpr(new Z3Option(dataTypeSort).isSome(expr), Type.Bool)
  }

  def getSome: TyExpr[Expr] = {
    ty.requireIs(Type.OptionType)
    val Type.OptionType(inner) = ty
    TyExpr(new Z3Option(dataTypeSort).getSome(expr), inner)
  }

  def member(member: String)(implicit ctx: Context): TyExpr[Expr] = {
    ty match {
      case Type.Object(members) =>
        // The member's position in the map's key order is used as the field index into the first
        // constructor's accessors, e.g. the second key reads field 1.
        val idx = members.keys.toSeq.indexOf(member)
        TyExpr(dataTypeSort.getAccessors.apply(0)(idx).apply(expr), members(member))
    }
  }

  /** Makes a shallow type-cast of this tyExpr's expression to a different Expr. */
  def as[T <: Expr]: TyExpr[T] = TyExpr(asExpr[T], ty)

  /** Makes a shallow type-cast of this tyExpr's expression to a different Expr. */
  def asExpr[T <: Expr]: T = expr.asInstanceOf[T]
}

object TyExpr {
  implicit def apply(e: BoolExpr): TyExpr[BoolExpr] = TyExpr(e, Type.Bool)

  implicit def apply(e: IntExpr): TyExpr[IntExpr] = TyExpr(e, Type.Int)

  implicit def get[E <: Expr](e: TyExpr[E]): E = e.asExpr[E]
}
