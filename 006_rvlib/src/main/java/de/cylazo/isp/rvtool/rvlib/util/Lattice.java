/*
 * Contract for join, meet and the top and bottom elements.
 */
package de.cylazo.isp.rvtool.rvlib.util;

import java.io.Serializable;

public interface Lattice<T> extends Serializable {
	public T join(T e1, T e2);
	public T meet(T e1, T e2);
	public T top();
	public T bottom();
}
