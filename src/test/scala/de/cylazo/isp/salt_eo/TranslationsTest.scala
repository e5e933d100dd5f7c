/*
 * Checks the SALT-to-LTL translation with an LtlBuilder that renders every callback as a nested
 * term string, so each expected string shows exactly which operators were built and how they nest.
 * The tests cover precedence, past operators, declarations with definitions, unsupported operators
 * and the line and column of syntax errors.
 */
package de.cylazo.isp.salt_eo

import org.junit.Assert.{ assertEquals, assertTrue, fail }
import org.junit.Test

class TranslationsTest {

  /** Writes each callback as a term, so the text shows which callbacks were driven. */
  object Terms extends LtlBuilder[String, String] {
    /**
     * Puts the declarations' string form before the assertions, which are joined by "; ".
     */
    override def specification(declarations: Declaration.Declarations, assertions: List[String]): String =
      s"$declarations: ${assertions.mkString("; ")}"
    def constant(value: Boolean) = value.toString
    def atomicProposition(name: String) = name
    def not(e: String) = s"not($e)"
    def and(l: String, r: String) = s"and($l,$r)"
    def or(l: String, r: String) = s"or($l,$r)"
    def implies(l: String, r: String) = s"implies($l,$r)"
    def equals(l: String, r: String) = s"equals($l,$r)"
    def next(e: String) = s"next($e)"
    def weakNext(e: String) = s"weakNext($e)"
    def eventually(e: String) = s"eventually($e)"
    def globally(e: String) = s"globally($e)"
    def until(l: String, r: String) = s"until($l,$r)"
    def weakUntil(l: String, r: String) = s"weakUntil($l,$r)"
    def releases(l: String, r: String) = s"releases($l,$r)"
    def strongReleases(l: String, r: String) = s"strongReleases($l,$r)"
    override def nextInPast(e: String) = s"nextInPast($e)"
    override def untilInPast(l: String, r: String) = s"untilInPast($l,$r)"
    override def historically(e: String) = s"historically($e)"
  }

  def salt(text: String): String = Translations.saltToLtl(text, Terms)

  @Test
  def operatorsNestingAndPrecedence(): Unit = {
    assertEquals("NoDeclarations: globally(implies(a,eventually(b)))", salt("assert always (a implies eventually b)"))
    // The replace only turns " ;" into ";". The first assertion shows until binding tighter than
    // and, which binds tighter than or; "never" becomes globally(not(...)).
    assertEquals("NoDeclarations: or(and(a,until(b,c)),not(d)) ; globally(not(next(weakNext(e))))".replace(" ;", ";"),
      salt("assert a and b until c or not d\nassert never next weaknext e"))
    // implies binds loosest, then equals, then strongreleases, and the parenthesized releases
    // stays intact.
    assertEquals("NoDeclarations: implies(a,equals(b,strongReleases(c,releases(d,true))))",
      salt("assert a implies b equals c strongreleases (d releases true)"))
    // Identifiers with non-ASCII letters pass through unchanged.
    assertEquals("NoDeclarations: weakUntil(testalue,tatütata)", salt("assert testalue weakuntil tatütata"))
  }

  @Test
  def pastOperators(): Unit = {
    assertEquals("NoDeclarations: historically(implies(a,untilInPast(b,nextInPast(c))))",
      salt("assert historically (a implies b untilinpast nextinpast c)"))
    // eventuallyinpast has no builder callback and throws an UnsupportedOperationException that
    // names it.
    try { Translations.saltToLtl("assert eventuallyinpast a", Terms); fail() }
    catch { case e: UnsupportedOperationException => assertTrue(e.getMessage.contains("eventuallyinpast")) }
  }

  @Test
  def declarationsAndDefinitions(): Unit = {
    // The definition "either" is inlined as or(a,b), and the declared events appear as a set.
    assertEquals("Events(Set(a, b)): globally(or(a,b))",
      salt("declare events a, b\ndefine either := a or b\nassert always either"))
    // A declaration and an assertion may share one line.
    assertEquals("Properties(Set(p)): false", salt("declare properties p assert false"))
  }

  @Test
  def syntaxErrorNamesItsPlace(): Unit = {
    try { salt("assert always (a implies\n  until b)"); fail() }
    catch { case e: IllegalArgumentException => assertTrue(e.getMessage, e.getMessage.startsWith("[2.3]")) }
    try { salt("always a"); fail() }
    catch { case e: IllegalArgumentException => assertTrue(e.getMessage, e.getMessage.startsWith("[1.1]")) }
  }
}
