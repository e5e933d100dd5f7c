package de.cylazo.isp.rvtool.rvlib.util;

/**
 * A enum type for four-valued logic.
 * 
 *
 */
public enum Boolean4 {
    /**
     * Declaration order sets the ordering used by ComparableLattice: FALSE below PFALSE below
     * PTRUE below TRUE.
     */
    FALSE,
    PFALSE,
    PTRUE,
    TRUE;
}
