/*
 * Describes a class-loading event matched by a single class-name pattern; the hash is just the
 * String hash of the pattern source, 97 for source "a".
 */
package de.cylazo.isp.rvtool.javamonitorinjection.api.syntax;

import java.util.regex.Pattern;

public final class ClassLoaded extends Event {
    private final Pattern qname;

    public ClassLoaded(Pattern qname) {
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
        // Relies on obj already being a ClassLoaded, since the cast is unchecked.
        return equal(qname, ((ClassLoaded) obj).qname);
    }

    @Override
    public String toString() {
        return "ClassLoaded(" + qname + ")";
    }

    private static final long serialVersionUID = 1L;
}
