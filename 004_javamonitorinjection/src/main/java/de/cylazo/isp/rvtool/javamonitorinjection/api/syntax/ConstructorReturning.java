/*
 * Pairs a class-name pattern with an accessed-class pattern for a constructor-returning event.
 * Hash, equality and toString use both patterns, in that order.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.api.syntax;

import java.util.regex.Pattern;

public final class ConstructorReturning extends Event {
    private final Pattern qname;
    private final Pattern accessedQname;

    public ConstructorReturning(Pattern qname, Pattern accessedQname) {
        this.qname = qname;
        this.accessedQname = accessedQname;
    }

    @Override
    protected int getHashcode() {
        // Uses the same formula as ConstructorCalling, so equal sources give equal values in both
        // classes: "a" and "b" give 17*(43+97)+98 = 2478.
        return 17 * (43 + qname.pattern().hashCode()) + accessedQname.pattern().hashCode();
    }

    public Pattern getQname() {
        return qname;
    }

    public Pattern getAccessedQname() {
        return accessedQname;
    }

    @Override
    boolean internEquals(Object obj) {
        return equal(qname, ((ConstructorReturning) obj).qname) && equal(accessedQname, ((ConstructorReturning) obj).accessedQname);
    }

    @Override
    public String toString() {
        return "ConstructorReturning(" + qname + ", " + accessedQname + ")";
    }

    private static final long serialVersionUID = 1L;
}
