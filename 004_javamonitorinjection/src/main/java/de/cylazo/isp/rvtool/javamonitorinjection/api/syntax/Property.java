package de.cylazo.isp.rvtool.javamonitorinjection.api.syntax;

import java.io.Serializable;

/**
 * Base of the properties of a monitored program: values read from an event or a callback.
 * Properties are compared by value: they are map keys, and serialized copies must equal their originals.
 */
public abstract class Property<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	Property() {
	}

	protected abstract int getHashcode();

	abstract boolean internEquals(Object obj);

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
