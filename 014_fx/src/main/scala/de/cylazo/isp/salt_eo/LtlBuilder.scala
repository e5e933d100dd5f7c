/*
 * Lets a builder be written against Java collections or Scala values. The two specification
 * overloads convert one form into the other and call each other, so a builder must override at
 * least one of them, or the calls recurse until the stack overflows. The operators from constant
 * to strongReleases are abstract and must be implemented. The past-time callbacks throw through
 * noPast unless they are overridden.
 */
package de.cylazo.isp.salt_eo

import scala.collection.JavaConverters._

/**
 * Callbacks that Translations.saltToLtl drives to build a formula F from expressions E. A builder
 * implements one of the two forms of specification; each form's default hands on to the other.
 * The past-time operators are optional: their defaults refuse.
 */
trait LtlBuilder[F, E] {
  /**
   * Converts the Java set into the matching Declaration case, dropping the set for NoDeclarations,
   * and the list into a Scala List. For example, (Events, {"a"}, [x]) becomes
   * specification(Events(Set("a")), List(x)).
   */
  def specification(declarationType: DeclarationType, atomicPropositions: java.util.Set[String], assertions: java.util.List[E]): F =
    specification(declarationType match {
      case DeclarationType.Events         => Declaration.Events(atomicPropositions.asScala.toSet)
      case DeclarationType.Properties     => Declaration.Properties(atomicPropositions.asScala.toSet)
      case DeclarationType.NoDeclarations => Declaration.NoDeclarations
    }, assertions.asScala.toList)

  /**
   * For NoDeclarations this passes an empty set, not null, so a Java builder always receives a
   * set.
   */
  def specification(declarations: Declaration.Declarations, assertions: List[E]): F = {
    val (declarationType, names) = declarations match {
      case Declaration.Events(events)         => (DeclarationType.Events, events)
      case Declaration.Properties(properties) => (DeclarationType.Properties, properties)
      case Declaration.NoDeclarations         => (DeclarationType.NoDeclarations, Set.empty[String])
    }
    specification(declarationType, names.asJava, assertions.asJava)
  }

  def constant(value: Boolean): E
  def atomicProposition(name: String): E
  def not(exp: E): E
  def and(lhs: E, rhs: E): E
  def or(lhs: E, rhs: E): E
  def implies(lhs: E, rhs: E): E
  def equals(lhs: E, rhs: E): E
  def next(exp: E): E
  def weakNext(exp: E): E
  def eventually(exp: E): E
  def globally(exp: E): E
  def until(lhs: E, rhs: E): E
  def weakUntil(lhs: E, rhs: E): E
  def releases(lhs: E, rhs: E): E
  def strongReleases(lhs: E, rhs: E): E

  /**
   * Its result type is Nothing, so it can serve as the body of a default that must return E.
   */
  private def noPast(operator: String): Nothing =
    throw new UnsupportedOperationException(s"This builder has no past-time operator $operator.")

  def nextInPast(exp: E): E = noPast("nextinpast")
  def weakNextInPast(exp: E): E = noPast("weaknextinpast")
  def untilInPast(lhs: E, rhs: E): E = noPast("untilinpast")
  def weakUntilInPast(lhs: E, rhs: E): E = noPast("weakuntilinpast")
  def releasesInPast(lhs: E, rhs: E): E = noPast("releasesinpast")
  def strongReleasesInPast(lhs: E, rhs: E): E = noPast("strongreleasesinpast")
  /**
   * The name is all lower case, and Translations calls it by that name, so an override must use
   * the same spelling.
   */
  def eventuallyinpast(exp: E): E = noPast("eventuallyinpast")
  def historically(exp: E): E = noPast("historically")
}
