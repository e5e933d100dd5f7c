/*
 * Describes an exception event: class and method patterns plus an exception name held as a plain
 * String and compared with equals, not matched as a pattern.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.api.syntax;

import java.util.regex.Pattern;

public final class Thrown extends Event {
    private final Pattern qname;
    private final Pattern method;
    private final String ename;

    public Thrown(Pattern qname, Pattern method, String ename) {
        this.qname = qname;
        this.method = method;
        this.ename = ename;
    }

    @Override
    protected int getHashcode() {
        // ename must be non-null here and in internEquals. For "a","b" and ename "E" (hash 69):
        // 17*(59+97)=2652, +98=2750, *17=46750, +69=46819.
        return 17 * (17 * (59 + qname.pattern().hashCode()) + method.pattern().hashCode()) + ename.hashCode();
    }

    public String getEname() {
        return ename;
    }

    public Pattern getMethod() {
        return method;
    }

    public Pattern getQname() {
        return qname;
    }

    @Override
    boolean internEquals(Object obj) {
        return equal(qname, ((Thrown) obj).qname) && equal(method, ((Thrown) obj).method) && ename.equals(((Thrown) obj).ename);
    }

    @Override
    public String toString() {
        return "Thrown(" + qname + "." + method + ", " + ename + ")";
    }

    private static final long serialVersionUID = 1L;
}
