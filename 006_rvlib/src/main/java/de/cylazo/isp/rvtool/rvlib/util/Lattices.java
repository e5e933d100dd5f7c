/*
 * Shared lattice instances; the tuple lattice pairs the four-valued lattice with itself, ordered
 * componentwise.
 */
package de.cylazo.isp.rvtool.rvlib.util;

public final class Lattices {
	private Lattices() {}
	
	public static final Boolean4Lattice BOOLEAN4LATTICE = new Boolean4Lattice();
	public static final ProductLattice<Boolean4, Boolean4> BOOLEAN4TUPLE_LATTICE = new ProductLattice<>(BOOLEAN4LATTICE, BOOLEAN4LATTICE);
}
