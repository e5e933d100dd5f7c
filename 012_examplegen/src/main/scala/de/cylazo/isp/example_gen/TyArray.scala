package de.cylazo.isp.example_gen

import com.microsoft.z3.{Context, Expr}

/**
  * Wrapper for [[LazyArray]] with type information.
  *
  * @param rawEvents [[LazyArray]] to be wrapped.
  * @param ty        the [[Type]] of this expression.
  * @tparam T subtype of [[Expr]] to be wrapped.
  */
class TyArray[+T <: Expr](rawEvents: LazyArray[T], val ty: Type, val ctx: Context) {
  /**
   * Every element is wrapped with this array's one type.
   */
  val events: LazySeq[TyExpr[T]] = rawEvents.map((e: T) => TyExpr(e, ty))

  def apply(index: Int): TyExpr[T] = events(index)

  def evaluatedLength: Int = rawEvents.evaluatedLength
}
