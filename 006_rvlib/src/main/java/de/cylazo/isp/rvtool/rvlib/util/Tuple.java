package de.cylazo.isp.rvtool.rvlib.util;

import java.io.Serializable;
import java.util.Objects;

/**
 * An immutable pair compared by value, so it can serve as a map or table key.
 */
public class Tuple<V1, V2> implements Serializable {

	private static final long serialVersionUID = 1L;

	private final V1 v1;
	private final V2 v2;

	public Tuple(V1 v1, V2 v2) {
		this.v1 = v1;
		this.v2 = v2;
	}

	public V1 getV1() {
		return v1;
	}

	public V2 getV2() {
		return v2;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Tuple)) {
			return false;
		}
		Tuple<?, ?> other = (Tuple<?, ?>) obj;
		return Objects.equals(v1, other.v1) && Objects.equals(v2, other.v2);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(v1) + 31 * Objects.hashCode(v2);
	}

	@Override
	public String toString() {
		return "(" + v1 + "," + v2 + ")";
	}
}
