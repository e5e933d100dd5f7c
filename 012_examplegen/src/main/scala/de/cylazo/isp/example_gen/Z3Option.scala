package de.cylazo.isp.example_gen

import com.microsoft.z3._

/**
 * Reads an option value through its sort's first constructor: field 0 is the Boolean presence flag
 * and field 1 the payload.
 */
final class Z3Option(val sort: DatatypeSort) extends AnyVal {
  def isSome: Expr => BoolExpr = e => sort.getAccessors.apply(0).apply(0).apply(e).asInstanceOf[BoolExpr]

  def getSome: Expr => Expr = e => sort.getAccessors.apply(0).apply(1).apply(e)
}
