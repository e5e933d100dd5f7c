/*
 * Describes an event defined by four immutable patterns: the class and method where it occurs, and
 * the accessed class and method. Hash, equality and toString cover all four, and toString has the
 * form "Returning(cls.method, owner.method)".
 */
package de.cylazo.isp.rvtool.javamonitorinjection.api.syntax;

import java.util.regex.Pattern;

public final class Returning extends Event {
    private final Pattern qname;
    private final Pattern method;
    private final Pattern accessedQname;
    private final Pattern accessedMethod;

    public Returning(Pattern qname, Pattern method, Pattern accessedQname, Pattern accessedMethod) {
        this.qname = qname;
        this.method = method;
        this.accessedQname = accessedQname;
        this.accessedMethod = accessedMethod;
    }

    @Override
    protected int getHashcode() {
        // With offset 43, sources "a","b","c","d" give 17*140=2380, +98=2478, *17=42126,
        // +99=42225, *17=717825, +100=717925, unlike Calling's 506666 for the same sources.
        return 17 * (17 * (17 * (43 + qname.pattern().hashCode()) + method.pattern().hashCode()) + accessedQname.pattern().hashCode()) + accessedMethod.pattern().hashCode();
    }

    public Pattern getMethod() {
        return method;
    }

    public Pattern getQname() {
        return qname;
    }

    public Pattern getAccessedMethod() {
        return accessedMethod;
    }

    public Pattern getAccessedQname() {
        return accessedQname;
    }

    @Override
    boolean internEquals(Object obj) {
        return equal(qname, ((Returning) obj).qname) && equal(method, ((Returning) obj).method) && equal(accessedQname, ((Returning) obj).accessedQname) && equal(accessedMethod, ((Returning) obj).accessedMethod);
    }

    @Override
    public String toString() {
        return "Returning(" + qname + "." + method + ", " + accessedQname + "." + accessedMethod + ")";
    }

    private static final long serialVersionUID = 1L;
}
