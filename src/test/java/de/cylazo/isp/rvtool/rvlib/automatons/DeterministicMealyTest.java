/*
 * Tests Mealy machines over the propositions a and b with four-valued outputs. step drives one
 * transition by answering each query with whether its proposition is in the letter, states counts
 * the reachable configurations by identity, and outputs lists the output sequence of every word of
 * a given length, so two machines can be compared by behaviour. The tests check that minimize
 * keeps outputs and finality while merging states, and that an alternating machine from a
 * regular-expression formula gives TRUE after a+ followed by b.
 */
package de.cylazo.isp.rvtool.rvlib.automatons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import de.cylazo.isp.rvtool.rvlib.util.Boolean4;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import de.cylazo.isp.rvtool.rvlib.automatons.DeterministicMealy.OutputTransition;
import de.cylazo.isp.rvtool.rvlib.automatons.DeterministicMealy.Transition;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.Proposition;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.RegProposition;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.RegREP;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.RegX;

import org.junit.Test;

public class DeterministicMealyTest {

	/** Steps the machine from c on one letter (the set of true propositions); returns the result. */
	static <C, Q> de.cylazo.isp.rvtool.rvlib.util.Tuple<C, Boolean4> step(Mealy<C, Q, String, Boolean, Boolean4> m, C c, Set<String> letter) {
		// A transition may ask several propositions in turn; each query is answered with whether
		// the letter holds its proposition, e.g. true for a under {a}, until a result gives the
		// next configuration and the output.
		Q q = m.transition(c);
		while (m.isQuery(q)) {
			q = m.respond(q, letter.contains(m.getProposition(q)));
		}
		return m.getResult(q);
	}

	/**
	 * All four subsets of {a, b}, so exploring these letters covers every input.
	 */
	static final List<Set<String>> LETTERS = ImmutableList.<Set<String>>of(ImmutableSet.of(), ImmutableSet.of("a"),
			ImmutableSet.of("b"), ImmutableSet.of("a", "b"));

	static <C, Q> int states(Mealy<C, Q, String, Boolean, Boolean4> m) {
		// Identity, not equals: two configurations that behave alike still count as two, which is
		// what the minimize test measures.
		Set<C> seen = Collections.newSetFromMap(new IdentityHashMap<C, Boolean>());
		Deque<C> todo = new ArrayDeque<>();
		todo.add(m.getInitial());
		while (!todo.isEmpty()) {
			C c = todo.pop();
			if (seen.add(c)) {
				// Every successor is queued; seen.add skips the ones already visited.
				for (Set<String> letter : LETTERS) todo.add(step(m, c, letter).getV1());
			}
		}
		return seen.size();
	}

	/** The outputs on every word of the given length. */
	static <C, Q> List<String> outputs(Mealy<C, Q, String, Boolean, Boolean4> m, int length) {
		List<String> result = new ArrayList<>();
		List<List<Set<String>>> words = new ArrayList<>();
		words.add(new ArrayList<Set<String>>());
		// Each pass extends every word by each of the 4 letters, giving 4^length words: length 3
		// gives 64.
		for (int i = 0; i < length; i++) {
			List<List<Set<String>>> next = new ArrayList<>();
			for (List<Set<String>> w : words)
				for (Set<String> l : LETTERS) {
					List<Set<String>> w2 = new ArrayList<>(w);
					w2.add(l);
					next.add(w2);
				}
			words = next;
		}
		for (List<Set<String>> word : words) {
			C c = m.getInitial();
			// Outputs are joined with a trailing space, e.g. "PTRUE PFALSE PTRUE " for the word
			// {a}, {}, {a,b} on a machine built by ask.
			StringBuilder out = new StringBuilder();
			for (Set<String> letter : word) {
				de.cylazo.isp.rvtool.rvlib.util.Tuple<C, Boolean4> r = step(m, c, letter);
				out.append(r.getV2()).append(' ');
				c = r.getV1();
			}
			result.add(out.toString());
		}
		return result;
	}

	/** Asks "a", outputs PTRUE on true and PFALSE on false, then goes on as next gives. */
	static Transition<String, Boolean, Boolean4> ask(final Function<Transition<String, Boolean, Boolean4>, Transition<String, Boolean, Boolean4>> next) {
		// createFrom hands the transition being built to its lambda as self, so ask(loop -> loop)
		// leads back to itself; both answers go on through next.apply(self), so only the output
		// depends on a, and the false flag is what the test below sets to true for its final loop.
		return DeterministicMealy.BOOLEAN_PROPOSITION_TRANSITION_FACTORY.<String, Boolean4>createFrom("a", false, self -> ImmutableMap.of(
				true, new OutputTransition<String, Boolean, Boolean4>(Boolean4.PTRUE, false, o -> next.apply(self)),
				false, new OutputTransition<String, Boolean, Boolean4>(Boolean4.PFALSE, false, o -> next.apply(self))));
	}

	@Test
	public void minimizeKeepsOutputsWithFewerStates() {
		// Three states that all behave alike: the start goes to one of two copies of a loop.
		Transition<String, Boolean, Boolean4> start = ask(self -> ask(loop -> loop));
		DeterministicMealy<String, Boolean, Boolean4> mealy = new DeterministicMealy<>(start, ImmutableSet.of("a"),
				DeterministicMealy.BOOLEAN_PROPOSITION_TRANSITION_FACTORY);
		DeterministicMealy<String, Boolean, Boolean4> minimal = mealy.minimize();
		// Compared on all 64 words of length 3; every state outputs PTRUE on a and PFALSE
		// otherwise, so minimize can merge all three into one.
		assertEquals(outputs(mealy, 3), outputs(minimal, 3));
		assertEquals(3, states(mealy));
		assertEquals(1, states(minimal));

		// A final loop that outputs what the start outputs stays apart from the start.
		Transition<String, Boolean, Boolean4> toFinal = ask(self -> DeterministicMealy.BOOLEAN_PROPOSITION_TRANSITION_FACTORY.<String, Boolean4>createFrom("a", true, loop -> ImmutableMap.of(
				true, new OutputTransition<String, Boolean, Boolean4>(Boolean4.PTRUE, true, o -> loop),
				false, new OutputTransition<String, Boolean, Boolean4>(Boolean4.PFALSE, true, o -> loop))));
		DeterministicMealy<String, Boolean, Boolean4> withFinal = new DeterministicMealy<>(toFinal, ImmutableSet.of("a"),
				DeterministicMealy.BOOLEAN_PROPOSITION_TRANSITION_FACTORY).minimize();
		// The final loop outputs what the start outputs, but finality differs, so minimize keeps
		// them apart: the initial state is not final and its successor on {a} is.
		assertFalse(withFinal.isFinal(withFinal.getInitial()));
		assertTrue(withFinal.isFinal(step(withFinal, withFinal.getInitial(), ImmutableSet.of("a")).getV1()));
	}

	@Test
	public void repeatedRegexpGoesOnAfterEachRepetition() {
		// X(a+, b): one or more steps with a, then b
		AlternatingMealy<String, Boolean4> mealy = LTL2AlternatingMealy.createAutomaton(
				new RegX<>(new RegREP<>(new RegProposition<>("a")), new Proposition<>("b")));
		// Two a letters, not one, check that the repetition can go on past its first step; b then
		// yields the definite TRUE.
		AlternatingMealy.Configuration<String, Boolean4> c = mealy.getInitial();
		for (Set<String> letter : ImmutableList.<Set<String>>of(ImmutableSet.of("a"), ImmutableSet.of("a"))) {
			c = step(mealy, c, letter).getV1();
		}
		assertEquals(Boolean4.TRUE, step(mealy, c, ImmutableSet.of("b")).getV2());
	}
}
