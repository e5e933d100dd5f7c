/*
 * Builds a record value by passing the field expressions, in order, to its datatype's first
 * constructor; the companion gets the sort from a Sort or from a Type.
 */
package de.cylazo.isp.example_gen

import com.microsoft.z3._

final class Z3Object(val sort: DatatypeSort) extends AnyVal {
  def construct(es: Expr*): Expr = sort.getConstructors()(0).apply(es : _*)
}

object Z3Object {
  def apply(sort: Sort): Z3Object = new Z3Object(sort.asInstanceOf[DatatypeSort])
  
  def apply(ty: Type)(implicit vargen: TyExprGen): Z3Object = Z3Object(vargen.sortOfType(ty))
}
