package de.cylazo.isp.rvtool.javamonitorinjection.api.syntax;

import java.io.Serializable;
import java.util.regex.Pattern;

/**
 * Base of the events of a monitored program (a method called, a field accessed, ...). Events are
 * compared by value: they are map keys, and serialized copies must equal their originals.
 */
public abstract class Event implements Serializable {

	private static final long serialVersionUID = 1L;

	Event() {
	}

	protected abstract int getHashcode();

	abstract boolean internEquals(Object obj);

	/**
	 * Patterns are equal when their text and flags are; Pattern.equals is identity.
	 */
	static boolean equal(Pattern p1, Pattern p2) {
		return p1.pattern().equals(p2.pattern()) && p1.flags() == p2.flags();
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == null || !getClass().equals(obj.getClass()) || hashCode() != obj.hashCode()) {
			return false;
		}
		return internEquals(obj);
	}

	/**
	 * Class names rather than Class.hashCode, so the hash is the same in every JVM run.
	 */
	@Override
	public final int hashCode() {
		return getClass().getName().hashCode() + 31 * getHashcode();
	}
}
