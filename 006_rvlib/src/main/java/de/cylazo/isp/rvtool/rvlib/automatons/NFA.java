/*
 * Builds and combines nondeterministic automata whose steps are decision trees over propositions.
 * A state holds epsilon moves, star moves that take one step whatever holds, and proposition moves
 * that branch on whether a proposition holds, where a null branch means no move. The and, append,
 * star, plus and not operations copy reachable states through a memo map that is filled before
 * recursing, so cyclic graphs are built in one pass. toConfiguration then folds an automaton into
 * a lattice-valued configuration through a factory.
 */
package de.cylazo.isp.rvtool.rvlib.automatons;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.HashBasedTable;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.common.collect.Table;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class NFA<P> {

  private State<P>          initialState;

  private ImmutableSet<State<P>> finalStates;

  public NFA(State<P> initialState, ImmutableSet<State<P>> finalStates) {
    this.initialState = initialState;
    this.finalStates = finalStates;
  }

  /**
   * Accepts one step in which the proposition holds: the true branch moves to the final state, and
   * the false branch is null, so no move exists there.
   */
  public static <P> NFA<P> createProposition(P proposition) {
    State<P> finalState = new State<>();
    Transition<P> transition = new PropositionTransition<>(proposition, new StarTransition<>(finalState), null);
    return new NFA<>(new State<>(ImmutableSet.of(transition)), ImmutableSet.of(finalState));
  }

  /**
   * Any single step reaches the final state.
   */
  public static <P> NFA<P> createStar() {
    State<P> finalState = new State<>();
    Transition<P> transition = new StarTransition<>(finalState);
    return new NFA<>(new State<>(ImmutableSet.of(transition)), ImmutableSet.of(finalState));
  }

  /**
   * A single state with no transitions and no final states, so nothing is accepted.
   */
  public static <P> NFA<P> createEmpty() {
    return new NFA<>(new State<>(), ImmutableSet.of());
  }

  public static <P> NFA<P> createAll() {
    // The state loops to itself on every step and is both initial and final, so every sequence,
    // the empty one included, is accepted.
    State<P> state = new State<>(new Function<State<P>, ImmutableSet<Transition<P>>>() {
      @Override
      public ImmutableSet<Transition<P>> apply(State<P> input) {
        return ImmutableSet.<Transition<P>>of(new StarTransition<>(input));
      }
    });
    return new NFA<>(state, ImmutableSet.of(state));
  }

  public NFA<P> or(NFA<P> nfa) {
    // A new initial state gets epsilon moves to both initial states. The two graphs are shared
    // rather than copied, and the final states are their union.
    return new NFA<>(
        new State<>(ImmutableSet.of(new EpsilonTransition<>(this.initialState),
            new EpsilonTransition<>(nfa.initialState))),
        Sets.union(this.finalStates, nfa.finalStates).immutableCopy());
  }

  public NFA<P> and(NFA<P> nfa) {
    // Maps each pair of original states to its product state. It fills as product states are
    // built, so afterwards it holds every pair reachable from the two initial states.
    final Table<State<P>, State<P>, State<P>> table = HashBasedTable.create();
    State<P> state = this.and(this.initialState, nfa.initialState, table);
    ImmutableSet.Builder<State<P>> builder = ImmutableSet.builder();
    // A product state is final only if both parts are final and the pair was reached during
    // construction.
    for (State<P> s1 : this.finalStates)
      for (State<P> s2 : nfa.finalStates)
        if (table.contains(s1, s2))
          builder.add(table.get(s1, s2));
    return new NFA<>(state, builder.build());
  }

  // product state of state1 and state2, memoized in table
  private State<P> and(final State<P> state1, final State<P> state2,
      final Table<State<P>, State<P>, State<P>> table) {
    State<P> result = table.get(state1, state2);
    if (result == null)
      result = new State<>(new Function<State<P>, ImmutableSet<Transition<P>>>() {
        @Override
        public ImmutableSet<Transition<P>> apply(State<P> input) {
          // Registers the product before building its transitions, so a cycle that reaches the
          // same pair again gets this state instead of recursing forever.
          table.put(state1, state2, input);
          ImmutableSet.Builder<Transition<P>> builder = ImmutableSet.builder();
          // Epsilon moves advance one side while the other stays put, whereas proper moves must be
          // taken by both sides together below.
          for (Transition<P> transition1 : state1.next)
            if (transition1 instanceof EpsilonTransition)
              builder.add(new EpsilonTransition<>(and(((EpsilonTransition<P>) transition1).state, state2, table)));
          for (Transition<P> transition2 : state2.next)
            if (transition2 instanceof EpsilonTransition)
              builder.add(new EpsilonTransition<>(and(state1, ((EpsilonTransition<P>) transition2).state, table)));
          for (Transition<P> transition1 : state1.next) {
            if (!(transition1 instanceof EpsilonTransition))
              for (Transition<P> transition2 : state2.next) {
                if (!(transition2 instanceof EpsilonTransition)) {
                  ProperTransition<P> t = and((ProperTransition<P>) transition1, (ProperTransition<P>) transition2,
                      table);
                  if (t != null)
                    builder.add(t);
                }
              }
          }
          return builder.build();
        }
      });
    return result;
  }

  /**
   * Walks the first tree, and at each star leaf switches to walking the second tree from that
   * leaf's target. Example: Prop(p, Star(A), null) with Star(B) gives Prop(p, Star(A×B), null).
   */
  private ProperTransition<P> and(ProperTransition<P> transition1, ProperTransition<P> transition2,
      Table<State<P>, State<P>, State<P>> table) {
    if (transition1 == null)
      return null;
    if (transition1 instanceof StarTransition)
      return and(((StarTransition<P>) transition1).state, transition2, table);
    PropositionTransition<P> pt = (PropositionTransition<P>) transition1;
    return new PropositionTransition<>(pt.proposition, and(pt.posNext, transition2, table),
        and(pt.negNext, transition2, table));
  }

  /**
   * Walks the second tree with the first side already at state1. A star leaf becomes a star move
   * to the product state, and a null branch stays null.
   */
  private ProperTransition<P> and(State<P> state1, ProperTransition<P> transition2,
      Table<State<P>, State<P>, State<P>> table) {
    if (transition2 == null)
      return null;
    if (transition2 instanceof StarTransition)
      return new StarTransition<>(and(state1, ((StarTransition<P>) transition2).state, table));
    PropositionTransition<P> pt = (PropositionTransition<P>) transition2;
    return new PropositionTransition<>(pt.proposition, and(state1, pt.posNext, table),
        and(state1, pt.negNext, table));
  }

  public NFA<P> append(NFA<P> nfa) {
    // Copies this automaton's states so its own graph stays untouched. The result's final states
    // are only those of nfa, whose states are shared.
    return new NFA<>(append(this.initialState, nfa.initialState, new HashMap<State<P>, State<P>>()), nfa.finalStates);
  }

  // copies state, adding an epsilon transition to appendState from every final state
  private State<P> append(final State<P> state, final State<P> appendState, final Map<State<P>, State<P>> map) {
    State<P> result = map.get(state);
    if (result == null)
      result = new State<>(new Function<State<P>, ImmutableSet<Transition<P>>>() {
        @Override
        public ImmutableSet<Transition<P>> apply(State<P> input) {
          // Records the copy before recursing, so loops in the source map onto the copy being
          // built.
          map.put(state, input);
          ImmutableSet.Builder<Transition<P>> builder = ImmutableSet.builder();
          for (Transition<P> transition : state.next) {
            if (transition instanceof EpsilonTransition)
              builder.add(new EpsilonTransition<>(append(((EpsilonTransition<P>) transition).state, appendState, map)));
            else {
              Transition<P> t = append((ProperTransition<P>) transition, appendState, map);
              if (t != null)
                builder.add(t);
            }
          }
          // finalStates is this automaton's set, so only its own final states gain the move into
          // appendState.
          if (finalStates.contains(state))
            builder.add(new EpsilonTransition<>(appendState));
          return builder.build();
        }
      });
    return result;
  }

  /**
   * Copies a transition tree, pointing every star leaf at the copied target state.
   */
  private ProperTransition<P> append(ProperTransition<P> transition, State<P> appendState,
      Map<State<P>, State<P>> map) {
    if (transition == null)
      return null;
    if (transition instanceof StarTransition)
      return new StarTransition<>(append(((StarTransition<P>) transition).state, appendState, map));
    PropositionTransition<P> pt = (PropositionTransition<P>) transition;
    return new PropositionTransition<>(pt.proposition, append(pt.posNext, appendState, map),
        append(pt.negNext, appendState, map));
  }

  public <C, O> C toConfiguration(C next, ConfigurationFactory<C, P, O> factory, O pos, O neg) {
    // Each state is converted once; the map lets a loop refer back to the configuration still
    // being built.
    return this.toConfiguration(this.initialState, next, factory, pos, neg, new HashMap<State<P>, C>());
  }

  private <C, O> C toConfiguration(final State<P> state, final C next, final ConfigurationFactory<C, P, O> factory,
      final O pos, final O neg, final Map<State<P>, C> map) {
    C result = map.get(state);
    if (result == null)
      result = factory.self(new Function<C, C>() {
        @Override
        public C apply(C self) {
          map.put(state, self);
          // A state with no transitions yields bottom. Epsilon moves are followed here, through
          // the closure, so a loop of star() or plus() closes only through a star.
          C result = factory.lattice().bottom();
          final Set<State<P>> closure = new HashSet<>();
          eliminateEpsilon(closure, state);
          for (State<P> s : closure)
            for (Transition<P> transition : s.next)
              if (!(transition instanceof EpsilonTransition))
                result = factory.lattice().join(result, toConfiguration(transition, next, factory, pos, neg, map));
          return result;
        }
      });
    return result;
  }

  private <C, O> C toConfiguration(Transition<P> transition, C next, ConfigurationFactory<C, P, O> factory, O pos,
      O neg, Map<State<P>, C> map) {
    // Example for createProposition(p): the initial state has Prop(p, Star(F), null), so the
    // result is the meet of propositionTransition(p, top, bottom, pos, neg) with the star part.
    // The null false branch adds nothing, since joining with bottom keeps the value.
    if (transition instanceof PropositionTransition) {
      PropositionTransition<P> pt = (PropositionTransition<P>) transition;
      C result = factory.lattice().bottom();
      if (pt.posNext != null) {
        C conf1 = factory.propositionTransition(pt.proposition, factory.lattice().top(),
            factory.lattice().bottom(), pos, neg);
        C conf2 = toConfiguration(pt.posNext, next, factory, pos, neg, map);
        result = factory.lattice().join(result, factory.lattice().meet(conf1, conf2));
      }
      if (pt.negNext != null) {
        // Relative to the true branch, this one swaps top with bottom and pos with neg.
        C conf1 = factory.propositionTransition(pt.proposition, factory.lattice().bottom(),
            factory.lattice().top(), neg, pos);
        C conf2 = toConfiguration(pt.negNext, next, factory, pos, neg, map);
        result = factory.lattice().join(result, factory.lattice().meet(conf1, conf2));
      }
      return result;
    }
    State<P> state = ((StarTransition<P>) transition).state;
    // Reaching a final state also hands over to next, the continuation after this automaton. For a
    // final F with no transitions, the first term is the star of bottom.
    C conf = factory.starTransition(toConfiguration(state, next, factory, pos, neg, map), pos);
    if (finalStates.contains(state))
      conf = factory.lattice().join(conf, factory.starTransition(next, pos));
    return conf;
  }

  public NFA<P> star() {
    final Map<State<P>, State<P>> map = new HashMap<>();
    // Copies the automaton, adding an epsilon move from each copied final state to a state that
    // moves on to the copied initial state.
    appendLoop(map);
    // The new initial state gets epsilon moves to the copied final states, so the empty sequence
    // is accepted, and the loop is reached through those copies.
    ImmutableSet.Builder<Transition<P>> transitions = ImmutableSet.builder();
    ImmutableSet.Builder<State<P>> newFinalStates = ImmutableSet.builder();
    for (State<P> s : this.finalStates) {
      transitions.add(new EpsilonTransition<>(map.get(s)));
      newFinalStates.add(map.get(s));
    }
    return new NFA<>(new State<>(transitions.build()), newFinalStates.build());
  }

  public NFA<P> plus() {
    final Map<State<P>, State<P>> map = new HashMap<>();
    appendLoop(map);
    // Starts at the copied initial state, so at least one pass is needed; copied final states move
    // back through the loop state for further passes.
    final State<P> newState = map.get(this.initialState);
    ImmutableSet.Builder<State<P>> newFinalStates = ImmutableSet.builder();
    for (State<P> s : this.finalStates)
      newFinalStates.add(map.get(s));
    return new NFA<>(newState, newFinalStates.build());
  }

  // state with an epsilon move to the copied initial state; copied final states move back to it
  private State<P> appendLoop(final Map<State<P>, State<P>> map) {
    // The loop state itself is passed as appendState, so copied final states move back to it. map
    // collects the copies that star and plus then look up.
    return new State<>(new Function<State<P>, ImmutableSet<Transition<P>>>() {
      @Override
      public ImmutableSet<Transition<P>> apply(State<P> input) {
        return ImmutableSet.<Transition<P>>of(new EpsilonTransition<>(append(initialState, input, map)));
      }
    });
  }

  // complement: determinize, then every subset state without an old final state is final
  public NFA<P> not() {
    final Map<Set<State<P>>, State<P>> map = new HashMap<>();
    // Each new state stands for the epsilon closure of a set of old states, keyed by that set in
    // map.
    State<P> newInitialState = determinize(ImmutableSet.<State<P>> of(this.initialState), map);
    ImmutableSet<State<P>> newFinalStates = ImmutableSet
        .copyOf(Maps.filterEntries(map, new Predicate<Map.Entry<Set<State<P>>, State<P>>>() {

          @Override
          public boolean apply(Map.Entry<Set<State<P>>, State<P>> input) {
            // Example: a subset {A, B} where B was final is dropped, while the empty subset, a
            // self-looping sink, becomes final.
            for (State<P> s : input.getKey())
              if (finalStates.contains(s))
                return false;
            return true;
          }
        }).values());
    return new NFA<>(newInitialState, newFinalStates);
  }

  private State<P> determinize(final ImmutableSet<State<P>> state, final Map<Set<State<P>>, State<P>> map) {
    // The closure set becomes the memo key and is not changed after being stored.
    final Set<State<P>> temp = new HashSet<>();
    for (State<P> s : state)
      eliminateEpsilon(temp, s);
    State<P> result = map.get(temp);
    if (result == null)
      result = new State<>(new Function<State<P>, ImmutableSet<Transition<P>>>() {
        @Override
        public ImmutableSet<Transition<P>> apply(State<P> input) {
          map.put(temp, input);
          ImmutableSet.Builder<ProperTransition<P>> transitions = ImmutableSet.builder();
          for (State<P> s : temp)
            for (Transition<P> t : s.next)
              if (t instanceof ProperTransition)
                transitions.add((ProperTransition<P>) t);
          // Each determinized state gets exactly one transition: a proposition tree whose every
          // leaf is a star move, so every step has exactly one successor.
          return ImmutableSet.<Transition<P>>of(determinizeTransitions(transitions.build(),
              ImmutableSet.<P> of(), ImmutableSet.<P> of(), ImmutableSet.<State<P>> of(), map));
        }
      });
    return result;
  }

  private ProperTransition<P> determinizeTransitions(ImmutableSet<ProperTransition<P>> transitions,
      ImmutableSet<P> pos, ImmutableSet<P> neg, ImmutableSet<State<P>> states, Map<Set<State<P>>, State<P>> map) {
    // All transitions are used up, and the collected targets form the next subset. An empty
    // collection gives the empty subset, whose transition leads back to itself.
    if (transitions.isEmpty())
      return new StarTransition<>(determinize(states, map));
    // Consumes one transition per call: a star adds its target to the collected states, and a
    // proposition branches and feeds the matching subtree back in. Example: {Prop(p, Star(A),
    // null), Star(B)} gives Prop(p, Star({A,B}), Star({B})).
    ProperTransition<P> transition = choose(transitions);
    ImmutableSet<ProperTransition<P>> temp = minus(transitions, transition);
    if (transition instanceof StarTransition)
      return determinizeTransitions(temp, pos, neg, plus(states, ((StarTransition<P>) transition).state), map);
    PropositionTransition<P> pt = (PropositionTransition<P>) transition;
    return new PropositionTransition<>(pt.proposition,
        determinizeTransitions(plus(temp, pt.posNext), plus(pos, pt.proposition), neg, states, map),
        determinizeTransitions(plus(temp, pt.negNext), pos, plus(neg, pt.proposition), states, map));
  }

  /**
   * Takes the first element in iteration order, which for ImmutableSet is insertion order.
   */
  private static <E> E choose(ImmutableSet<E> set) {
    return set.iterator().next();
  }

  private static <E> ImmutableSet<E> plus(ImmutableSet<E> set, E elem) {
    // Adding null leaves the set unchanged, so a missing branch contributes no transition.
    if (elem == null)
      return set;
    return Sets.union(set, ImmutableSet.of(elem)).immutableCopy();
  }

  private static <E> ImmutableSet<E> minus(ImmutableSet<E> set, E elem) {
    return Sets.difference(set, ImmutableSet.of(elem)).immutableCopy();
  }

  private void eliminateEpsilon(Set<State<P>> states, State<P> state) {
    // Stops at states already seen, so epsilon cycles such as those from star and plus terminate.
    if (!states.add(state))
      return;
    for (Transition<P> t : state.next)
      if (t instanceof EpsilonTransition)
        eliminateEpsilon(states, ((EpsilonTransition<P>) t).state);
  }

  public ImmutableSet<State<P>> getFinalStates() {
    return this.finalStates;
  }

  public State<P> getInitialState() {
    return this.initialState;
  }

  public static interface Transition<P> {
  }

  public static interface ProperTransition<P> extends Transition<P> {
  }

  public static class StarTransition<P> implements ProperTransition<P> {

    private State<P> state;

    public StarTransition(State<P> state) {
      this.state = state;
    }

    public StarTransition(Function<StarTransition<P>, State<P>> state) {
      this.state = state.apply(this);
    }

    public State<P> getState() {
      return state;
    }

  }

  public static class PropositionTransition<P> implements ProperTransition<P> {

    private P                   proposition;
    private ProperTransition<P> posNext;
    private ProperTransition<P> negNext;

    public PropositionTransition(P proposition, ProperTransition<P> posNext, ProperTransition<P> negNext) {
      this.proposition = proposition;
      this.posNext = posNext;
      this.negNext = negNext;
    }

    /**
     * Both functions run inside the constructor, posNext first, while the fields are still being
     * set.
     */
    public PropositionTransition(P proposition,
        Function<PropositionTransition<P>, ProperTransition<P>> posNext,
        Function<PropositionTransition<P>, ProperTransition<P>> negNext) {
      this.proposition = proposition;
      this.posNext = posNext.apply(this);
      this.negNext = negNext.apply(this);
    }

    public ProperTransition<P> getNegNext() {
      return negNext;
    }

    public ProperTransition<P> getPosNext() {
      return posNext;
    }

    public P getProposition() {
      return proposition;
    }

  }

  public static class EpsilonTransition<P> implements Transition<P> {

    private State<P> state;

    public EpsilonTransition(State<P> state) {
      this.state = state;
    }

    public EpsilonTransition(Function<EpsilonTransition<P>, State<P>> state) {
      this.state = state.apply(this);
    }

    public State<P> getState() {
      return state;
    }

  }

  public static class State<P> {

    private ImmutableSet<Transition<P>> next;

    public State() {
      this(ImmutableSet.<Transition<P>> of());
    }

    public State(ImmutableSet<Transition<P>> next) {
      this.next = next;
    }

    // lets the transitions refer back to the state being constructed
    public State(Function<State<P>, ImmutableSet<Transition<P>>> next) {
      // The function runs before next is assigned, so any code inside it sees this state's next as
      // null.
      this.next = next.apply(this);
    }

    public ImmutableSet<Transition<P>> getNext() {
      return next;
    }

  }

}
