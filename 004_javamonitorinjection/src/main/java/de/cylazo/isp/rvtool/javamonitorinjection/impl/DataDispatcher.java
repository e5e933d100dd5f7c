/*
 * Runs a Mealy machine as a parametric monitor: each live BoundConfiguration pairs a machine
 * configuration with a binding of variable names to runtime objects, exclusions of values a
 * variable may no longer take, and its current output. On each event, dispatch checks every lookup
 * key's expected property truths against the event, builds the key's variable assignment and
 * dispatches the matching LookupTree, whose leaves hold registered configurations. Each reached
 * configuration answers the machine's queries from the event, forking on equality tests against
 * unbound variables, and its results register themselves into lookup trees again. Outputs are
 * combined with the lattice meet, and live configurations are tracked through weak
 * OutputReferences; reset must run before any dispatch because it creates the shared lookups,
 * instances and reference queue.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.impl;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterables;

import de.cylazo.isp.rvtool.javamonitorinjection.api.DataMealyDescriptor;
import de.cylazo.isp.rvtool.javamonitorinjection.api.Dispatcher;
import de.cylazo.isp.rvtool.javamonitorinjection.api.DispatcherException;
import de.cylazo.isp.rvtool.javamonitorinjection.api.MonitorDescriptor;
import de.cylazo.isp.rvtool.javamonitorinjection.api.MonitorHandler;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.Event;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.Property;
import de.cylazo.isp.rvtool.rvlib.automatons.Mealy;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTBool;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTBoolExpr;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTBoolSymbol;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTEq;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTExpr;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTId;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTIdSymbol;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTIdVariable;
import de.cylazo.isp.rvtool.rvlib.util.Boolean3;
import de.cylazo.isp.rvtool.rvlib.util.Lattice;
import de.cylazo.isp.rvtool.rvlib.util.Tuple;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DataDispatcher<C, Q, O> implements Dispatcher<Object, Object, C, Q, O> {

	/**
	 * Machine whose queries are Boolean expressions over properties, answered with true, false or
	 * absent for unknown.
	 */
	private final Mealy<C, Q, SMTBoolExpr<Property<SMTExpr<Void>>>, Optional<Boolean>, O> mealy;
	private final O initialOutput;
	private final PropertyEvaluator evaluator;
	private final MonitorDescriptor<O, DataMealyDescriptor<C, Q, O>, ?> descriptor;
	/**
	 * Copy-on-write, so register and unregister, which are not synchronized, can run while
	 * dispatch iterates the handlers.
	 */
	private final Collection<MonitorHandler<O>> handlers = new CopyOnWriteArrayList<>();
	private final ClassLoader loader;
	/**
	 * Its meet folds the outputs of several configurations into one; reaching its bottom marks
	 * termination.
	 */
	private final Lattice<O> outputLattice;
	private boolean active = true;

	/**
	 * Keeps a copy of the configuration's output, so the output can still be folded into
	 * terminatedOutput after the configuration is collected and its reference is polled from
	 * instancesQueue.
	 */
	private class OutputReference extends WeakReference<BoundConfiguration> {
		private final O output;

		public OutputReference(O output, BoundConfiguration referent, ReferenceQueue<? super BoundConfiguration> q) {
			super(referent, q);
			this.output = output;
		}
	}

	/**
	 * One branch of a configuration's walk through the machine's query chain during a dispatch,
	 * with the binding and exclusions this branch has gathered.
	 */
	private class BoundQuery {
		private Map<String, Object> binding;
		private Map<String, Set<Object>> exclusions;
		private Q query;

		public BoundQuery(BoundConfiguration configuration) {
			this.binding = configuration.binding;
			this.exclusions = configuration.exclusions;
			// Starts from the configuration's transition; the maps are the configuration's own,
			// not copies, so fork's updates on this branch write into them.
			this.query = mealy.transition(configuration.configuration);
		}

		private BoundQuery(Map<String, Object> binding, Map<String, Set<Object>> exclusions, Q query) {
			this.binding = binding;
			this.exclusions = exclusions;
			this.query = query;
		}

		void progress(Optional<Boolean> response) {
			query = mealy.respond(query, response);
		}

		boolean isQuery() {
			return mealy.isQuery(query);
		}

		BoundConfiguration getResult() {
			final Tuple<C, O> result = mealy.getResult(query);
			return new BoundConfiguration(binding, exclusions, result.getV1(), result.getV2());
		}

		/**
		 * Splits this branch on variable == value: the returned copy answers false and records
		 * value among its exclusions for variable, while this branch binds variable to value,
		 * drops its exclusions for it and answers true. Forking on x with object o thus yields one
		 * branch with x bound to o and one where o is excluded for x.
		 */
		BoundQuery fork(String variable, Object value) {
			final Map<String, Object> bindingCopy = new HashMap<>(binding);
			final Map<String, Set<Object>> exclusionsCopy = new HashMap<>();
			for (Map.Entry<String, Set<Object>> entry : this.exclusions.entrySet()) {
				// Exclusion sets hold their objects weakly, so an excluded value does not keep a
				// monitored object alive.
				Set<Object> set = Collections.newSetFromMap(new WeakHashMap<Object, Boolean>());
				set.addAll(entry.getValue());
				exclusionsCopy.put(entry.getKey(), set);
			}
			Set<Object> temp = exclusionsCopy.get(variable);
			if (temp == null)
				exclusionsCopy.put(variable, temp = Collections.newSetFromMap(new WeakHashMap<Object, Boolean>()));
			temp.add(value);
			binding.put(variable, value);
			exclusions.remove(variable);
			BoundQuery result = new BoundQuery(bindingCopy, exclusionsCopy,
					mealy.respond(query, Optional.of(false)));
			query = mealy.respond(query, Optional.of(true));
			return result;
		}

		SMTBoolExpr<Property<SMTExpr<Void>>> getProposition() {
			return mealy.getProposition(query);
		}
	}

	/**
	 * Constructing one adds its OutputReference to instances, which must therefore already exist;
	 * lookups lists the leaves holding it so that dispatch can remove it from all of them.
	 */
	private class BoundConfiguration {
		private Map<String, Object> binding;
		private Map<String, Set<Object>> exclusions;
		private C configuration;
		private List<LookupLeaf> lookups = new ArrayList<>();
		private O output;
		private OutputReference outputReference;

		/**
		 * Empty binding and exclusions, the machine's initial configuration and initialOutput.
		 */
		public BoundConfiguration() {
			this(new HashMap<String, Object>(), new HashMap<String, Set<Object>>(), mealy.getInitial(), initialOutput);
		}

		private BoundConfiguration(Map<String, Object> binding, Map<String, Set<Object>> exclusions, C configuration,
				O output) {
			this.binding = binding;
			this.exclusions = exclusions;
			this.configuration = configuration;
			this.output = output;
			this.outputReference = new OutputReference(output, this, instancesQueue);
			DataDispatcher.this.instances.add(this.outputReference);
		}

		/**
		 * Advances this configuration by one event and returns what it becomes; propositions gives
		 * the three-valued truth of the event's properties, assignment the objects the event gives
		 * to variable names.
		 */
		Iterable<BoundConfiguration> dispatch(ImmutableMap<Property<SMTExpr<Void>>, Boolean3> propositions,
				ImmutableMap<String, Object> assignment) {
			// If the event gives a variable a value this configuration excluded, it returns
			// nothing and stays registered unchanged.
			for (Map.Entry<String, Object> entry : assignment.entrySet()) {
				Set<Object> exclusion = exclusions.get(entry.getKey());
				if (exclusion != null && exclusion.contains(entry.getValue()))
					return ImmutableList.of();
			}
			// From here the configuration is replaced by its results; removing its reference from
			// instances also keeps processTerminated from folding its output later.
			for (LookupLeaf leaf : lookups) {
				leaf.unregister(this);
			}
			instances.remove(outputReference);
			ImmutableList.Builder<BoundConfiguration> results = ImmutableList.builder();
			ImmutableList.Builder<BoundQuery> newQueries;
			// Breadth-first over branches: each round answers one proposition per open branch,
			// forks add branches, and finished branches become results.
			for (ImmutableList<BoundQuery> queries = ImmutableList.of(new BoundQuery(this)); !queries.isEmpty(); queries = newQueries
					.build()) {
				newQueries = ImmutableList.builder();
				for (BoundQuery query : queries) {
					if (query.isQuery()) {
						final SMTBoolExpr<Property<SMTExpr<Void>>> proposition = query.getProposition();
						if (proposition instanceof SMTEq) {
							final String variable = ((SMTIdVariable) ((SMTEq) proposition).getExpression1()).getName();
							final Object value = assignment.get(variable);
							// The event gives no value for this variable, so the comparison is
							// answered as unknown.
							if (value == null) {
								query.progress(Optional.<Boolean> absent());
								newQueries.add(query);
							} else {
								final Object boundValue = query.binding.get(variable);
								final Set<Object> excluded = query.exclusions.get(variable);
								if (boundValue == null && excluded != null && excluded.contains(value)) {
									// An earlier fork in this dispatch excluded the value here.
									query.progress(Optional.of(false));
									newQueries.add(query);
								} else if (boundValue == null) {
									newQueries.add(query.fork(variable, value));
									newQueries.add(query);
								} else {
									// A bound variable is compared by reference identity, not
									// equals.
									query.progress(Optional.of(value == boundValue));
									newQueries.add(query);
								}
							}
						} else {
							// Any proposition other than an equality is taken to be a property
							// symbol and answered from the event's propositions.
							@SuppressWarnings("unchecked")
							final Property<SMTExpr<Void>> symbol = ((SMTBoolSymbol<Property<SMTExpr<Void>>>) proposition)
									.getSymbol();
							query.progress(toOptional(propositions.get(symbol)));
							newQueries.add(query);
						}
					} else {
						// The new configuration's output lowers approximativeOutput through meet,
						// which is how termination is detected.
						final BoundConfiguration result = query.getResult();
						approximativeOutput = outputLattice.meet(approximativeOutput, result.output);
						results.add(result);
					}
				}
			}
			return results.build();
		}

		/**
		 * Files this configuration in every lookup tree that can reach it on later events, by
		 * exploring every answer sequence of its next transition.
		 */
		void register() {
			register(mealy.transition(configuration), new HashMap<Property<SMTExpr<Void>>, Boolean3>(),
					new HashMap<String, Property<SMTExpr<Void>>>(), new HashMap<String, Boolean3>());
		}

		/**
		 * Depth-first over the query tree: each proposition is tried with true, false and absent
		 * in turn, recording the answer in properties for symbols or in variableConstraints for
		 * equalities, where variables maps each variable to the property giving its value. Entries
		 * are overwritten per branch and not removed on return.
		 */
		private void register(final Q query, final Map<Property<SMTExpr<Void>>, Boolean3> properties,
				final Map<String, Property<SMTExpr<Void>>> variables, final Map<String, Boolean3> variableConstraints) {
			if (mealy.isQuery(query)) {
				@SuppressWarnings("unchecked")
				final SMTBoolExpr<Property<SMTExpr<Void>>> proposition = (SMTBoolExpr<Property<SMTExpr<Void>>>) mealy
						.getProposition(query);
				// An equality has a variable on the left and a property symbol on the right whose
				// evaluation yields the event's object.
				if (proposition instanceof SMTEq) {
					final String variable = ((SMTIdVariable) ((SMTEq) proposition).getExpression1()).getName();
					@SuppressWarnings("unchecked")
					final Property<SMTExpr<Void>> property = (Property<SMTExpr<Void>>) ((SMTIdSymbol<?>) ((SMTEq) proposition)
							.getExpression2()).getSymbol();
					variables.put(variable, property);
					variableConstraints.put(variable, Boolean3.TRUE);
					register(mealy.respond(query, Optional.of(true)), properties, variables, variableConstraints);
					variableConstraints.put(variable, Boolean3.FALSE);
					register(mealy.respond(query, Optional.of(false)), properties, variables, variableConstraints);
					variableConstraints.put(variable, Boolean3.UNKNOWN);
					register(mealy.respond(query, Optional.<Boolean> absent()), properties, variables,
							variableConstraints);
				} else {
					final Property<SMTExpr<Void>> property = ((SMTBoolSymbol<Property<SMTExpr<Void>>>) proposition)
							.getSymbol();
					properties.put(property, Boolean3.TRUE);
					register(mealy.respond(query, Optional.of(true)), properties, variables, variableConstraints);
					properties.put(property, Boolean3.FALSE);
					register(mealy.respond(query, Optional.of(false)), properties, variables, variableConstraints);
					properties.put(property, Boolean3.UNKNOWN);
					register(mealy.respond(query, Optional.<Boolean> absent()), properties, variables,
							variableConstraints);
				}
			} else {
				// Only constrained variables this configuration has bound are indexed: those
				// tested true are keyed by their bound object, those answered unknown go to
				// unassigned, and those tested false appear in neither.
				final Set<String> vars = new HashSet<>(variableConstraints.keySet());
				vars.retainAll(binding.keySet());
				final ImmutableMap.Builder<String, Object> assignment = ImmutableMap.builder();
				final ImmutableSet.Builder<String> unassigned = ImmutableSet.builder();
				for (final String var : vars) {
					switch (variableConstraints.get(var)) {
					case UNKNOWN:
						unassigned.add(var);
						break;
					case TRUE:
						assignment.put(var, binding.get(var));
						break;
					}
				}
				// Only paths that reach a different configuration or test a variable not yet bound
				// here are registered.
				if (!(mealy.getResult(query).getV1().equals(configuration))
						|| !binding.keySet().containsAll(variableConstraints.keySet())) {
					final LookupTree lookup = getLookup(properties, variables, vars);
					lookup.register(assignment.build(), unassigned.build(), this);
				}
			}
		}
	}

	/**
	 * Unknown becomes an absent response.
	 */
	private Optional<Boolean> toOptional(Boolean3 value) {
		switch (value) {
		case TRUE:
			return Optional.of(true);
		case FALSE:
			return Optional.of(false);
		default:
			return Optional.absent();
		}
	}

	// Lookup trees are shared per combination of propositions, variable mappings and bound variables.
	private LookupTree getLookup(Map<Property<SMTExpr<Void>>, Boolean3> properties,
			Map<String, Property<SMTExpr<Void>>> variables, Set<String> mappedVariables) {
		// Immutable copies are needed because register keeps changing the maps during its
		// recursion; equal keys share one tree.
		LookupKey key = new LookupKey(ImmutableMap.copyOf(properties), ImmutableMap.copyOf(variables),
				ImmutableSet.copyOf(mappedVariables));
		LookupTree tree = lookups.get(key);
		if (tree == null) {
			// Sorting fixes the order in which tree levels test the variables.
			List<String> sorted = new ArrayList<>(mappedVariables);
			Collections.sort(sorted);
			tree = createLookup(ImmutableList.copyOf(sorted));
			lookups.put(key, tree);
		}
		return tree;
	}

	/**
	 * The expected truth of each property, then the mapping from variables to properties and the
	 * set of indexed variables.
	 */
	private class LookupKey extends Tuple<ImmutableMap<Property<SMTExpr<Void>>, Boolean3>, Tuple<ImmutableMap<String, Property<SMTExpr<Void>>>, ImmutableSet<String>>> {
		private static final long serialVersionUID = 1L;

		public LookupKey(ImmutableMap<Property<SMTExpr<Void>>, Boolean3> propositions,
				ImmutableMap<String, Property<SMTExpr<Void>>> variables, ImmutableSet<String> mappedVariables) {
			super(propositions, new Tuple<>(variables, mappedVariables));
		}

	}

	/**
	 * register files a configuration by its indexed variable values; dispatch collects and
	 * advances the configurations an event can reach.
	 */
	private abstract class LookupTree {
		abstract void register(ImmutableMap<String, Object> assignment, ImmutableSet<String> unassigned,
				BoundConfiguration binding);

		abstract Iterable<BoundConfiguration> dispatch(ImmutableMap<Property<SMTExpr<Void>>, Boolean3> propositions,
				ImmutableMap<String, Object> assignment);
	}

	private LookupTree createLookup(ImmutableList<String> variables) {
		return createLookup(variables, 0);
	}

	/**
	 * One LookupNode per variable in list order, ending in a LookupLeaf; an empty list gives a
	 * single leaf.
	 */
	private LookupTree createLookup(ImmutableList<String> variables, int pos) {
		if (pos < variables.size())
			return new LookupNode(variables, pos);
		else
			return new LookupLeaf();
	}

	/**
	 * Tests the variable at pos: positive has one subtree per bound object, weakly keyed so it
	 * vanishes with its object, while unknown and negative are built eagerly.
	 */
	private class LookupNode extends LookupTree {
		private final ImmutableList<String> variables;
		private final int pos;
		private final Map<Object, LookupTree> positive = new WeakHashMap<>();
		private final LookupTree unknown;
		private final LookupTree negative;

		public LookupNode(ImmutableList<String> variables, int pos) {
			this.variables = variables;
			this.pos = pos;
			unknown = createLookup(variables, pos + 1);
			negative = createLookup(variables, pos + 1);
		}

		@Override
		void register(ImmutableMap<String, Object> assignment, ImmutableSet<String> unassigned,
				BoundConfiguration binding) {
			// A bound object files under that object, a variable answered unknown under negative,
			// and one tested false under unknown.
			Object obj = assignment.get(variables.get(pos));
			if (obj == null) {
				if (unassigned.contains(variables.get(pos)))
					negative.register(assignment, unassigned, binding);
				else
					unknown.register(assignment, unassigned, binding);
			} else {
				LookupTree tree = positive.get(obj);
				if (tree == null) {
					if (pos + 1 < variables.size())
						tree = new LookupNode(variables, pos + 1);
					else
						tree = new LookupLeaf();
					positive.put(obj, tree);
				}
				tree.register(assignment, unassigned, binding);
			}
		}

		@Override
		Iterable<BoundConfiguration> dispatch(ImmutableMap<Property<SMTExpr<Void>>, Boolean3> propositions,
				ImmutableMap<String, Object> assignment) {
			// An event without a value for the variable reaches only unknown; one with an object
			// reaches negative and that object's subtree if present. For variables [a, b] and an
			// event giving only a = o1, the a-node visits negative and positive[o1], and each
			// b-node below visits unknown.
			Object obj = assignment.get(variables.get(pos));
			final Iterable<BoundConfiguration> result;
			if (obj == null) {
				result = unknown.dispatch(propositions, assignment);
			} else {
				LookupTree tree = positive.get(obj);
				result = negative.dispatch(propositions, assignment);
				if (tree != null) {
					// Both subtrees were already dispatched eagerly; concat only joins their
					// results.
					return Iterables.concat(result, tree.dispatch(propositions, assignment));
				}
			}
			return result;
		}
	}

	private class LookupLeaf extends LookupTree {
		private final Set<BoundConfiguration> bindings = new HashSet<>();

		@Override
		void register(ImmutableMap<String, Object> assignment, ImmutableSet<String> unassigned,
				BoundConfiguration binding) {
			// The back-link lets the configuration leave this leaf when it is dispatched.
			if (bindings.add(binding))
				binding.lookups.add(this);
		}

		@Override
		Iterable<BoundConfiguration> dispatch(ImmutableMap<Property<SMTExpr<Void>>, Boolean3> propositions,
				ImmutableMap<String, Object> assignment) {
			Iterable<BoundConfiguration> iterable = ImmutableList.<BoundConfiguration> of();
			// Iterates a copy because each configuration's dispatch removes it from bindings; each
			// dispatch runs right away, only the concatenation is lazy.
			for (BoundConfiguration binding : new ArrayList<>(bindings)) {
				iterable = Iterables.concat(iterable, binding.dispatch(propositions, assignment));
			}
			return iterable;
		}

		void unregister(BoundConfiguration binding) {
			bindings.remove(binding);
		}
	}

	private Map<LookupKey, LookupTree> lookups;
	/**
	 * References of live configurations whose outputs count in getOutput.
	 */
	private Set<OutputReference> instances;
	/**
	 * Receives references of collected configurations for processTerminated.
	 */
	private ReferenceQueue<BoundConfiguration> instancesQueue;
	/**
	 * Meet of initialOutput and every result output since reset; it never rises, and at bottom
	 * further events are ignored.
	 */
	private O approximativeOutput;
	/**
	 * Meet of initialOutput and outputs of configurations collected while still in instances.
	 */
	private O terminatedOutput;

	public DataDispatcher(O initialOutput, MonitorDescriptor<O, DataMealyDescriptor<C, Q, O>, ?> descriptor,
			PropertyEvaluator evaluator, ClassLoader loader) {
		this.mealy = descriptor.getFormalism().getMealy();
		this.evaluator = evaluator;
		this.descriptor = descriptor;
		this.loader = loader;
		this.initialOutput = initialOutput;
		outputLattice = descriptor.getFormalism().getOutputLattice();
		// The descriptor's handler is registered before reset builds the lookup state and the
		// initial configuration.
		register(descriptor.getHandler());
		reset();
	}

	@Override
	public MonitorDescriptor<O, DataMealyDescriptor<C, Q, O>, ?> getDescriptor() {
		return descriptor;
	}

	@Override
	public synchronized void dispatch(Object that, Object[] args, Object result, String clazz, String[] sig, String type,
			Object contextThat, String contextClazz, Event event) throws DispatcherException {
		if (!active || isTerminated())
			return;
		// Folds the outputs of configurations collected since the last event before dispatching.
		processTerminated();
		Iterable<BoundConfiguration> iterable = ImmutableList.of();
		loop: for (Map.Entry<LookupKey, LookupTree> entry : lookups.entrySet()) {
			// Absent must match UNKNOWN, true TRUE and false FALSE; any mismatch skips this tree.
			for (Map.Entry<Property<SMTExpr<Void>>, Boolean3> property : entry.getKey().getV1().entrySet()) {
				final Optional<SMTExpr<Void>> value = evaluator.evaluate(property.getKey(), that, args, result, clazz,
						sig, type, event, loader);
				if (!value.isPresent()) {
					if (!property.getValue().equals(Boolean3.UNKNOWN))
						continue loop;
				} else if (((SMTBool) value.get()).getValue()) {
					if (!property.getValue().equals(Boolean3.TRUE))
						continue loop;
				} else {
					if (!property.getValue().equals(Boolean3.FALSE))
						continue loop;
				}
			}
			ImmutableMap.Builder<String, Object> assignment = ImmutableMap.builder();
			for (Map.Entry<String, Property<SMTExpr<Void>>> property : entry.getKey().getV2().getV1().entrySet()) {
				final Optional<SMTExpr<Void>> value = evaluator.evaluate(property.getValue(), that, args, result, clazz,
						sig, type, event, loader);
				// Variables whose property is absent stay out of the assignment, so nodes testing
				// them take their unknown branch.
				if (value.isPresent()) {
					Object obj = ((SMTId<?>) value.get()).getObject();
					assignment.put(property.getKey(), obj);
				}
			}
			iterable = Iterables.concat(iterable, entry.getValue().dispatch(entry.getKey().getV1(), assignment.build()));
		}
		// Results register only after every tree was dispatched, so none is advanced twice by one
		// event.
		for (BoundConfiguration binding : iterable) {
			binding.register();
		}
		// Handler exceptions are collected so every handler is called, then thrown together; each
		// call passes null as the old state.
		ImmutableList.Builder<Throwable> throwables = null;
		if (isTerminated()) {
			for (final MonitorHandler<O> handler : handlers) {
				try {
					handler.changed(this, null, approximativeOutput);
				} catch (Throwable ex) {
					if (throwables == null)
						throwables = ImmutableList.builder();
					throwables.add(ex);
				}
				try {
					handler.terminated(this, null, approximativeOutput);
				} catch (Throwable ex) {
					if (throwables == null)
						throwables = ImmutableList.builder();
					throwables.add(ex);
				}
			}
		} else {
			for (final MonitorHandler<O> handler : handlers) {
				try {
					handler.changed(this, null, approximativeOutput);
				} catch (Throwable ex) {
					if (throwables == null)
						throwables = ImmutableList.builder();
					throwables.add(ex);
				}
			}
		}
		if (null != throwables)
			throw new DispatcherException(throwables.build());
	}

	/**
	 * Only references still in instances count, so configurations already replaced by dispatch add
	 * no output.
	 */
	private void processTerminated() {
		while (true) {
			OutputReference reference = (OutputReference) instancesQueue.poll();
			if (reference == null)
				break;
			if (instances.remove(reference))
				terminatedOutput = outputLattice.meet(terminatedOutput, reference.output);
		}
	}

	/**
	 * Meet with bottom yields bottom, so once reached this holds until reset.
	 */
	private boolean isTerminated() {
		return approximativeOutput.equals(outputLattice.bottom());
	}

	@Override
	public synchronized Object getState() {
		return null;
	}

	@Override
	public synchronized O getOutput() {
		O output = terminatedOutput;
		for (OutputReference reference : instances) {
			output = outputLattice.meet(output, reference.output);
		}
		return output;
	}

	@Override
	public synchronized final void reset() {
		instancesQueue = new ReferenceQueue<>();
		lookups = new HashMap<>();
		instances = new HashSet<>();
		approximativeOutput = initialOutput;
		terminatedOutput = initialOutput;
		new BoundConfiguration().register();
	}

	@Override
	public boolean isActive() {
		return active;
	}

	@Override
	public void setActive(boolean active) {
		this.active = active;
	}

	@Override
	public void register(MonitorHandler<O> handler) {
		handlers.add(handler);
	}

	@Override
	public void unregister(MonitorHandler<O> handler) {
		handlers.remove(handler);
	}
}
