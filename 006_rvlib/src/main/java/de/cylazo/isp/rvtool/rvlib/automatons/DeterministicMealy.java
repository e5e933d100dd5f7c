package de.cylazo.isp.rvtool.rvlib.automatons;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ImmutableSetMultimap;
import com.google.common.collect.ImmutableTable;
import com.google.common.collect.SetMultimap;

import de.cylazo.isp.rvtool.rvlib.util.Boolean3;
import de.cylazo.isp.rvtool.rvlib.util.Tuple;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * This class implements a deterministic mealy machine.
 *
 * @param <P> Type of the propositions
 * @param <I> Type of the inputs
 * @param <O> Type of the outputs
 */
public class DeterministicMealy<P, I, O> implements Mealy<DeterministicMealy.Transition<P, I, O>, DeterministicMealy.Query<P, I, O>, P, I, O>, Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Factory for propositional transitions.
	 *
	 * @param <I> Type of inputs
	 */
	public interface PropositionTransitionFactory<I> extends Serializable {
		/**
		 * Returns the inputs.
		 * 
		 * @return Inputs
		 */
		public Iterable<I> getInputs();
		
		/**
		 * Creates a new propositional transition based on the given input and the given next transition function.
		 * 
		 * @param proposition proposition
		 * @param final_ final
		 * @param next next transition function
		 * @return Propositional transition
		 */
		<P, O> PropositionTransition<P, I, O> createFrom(P proposition, boolean final_, Function<Transition<P, I, O>, ImmutableMap<I, Transition<P, I, O>>> next);
	}
	
	/**
	 * Transition.
	 *
	 * @param <P> Type of propositions
	 * @param <I> Type of inputs
	 * @param <O> Type of outputs
	 */
	public static abstract class Transition<P, I, O> implements Serializable {
		private static final long serialVersionUID = 1L;
		
		/** Is this a final transition. */
		private final boolean final_;
		
		/**
		 * Creates a transition.
		 * 
		 * @param final_ Is this transition final?
		 */
		private Transition(boolean final_) {
			this.final_ = final_;
		}
	}
	
	/**
	 * Transition which contains an output.
	 *
	 * @param <P> Type of propositions
	 * @param <I> Type of inputs
	 * @param <O> Type of outputs
	 */
	public static final class OutputTransition<P, I, O> extends Transition<P, I, O> {
		private static final long serialVersionUID = 1L;
		
		/** Output of this transition. */
		private final O output;
		
		/** Next transition. */
		private final Transition<P, I, O> next;
		
		/**
		 * Creates a new output transition from the given ouput, the second defines if the configuration is final, the thrid gives the next transition.
		 * 
		 * @param output Output
		 * @param final_ Is this transition final?
		 * @param next Next transition
		 */
		public OutputTransition(O output, boolean final_, Function<Transition<P, I, O>, Transition<P, I, O>> next) {
			// The final flag and output are set before next.apply runs, so the callback can read
			// them from the half-built object.
			super(final_);
			this.output = output;
			// The callback receives this instance before construction ends. This allows a cycle
			// back to itself, provided the callback caches this before recursing.
			this.next = next.apply(this);
		}
	}
	
	/**
	 * Transition which contains an abstract proposition.
	 *
	 * @param <P> Type of propositions
	 * @param <I> Type of inputs
	 * @param <O> Type of outputs
	 */
	public abstract static class PropositionTransition<P, I, O> extends Transition<P, I, O> {
		private static final long serialVersionUID = 1L;
		
		/** Proposition of this transition. */
		private final P proposition;
		
		/**
		 * Creates a propositional transition from the given proposition.
		 * 
		 * @param proposition Proposition
		 * @param final_ Is this transition final?
		 */
		public PropositionTransition(P proposition, boolean final_) {
			super(final_);
			this.proposition = proposition;
		}
		
		/**
		 * Returns the next transition for the given answer.
		 * 
		 * @param answer Answer
		 * @return Next transition
		 */
		public abstract Transition<P, I, O> next(I answer);
	}
	
	/**
	 * Transition which contains an abstract boolean proposition.
	 *
	 * @param <P> Type of propositions
	 * @param <O> Type of outputs
	 */
	public static class BooleanPropositionTransition<P, O> extends PropositionTransition<P, Boolean, O> {
		private static final long serialVersionUID = 1L;
		
		/** Positive next transition. */
		private final Transition<P, Boolean, O> posNext;
		
		/** Negative next transition. */
		private final Transition<P, Boolean, O> negNext;
		
		/**
		 * Creates a boolean propositional transition from the given proposition, the second defines if the configuration is final, the thrid gives the next transition.
		 * 
		 * @param proposition Proposition
		 * @param final_ Is this transition final?
		 */
		public BooleanPropositionTransition(P proposition, boolean final_, Function<Transition<P, Boolean, O>, ImmutableMap<Boolean, Transition<P, Boolean, O>>> next) {
			super(proposition, final_);
			// A missing key leaves that successor null.
			Map<Boolean, Transition<P, Boolean, O>> map = next.apply(this);
			posNext = map.get(true);
			negNext = map.get(false);
		}
		
		/* (non-Javadoc)
		 * @see de.cylazo.isp.rvtool.rvlib.automatons.DeterministicMealy.PropositionTransition#next(java.lang.Object)
		 */
		@Override
		public Transition<P, Boolean, O> next(Boolean answer) {
			// A null answer throws NullPointerException when it is unboxed.
			if(answer) return posNext;
			return negNext;
		}
	}
	
	/**
	 * Transition which contains an abstract three-valued boolean proposition.
	 *
	 * @param <P> Type of propositions
	 * @param <O> Type of outputs
	 */
	public static class Boolean3PropositionTransition<P, O> extends PropositionTransition<P, Boolean3, O> {
		private static final long serialVersionUID = 1L;
		
		/** Positive next transition. */
		private final Transition<P, Boolean3, O> posNext;
		
		/** Unknown next transition. */
		private final Transition<P, Boolean3, O> uknNext;
		
		/** Negative next transition. */
		private final Transition<P, Boolean3, O> negNext;
		
		/**
		 * Creates a boolean propositional transition from the given proposition, the second defines if the configuration is final, the thrid gives the next transition.
		 * 
		 * @param proposition Proposition
		 * @param final_ Is this transition final?
		 */
		public Boolean3PropositionTransition(P proposition, boolean final_, Function<Transition<P, Boolean3, O>, ImmutableMap<Boolean3, Transition<P, Boolean3, O>>> next) {
			super(proposition, final_);
			Map<Boolean3, Transition<P, Boolean3, O>> map = next.apply(this);
			posNext = map.get(Boolean3.TRUE);
			uknNext = map.get(Boolean3.UNKNOWN);
			negNext = map.get(Boolean3.FALSE);
		}
		
		/* (non-Javadoc)
		 * @see de.cylazo.isp.rvtool.rvlib.automatons.DeterministicMealy.PropositionTransition#next(java.lang.Object)
		 */
		@Override
		public Transition<P, Boolean3, O> next(Boolean3 answer) {
			// Any answer other than TRUE or UNKNOWN, including null, leads to negNext.
			if(Boolean3.TRUE.equals(answer)) return posNext;
			if(Boolean3.UNKNOWN.equals(answer)) return uknNext;
			return negNext;
		}
	}
	
	/**
	 * Transition which contains an abstract optional boolean proposition.
	 *
	 * @param <P> Type of propositions
	 * @param <O> Type of outputs
	 */
	public static class OptionalBooleanPropositionTransition<P, O> extends PropositionTransition<P, Optional<Boolean>, O> {
		private static final long serialVersionUID = 1L;
		
		/** Positive next transition. */
		private final Transition<P, Optional<Boolean>, O> posNext;
		
		/** Unknown next transition. */
		private final Transition<P, Optional<Boolean>, O> uknNext;
		
		/** Negative next transition. */
		private final Transition<P, Optional<Boolean>, O> negNext;
		
		/**
		 * Creates a optional boolean propositional transition from the given proposition, the second defines if the configuration is final, the thrid gives the next transition.
		 * 
		 * @param proposition Proposition
		 * @param final_ Is this transition final?
		 */
		public OptionalBooleanPropositionTransition(P proposition, boolean final_, Function<Transition<P, Optional<Boolean>, O>, ImmutableMap<Optional<Boolean>, Transition<P, Optional<Boolean>, O>>> next) {
			super(proposition, final_);
			Map<Optional<Boolean>, Transition<P, Optional<Boolean>, O>> map = next.apply(this);
			posNext = map.get(Optional.of(true));
			uknNext = map.get(Optional.<Boolean> absent());
			negNext = map.get(Optional.of(false));
		}
		
		/* (non-Javadoc)
		 * @see de.cylazo.isp.rvtool.rvlib.automatons.DeterministicMealy.PropositionTransition#next(java.lang.Object)
		 */
		@Override
		public Transition<P, Optional<Boolean>, O> next(Optional<Boolean> answer) {
			// A null answer throws here. An absent value means unknown.
			if(answer.isPresent()) {
				if(answer.get()) return posNext;
				return negNext;
			}
			return uknNext;
		}
	}
	
	/**
	 * Factory for boolean prositional transitions
	 */
	public static final PropositionTransitionFactory<Boolean> BOOLEAN_PROPOSITION_TRANSITION_FACTORY = new PropositionTransitionFactory<Boolean>() {
		private static final long serialVersionUID = 1L;
		
		/** Inputs: true, false */
		@SuppressWarnings("boxing")
		private ImmutableList<Boolean> inputs = ImmutableList.of(true, false);
		
		/**
		 * Returns the inputs.
		 * 
		 * @return Inputs
		 */
		@Override
		public Iterable<Boolean> getInputs() {
			return inputs;
		}
		
		/* (non-Javadoc)
		 * @see de.cylazo.isp.rvtool.rvlib.automatons.DeterministicMealy.PropositionTransitionFactory#createFrom(java.lang.Object, boolean, com.google.common.base.Function)
		 */
		@Override
		public <P, O> PropositionTransition<P, Boolean, O> createFrom(P proposition, boolean final_, Function<Transition<P, Boolean, O>, ImmutableMap<Boolean, Transition<P, Boolean, O>>> next) {
			return new BooleanPropositionTransition<>(proposition, final_, next);
		}
	};
	
	/**
	 * Factory for three-valued boolean prositional transitions
	 */
	public static final PropositionTransitionFactory<Boolean3> BOOLEAN3_PROPOSITION_TRANSITION_FACTORY = new PropositionTransitionFactory<Boolean3>() {
		private static final long serialVersionUID = 1L;
		
		/** Inputs: all values of Boolean3 */
		private ImmutableList<Boolean3> inputs = ImmutableList.copyOf(Boolean3.values());
		
		@Override
		public ImmutableList<Boolean3> getInputs() {
			return inputs;
		}
		
		/* (non-Javadoc)
		 * @see de.cylazo.isp.rvtool.rvlib.automatons.DeterministicMealy.PropositionTransitionFactory#createFrom(java.lang.Object, boolean, com.google.common.base.Function)
		 */
		@Override
		public <P, O> PropositionTransition<P, Boolean3, O> createFrom(P proposition, boolean final_, Function<Transition<P, Boolean3, O>, ImmutableMap<Boolean3, Transition<P, Boolean3, O>>> next) {
			return new Boolean3PropositionTransition<>(proposition, final_, next);
		}
	};
	
	/**
	 * Factory for optional boolean prositional transitions
	 */
	public static final PropositionTransitionFactory<Optional<Boolean>> OPTIONAL_BOOLEAN_PROPOSITION_TRANSITION_FACTORY = new PropositionTransitionFactory<Optional<Boolean>>() {
		private static final long serialVersionUID = 1L;
		
		/** Inputs: true, unknown, false */
		private ImmutableList<Optional<Boolean>> inputs = ImmutableList.of(Optional.of(true), Optional.<Boolean> absent(), Optional.of(false));
		
		@Override
		public ImmutableList<Optional<Boolean>> getInputs() {
			return inputs;
		}
		
		/* (non-Javadoc)
		 * @see de.cylazo.isp.rvtool.rvlib.automatons.DeterministicMealy.PropositionTransitionFactory#createFrom(java.lang.Object, boolean, com.google.common.base.Function)
		 */
		@Override
		public <P, O> PropositionTransition<P, Optional<Boolean>, O> createFrom(P proposition, boolean final_, Function<Transition<P, Optional<Boolean>, O>, ImmutableMap<Optional<Boolean>, Transition<P, Optional<Boolean>, O>>> next) {
			return new OptionalBooleanPropositionTransition<>(proposition, final_, next);
		}
	};
	
	/**
	 * Query.
	 *
	 * @param <P> Type of propositions
	 * @param <I> Type of inputs
	 * @param <O> Type of outputs
	 */
	public static final class Query<P, I, O> implements Serializable {
		private static final long serialVersionUID = 1L;
		
		/** Transition. */
		private final Transition<P, I, O> transition;
		
		/** Previous query. */
		private final Query<P, I, O> prev;
		
		/** Answer from the previous query. */
		private final I answer;
		
		/**
		 * Creates a query for the given transition.
		 * 
		 * @param transition Transition
		 */
		private Query(Transition<P, I, O> transition) {
			this(transition, null, null);
		}
		
		/**
		 * Creates a sucessor query using the given answer.
		 * 
		 * @param prev Previous query
		 * @param answer Answer
		 */
		private Query(Query<P, I, O> prev, I answer) {
			// prev must sit on a propositional transition, otherwise the cast throws.
			this(((PropositionTransition<P, I, O>) prev.transition).next(answer), prev, answer);
		}
		
		/**
		 * Creates a query.
		 * 
		 * @param transition Transition
		 * @param prev Previous query
		 * @param answer Answer
		 */
		private Query(Transition<P, I, O> transition, Query<P, I, O> prev, I answer) {
			this.transition = transition;
			this.prev = prev;
			this.answer = answer;
		}
	}
	
	/** Initial transition. */
	private Transition<P, I, O> initial;
	
	/** Propositions of this machine. */
	private ImmutableSet<P> propositions;
	
	/** Factory for propositional transitions. */
	private PropositionTransitionFactory<I> factory;
	
	/**
	 * Creates a deterministic mealy machine with the given initial transition, propositions and propositional transition factory.
	 *
	 * @param initial Initial transition
	 * @param propositions Propositions
	 * @param factory Factory for propositional transitions
	 */
	public DeterministicMealy(Transition<P, I, O> initial, ImmutableSet<P> propositions, PropositionTransitionFactory<I> factory) {
		this.initial = initial;
		this.propositions = propositions;
		this.factory = factory;
	}
	
	/* (non-Javadoc)
	 * @see de.cylazo.isp.rvtool.rvlib.automatons.Mealy#getInitial()
	 */
	@Override
	public Transition<P, I, O> getInitial() {
		return initial;
	}
	
	/**
	 * Constructs a minimal mealy machine.
	 * 
	 * @return Minimal machine.
	 */
	public DeterministicMealy<P, I, O> minimize() {
		// Collect states, predecessors and successors
		ImmutableSetMultimap.Builder<Transition<P, I, O>, Transition<P, I, O>> pre = ImmutableSetMultimap.builder();
		// Each row is a state. Each column is a (letter, output) pair: the letter maps every
		// proposition asked since that state to its answer. Each cell holds the state reached
		// after that output.
		ImmutableTable.Builder<Transition<P, I, O>, Tuple<ImmutableMap<P, I>, O>, Transition<P, I, O>> post = ImmutableTable.builder();
		ImmutableSet.Builder<Transition<P, I, O>> states = ImmutableSet.builder();
		collectTransitions(initial, states, pre, post, new HashSet<Transition<P, I, O>>());
		
		// Calculate minimized partition
		HopcroftMinimization.Inclusion<Tuple<ImmutableMap<P, I>, O>> inclusion = new HopcroftMinimization.Inclusion<Tuple<ImmutableMap<P, I>, O>>() {
			/** Is (o, m1) included in (p, m2)? */
			@Override
			public boolean includes(Tuple<ImmutableMap<P, I>, O> letter1, Tuple<ImmutableMap<P, I>, O> letter2) {
				// (O x O) and (Map<P x I> x Map<P x I>)
				if(!letter1.getV2().equals(letter2.getV2())) return false;
				for(Map.Entry<P, I> entry : letter1.getV1().entrySet()) {
					if(!entry.getValue().equals(letter2.getV1().get(entry.getKey()))) return false;
				}
				return true;
			}
		};
		// The refinement starts from one block of final and one block of non-final reachable states.
		ImmutableSet.Builder<Transition<P, I, O>> finalStates = ImmutableSet.builder();
		ImmutableSet.Builder<Transition<P, I, O>> otherStates = ImmutableSet.builder();
		for(Transition<P, I, O> state : states.build()) {
			if(state.final_) finalStates.add(state);
			else otherStates.add(state);
		}
		ImmutableSet.Builder<ImmutableSet<Transition<P, I, O>>> blocks = ImmutableSet.builder();
		for(ImmutableSet<Transition<P, I, O>> block : ImmutableList.of(finalStates.build(), otherStates.build())) {
			if(!block.isEmpty()) blocks.add(block);
		}
		SetMultimap<Transition<P, I, O>, Transition<P, I, O>> partition = HopcroftMinimization.minimize(blocks.build(), pre.build(), post.build(), inclusion);
		
		// Create an equivalent machine using the partition
		return new DeterministicMealy<>(createAutomaton(initial, new HashMap<Transition<P, I, O>, Transition<P, I, O>>(), partition), propositions, factory);
	}
	
	/**
	 * Returns some transitions from the given partition. 
	 * 
	 * @param part Transition partition
	 * @param map Transition cache
	 * @param partition Partition
	 * @return Transition
	 */
	private Transition<P, I, O> createAutomaton(Set<Transition<P, I, O>> part, Map<Transition<P, I, O>, Transition<P, I, O>> map, SetMultimap<Transition<P, I, O>, Transition<P, I, O>> partition) {
		// If any member of the block has already been built, that instance is reused, so each
		// block yields one transition.
		for(Transition<P, I, O> state : part) {
			Transition<P, I, O> result = map.get(state);
			if(result != null) return result;
		}
		// No member has been built yet, so the first member by iteration order stands in for the
		// whole block.
		Transition<P, I, O> representative = part.iterator().next();
		// Out of the partition, the representative is built as itself instead of as its block.
		partition.removeAll(representative);
		return createAutomaton(representative, map, partition);
	}
	
	/**
	 * Returns an equivalent transition of the given transition with respect to the given partition.
	 * 
	 * @param transition Transition
	 * @param map Transition cache
	 * @param partition Partition
	 * @return Transition for the given transition
	 */
	private Transition<P, I, O> createAutomaton(final Transition<P, I, O> transition, final Map<Transition<P, I, O>, Transition<P, I, O>> map, final SetMultimap<Transition<P, I, O>, Transition<P, I, O>> partition) {
		Transition<P, I, O> result = map.get(transition);
		if(result == null) {
			if(partition.containsKey(transition)) { // is this an equivalence class? then take some transition from this class
				return createAutomaton(partition.get(transition), map, partition);
			}
			if(transition instanceof OutputTransition) { // otherwise turn this transition into a new instance
				final OutputTransition<P, I, O> ot = (OutputTransition<P, I, O>) transition;
				// Calculate and store the next transitions on the fly
				result = new OutputTransition<>(ot.output, transition.final_, new Function<Transition<P, I, O>, Transition<P, I, O>>() {
					@Override
					public Transition<P, I, O> apply(Transition<P, I, O> self) {
						// The cache entry is stored before the successor is built. A cycle that
						// leads back to ot then finds this new instance, and the recursion stops.
						map.put(ot, self);
						return createAutomaton(ot.next, map, partition);
					}
				});
			} else {
				final PropositionTransition<P, I, O> pt = (PropositionTransition<P, I, O>) transition;
				// Calculate and store the next transitions on the fly
				result = factory.createFrom(pt.proposition, transition.final_, new Function<Transition<P, I, O>, ImmutableMap<I, Transition<P, I, O>>>() {
					@Override
					public ImmutableMap<I, Transition<P, I, O>> apply(Transition<P, I, O> self) {
						// This is stored before the successors are built, for the same
						// cycle-breaking reason as in the output case.
						map.put(pt, self);
						ImmutableMap.Builder<I, Transition<P, I, O>> transitions = ImmutableMap.builder();
						for(I input : factory.getInputs()) transitions.put(input, createAutomaton(pt.next(input), map, partition));
						return transitions.build();
					}
				});
			}
		}
		return result;
	}
	
	/**
	 * Collect the pre- and postset of the given transition.
	 * 
	 * @param transition Transition
	 * @param pre Predecessors of the transition
	 * @param post Successors of the transition
	 * @param states State of this machine
	 * @param visited Visited transitions
	 */
	private void collectTransitions(Transition<P, I, O> transition, ImmutableSet.Builder<Transition<P, I, O>> states, ImmutableSetMultimap.Builder<Transition<P, I, O>, Transition<P, I, O>> pre, ImmutableTable.Builder<Transition<P, I, O>, Tuple<ImmutableMap<P, I>, O>, Transition<P, I, O>> post, Set<Transition<P, I, O>> visited) {
		// Skip transitions which were already visited
		if(!visited.add(transition)) return;
		states.add(transition);
		
		// The letter starts empty and grows with each proposition answered until an output
		// transition is reached.
		collectTransitions(transition, ImmutableMap.<P, I> of(), transition, states, pre, post, visited);
	}
	
	/**
	 * Collect the pre- and postset of the given transition.
	 * 
	 * @param prev Previous transition
	 * @param letter Input
	 * @param transition Transition
	 * @param pre Predecessors of the transition
	 * @param post Successors of the transition
	 * @param states State of this machine
	 * @param visited Visited transitions
	 */
	private void collectTransitions(Transition<P, I, O> prev, ImmutableMap<P, I> letter, Transition<P, I, O> transition, ImmutableSet.Builder<Transition<P, I, O>> states, ImmutableSetMultimap.Builder<Transition<P, I, O>, Transition<P, I, O>> pre, ImmutableTable.Builder<Transition<P, I, O>, Tuple<ImmutableMap<P, I>, O>, Transition<P, I, O>> post, Set<Transition<P, I, O>> visited) {
		if(transition instanceof OutputTransition) {
			OutputTransition<P, I, O> ot = (OutputTransition<P, I, O>) transition;
			// Put the current transition to the postset of the previous transition for the given letter
			post.put(prev, new Tuple<>(letter, ot.output), ot.next);
			// Put the previous transition to the preset of the next one
			pre.put(ot.next, prev);
			// Continue in DFS
			collectTransitions(ot.next, states, pre, post, visited);
		} else {
			PropositionTransition<P, I, O> pt = (PropositionTransition<P, I, O>) transition;
			// Process all transitions according to the possible inputs
			for(I input : factory.getInputs()) {
				// Extend the current letter by the propositional mapping of the given input
				ImmutableMap<P, I> map = ImmutableMap.<P, I> builder().putAll(letter).put(pt.proposition, input).build();
				// Continue in DFS
				collectTransitions(prev, map, pt.next(input), states, pre, post, visited);
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see de.cylazo.isp.rvtool.rvlib.automatons.Mealy#transition(java.lang.Object)
	 */
	@Override
	public Query<P, I, O> transition(Transition<P, I, O> configuration) {
		return new Query<>(configuration);
	}
	
	/* (non-Javadoc)
	 * @see de.cylazo.isp.rvtool.rvlib.automatons.Mealy#isQuery(java.lang.Object)
	 */
	@Override
	public boolean isQuery(Query<P, I, O> query) {
		// Callers must check this before calling getResult or getProposition, because those
		// methods cast to one transition kind.
		return query.transition instanceof PropositionTransition;
	}
	
	/* (non-Javadoc)
	 * @see de.cylazo.isp.rvtool.rvlib.automatons.Mealy#getResult(java.lang.Object)
	 */
	@Override
	public Tuple<Transition<P, I, O>, O> getResult(Query<P, I, O> query) {
		// This throws ClassCastException when the query still points at a propositional
		// transition.
		OutputTransition<P, I, O> transition = (OutputTransition<P, I, O>) query.transition;
		return new Tuple<>(transition.next, transition.output);
	}
	
	/* (non-Javadoc)
	 * @see de.cylazo.isp.rvtool.rvlib.automatons.Mealy#getProposition(java.lang.Object)
	 */
	@Override
	public P getProposition(Query<P, I, O> query) {
		return ((PropositionTransition<P, I, O>) query.transition).proposition;
	}
	
	/* (non-Javadoc)
	 * @see de.cylazo.isp.rvtool.rvlib.automatons.Mealy#respond(java.lang.Object, java.lang.Object)
	 */
	@Override
	public Query<P, I, O> respond(Query<P, I, O> query, I response) {
		// The query must sit on a propositional transition. The successor is chosen by that
		// transition's next(response).
		return new Query<>(query, response);
	}
	
	/* (non-Javadoc)
	 * @see de.cylazo.isp.rvtool.rvlib.automatons.Mealy#isFinal(java.lang.Object)
	 */
	@Override
	public boolean isFinal(Transition<P, I, O> configuration) {
		return configuration.final_;
	}
	
	/* (non-Javadoc)
	 * @see de.cylazo.isp.rvtool.rvlib.automatons.Mealy#getPropositions()
	 */
	@Override
	public ImmutableSet<P> getPropositions() {
		return propositions;
	}
	
	/* (non-Javadoc)
	 * @see de.cylazo.isp.rvtool.rvlib.automatons.Mealy#getPropositionMapping(java.lang.Object)
	 */
	@Override
	public ImmutableMap<P, I> getPropositionMapping(Query<P, I, O> query) {
		// The walk runs from the latest answer back to the first. A proposition that was answered
		// twice makes build throw on the duplicate key.
		ImmutableMap.Builder<P, I> builder = ImmutableMap.builder();
		while(query.prev != null) {
			builder.put(((PropositionTransition<P, I, O>) query.prev.transition).proposition, query.answer);
			query = query.prev;
		}
		return builder.build();
	}
	
	/**
	 * Determinizes the given non deterministic mealy machine over the given factory
	 * 
	 * @param mealy Non deterministic mealy machine
	 * @param factory Factory for propositional transitions.
	 * @return Deterministic machine
	 */
	public static <C, Q, P, I, O> DeterministicMealy<P, I, O> determinize(Mealy<C, Q, P, I, O> mealy, PropositionTransitionFactory<I> factory) {
		// Queries of the source machine are the cache keys. Because of this, Q needs consistent
		// equals and hashCode, or equal queries are built twice.
		return new DeterministicMealy<>(getTransitionForConfiguration(mealy, mealy.getInitial(), new HashMap<Q, Transition<P, I, O>>(), factory), mealy.getPropositions(), factory);
	}
	
	/**
	 * Returns a transition for the given configuration using the mapping.
	 * 
	 * @param mealy Machine
	 * @param configuration Configuration
	 * @param map Map cache
	 * @param factory Factory for propositional transitions
	 * @return Transition for the given configuration
	 */
	public static <C, Q, P, I, O> Transition<P, I, O> getTransitionForConfiguration(Mealy<C, Q, P, I, O> mealy, C configuration, Map<Q, Transition<P, I, O>> map, PropositionTransitionFactory<I> factory) {
		// Only the transition reached directly from a configuration carries that configuration's
		// final flag.
		return getTransitionForQuery(mealy, mealy.transition(configuration), mealy.isFinal(configuration), map, factory);
	}
	
	/**
	 * Returns a transition for the given query using the mapping.
	 * 
	 * @param mealy Machine
	 * @param query Query
	 * @param final_ Is the resulting transition final?
	 * @param map Map cache
	 * @param factory Factory for propositional transitions
	 * @return Transition for the given query
	 */
	public static <C, Q, P, I, O> Transition<P, I, O> getTransitionForQuery(final Mealy<C, Q, P, I, O> mealy, final Q query, boolean final_, final Map<Q, Transition<P, I, O>> map, final PropositionTransitionFactory<I> factory) {
		Transition<P, I, O> transition = map.get(query);
		// A cached transition is returned as is. This lets cycles in the source machine close onto
		// transitions that already exist.
		if(transition == null) {
			// Is this query a prositional query or an output query?
			if(mealy.isQuery(query)) {
				// Get the proposition and calculate/store the following transitions on the fly
				transition = factory.createFrom(mealy.getProposition(query), final_, new Function<Transition<P, I, O>, ImmutableMap<I, Transition<P, I, O>>>() {
					@Override
					public ImmutableMap<I, Transition<P, I, O>> apply(Transition<P, I, O> self) {
						// The cache entry is stored before the successors are built. The
						// transition is not fully constructed yet, but the stored reference is
						// what a cyclic path needs.
						map.put(query, self);
						ImmutableMap.Builder<I, Transition<P, I, O>> transitions = ImmutableMap.builder();
						// Transitions reached by answering a proposition are never final. Only the
						// first transition of a configuration takes its flag.
						for(I input : factory.getInputs()) transitions.put(input, getTransitionForQuery(mealy, mealy.respond(query, input), false, map, factory));
						return transitions.build();
					}
				});
			} else {
				// Get the result and calculate/store the following transition on the fly
				final Tuple<C, O> result = mealy.getResult(query);
				transition = new OutputTransition<>(result.getV2(), final_, new Function<Transition<P, I, O>, Transition<P, I, O>>() {
					@Override
					public Transition<P, I, O> apply(Transition<P, I, O> self) {
						map.put(query, self);
						// The result's configuration starts a fresh chain, and its finality is
						// looked up again.
						return getTransitionForConfiguration(mealy, result.getV1(), map, factory);
					}
				});
			}
		}
		return transition;
	}
}
