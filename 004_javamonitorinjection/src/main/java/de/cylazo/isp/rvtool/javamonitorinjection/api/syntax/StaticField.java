/*
 * Refers to a static field by its owning class name and field name, and both are compared as
 * strings for equality.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.api.syntax;

public final class StaticField extends Expression {


	private static final long serialVersionUID = 1L;
	private String qname;
	private String field;

	public StaticField(String qname, String field) {
		// Seed 83 and the factor 17 weight qname and field by position, so swapping the two
		// strings generally changes the result.
		super(17*(83+qname.hashCode())+field.hashCode());
		this.qname = qname;
		this.field = field;
	}
	
	public String getField(){
		return field;
	}
	
	public String getQname(){
		return qname;
	}

	@Override
	public String toString() {
		return "StaticField("+qname+"."+field+")";
	}

	@Override
	boolean internEquals(Object obj) {
		return qname.equals(((StaticField)obj).qname)
            && field.equals(((StaticField)obj).field);
	}

}
