/*
 * Describes an event matched by a class pattern and a method pattern, with hash and equality built
 * from the two patterns.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.api.syntax;

import java.util.regex.Pattern;

public final class Called extends Event {
    private final Pattern qname;
    private final Pattern method;

    public Called(Pattern qname, Pattern method) {
        this.qname = qname;
        this.method = method;
    }

    @Override
    protected int getHashcode() {
        // Uses only the pattern sources and ignores regex flags: for "a" and "b" it is 17*97+98 =
        // 1747.
        return 17 * qname.pattern().hashCode() + method.pattern().hashCode();
    }

    public Pattern getMethod() {
        return method;
    }

    public Pattern getQname() {
        return qname;
    }

    @Override
    boolean internEquals(Object obj) {
        return equal(qname, ((Called) obj).qname) && equal(method, ((Called) obj).method);
    }

    @Override
    public String toString() {
        return "Called(" + qname + "." + method + ")";
    }

    private static final long serialVersionUID = 1L;
}
