/*
 * Represents a reference to a method argument by its position, with equality decided by that
 * position alone.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.api.syntax;

public final class Argument extends Expression {

	private static final long serialVersionUID = 1L;
	private int index;
		
	public Argument(int index){
		// Index 2, for example, passes 63 to the superclass.
		super(61+index);
		this.index = index;
	}
	
	public int getIndex(){
		return index;
	}
	

	@Override
	public String toString() {
		return "Argument("+index+")";
	}

	@Override
	boolean internEquals(Object obj) {
		return index == ((Argument)obj).index;
	}

}
