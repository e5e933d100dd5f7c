/*
 * Describes an event in which one method accesses a field, held as four immutable regular
 * expressions: the accessing class and method, then the owner class and name of the field.
 * Equality compares the four patterns one by one through the inherited equal helper. toString
 * prints both pairs in dotted form, such as "Accessing(a.b, c.d)".
 */
package de.cylazo.isp.rvtool.javamonitorinjection.api.syntax;

import java.util.regex.Pattern;

public final class Accessing extends Event {
    private final Pattern qname;
    private final Pattern method;
    private final Pattern accessedQname;
    private final Pattern accessedField;

    public Accessing(Pattern qname, Pattern method, Pattern accessedQname, Pattern accessedField) {
        this.qname = qname;
        this.method = method;
        this.accessedQname = accessedQname;
        this.accessedField = accessedField;
    }

    @Override
    protected int getHashcode() {
        // Only the pattern source strings count, not their flags; with sources "a","b","c","d"
        // (String hashes 97, 98, 99, 100) this gives 17*(17*(17*97)+98+99)+100 = 480010.
        return 17 * (17 * (17 * qname.pattern().hashCode()) + method.pattern().hashCode() + accessedQname.pattern().hashCode()) + accessedField.pattern().hashCode();
    }

    public Pattern getAccessedField() {
        return accessedField;
    }

    public Pattern getAccessedQname() {
        return accessedQname;
    }

    public Pattern getMethod() {
        return method;
    }

    public Pattern getQname() {
        return qname;
    }

    @Override
    boolean internEquals(Object obj) {
        return equal(qname, ((Accessing) obj).qname) && equal(method, ((Accessing) obj).method) && equal(accessedQname, ((Accessing) obj).accessedQname) && equal(accessedField, ((Accessing) obj).accessedField);
    }

    @Override
    public String toString() {
        return "Accessing(" + qname + "." + method + ", " + accessedQname + "." + accessedField + ")";
    }

    private static final long serialVersionUID = 1L;
}
