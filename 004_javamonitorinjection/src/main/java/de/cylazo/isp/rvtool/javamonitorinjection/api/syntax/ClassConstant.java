/*
 * Wraps a qualified class name as an expression, and two instances match when their names are
 * equal strings.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.api.syntax;

public class ClassConstant extends Expression {

	private static final long serialVersionUID = 1L;
	private String qname;

	public ClassConstant(String qname) {
		// A null name throws a NullPointerException here, before the field is set.
		super(qname.hashCode());
		this.qname = qname;
	}
	
	public String getValue(){
		return qname;
	}

	@Override
	public String toString() {
		return "Class("+qname+")";
	}
	
	
	@Override
	boolean internEquals(Object obj) {
		return this.qname.equals(((ClassConstant)obj).qname);
	}

}
