/*
 * Wraps a Z3 object expression whose fields are read by applying per-member function declarations.
 */
package de.cylazo.isp.example_gen

import com.microsoft.z3._

class ObjectExpr(expr: Expr,
                 typeName: String,
                 members: Map[String, FuncDecl],
                 ty: Type)
  extends Prim[Expr](expr, ty) {

  override def member(ctx: Context, member: String): Prim[Expr] = {
    // An unknown member name throws NoSuchElementException from the map lookup.
    new Prim(ctx.mkApp(this.members(member), this.expr), ty.member(member))
  }

  def memberName(member: String): String = s"${typeName}.$member"
}
