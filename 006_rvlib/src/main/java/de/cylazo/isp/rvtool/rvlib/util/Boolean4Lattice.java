/*
 * Orders the four truth values by declaration, FALSE as bottom, TRUE as top.
 */
package de.cylazo.isp.rvtool.rvlib.util;

public class Boolean4Lattice extends ComparableLattice<Boolean4> {
    private static final long serialVersionUID = 1L;

    public Boolean4Lattice() {
        super(Boolean4.TRUE, Boolean4.FALSE);
    }
}
