/*
 * Describes a constructor-call event matched by one class-name pattern.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.api.syntax;

import java.util.regex.Pattern;

public final class ConstructorCalled extends Event {
    private final Pattern qname;

    public ConstructorCalled(Pattern qname) {
        this.qname = qname;
    }

    @Override
    protected int getHashcode() {
        // Returns the bare String hash of the pattern source, so it equals the ClassLoaded and
        // ClassInitialized values for the same source, for example 97 for "a".
        return qname.pattern().hashCode();
    }

    public Pattern getQname() {
        return qname;
    }

    @Override
    boolean internEquals(Object obj) {
        return equal(qname, ((ConstructorCalled) obj).qname);
    }

    @Override
    public String toString() {
        return "ConstructorCalled(" + qname + ")";
    }

    private static final long serialVersionUID = 1L;
}
