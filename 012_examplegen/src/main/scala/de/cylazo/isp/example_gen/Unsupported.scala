/*
 * Exception whose message names an operation and the type that rejects it.
 */
package de.cylazo.isp.example_gen

class Unsupported(op: String, ty: Type) extends Exception(
  s"Operation '$op' unsupported on type '$ty'")
