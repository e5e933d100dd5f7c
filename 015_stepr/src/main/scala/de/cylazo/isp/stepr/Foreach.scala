package de.cylazo.isp.stepr
import scala.collection.GenTraversableOnce
import scala.collection.generic.CanBuildFrom

/** A Foreach instance can be seen as that of any iterable-like collection on which
  * one can iterate using `foreach`.
  */
trait Foreach[A] {
  def foreach[B](f: A => B): Unit

  /**
   * Lazy: f only runs when the result's foreach is called, and each such call walks the source
   * again.
   */
  def map[B](f: A => B): Foreach[B] = new Foreach[B] {
    def foreach[C](g: B => C): Unit =
      Foreach.this.foreach(a => g(f(a)))
  }

  def flatMap[B](f: A => GenTraversableOnce[B]): Foreach[B] = new Foreach[B] {
    def foreach[C](g: B => C): Unit =
      Foreach.this.foreach(a => f(a).foreach(g))
  }

  def to[Col[_]](implicit cbf: CanBuildFrom[Nothing, A, Col[A]]): Col[A] = {
    val builder = cbf()
    // Builds the target collection in one pass over foreach.
    foreach(builder += _)
    builder.result()
  }
}
