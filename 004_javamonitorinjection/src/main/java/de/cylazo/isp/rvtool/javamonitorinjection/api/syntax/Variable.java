/*
 * Names a variable expression and compares variables by their name string.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.api.syntax;

public final class Variable extends Expression {

	private static final long serialVersionUID = 1L;
	
	private String name;

	public Variable(String name) {
		// The constant 773 ignores the name, so all variables pass the same number and only
		// internEquals tells them apart.
		super(773);
		this.name = name;
	}
	
	public String getName(){
		return name;
	}

	@Override
	boolean internEquals(Object obj) {
		return this.name.equals(((Variable)obj).name);
	}

	@Override
	public String toString() {
		return "Variable("+name +")";
	}


}
