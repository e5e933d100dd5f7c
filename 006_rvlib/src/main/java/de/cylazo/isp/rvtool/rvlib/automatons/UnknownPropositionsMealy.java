/*
 * Runs a Mealy machine with Boolean inputs over a set of configurations at once, so that a
 * proposition can be answered as unknown (an absent Optional) by branching on both values. A step
 * starts with transition or mayTransition, which wraps each configuration's next query in one
 * immutable Query. While isQuery holds, the caller reads getProposition and calls respond, and
 * each answer returns a new Query. getResult then gathers the successor configurations and the
 * output range. The range runs from the lattice meet of all answered outputs to their join.
 * getResult reads only answered queries, so any still pending are left out.
 */
package de.cylazo.isp.rvtool.rvlib.automatons;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import de.cylazo.isp.rvtool.rvlib.util.Lattice;
import de.cylazo.isp.rvtool.rvlib.util.Tuple;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class UnknownPropositionsMealy<C, Q, P, O> implements MayTransitionMealy<ImmutableSet<C>, UnknownPropositionsMealy.Query<C, Q, P>, P, Optional<Boolean>, Tuple<O, O>>, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Wrapped machine that every configuration in a set is stepped through.
	 */
	private final Mealy<C, Q, P, Boolean, O> mealy;
	/**
	 * Supplies top, bottom, meet and join for combining the outputs of all branches.
	 */
	private final Lattice<O> outputLattice;
	
	public UnknownPropositionsMealy(Mealy<C, Q, P, Boolean, O> mealy, Lattice<O> outputLattice) {
		this.mealy = mealy;
		this.outputLattice = outputLattice;
	}
	
	@Override
	public ImmutableSet<C> getInitial() {
		return ImmutableSet.of(mealy.getInitial());
	}

	@Override
	public Query<C, Q, P> transition(ImmutableSet<C> conf) {
		ImmutableSet.Builder<Q> queries = ImmutableSet.builder();
		for(C c : conf) {
			queries.add(mealy.transition(c));
		}
		return new Query<>(mealy, null, queries.build(), ImmutableSet.of());
	}

	@Override
	public boolean isQuery(Query<C, Q, P> query) {
		return query.isQuery();
	}

	@Override
	public Tuple<ImmutableSet<C>, Tuple<O, O>> getResult(Query<C, Q, P> query) {
		ImmutableSet.Builder<C> conf = ImmutableSet.builder();
		O guaranteedOutput = outputLattice.top();
		O potentialOutput = outputLattice.bottom();
		for(Q q : query.getAnsweredQueries()) {
			Tuple<C, O> res = mealy.getResult(q);
			conf.add(res.getV1());
			guaranteedOutput = outputLattice.meet(guaranteedOutput, res.getV2());
			potentialOutput = outputLattice.join(potentialOutput, res.getV2());
		}
		
		if (query.previousConf != null) {//a may-transition keeps the configuration it started from
			conf.addAll(query.previousConf);
		}
		
		return new Tuple<>(conf.build(), new Tuple<>(guaranteedOutput, potentialOutput));
	}

	@Override
	public P getProposition(Query<C, Q, P> query) {
		return query.getProposition();
	}

	@Override
	public Query<C, Q, P> respond(Query<C, Q, P> query, Optional<Boolean> response) {
		return query.respond(response);
	}

	@Override
	public boolean isFinal(ImmutableSet<C> conf) {
		for(C c : conf) {
			if (!mealy.isFinal(c)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public ImmutableSet<P> getPropositions() {
		return mealy.getPropositions();
	}

	@Override
	public ImmutableMap<P, Optional<Boolean>> getPropositionMapping(Query<C, Q, P> query) {
		return query.getPropositionMapping();
	}

	@Override
	public Query<C, Q, P> mayTransition(ImmutableSet<C> conf) {
		ImmutableSet.Builder<Q> queries = ImmutableSet.builder();
		for(C c : conf) {
			queries.add(mealy.transition(c));
		}
		return new Query<>(mealy, conf, queries.build(), ImmutableSet.of());
	}
	
	/**
	 * Immutable state of one step. It holds the queries still waiting for an input and those the
	 * wrapped machine has already answered.
	 */
	public final static class Query<C, Q, P> {
		private final Mealy<?, Q, P, Boolean, ?> mealy;
		private final ImmutableSet<C> previousConf;
		private final ImmutableSet<Q> queries;
		/**
		 * Proposition of the first pending query in set order. It stays null once nothing is
		 * pending.
		 */
		private P proposition = null;
		private final ImmutableSet<Q> answeredQueries;
		
		private final int hashcode;
		
		/**
		 * Splits the incoming queries by mealy.isQuery, so results of respond that are already
		 * answered move to answeredQueries, and those still asking stay pending.
		 */
		private Query(Mealy<?, Q, P, Boolean, ?> mealy, ImmutableSet<C> previousConf, ImmutableSet<Q> queries, ImmutableSet<Q> answeredQueries) {
			ImmutableSet.Builder<Q> builder = ImmutableSet.builder();
			ImmutableSet.Builder<Q> answeredBuilder = ImmutableSet.builder();
			answeredBuilder.addAll(answeredQueries);
			for(Q query : queries) {
				if (mealy.isQuery(query)) {
					builder.add(query);
					if (proposition == null) {
						proposition = mealy.getProposition(query);
					}
				} else {
					answeredBuilder.add(query);
				}
			}
			this.queries = builder.build();
			this.answeredQueries = answeredBuilder.build();
			this.mealy = mealy;
			this.previousConf = previousConf;
			// Built from the two sets only. equals compares the same sets plus identity of the
			// wrapped machine and the previous configuration, so equal queries hash equally.
			this.hashcode = this.queries.hashCode() + 79 * this.answeredQueries.hashCode();
		}
		
		public P getProposition() {
			return proposition;
		}
		
		public boolean isQuery() {
			return !queries.isEmpty();
		}
		
		public ImmutableSet<Q> getAnsweredQueries() {
			return answeredQueries;
		}
		
		/**
		 * Only pending queries on the current proposition are answered, and queries on other
		 * propositions wait for a later respond. An absent response answers each matching query
		 * with both true and false, so one query on p turns into two branches.
		 */
		public Query<C, Q, P> respond(Optional<Boolean> response) {
			ImmutableSet.Builder<Q> builder = ImmutableSet.builder();
			if (response.isPresent()) {
				for(Q query : queries) {
					if (mealy.getProposition(query).equals(proposition)) {
						builder.add(mealy.respond(query, response.get()));
					} else {
						builder.add(query);
					}
				}
			} else {
				for(Q query : queries) {
					if (mealy.getProposition(query).equals(proposition)) {
						builder.add(mealy.respond(query, true));
						builder.add(mealy.respond(query, false));
					} else {
						builder.add(query);
					}
				}
			}
			return new Query<>(mealy, previousConf, builder.build(), answeredQueries);
		}
		
		/**
		 * Combines the proposition values of all answered branches. A proposition whose branches
		 * all agree keeps that value. If one branch maps p to true and another maps p to false, p
		 * becomes absent.
		 */
		public ImmutableMap<P, Optional<Boolean>> getPropositionMapping() {
			Map<P, Optional<Boolean>> map = new HashMap<>();
			for(Q query : answeredQueries) {
				for(Map.Entry<P, Boolean> entry : mealy.getPropositionMapping(query).entrySet()) {
					Optional<Boolean> oldValue = map.get(entry.getKey());
					Optional<Boolean> newValue = Optional.of(entry.getValue());
					if (oldValue == null) {
						map.put(entry.getKey(), newValue);
					} else if (!oldValue.equals(newValue)) {
						map.put(entry.getKey(), Optional.absent());
					}
				}
			}
			return ImmutableMap.copyOf(map);
		}

		@Override
		public int hashCode() {
			return hashcode;
		}

		@Override
		public boolean equals(Object obj) {
			if (obj == null) {
				return false;
			}
			if (getClass() != obj.getClass()) {
				return false;
			}
			final Query<C, Q, P> other = (Query<C, Q, P>) obj;
			if (this.mealy != other.mealy) {
				return false;
			}
			if (this.hashcode != other.hashcode) {
				return false;
			}
			if (!Objects.equals(this.queries, other.queries)) {
				return false;
			}
			if (!Objects.equals(this.previousConf, other.previousConf)) {
				return false;
			}
			return Objects.equals(this.answeredQueries, other.answeredQueries);
		}
	}
}
