package de.cylazo.isp.rltlconv

/**
 * The constructor is private, so every instance is built through +, and the relation always holds
 * (b, a) whenever it holds (a, b).
 */
class SymmetricRelation[A] private(val relation: Set[(A, A)] = Set.empty[(A, A)]) {

  /**
    * Adds a new entry to the relation
    * @param newEntry a pair of A to add to the relation
    * @return returns the relation extended by newEntry as well as (_2, _1) of newEntry
    */
  def +(newEntry: (A, A)): SymmetricRelation[A] =
    // A pair (a, a) adds only one element, because its swap is equal to it.
    new SymmetricRelation(relation + newEntry + newEntry.swap)

  def contains(entry: (A, A)): Boolean = relation.contains(entry)

  /**
    * Same as [[+]] but takes a set
    */
  def ++(newEntries: Set[(A, A)]): SymmetricRelation[A] = {
    // An empty set returns this unchanged.
    newEntries.foldLeft(this) { (base: SymmetricRelation[A], newEntry: (A, A)) =>
      base + newEntry
    }
  }

  /**
    * Same as [[+]] but takes a SymmetricRelation
    */
  def ++(other: SymmetricRelation[A]): SymmetricRelation[A] =
    this ++ other.relation

  override def equals(other: Any): Boolean = other match {
    case that: SymmetricRelation[A] => this.relation == that.relation
    case _ => false
  }

  override def hashCode(): Int = relation.hashCode

  def toSet: Set[(A, A)] = relation

  override def toString(): String = relation.toString
}

object SymmetricRelation {
  def apply[A](newEntry: (A, A)): SymmetricRelation[A] =
    new SymmetricRelation[A]() + newEntry
  def apply[A](newEntries: Set[(A, A)]): SymmetricRelation[A] =
    new SymmetricRelation[A]() ++ newEntries
}
