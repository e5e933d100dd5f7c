/*
 * Describes an event tied to classes matching one pattern and to an accessed class matching a
 * second pattern, with hash, equality and toString over both patterns.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.api.syntax;

import java.util.regex.Pattern;

public final class ConstructorCalling extends Event {
    private final Pattern qname;
    private final Pattern accessedQname;

    public ConstructorCalling(Pattern qname, Pattern accessedQname) {
        this.qname = qname;
        this.accessedQname = accessedQname;
    }

    @Override
    protected int getHashcode() {
        // The constant 43 offsets the first term; for sources "a" and "b" the result is
        // 17*(43+97)+98 = 2478.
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
        return equal(qname, ((ConstructorCalling) obj).qname) && equal(accessedQname, ((ConstructorCalling) obj).accessedQname);
    }

    @Override
    public String toString() {
        return "ConstructorCalling(" + qname + ", " + accessedQname + ")";
    }

    private static final long serialVersionUID = 1L;
}
