/*
 * Builds and inspects list values by indexing into the sort: constructor and recognizer 0 are Nil,
 * and 1 is Cons, whose accessors give head (field 0) and tail (field 1).
 */
package de.cylazo.isp.example_gen

import com.microsoft.z3._

final class Z3List(val sort: DatatypeSort) extends AnyVal {
  def isNil: Expr => BoolExpr = e => sort.getRecognizers.apply(0).apply(e).asInstanceOf[BoolExpr]

  def Nil: Expr = sort.getConstructors.apply(0).apply()

  def isCons: Expr => BoolExpr = e => sort.getRecognizers.apply(1).apply(e).asInstanceOf[BoolExpr]

  def Cons[R <: Expr]: (Expr, R) => R = (x, xs) => sort.getConstructors.apply(1).apply(x, xs).asInstanceOf[R]

  def head: Expr => Expr = e => sort.getAccessors.apply(1).apply(0).apply(e)

  def tail: Expr => Expr = e => sort.getAccessors.apply(1).apply(1).apply(e)
}
