/*
 * Turns any natural ordering into a chain lattice: meet picks the smaller, join the larger, and
 * top and bottom are whatever the constructor received.
 */
package de.cylazo.isp.rvtool.rvlib.util;

import java.io.Serializable;

public class ComparableLattice<T extends Comparable<T>> implements Lattice<T>, Serializable {
	private static final long serialVersionUID = 1L;
	private final T top;
	private final T bottom;
	
	public ComparableLattice(T top, T bottom) {
		this.top = top;
		this.bottom = bottom;
	}

	@Override
	public T meet(T e1, T e2) {
		// On ties e1 is returned, while join returns e2 on ties.
		if (e1.compareTo(e2) > 0) {
			return e2;
		} else {
			return e1;
		}
	}

	@Override
	public T join(T e1, T e2) {
		if (e1.compareTo(e2) > 0) {
			return e1;
		} else {
			return e2;
		}
	}

	@Override
	public T top() {
		return top;
	}

	@Override
	public T bottom() {
		return bottom;
	}
}
