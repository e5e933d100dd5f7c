/*
 * Describes a constructor-return event matched by one class-name pattern, hashed by the pattern
 * source alone and compared through the inherited equal helper.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.api.syntax;

import java.util.regex.Pattern;

public final class ConstructorReturned extends Event {
    private final Pattern qname;

    public ConstructorReturned(Pattern qname) {
        this.qname = qname;
    }

    @Override
    protected int getHashcode() {
        return qname.pattern().hashCode();
    }

    public Pattern getQname() {
        return qname;
    }

    @Override
    boolean internEquals(Object obj) {
        return equal(qname, ((ConstructorReturned) obj).qname);
    }

    @Override
    public String toString() {
        // Prints the pattern source, for example "ConstructorReturned(a)" for source "a".
        return "ConstructorReturned(" + qname + ")";
    }

    private static final long serialVersionUID = 1L;
}
