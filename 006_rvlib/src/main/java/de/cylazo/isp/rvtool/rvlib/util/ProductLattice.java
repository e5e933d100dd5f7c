/*
 * Combines two lattices into one over pairs, applying each operation componentwise to the first
 * and second values.
 */
package de.cylazo.isp.rvtool.rvlib.util;

public class ProductLattice<T1, T2> implements Lattice<Tuple<T1, T2>> {
	private static final long serialVersionUID = 1L;
	private final Lattice<T1> lattice1;
	private final Lattice<T2> lattice2;
	
	public ProductLattice(Lattice<T1> lattice1, Lattice<T2> lattice2) {
		this.lattice1 = lattice1;
		this.lattice2 = lattice2;
	}
	
	public Lattice<T1> getLattice1() {
		return lattice1;
	}
	
	public Lattice<T2> getLattice2() {
		return lattice2;
	}

	@Override
	public Tuple<T1, T2> join(Tuple<T1, T2> e1, Tuple<T1, T2> e2) {
		// Example with the four-valued lattice in both parts: joining (FALSE, PTRUE) and (PFALSE,
		// PFALSE) gives (PFALSE, PTRUE).
		return new Tuple<T1, T2>(lattice1.join(e1.getV1(), e2.getV1()), lattice2.join(e1.getV2(), e2.getV2()));
	}

	@Override
	public Tuple<T1, T2> meet(Tuple<T1, T2> e1, Tuple<T1, T2> e2) {
		return new Tuple<T1, T2>(lattice1.meet(e1.getV1(), e2.getV1()), lattice2.meet(e1.getV2(), e2.getV2()));
	}

	@Override
	public Tuple<T1, T2> top() {
		// A fresh tuple is built on every call from the component tops; bottom does the same.
		return new Tuple<T1, T2>(lattice1.top(), lattice2.top());
	}

	@Override
	public Tuple<T1, T2> bottom() {
		return new Tuple<T1, T2>(lattice1.bottom(), lattice2.bottom());
	}
}
