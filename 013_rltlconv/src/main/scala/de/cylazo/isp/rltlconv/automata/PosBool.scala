/*
 * Models positive Boolean formulas over elements of type A as trees of AND and OR nodes whose
 * leaves are TRUE, FALSE or an element. flatMap replaces each element leaf with a whole formula,
 * and map and every other rewrite build on it. toList collects leaves left to right, and
 * modelledBy evaluates the formula with the given set taken as the true elements. The BoolAnd and
 * BoolOr companions act as operator objects that build nodes, fold lists and supply each
 * operator's neutral constant.
 */
package de.cylazo.isp.rltlconv.automata

sealed abstract class PosBool[+A] {
  def unary_! [B >: A] : NNFNegn[B] = NNFNegn(this)
  def && [B >: A] (that: PosBool[B]) : PosBool[B] = BoolAnd(this, that)
  def || [B >: A] (that: PosBool[B]) : PosBool[B] = BoolOr (this, that)

  def addBrackets : String = { "(" + toString + ")" }

  def flatMap[B >: A, C](f: B => PosBool[C]) : PosBool[C]

  /**
   * Wraps each mapped value in a single leaf, so the tree shape and the constants stay unchanged.
   */
  def map[B](f: A => B): PosBool[B] = flatMap((a: A) => BoolElement(f(a)))

  def toList : List[A]

  def modelledBy[B >: A] (assignment : Set[B]) : Boolean
}

abstract class BoolOperator {
  def other: BoolOperator
  def apply[A](_1: PosBool[A], _2: PosBool[A]): PosBool[A]
  def apply[A](_1: A, _2: A): PosBool[A] = apply(BoolElement(_1), BoolElement(_2))
  /**
   * An empty list gives the neutral constant; otherwise the fold is left-nested, e.g.
   * BoolAnd(List(a, b, c)) gives BoolAnd(BoolAnd(a, b), c).
   */
  def apply[A](list: List[PosBool[A]]): PosBool[A] = if (list.isEmpty) neutral else list.reduceLeft(apply(_,_))
  def neutral: BoolPiece[Nothing]
}

case class BoolAnd[+A] (_1 : PosBool[A], _2 : PosBool[A]) extends PosBool[A] {
  override def toString = _1.addBrackets + " AND " + _2.addBrackets

  def flatMap[B >: A, C](f: B => PosBool[C]) : PosBool[C] = BoolAnd(_1.flatMap(f), _2.flatMap(f))

  /**
   * Duplicates are kept, so (x AND x) yields List(x, x).
   */
  def toList : List[A] = _1.toList ++ _2.toList

  def modelledBy[B >: A] (assignment : Set[B]) : Boolean = _1.modelledBy(assignment) && _2.modelledBy(assignment)
}

object BoolAnd extends BoolOperator {
  def other = BoolOr
  def neutral = BoolTrue
}

case class BoolOr[+A] (_1 : PosBool[A], _2 : PosBool[A]) extends PosBool[A] {
  override def toString = _1.addBrackets + " OR " + _2.addBrackets

  def flatMap[B >: A, C](f: B => PosBool[C]) : PosBool[C] = BoolOr(_1.flatMap(f), _2.flatMap(f))

  def toList : List[A] = _1.toList ++ _2.toList

  def modelledBy[B >: A] (assignment : Set[B]) : Boolean = _1.modelledBy(assignment) || _2.modelledBy(assignment)
}

object BoolOr extends BoolOperator {
  def other = BoolAnd
  def neutral = BoolFalse
}

abstract class BoolPiece[+A] extends PosBool[A] {
  /**
   * Leaves print without brackets, so BoolOr(BoolAnd(a, b), c) renders as "(a AND b) OR c".
   */
  override def addBrackets = toString

  /**
   * Constants hold no element for f, so they come back unchanged.
   */
  def flatMap[B >: A, C](f: B => PosBool[C]) : PosBool[C] = this match {
    case BoolElement(element) => f(element)
    case BoolFalse => BoolFalse
    case BoolTrue => BoolTrue
  }

  def toList : List[A] = this match {
    case BoolElement(element) => List(element)
    case _ => Nil
  }

  def modelledBy[B >: A] (assignment : Set[B]) : Boolean = this match {
    // Any element absent from the assignment counts as false.
    case BoolElement(element) => assignment.contains(element)
    case BoolTrue => true
    case BoolFalse => false
  }
}

// the neutral element of AND
case object BoolTrue extends BoolPiece[Nothing] {
  override def toString = "TRUE"
}

// the neutral element of OR
case object BoolFalse extends BoolPiece[Nothing] {
  override def toString = "FALSE"
}

case class BoolElement[+A] (value : A) extends BoolPiece[A] {
  override def toString = value.toString
}
