/*
 * Describes an event in which one method writes a field, kept as four immutable regular
 * expressions: the writing class and method, then the owner class and name of the field. Hash and
 * equality cover all four patterns, and toString prints "Assigning(cls.method, owner.field)" from
 * each pattern's source.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.api.syntax;

import java.util.regex.Pattern;

public final class Assigning extends Event {
    private final Pattern qname;
    private final Pattern method;
    private final Pattern accessedQname;
    private final Pattern accessedField;

    public Assigning(Pattern qname, Pattern method, Pattern accessedQname, Pattern accessedField) {
        this.qname = qname;
        this.method = method;
        this.accessedQname = accessedQname;
        this.accessedField = accessedField;
    }

    @Override
    protected int getHashcode() {
        // Only pattern sources count; with sources "a","b","c","d" (hashes 97 to 100) the result
        // is 17*(17*(17*97+98)+99)+100 = 506666.
        return 17 * (17 * (17 * qname.pattern().hashCode() + method.pattern().hashCode()) + accessedQname.pattern().hashCode()) + accessedField.pattern().hashCode();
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
        return equal(qname, ((Assigning) obj).qname) && equal(method, ((Assigning) obj).method) && equal(accessedQname, ((Assigning) obj).accessedQname) && equal(accessedField, ((Assigning) obj).accessedField);
    }

    @Override
    public String toString() {
        return "Assigning(" + qname + "." + method + ", " + accessedQname + "." + accessedField + ")";
    }

    private static final long serialVersionUID = 1L;
}
