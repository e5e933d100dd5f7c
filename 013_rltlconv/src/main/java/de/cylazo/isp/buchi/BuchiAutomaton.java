package de.cylazo.isp.buchi;

import java.util.Collection;

/**
 * A Buechi automaton as LTL translators hand it over: states of any type, letters as strings.
 */
public interface BuchiAutomaton {

	Collection<Object> getStates();

	Collection<Object> getStartStates();

	Collection<String> getAlphabet();

	Collection<Transition> getTransitions();

	interface Transition {
		Object getActualState();

		String getInput();

		Collection<Object> getNextState();
	}
}
