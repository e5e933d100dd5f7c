/*
 * Exception whose message is only the operator string, with no extra text.
 */
package de.cylazo.isp.example_gen

final class UnimplementedPrimOperator(op: String)
  extends Exception(op)
