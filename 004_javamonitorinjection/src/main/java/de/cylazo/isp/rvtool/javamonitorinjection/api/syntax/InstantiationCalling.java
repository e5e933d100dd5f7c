/*
 * Describes an event tied to a method, matched by class and method patterns, and to an accessed
 * class matched by a third pattern. All three patterns feed hash, equality and toString.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.api.syntax;

import java.util.regex.Pattern;

public final class InstantiationCalling extends Event {
    private final Pattern qname;
    private final Pattern method;
    private final Pattern accessedQname;

    public InstantiationCalling(Pattern qname, Pattern method, Pattern accessedQname) {
        this.qname = qname;
        this.method = method;
        this.accessedQname = accessedQname;
    }

    @Override
    protected int getHashcode() {
        // For sources "a","b","c": 17*(17*(43+97)+98)+99 = 17*2478+99 = 42225.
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
        return equal(qname, ((InstantiationCalling) obj).qname) && equal(method, ((InstantiationCalling) obj).method) && equal(accessedQname, ((InstantiationCalling) obj).accessedQname);
    }

    @Override
    public String toString() {
        return "InstantiationCalling(" + qname + "." + method + ", " + accessedQname + ")";
    }

    private static final long serialVersionUID = 1L;
}
