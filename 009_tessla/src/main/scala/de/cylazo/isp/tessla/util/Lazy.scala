package de.cylazo.isp.tessla.util

/** A value computed on its first get, once. */
class Lazy[+T](compute: => T) {
  lazy val get: T = compute
}

object Lazy {
  def apply[T](compute: => T): Lazy[T] = new Lazy(compute)
}
