/*
 * Describes a class-initialization event matched by a single class-name pattern, whose source
 * string alone gives the hash.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.api.syntax;

import java.util.regex.Pattern;

public final class ClassInitialized extends Event {
    private final Pattern qname;

    public ClassInitialized(Pattern qname) {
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
        // Casts without a type check, so the caller must already have ensured that obj is a
        // ClassInitialized.
        return equal(qname, ((ClassInitialized) obj).qname);
    }

    @Override
    public String toString() {
        return "ClassInitialized(" + qname + ")";
    }

    private static final long serialVersionUID = 1L;
}
