/*
 * Stands for the method's return value and carries no data, so every instance passes 863 and
 * internEquals returns true unconditionally.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.api.syntax;

public final class Return extends Expression{

	private static final long serialVersionUID = 1L;

	public Return(){
		super(863);
	}

	@Override
	public String toString() {
		return "Return()";
	}

	@Override
	boolean internEquals(Object obj) {
		return true;
	}
}
