/*
 * Reads a lazy-error value through its sort's first constructor: field 0 holds the payload and
 * field 1 the Boolean error flag.
 */
package de.cylazo.isp.example_gen

import com.microsoft.z3._

final class Z3LazyErr(val sort: DatatypeSort) extends AnyVal {
  def isError: Expr => BoolExpr = e => sort.getAccessors.apply(0).apply(1).apply(e).asInstanceOf[BoolExpr]

  def get: Expr => Expr = e => sort.getAccessors.apply(0).apply(0).apply(e)
}
