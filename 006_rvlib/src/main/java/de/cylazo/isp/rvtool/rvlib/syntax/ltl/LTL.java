/*
 * Base of an immutable formula tree. Each formula converts itself into a lattice configuration
 * through a ConfigurationFactory. The public toConfiguration creates two memo maps and shares them
 * through the whole recursion. Because formulas compare by structure, equal subformulas are
 * converted once, both positive and negated. Negation is expressed by the toNegatedConfiguration
 * pair, so NOT only swaps which of the two is called.
 */
package de.cylazo.isp.rvtool.rvlib.syntax.ltl;

import com.google.common.collect.ImmutableSet;

import de.cylazo.isp.rvtool.rvlib.automatons.ConfigurationFactory;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public abstract class LTL<P> implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	LTL() {
	}

	protected abstract int getHashcode();
	
	public <C, O> C toConfiguration(ConfigurationFactory<C, P, O> factory, O TRUE, O PTRUE, O PFALSE, O FALSE) {
		return toConfiguration(factory, TRUE, PTRUE, PFALSE, FALSE, new HashMap<Object, C>(), new HashMap<Object, C>());
	}

	<C, O> C toConfiguration(ConfigurationFactory<C, P, O> factory, O TRUE, O PTRUE, O PFALSE, O FALSE, Map<Object, C> map, Map<Object, C> negatedMap) {
		// The lookup uses the structural equals and hashCode, so two separate but equal subtrees
		// share one result. A null result is not cached and is computed again on the next call.
		C result = map.get(this);
		if (result == null) {
			result = toConfigurationImpl(factory, TRUE, PTRUE, PFALSE, FALSE, map, negatedMap);
			map.put(this, result);
		}
		return result;
	}

	<C, O> C toNegatedConfiguration(ConfigurationFactory<C, P, O> factory, O TRUE, O PTRUE, O PFALSE, O FALSE, Map<Object, C> map, Map<Object, C> negatedMap) {
		// Separate cache from map, because a formula and its negation convert to different
		// configurations.
		C result = negatedMap.get(this);
		if (result == null) {
			result = toNegatedConfigurationImpl(factory, TRUE, PTRUE, PFALSE, FALSE, map, negatedMap);
			negatedMap.put(this, result);
		}
		return result;
	}

	abstract <C, O> C toConfigurationImpl(ConfigurationFactory<C, P, O> factory, O TRUE, O PTRUE, O PFALSE, O FALSE, Map<Object, C> map, Map<Object, C> negatedMap);
	abstract <C, O> C toNegatedConfigurationImpl(ConfigurationFactory<C, P, O> factory, O TRUE, O PTRUE, O PFALSE, O FALSE, Map<Object, C> map, Map<Object, C> negatedMap);
	
	public ImmutableSet<P> getPropositions() {
		ImmutableSet.Builder<P> builder = ImmutableSet.builder();
		getPropositions(builder);
		return builder.build();
	}
	
	abstract void getPropositions(ImmutableSet.Builder<P> builder);
	
	@Override
	public final boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		// Only same-class objects reach internEquals, which lets subclasses cast without a check.
		if (!this.getClass().equals(obj.getClass())) {
			return false;
		}
		// Hash comparison is a quick rejection before the possibly deep structural compare.
		if (this.hashCode() != obj.hashCode()) {
			return false;
		}
		return internEquals(obj);
	}

	abstract boolean internEquals(Object obj);

	@Override
	public final int hashCode() {
		// Zero means not yet computed. A formula whose hash works out to 0 is recomputed on every
		// call.
		if (hashcode == 0) {
			hashcode = this.getClass().hashCode() + 31*getHashcode();
		}
		return hashcode;
	}
	
	/**
	 * Transient, so it reads 0 after deserialization and is rebuilt on first use.
	 */
	private transient int hashcode = 0;
}
