/*
 * Describes an event in which one method calls another, held as four immutable patterns: the
 * calling class and method, then the called class and method. Hash, equality and toString cover
 * all four, and toString prints both pairs as "class.method".
 */
package de.cylazo.isp.rvtool.javamonitorinjection.api.syntax;

import java.util.regex.Pattern;

public final class Calling extends Event {
    private final Pattern qname;
    private final Pattern method;
    private final Pattern accessedQname;
    private final Pattern accessedMethod;

    public Calling(Pattern qname, Pattern method, Pattern accessedQname, Pattern accessedMethod) {
        this.qname = qname;
        this.method = method;
        this.accessedQname = accessedQname;
        this.accessedMethod = accessedMethod;
    }

    @Override
    protected int getHashcode() {
        // Folds the four pattern sources in order with factor 17. For "a","b","c","d" this is
        // 17*(17*(17*97+98)+99)+100 = 506666, so swapping the two pairs changes the hash.
        return 17 * (17 * (17 * qname.pattern().hashCode() + method.pattern().hashCode()) + accessedQname.pattern().hashCode()) + accessedMethod.pattern().hashCode();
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
        return equal(qname, ((Calling) obj).qname) && equal(method, ((Calling) obj).method) && equal(accessedQname, ((Calling) obj).accessedQname) && equal(accessedMethod, ((Calling) obj).accessedMethod);
    }

    @Override
    public String toString() {
        return "Calling(" + qname + "." + method + ", " + accessedQname + "." + accessedMethod + ")";
    }

    private static final long serialVersionUID = 1L;
}
