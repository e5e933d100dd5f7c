/*
 * Has the same three-pattern shape as InstantiationCalling: a class pattern and a method pattern
 * plus an accessed-class pattern. All three are used in hash, equality and toString, here under
 * the label InstantiationReturning.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.api.syntax;

import java.util.regex.Pattern;

public final class InstantiationReturning extends Event {
    private final Pattern qname;
    private final Pattern method;
    private final Pattern accessedQname;

    public InstantiationReturning(Pattern qname, Pattern method, Pattern accessedQname) {
        this.qname = qname;
        this.method = method;
        this.accessedQname = accessedQname;
    }

    @Override
    protected int getHashcode() {
        // Uses the same formula as InstantiationCalling, so equal sources hash alike in both
        // classes; "a","b","c" give 42225 and print as "InstantiationReturning(a.b, c)".
        return 17 * (17 * (43 + qname.pattern().hashCode()) + method.pattern().hashCode()) + accessedQname.pattern().hashCode();
    }

    public Pattern getMethod() {
        return method;
    }

    public Pattern getQname() {
        return qname;
    }

    public Pattern getAccessedQname() {
        return accessedQname;
    }

    @Override
    boolean internEquals(Object obj) {
        return equal(qname, ((InstantiationReturning) obj).qname) && equal(method, ((InstantiationReturning) obj).method) && equal(accessedQname, ((InstantiationReturning) obj).accessedQname);
    }

    @Override
    public String toString() {
        return "InstantiationReturning(" + qname + "." + method + ", " + accessedQname + ")";
    }

    private static final long serialVersionUID = 1L;
}
