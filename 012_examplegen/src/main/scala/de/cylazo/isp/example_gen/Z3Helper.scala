/*
 * Build Z3 Boolean conjunctions, disjunctions and negations, skipping the n-ary Z3 call for zero
 * or one operand.
 */
package de.cylazo.isp.example_gen

import com.microsoft.z3.{BoolExpr, Context}

object Z3Helper {
  def mkAnd(es: TyExpr[BoolExpr]*)(implicit ctx: Context): BoolExpr =
    es.length match {
      // An empty conjunction is true, just as an empty mkOr gives false.
      case 0 => ctx.mkTrue()
      case 1 => es(0).expr
      case _ => ctx.mkAnd(es.map(_.expr): _*)
    }

  def mkOr(es: BoolExpr*)(implicit ctx: Context): BoolExpr =
    es.length match {
      case 0 => ctx.mkFalse()
      case 1 => es(0)
      case _ => ctx.mkOr(es: _*)
    }

  def mkNot(e: TyExpr[BoolExpr])(implicit ctx: Context): BoolExpr = {
    ctx.mkNot(e)
  }
}
