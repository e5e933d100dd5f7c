/*
 * Describes a return event matched by a class pattern and a method pattern, immutable and compared
 * pattern by pattern.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.api.syntax;

import java.util.regex.Pattern;

public final class Returned extends Event {
    private final Pattern qname;
    private final Pattern method;

    public Returned(Pattern qname, Pattern method) {
        this.qname = qname;
        this.method = method;
    }

    @Override
    protected int getHashcode() {
        // The offset 53 sets this formula apart from Called's: "a" and "b" give 17*(53+97)+98 =
        // 2648 here, against 1747 there.
        return 17 * (53 + qname.pattern().hashCode()) + method.pattern().hashCode();
    }

    public Pattern getMethod() {
        return method;
    }

    public Pattern getQname() {
        return qname;
    }

    @Override
    boolean internEquals(Object obj) {
        return equal(qname, ((Returned) obj).qname) && equal(method, ((Returned) obj).method);
    }

    @Override
    public String toString() {
        return "Returned(" + qname + "." + method + ")";
    }

    private static final long serialVersionUID = 1L;
}
