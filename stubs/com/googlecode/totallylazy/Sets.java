package com.googlecode.totallylazy;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Replacement for the one member of the totallylazy library that junitrv uses (no registry serves
 * the library): the union of sets, in the order the sets and their elements come.
 */
public class Sets {
	@SafeVarargs
	public static <T> Set<T> union(Set<? extends T>... sets) {
		Set<T> result = new LinkedHashSet<>();
		for (Set<? extends T> set : sets) {
			result.addAll(set);
		}
		return result;
	}
}
