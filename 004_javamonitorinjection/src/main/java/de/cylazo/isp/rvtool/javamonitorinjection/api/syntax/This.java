/*
 * Denotes the receiver object and has no state, so every instance passes 97 and internEquals
 * always returns true.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.api.syntax;

public final class This extends Expression {

	private static final long serialVersionUID = 1L;

	public This(){
		super(97);
	}

	@Override
	public String toString() {
		return "This()";
	}
	
	@Override
	boolean internEquals(Object obj) {
		return true;
	}
	
	

}
