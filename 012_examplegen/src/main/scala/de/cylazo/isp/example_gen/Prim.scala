/*
 * Pairs a Z3 expression with its Type; toString shows the expression's runtime class.
 */
package de.cylazo.isp.example_gen

import com.microsoft.z3._

class Prim[E <: Expr](val expr: E, ty: Type)
  extends TyExpr(expr, ty) {
  override def toString(): String = s"Prim[${expr.getClass.toString}]"
}
