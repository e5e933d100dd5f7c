package de.cylazo.isp.example_gen
import de.cylazo.isp.example_gen.LazySeq.LazySeqIterator
import scala.collection.mutable

trait LazySeq[+A] extends Iterable[A] {
  override def iterator: Iterator[A] =
    new LazySeqIterator(this, 0)

  def apply(idx: Int): A

  def force(idx: Int): Boolean

  def copied: LazyArray[A] =
    new LazyArray[A](i => if (force(i)) Some(apply(i)) else None)

  def map[B](f: A => B): LazyView[B] = {
    new LazyView[B](i => if (force(i)) Some(f(apply(i))) else None)
  }
}

/**
 * A LazySeq that calls the function again on every access without caching.
 */
class LazyView[+A](fn: Int => Option[A]) extends LazySeq[A] {
  override def apply(idx: Int): A = fn(idx).get
  override def force(idx: Int): Boolean = fn(idx).isDefined
}

object LazySeq {
  final class LazySeqIterator[A](array: LazySeq[A], var idx: Int) extends Iterator[A] {
    /**
     * Iteration stops at the first index that force cannot reach.
     */
    override def hasNext(): Boolean = array.force(idx)

    override def next(): A = {
      val x = array(idx)
      idx += 1
      x
    }

    /**
     * Skips n indices without evaluating them.
     */
    override def drop(n: Int): Iterator[A] =
      new LazySeqIterator[A](array, idx + n)

    override def isTraversableAgain: Boolean = true
  }
}

/**
 * Wraps a non-deterministic function with integers as inputs into
 * an immutable array that lazily evaluates the function.
 * @param fn a function that may return a new value whenever it is called
 *           (None indicates that no more values will be returned)
 */
class LazyArray[+A](fn: Int => Option[A]) extends LazySeq[A] {
  /**
   * Typed Any because the covariant A cannot type a mutable buffer here; apply casts back.
   */
  private val array: mutable.ArrayBuffer[Any] = mutable.ArrayBuffer()
  private var finished: Boolean = false

  def evaluatedLength: Int = array.length

  override def force(idx: Int): Boolean = {
    // Evaluates only the indices not yet cached, in order. If idx is already cached, the range is
    // empty and true is returned without calling fn.
    for (i <- array.length to idx) {
      fn(i) match {
        case Some(x) => array += x
        case None =>
          finished = true
          return false
      }
    }
    true
  }

  def forceComplete(): Unit = {
    if (finished) return
    var i = array.size
    var loopVar = fn(i)
    while (loopVar.isDefined) {
      array += loopVar.get
      i += 1
      loopVar = fn(i)
    }
    finished = true
  }

  /**
   * When force returns false, array(idx) throws IndexOutOfBoundsException.
   */
  override def apply(idx: Int): A = {
    force(idx)
    array(idx).asInstanceOf[A]
  }
}
