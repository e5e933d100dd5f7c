/*
 * Refines a partition of states until each block holds only equivalent states, in the manner of
 * Hopcroft's algorithm. The static minimize builds an instance whose preset groups the
 * predecessors of a splitter block by mutual letter inclusion. The instance minimize takes
 * splitter blocks from a queue and splits every block that one of those groups cuts. The result
 * maps each state to every state of its block, itself included.
 */
package de.cylazo.isp.rvtool.rvlib.automatons;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.SetMultimap;
import com.google.common.collect.Sets;
import com.google.common.collect.Table;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Generic version of the Hopcroft automata minimzation.
 *
 * @param <S> State type
 */
public abstract class HopcroftMinimization<S> {
	/**
	 * Decides whether a step labelled letter1 from one state can be matched by a step labelled
	 * letter2 from another.
	 */
	public interface Inclusion<L> {
		boolean includes(L letter1, L letter2);
	}
	
	public static <S, L> SetMultimap<S, S> minimize(ImmutableSet<ImmutableSet<S>> initialPartition, final SetMultimap<S, S> pre, final Table<S, L, S> post, final Inclusion<L> inclusion) {
		return new HopcroftMinimization<S>() {
			@Override
			protected Set<Set<S>> preset(Set<S> set) {
				// Collect preset
				Set<Set<S>> result = new HashSet<>();
				// Union of all predecessors of the splitter; each one ends up in exactly one group
				// below.
				Set<S> states = new HashSet<>();
				for(S state : set) {
					states.addAll(pre.get(state));
				}
				
				// Assign all states until empty
				while(!states.isEmpty()) {
					// Pick one state
					S state = next(states);
					Set<S> part = new HashSet<>();
					part.add(state);
					
					// Add all states which include each other
					Iterator<S> itr = states.iterator();
					while(itr.hasNext()) {
						S state2 = itr.next();
						// Two predecessors share a group only if each one's letters are matched by
						// the other's letters with successors on the same side of the splitter.
						if(includes(state, state2, set, post, inclusion) && includes(state2, state, set, post, inclusion)) {
							itr.remove();
							part.add(state2);
						}
					}
					
					result.add(part);
				}
				return result;
			}
			
			// Every outgoing letter of state1 must be matched, so a state with no outgoing letters
			// includes any state.
			private <S, L> boolean includes(S state1, S state2, Set<S> set, Table<S, L, S> post, Inclusion<L> inclusion) {
				for(L letter1 : post.row(state1).keySet()) {
					if(!includes(state1, state2, letter1, set, post, inclusion)) return false;
				}
				return true;
			}
			
			private <S, L> boolean includes(S state1, S state2, L letter1, Set<S> set, Table<S, L, S> post, Inclusion<L> inclusion) {
				for(L letter2 : post.row(state2).keySet()) {
					if(inclusion.includes(letter1, letter2)) {
						if(set.contains(post.get(state1, letter1)) == set.contains(post.get(state2, letter2))) {
							return true;
						}
					}
				}
				return false;
			}
		}.minimize(initialPartition);
	}
	
	public SetMultimap<S, S> minimize(ImmutableSet<ImmutableSet<S>> initialPartition) {
		// Maps each state to its whole block; the queue holds blocks still to be used as
		// splitters.
		HashMultimap<S, S> multimap = HashMultimap.create();
		Set<Set<S>> queue = new HashSet<>();
		for(Set<S> part : initialPartition) {
			addPart(multimap, part);
			queue.add(part);
		}
		while(!queue.isEmpty()) {
			Set<S> part = next(queue);
			for(Set<S> preset : preset(part)) {
				refine(multimap, preset, queue);
			}
		}
		return multimap;
	}
	
	protected abstract Set<Set<S>> preset(Set<S> set);
	
	private static <E> E next(Set<E> queue) {
		Iterator<E> itr = queue.iterator();
		E result = itr.next();
		itr.remove();
		return result;
	}
	
	private static <E> void refine(SetMultimap<E, E> partition, Set<E> set, Set<Set<E>> queue) {
		Set<Set<E>> parts = new HashSet<>();
		for(E elem : set) {
			parts.add(partition.get(elem));
		}
		for(Set<E> part : parts) {
			// Copy first, because the set returned by get is a live view that removeAll would
			// empty.
			part = ImmutableSet.copyOf(part);
			for(E elem : part) partition.removeAll(elem);
			
			Set<E> part1 = Sets.intersection(part, set);
			addPart(partition, part1);
			Set<E> part2 = Sets.difference(part, set);
			addPart(partition, part2);
			
			// A queued block is replaced by both halves; otherwise only the smaller half is
			// queued, e.g. splitting {a,b,c} by {a} queues only {a}.
			if(queue.remove(part)) {
				queue.add(part1);
				queue.add(part2);
			} else {
				if(part1.size() < part2.size()) {
					queue.add(part1);
				} else {
					queue.add(part2);
				}
			}
		}
	}
	
	/**
	 * Each element maps to the whole set, so an empty set adds nothing.
	 */
	private static <E> void addPart(SetMultimap<E, E> partition, Set<E> set) {
		for(E elem : set) {
			partition.putAll(elem, set);
		}
	}
}
