/*
 * Exception whose message names both the member and the type being accessed.
 */
package de.cylazo.isp.example_gen

class NonObject(member: String, ty: Type) extends Exception(
  s"Can not access member '$member' on object of type '$ty'")
