package de.cylazo.isp.rvtool.rvlib.util;

/**
 * A enum type for three-valued logic.
 * 
 *
 */
public enum Boolean3 {
    FALSE,
    UNKNOWN,
    TRUE;
    
    /**
     * Maps a two-valued boolean onto the definite values only, never to UNKNOWN.
     */
    public static Boolean3 embed(boolean b) {
        return b ? TRUE : FALSE;
    }
}
