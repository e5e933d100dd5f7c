/*
 * Lifts a Mealy machine whose propositions mention data symbols into one whose configuration is a
 * tree of constraint branches, each leaf holding a configuration of the inner machine. A step
 * starts with transition, which turns every leaf into a Query. The caller then alternates
 * getProposition and respond to feed in one symbol value at a time. When a leaf has all its
 * symbols, the solver turns them into a constraint, and the leaf either advances the inner machine
 * on the forced truth value or splits into a ConstraintNode covering both outcomes. getResult then
 * collects the inner results of all leaves, combines their outputs with the lattice meet and
 * collapses branches where it can.
 */
package de.cylazo.isp.rvtool.rvlib.automatons;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import de.cylazo.isp.rvtool.rvlib.util.Lattice;
import de.cylazo.isp.rvtool.rvlib.util.Tuple;

import java.io.Serializable;

/**
 * Type parameters as the code uses them: F propositions, FS data symbols, FC solver constraints,
 * FV symbol values, O outputs, C configurations and Q queries, the last two belonging to the inner
 * machine.
 */
public class DataMealy<F,FS,FC,FV,O,C,Q>
implements Mealy<
	DataMealy.ConstraintTree<FC,C>,
	DataMealy.ConstraintTree<FC,DataMealy.Query<FS,FV,Q>>,
	FS,
	Optional<FV>,
	O
>, Serializable
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * The inner machine answers propositions with true, false or absent, which is why its response
	 * type is Optional<Boolean>.
	 */
	private Mealy<C,Q,F,Optional<Boolean>,O> mealy;
	private ConstraintTree<FC,C> initial;
	private Solver<F,FS,FC,FV> solver;
	/**
	 * Used by getResult both to meet the outputs of sibling branches and, through bottom, to spot
	 * a final branch that decides the whole node.
	 */
	private Lattice<O> lattice;
	
	public DataMealy(
		Mealy<C,Q,F,Optional<Boolean>,O> mealy, 
		Solver<F,FS,FC,FV> solver,
		Lattice<O> lattice)
	{
		this.mealy = mealy;
		this.solver = solver;
		this.lattice = lattice;
		// A single leaf over the solver's starting context, so before any constraint exists all
		// data values share one branch.
		this.initial = new ConstraintLeaf<>(mealy.getInitial(), solver.create());
	}
	
	@Override
	public ConstraintTree<FC,C> getInitial() {
		return initial;
	}
	
	@Override
	public ConstraintTree<FC,Query<FS,FV,Q>> transition(ConstraintTree<FC,C> configuration) {
		// Leaves are stepped by the inner machine and wrapped by mkQuery, while nodes keep their
		// constraint and context, so a transition never changes the tree's shape.
		if (configuration instanceof ConstraintLeaf) {
			return new ConstraintLeaf<>(
				mkQuery(mealy.transition(((ConstraintLeaf<FC, C>)configuration).label)),
				configuration.context);
		} else {
			ConstraintNode<FC, C> node = (ConstraintNode<FC, C>)configuration;
			return new ConstraintNode
				<FC,Query<FS,FV,Q>>(
				transition(node.pos), 
				transition(node.neg), 
				configuration.context, 
				node.constraint);
		}
	}
	
	@Override
	public boolean isQuery(ConstraintTree<FC, Query<FS, FV, Q>> query) {
		if (query instanceof ConstraintLeaf) {
			// Whether a leaf still asks something is decided by the inner machine, not by whether
			// its Query has symbols left.
			return mealy.isQuery(((ConstraintLeaf<FC, Query<FS,FV,Q>>)query).label.query);
		} else {
			ConstraintNode<FC, Query<FS, FV, Q>> node = (ConstraintNode<FC, Query<FS,FV,Q>>)query;
			return isQuery(node.pos) || isQuery(node.neg);
		}
	}
	
	@Override
	public Tuple<ConstraintTree<FC, C>,O> getResult(ConstraintTree<FC, Query<FS, FV, Q>> query) {
		if (query instanceof ConstraintLeaf) {
			Tuple<C,O> tuple = mealy.getResult(((ConstraintLeaf<FC, Query<FS, FV, Q>>)query).label.query);
			// The leaf keeps its context, so the branch conditions gathered so far carry over to
			// the next configuration.
			return new Tuple<>(new ConstraintLeaf<>(tuple.getV1(), query.context), tuple.getV2());
		} else {
			ConstraintNode<FC, Query<FS, FV, Q>> node = (ConstraintNode<FC, Query<FS, FV, Q>>)query;
			Tuple<ConstraintTree<FC,C>,O> tuplePos = getResult(node.pos);
			Tuple<ConstraintTree<FC,C>,O> tupleNeg = getResult(node.neg);
			// A final branch at the bottom of the lattice fixes the meet, so it stands for the node.
			for (Tuple<ConstraintTree<FC,C>,O> tuple : ImmutableList.of(tuplePos, tupleNeg)) {
				if (isFinal(tuple.getV1()) && tuple.getV2().equals(lattice.bottom())) {
					// copy rebases the chosen subtree onto the node's own context, rebuilding each
					// child context from the constraints below it.
					return new Tuple<>(tuple.getV1().copy(query.context), tuple.getV2());
				}
			}
			// If the neg subtree, read under the pos leaf's context, reaches the same
			// configuration as that leaf, the node is dropped in favour of the neg subtree and its
			// output. A null from getConfiguration blocks this collapse.
			if (tuplePos.getV1() instanceof ConstraintLeaf) {
				ConstraintLeaf<FC,C> leaf = (ConstraintLeaf<FC,C>)tuplePos.getV1();
				C conf = getConfiguration(tupleNeg.getV1(), node.pos.context);
				if (conf != null && conf.equals(leaf.label)) {
					return new Tuple<>(tupleNeg.getV1().copy(query.context), tupleNeg.getV2());
				}
			}
			// Otherwise the node survives with both next configurations, and its output is the
			// meet of the two branch outputs.
			return new Tuple<>(new ConstraintNode<FC,C>(
				tuplePos.getV1(), 
				tupleNeg.getV1(), 
				query.context, 
				node.constraint),
				lattice.meet(tuplePos.getV2(), tupleNeg.getV2()));
		}
	}
	
	private int getSize(ConstraintTree<?,?> tree) {
		if (tree instanceof ConstraintLeaf)
			return 1;
		ConstraintNode<?,?> node = (ConstraintNode<?,?>)tree;
		return getSize(node.pos) + getSize(node.neg); 
	}
	
	/**
	 * Descends only through branches that the given context forces and returns the configuration
	 * of the leaf it reaches.
	 */
	private C getConfiguration(ConstraintTree<FC,C> tree, SolverContext<FC> context) {
		if (tree instanceof ConstraintLeaf) {
			return ((ConstraintLeaf<FC,C>)tree).label;
		} else {
			ConstraintNode<FC,C> node = (ConstraintNode<FC,C>)tree;
			// Checks whether the context alone selects one branch of this node. A null result means
			// the branch is still open.
			boolean posSat = context.and(node.constraint).sat();
			boolean negSat = context.andNot(node.constraint).sat();
			if (posSat && !negSat) {
				return getConfiguration(node.pos, context);
			} else if (!posSat && negSat) {
				return getConfiguration(node.neg, context);
			} else { // the context does not decide the branch
				return null;
			}
		}
	}
	
	@Override
	public FS getProposition(ConstraintTree<FC,Query<FS,FV,Q>> query) {
		if (query instanceof ConstraintLeaf) {
			Query<FS,FV,Q> q = ((ConstraintLeaf<FC, Query<FS,FV,Q>>)query).label;
			if (q.isQuery())
				return q.getSymbol();
			else return null;
		} else {
			ConstraintNode<FC, Query<FS, FV, Q>> node = (ConstraintNode<FC, Query<FS,FV,Q>>)query;
			// Searches pos before neg, the same order respond uses, so the symbol returned is the
			// one the next respond call answers. The result is null when no leaf is waiting.
			FS result = getProposition(node.pos);
			if (result == null)
				result = getProposition(node.neg);
			return result;
		}
	}
	
	@Override
	public ConstraintTree<FC, Query<FS, FV, Q>> respond(ConstraintTree<FC,Query<FS,FV,Q>> query, Optional<FV> response) {
		if (query instanceof ConstraintLeaf) {
			Query<FS, FV, Q> q = ((ConstraintLeaf<FC,Query<FS,FV,Q>>)query).label;
			if (q.isQuery()) {
				// Each response moves the chain on by one symbol, and the new Query links back to
				// q so all answers can be collected once the last symbol is in.
				Query<FS,FV,Q> newQuery = new Query<>(q, response);
				// Symbols remain, so the leaf only records the answer and stays unresolved.
				if (newQuery.isQuery())
					return new ConstraintLeaf<>(newQuery, query.context);
				else {
					Optional<ImmutableMap<FS,FV>> values = newQuery.getPropositionMapping();
					// Present only when every symbol got a value. One absent answer makes the
					// whole proposition unknown to the inner machine, as the else branch below
					// shows.
					if (values.isPresent()) {
						FC constraint = solver.resolveSymbols(mealy.getProposition(q.query), values.get());
						SolverContext<FC> contextPos = query.context.and(constraint);
						SolverContext<FC> contextNeg = query.context.andNot(constraint);
						boolean satPos = contextPos.sat();
						boolean satNeg = contextNeg.sat();
						// Only the positive side fits the context, so the inner machine gets a
						// definite true and the context is left unchanged. Example: a context
						// requiring x > 5 with constraint x > 3 makes the negated side
						// unsatisfiable.
						if (satPos && !satNeg) {
							return new ConstraintLeaf<>(mkQuery(mealy.respond(q.query, Optional.of(true))), query.context);
						} else if (!satPos && satNeg) {
							return new ConstraintLeaf<>(mkQuery(mealy.respond(q.query, Optional.of(false))), query.context);
						} else {
							ConstraintTree<FC, Query<FS, FV, Q>> pos = 
									new ConstraintLeaf<>(mkQuery(mealy.respond(q.query, Optional.of(true))), contextPos);
							ConstraintTree<FC, Query<FS, FV, Q>> neg = 
								new ConstraintLeaf<>(mkQuery(mealy.respond(q.query, Optional.of(false))), contextNeg);
							return new ConstraintNode<FC,Query<FS,FV,Q>>(pos, neg, query.context, constraint);
						}
					} else {
						return new ConstraintLeaf<>(mkQuery(mealy.respond(q.query, Optional.absent())), query.context);
					}
				}
			} else {
				// null tells the node case below that this leaf has no open question.
				return null;
			}
		} else {
			ConstraintNode<FC, Query<FS, FV, Q>> node = (ConstraintNode<FC, Query<FS, FV, Q>>)query;
			// Only the first waiting leaf in pos-then-neg order takes the response, and the other
			// subtree is reused unchanged. null rises to the caller when no leaf is waiting.
			ConstraintTree<FC, Query<FS, FV, Q>> resultPos = respond(node.pos, response);
			if (resultPos == null) {
				ConstraintTree<FC, Query<FS, FV, Q>> resultNeg = respond(node.neg, response);
				if (resultNeg == null) {
					return null;
				} else {
					return new ConstraintNode<FC,Query<FS,FV,Q>>(node.pos, resultNeg, query.context, node.constraint);
				}
			} else {
				return new ConstraintNode<FC, Query<FS, FV, Q>>(resultPos, node.neg, query.context, node.constraint);
			}
		}
	}
	
	@Override
	public boolean isFinal(ConstraintTree<FC, C> configuration) {
		// Final once every branch is: then no later constraint can change the output.
		if (configuration instanceof ConstraintLeaf) {
			return mealy.isFinal(((ConstraintLeaf<FC, C>)configuration).label);
		}
		ConstraintNode<FC, C> node = (ConstraintNode<FC, C>)configuration;
		return isFinal(node.pos) && isFinal(node.neg);
	}
	
	@Override
	public ImmutableSet<FS> getPropositions() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public ImmutableMap<FS, Optional<FV>> getPropositionMapping(ConstraintTree<FC,Query<FS,FV,Q>> query) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	private Query<FS,FV,Q> mkQuery(Q query) {
		ImmutableList<FS> symbols;
		if (mealy.isQuery(query)) {
			// The symbols come from an ImmutableSet, so the list holds no duplicates and the
			// ImmutableMap built later from the answers gets distinct keys. A non-query gets an
			// empty list, so its Query's isQuery is false.
			symbols = ImmutableList.copyOf(solver.getSymbols(mealy.getProposition(query)));
		} else {
			symbols = ImmutableList.of();
		}
		return new Query<>(symbols, query);
	}
	
	public static abstract class ConstraintTree<FC,L> implements Serializable {
		private static final long serialVersionUID = 1L;
		
		/**
		 * The context this subtree lives under, set at construction and only replaced through
		 * copy.
		 */
		private final SolverContext<FC> context;

		private ConstraintTree(SolverContext<FC> solver) {
			this.context = solver;
		}

		abstract ConstraintTree<FC, L> copy(SolverContext<FC> context);
	}
	
	public static class ConstraintNode<FC,L> extends ConstraintTree<FC,L> {
		private static final long serialVersionUID = 1L;
		
		private ConstraintTree<FC,L> pos;
		private ConstraintTree<FC,L> neg;
		/**
		 * pos lives under the parent context and this constraint, neg under the parent context and
		 * its negation.
		 */
		private FC constraint;

		private ConstraintNode(ConstraintTree<FC,L> pos, 
			ConstraintTree<FC,L> neg, 
			SolverContext<FC> solver,
			FC constraint) 
		{
			super(solver);
			this.pos = pos;
			this.neg = neg;
			this.constraint = constraint;
		}

		@Override
		ConstraintTree<FC, L> copy(SolverContext<FC> context) {
			return new ConstraintNode<FC,L>(
				pos.copy(context.and(constraint)), 
				neg.copy(context.andNot(constraint)), 
				context, 
				constraint);
		}

		// Equal trees lead to the same outputs, so a final configuration equals itself at the next
		// step, whatever the solver contexts rebuilt on the way.
		@Override
		public boolean equals(Object obj) {
			return obj instanceof ConstraintNode && pos.equals(((ConstraintNode<?, ?>)obj).pos)
				&& neg.equals(((ConstraintNode<?, ?>)obj).neg) && constraint.equals(((ConstraintNode<?, ?>)obj).constraint);
		}

		@Override
		public int hashCode() {
			// Leaves out constraint, which still agrees with equals, since nodes equal under
			// equals have equal pos and neg.
			return 31 * pos.hashCode() + neg.hashCode();
		}
	}
	
	public static class ConstraintLeaf<FC,L> extends ConstraintTree<FC,L> {
		private static final long serialVersionUID = 1L;
		
		private final L label;

		private ConstraintLeaf(L label, SolverContext<FC> solver) {
			super(solver);
			this.label = label;
		}
		
		@Override
		ConstraintTree<FC, L> copy(SolverContext<FC> context) {
			return new ConstraintLeaf<>(label, context);
		}

		@Override
		public boolean equals(Object obj) {
			// Contexts are ignored, so leaves compare by their label only.
			return obj instanceof ConstraintLeaf && label.equals(((ConstraintLeaf<?, ?>)obj).label);
		}

		@Override
		public int hashCode() {
			return label.hashCode();
		}
	}
	
	public static class Query<FS,FV,Q> implements Serializable {
		private static final long serialVersionUID = 1L;
		
		private final ImmutableList<FS> symbols;
		private Q query;
		/**
		 * Index of the next symbol to ask; it equals symbols.size() once all are answered.
		 */
		private final int pos;
		/**
		 * The answer to the symbol at prev's position.
		 */
		private final Optional<FV> value;
		private final Query<FS,FV,Q> prev;
		
		private Query(ImmutableList<FS> symbols, Q query) {
			this.symbols = symbols;
			this.query = query;
			this.pos = 0;
			// The starting query answers nothing, so value stays null; getPropositionMapping stops
			// at pos 0 and never reads it.
			this.value = null;		
			this.prev = null;
		}
		
		private Query(Query<FS,FV,Q> prev, Optional<FV> value) {
			this.symbols = prev.symbols;
			this.query = prev.query;
			this.pos = prev.pos + 1;
			this.value = value;
			this.prev = prev;
		}
		
		private boolean isQuery() {
			return pos < symbols.size();
		}
		
		private FS getSymbol() {
			return symbols.get(pos);
		}
		
		// each step back in the chain holds the answer for the symbol at its predecessor's position
		private Optional<ImmutableMap<FS,FV>> getPropositionMapping() {
			ImmutableMap.Builder<FS,FV> result = ImmutableMap.builder();
			Query<FS,FV,Q> q = this;
			// For symbols [x, y] answered 1 then 2: the pos-2 query maps y to 2, steps to pos 1,
			// maps x to 1, then stops at pos 0.
			while (q.pos > 0) {
				if (!q.value.isPresent()) {
					return Optional.absent();
				}
				result.put(symbols.get(q.prev.pos), q.value.get());
				q = q.prev;
			}
			return Optional.of(result.build());
		}
	}

	/**
	 * Supplies the data side: the symbols of a proposition, a constraint once those symbols are
	 * bound, and the starting context for the initial leaf.
	 */
	public interface Solver<F,FS,FC,FV> {
		ImmutableSet<FS> getSymbols(F proposition);
		FC resolveSymbols(F proposition, ImmutableMap<FS,FV> values);
		SolverContext<FC> create();
	}
	
	/**
	 * respond and copy derive both children from one parent context, so the code relies on the
	 * parent staying usable after and and andNot.
	 */
	public interface SolverContext<FC> {
		SolverContext<FC> and(FC constraint);
		SolverContext<FC> andNot(FC constraint);
		boolean sat();
	}
}
