/*
 * Exercises the automata toolbox. Regular expressions become NFAs that are reduced, made
 * deterministic, minimized and reversed. Omega-regular formulas become Büchi, Moore, APA, NFA and
 * Mealy forms, and their negations. Further tests cover LTL printing via SALT, Ruby templates, DNF
 * minimization and conversion from the BuchiAutomaton Java interface. acceptsLasso decides Büchi
 * acceptance by a reachability search over the product of the automaton with a lasso word, and
 * label follows a Moore machine from its start state to read its verdict.
 */
package de.cylazo.isp.rltlconv

import de.cylazo.isp.buchi.BuchiAutomaton
import de.cylazo.isp.rltlconv.automata._
import de.cylazo.isp.rltlconv.formula.{ Alphabet, ParsingException, Propositions }
import de.cylazo.isp.rltlconv.ltl.{ LtlToString, SaltLtlBuilder }
import de.cylazo.isp.rltlconv.omegaregex.{ FormulaParserCombinators, OmegaregexFormula }
import de.cylazo.isp.rltlconv.regex.{ RegexExpression, RegexFormula }
import de.cylazo.isp.rltlconv.txt.{ rubyRvEventCode, rubyStatesmanCode }
import de.cylazo.isp.salt_eo.Translations
import org.junit.Assert.{ assertEquals, assertFalse, assertNotEquals, assertTrue, fail }
import org.junit.Test

import scala.collection.JavaConverters._

class RltlconvTest {

  /**
   * Parses text with the regexp rule; get throws when parsing fails.
   */
  def regex(text: String): RegexExpression = {
    val p = new FormulaParserCombinators
    p.parseAll(p.regexp, text).get
  }

  /**
   * Splits a string into single-letter symbols, so "ab" becomes Seq("a", "b").
   */
  def w(letters: String): Seq[String] = letters.map(_.toString)

  /** Whether the NBA accepts the lasso word u v v v ...: an accepting state on a cycle of the product with the lasso. */
  def acceptsLasso(nba: Nba, u: String, v: String): Boolean = {
    val word = u + v
    // Positions index into u + v, and after the last letter they wrap back to the start of v. With
    // u = "a" and v = "b", next(0) is 1 and next(1) is 1.
    def next(i: Int) = if (i + 1 < word.length) i + 1 else u.length
    // Follows both letter transitions and All transitions, moving the position one step each time.
    def succ(p: (State, Int)): Set[(State, Int)] =
      (nba.transitions.getOrElse((p._1, Text(word(p._2).toString)), Nil) ++ nba.transitions.getOrElse((p._1, All), Nil)).map(t => (t.state, next(p._2))).toSet
    // Adds successors until nothing new appears; this ends because there are finitely many (state,
    // position) pairs.
    def reach(from: Set[(State, Int)]): Set[(State, Int)] = {
      val more = from ++ from.flatMap(succ)
      if (more == from) from else reach(more)
    }
    // An accepting pair in the loop part that can reach itself lies on a cycle. Reaching such a
    // pair from a start state means the lasso is accepted.
    reach(nba.start.map((_, 0)).toSet).exists(p => p._2 >= u.length && nba.accepting.contains(p._1) && reach(succ(p)).contains(p))
  }

  def label(moore: Moore, prefix: String): B3 =
    // Takes the letter transition if there is one, else the All transition. If neither exists, the
    // map apply throws.
    moore.labels(prefix.foldLeft(moore.start)((s, c) => moore.transitions.getOrElse((s, Text(c.toString)), moore.transitions((s, All)))))

  @Test
  def regexToNfaAndToolbox(): Unit = {
    val nfa = RegexFormula(regex("a (b + c) * d"), Alphabet(Set("a", "b", "c", "d"))).toNfa
    assertTrue(nfa.accepts(w("ad")) && nfa.accepts(w("abcbd")) && nfa.rejects(w("a")) && nfa.rejects(w("dd")))
    val dfa = nfa.toReducedNfa.toDeterministicNfa
    assertTrue(dfa.isDeterministic && dfa.accepts(w("acd")) && dfa.rejects(w("ab")))
    val minimal = nfa.toReducedNfa.toMinimizedDeterministicNfa
    assertEquals(3, minimal.states.size) // start, after a, after d
    assertTrue(dfa.toCompletedNfa.toMinimizedNfa.states.size <= dfa.toCompletedNfa.states.size)
    assertTrue(minimal.toMinimizedNfa.accepts(w("abd")) && nfa.toReducedNfa.toReversedNfa.accepts(w("dcba")))
    assertTrue(nfa.toReducedNfa.hasCycle)
    // "a b" has no star, so its reduced NFA has no cycle.
    assertFalse(RegexFormula(regex("a b"), Alphabet(Set("a", "b"))).toNfa.toReducedNfa.hasCycle)
    assertTrue(dfa.toString.startsWith("DFA {\n  ALPHABET = [") && dfa.toString.contains("  DELTA("))
    assertTrue(dfa.toDot().startsWith("digraph G {") && dfa.toDot().contains("shape=doublecircle"))
  }

  @Test
  def nfaCycleOfAnyStartStateAndSync(): Unit = {
    val (s0, s1, s2) = (State("s0"), State("s1"), State("s2"))
    // Start state s0 has no transitions, and the cycle s1 ↔ s2 is reachable only from the second
    // start state.
    val twoStarts = Nfa(Set("a"), List(s0, s1, s2), List(s0, s1), Map((s1, Text("a")) -> List(s2 :: Forward), (s2, Text("a")) -> List(s1 :: Forward)), List(s2))
    assertTrue(twoStarts.hasCycle)
    // States parsed by name are distinct objects; syncing makes the automaton use its own states.
    val parsed = Nfa(Set("a"), List(s0, s1), List(State("s0")), Map((State("s0"), Text("a")) -> List(State("s1") :: Forward)), List(State("s1")))
    assertTrue(parsed.syncStatesByName.accepts(w("a")))
    // A start state missing from the state list makes syncStatesByName throw
    // StateNotFoundException.
    try { parsed.copy(start = List(State("x"))).syncStatesByName; fail() } catch { case e: StateNotFoundException => }
  }

  @Test
  def omegaRegexToAutomataAndMonitor(): Unit = {
    val f = OmegaregexFormula("a # (a + b)")
    // Every lasso accepted here begins with a and every rejected one with b. The negated NBA must
    // decide each lasso the other way.
    for ((u, v) <- List(("a", "b"), ("aab", "ba"), ("", "ab"))) {
      assertTrue(acceptsLasso(f.toNba, u, v))
      assertFalse(acceptsLasso(f.toNegNba, u, v))
    }
    for ((u, v) <- List(("b", "a"), ("", "b"), ("ba", "ab"))) {
      assertFalse(acceptsLasso(f.toNba, u, v))
      assertTrue(acceptsLasso(f.toNegNba, u, v))
    }
    val moore = f.toMoore
    // Moore verdicts: the empty prefix is unknown, "a" is true, "b" is false and "abba" is true.
    assertEquals(List(B3Unknown, B3True, B3False, B3True), List("", "a", "b", "abba").map(label(moore, _)))
    assertTrue(f.toApa.start != null && f.toNegApa.priorities.values.forall(_ > 0))
    assertTrue(f.toNfa.accepts(w("ab")) && f.toNegNfa.rejects(w("ab")) && f.toNegDeterministicNfa.accepts(w("b")))

    val g = OmegaregexFormula("(a + b) * b # a OR a # b")
    for ((u, v, in) <- List(("ab", "a", true), ("a", "b", true), ("", "a", false), ("", "ab", false), ("ba", "ab", false)))
      // A lasso counts as in g only when the positive NBA accepts it and the negated NBA rejects
      // it.
      assertEquals(s"$u($v)", in, acceptsLasso(g.toNba, u, v) && !acceptsLasso(g.toNegNba, u, v))
    assertEquals(List(B3Unknown, B3Unknown, B3Unknown), List("", "ab", "bbb").map(label(g.toMoore, _)))
  }

  @Test
  def negativeAutomataAcceptTheRestAndLettersAreChecked(): Unit = {
    // Builds all 15 words over a and b of length 0 to 3, where bit j of i picks the letter at
    // position j. For example, n = 2 and i = 1 give "ba".
    val words = (0 to 3).flatMap(n => (0 until (1 << n)).map(i => (0 until n).map(j => "ab"(i >> j & 1)).mkString))
    for (text <- List("TRUE * TRUE # b * a", "((a + a) * b) # ((TRUE TRUE) * a)", "(b * (a + TRUE)) # (b (TRUE * a))", "(TRUE * (b * b)) # ((b b) (TRUE b))")) {
      // Rebuilds each formula with the explicit alphabet {a, b}.
      val f = OmegaregexFormula(OmegaregexFormula(text).expression, Alphabet(Set("a", "b")))
      val (pos, neg) = (f.toNba, f.toNegNba)
      // For every lasso with a non-empty loop, exactly one of the two automata accepts.
      for (u <- words; v <- words if v.nonEmpty) assertNotEquals(s"$text: $u($v)", acceptsLasso(pos, u, v), acceptsLasso(neg, u, v))
      assertTrue(f.toMoore.states.nonEmpty)
    }
    // This formula's Moore machine has the single state q0, labelled unknown.
    assertTrue(OmegaregexFormula("TRUE * TRUE # b * a").toMoore.toString.contains("STATES = [q0: unknown]\n"))
    // Letter b is missing from the one-letter alphabet or proposition set, so building the
    // automaton throws SignNotFoundException.
    for (options <- List(Alphabet(Set("a")), Propositions(Set("a"))))
      try { OmegaregexFormula(OmegaregexFormula("a # b").expression, options).toMoore; fail() }
      catch { case e: SignNotFoundException => assertEquals("Sign b could not be found in alphabet.", e.getMessage) }
  }

  @Test
  def parserRoundTripAndError(): Unit = {
    val text = "a (b + c) # -d * e OR \"X1\" # TRUE"
    // Printing the parsed expression and parsing that text again must give an equal expression.
    assertEquals(OmegaregexFormula(text).expression, OmegaregexFormula(OmegaregexFormula(text).expression.toString).expression)
    try { OmegaregexFormula("a # "); fail() }
    catch { case e: ParsingException => assertTrue(e.getMessage, e.getMessage.startsWith("[1.5] failure")) }
  }

  @Test
  def minimiseDfaMooreAndMealy(): Unit = {
    val (p, q, r) = (State("p"), State("q"), State("r"))
    // q and r are both true and lead into each other on every letter, so minimization merges them
    // and leaves two states.
    val moore = Moore(Set("a", "b"), Set(p, q, r), p, Map((p, All) -> q, (q, All) -> r, (r, All) -> q), Map(p -> B3Unknown, q -> B3True, r -> B3True))
    val minimal = Minimiziation.minimizeMoore(moore)
    assertEquals(2, minimal.states.size)
    assertEquals(B3True, label(minimal, "ab"))
    val mealy = Mealy(Set("a"), List(p, q), p, Map((p, Text("a")) -> (B4True, q), (q, Text("a")) -> (B4True, p)))
    // Both states output true on a and swap, so they merge into one state.
    assertEquals(1, Minimiziation.minimizeMealy(mealy).states.size)
  }

  @Test
  def alternatingMealy(): Unit = {
    val (q0, q1) = (State("q0"), State("q1"))
    val aMealy = AMealy(Set("a", "b"), Set(q0, q1), BoolElement(q0), Map(
      (q0, Text("a")) -> BoolAnd(BoolElement((PossiblyTrue, q0 :: Forward)), BoolElement((B4True, q1 :: Forward))),
      (q0, Text("b")) -> BoolOr(BoolElement((PossiblyFalse, q0 :: Forward)), BoolElement((B4False, q1 :: Forward))),
      (q1, All) -> BoolElement((B4True, q1 :: Forward))))
    assertTrue(aMealy.toString.startsWith("AMEALY {") && aMealy.toString.contains("DELTA(q0, \"a\") = q0: ptrue AND q1: true"))
    assertTrue(aMealy.toDot(MultipleBool).contains("and") && aMealy.toColorDot().startsWith("digraph"))
    val mealy = aMealy.toMealy
    // Feeds the word through the Mealy machine and collects one output per letter; a missing
    // transition throws.
    def out(word: String) = word.foldLeft((mealy.start, List[B4]())) { case ((s, outs), c) =>
      val (o, t) = mealy.transitions((s, Text(c.toString)))
      (t, outs :+ o)
    }._2
    assertEquals(List(PossiblyTrue, PossiblyFalse, B4True), out("aba"))
  }

  @Test
  def ltlForSpinAndSmvThroughSalt(): Unit = {
    // Prefixes the SALT text with "assert" and takes the LTL expression it produces.
    def ltl(salt: String) = Translations.saltToLtl("assert " + salt, new SaltLtlBuilder).expression
    // The SMV output spells weak until as (a U b) | G a, while the Spin output uses W.
    assertEquals("(a U b) | G a", LtlToString.toSmv(ltl("a weakuntil b")))
    assertEquals("a W b", LtlToString.toSpin(ltl("a weakuntil b")))
    assertEquals("(a -> b) /\\ (b -> a)", LtlToString.toSpin(ltl("a equals b")))
    assertEquals("c & ((a U b) | G a)", LtlToString.toSmv(ltl("c and a weakuntil b")))
    assertEquals("H (Y a)", LtlToString.toSmv(ltl("historically nextinpast a")))
    assertEquals("[] (! {Start})", LtlToString.toSpin(ltl("never Start")))
  }

  @Test
  def rubyTemplatesAndDnf(): Unit = {
    val (s, t) = (State("s"), State("t"))
    // s moves to t on guard a, and t loops on an empty term.
    val guards = Map(s -> Map(t -> DnfExpression(DnfTerm(List(DnfAtom("a"))))), t -> Map(t -> DnfExpression(DnfTerm(Nil))))
    val code = rubyRvEventCode("s", guards, "[:a]", Map(s -> B3Unknown, t -> B3True)).toString
    assertTrue(code.contains("@state = :s") && code.contains("puts \"true\""))
    assertTrue(rubyStatesmanCode("{}", "[:a]").toString.contains("Statesman::Machine"))

    def term(atoms: (String, Boolean)*) = DnfTerm(atoms.toList.map { case (a, b) => if (b) DnfAtom(a) else DnfNot(a) })
    // The three terms a∧b, a∧¬b and ¬a∧b minimize to a or b.
    assertEquals("(a) || (b)", DnfExpression(term("a" -> true, "b" -> true), term("a" -> true, "b" -> false), term("a" -> false, "b" -> true)).toMinimizedDnfExpression.toString)
    // a and ¬a together cover everything, giving TRUE; no terms at all give FALSE.
    assertEquals("TRUE", DnfExpression(term("a" -> true), term("a" -> false)).toMinimizedDnfExpression.toString)
    assertEquals("FALSE", DnfExpression[String]().toMinimizedDnfExpression.toString)
    // (a or b) and c yields {a, c} and {b, c}. The added model {a, b, c} does not appear in the
    // result, because it contains a smaller model.
    assertEquals(Set(Set("a", "c"), Set("b", "c")), ((MinimalModels("a") | MinimalModels("b")) & MinimalModels("c") | MinimalModels(List(List("a", "b", "c")))).models.map(_.toSet).toSet)
  }

  @Test
  def nfaFromBuchiAutomata(): Unit = {
    val nfa = Nfa(OmegaregexFormula("a # b").toNba)
    assertTrue(nfa.accepts(w("abb")) && nfa.rejects(w("aa")))
    // A hand-built automaton with states x and y, start state x, and a single transition from x to
    // y on a.
    val ba = new BuchiAutomaton {
      def getStates = List[AnyRef]("x", "y").asJava
      def getStartStates = List[AnyRef]("x").asJava
      def getAlphabet = List("a").asJava
      def getTransitions = List[BuchiAutomaton.Transition](new BuchiAutomaton.Transition {
        def getActualState = "x"
        def getInput = "a"
        def getNextState = List[AnyRef]("y").asJava
      }).asJava
    }
    // The NFA accepts "a" and rejects "aa" because no transition leaves y.
    assertTrue(Nfa(ba).accepts(w("a")) && Nfa(ba).rejects(w("aa")))
  }
}
