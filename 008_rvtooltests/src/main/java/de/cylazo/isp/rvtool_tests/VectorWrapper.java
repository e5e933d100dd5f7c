package de.cylazo.isp.rvtool_tests;

import java.util.ArrayList;

/**
 * Thin wrapper around an ArrayList.
 */
public class VectorWrapper<T> {
	private final ArrayList<T> al = new ArrayList<T>();

	public void add(T o) {
		this.al.add(o);
	}

	public T get(int i) {
		return this.al.get(i);
	}

	public int length() {
		return this.al.size();
	}

	// Removes elements until the list is empty and remove(0) throws
	public void iWillFail() {
		while (true)
			this.al.remove(0);
	}
}
