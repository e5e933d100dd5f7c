/*
 * Models a read of a named field on another expression, so field reads nest through the instance,
 * and equality compares both the name and the instance expression.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.api.syntax;

public final class Field extends Expression {

	private static final long serialVersionUID = 1L;
	private String field;
	private Expression instance;

	public Field(String field, Expression instance) {
		// For field "a" (hash 97) this gives 17*(67+97) = 2788 plus the instance's hash, and int
		// arithmetic wraps on overflow.
		super(17*(67+field.hashCode())+instance.hashCode());
		this.field = field;
		this.instance = instance;
	}
	
	public String getField(){
		return field;
	}
	
	public Expression getInstance(){
		return instance;
	}
	
	@Override
	boolean internEquals(Object obj) {
		return field.equals(((Field)obj).field) && instance.equals(((Field)obj).instance);
	}

	@Override
	public String toString() {
		return "Field("+field+","+instance+")";
	}


}
