/*
 * Wraps an int constant as an SMT expression, compared by value and printed in decimal.
 */
package de.cylazo.isp.rvtool.rvlib.syntax.smt;

/**
 * <p>
 * An <code>SMTInteger</code> represents an integer SMT constant.
 * </p>
 * 
 */
public final class SMTInteger<S> extends SMTExpression<S>
{
	private static final long serialVersionUID = 1L;
	
	private int value;
	
	public SMTInteger(int value)
	{		
		// The superclass receives the integer itself, so 7 passes 7.
		super(value);
		this.value = value;
	}

	public int getValue()
	{
		return value;
	}
	
	@Override
	boolean internEquals(Object obj)
	{
		// The unchecked cast requires obj to already be an SMTInteger.
		return value == ((SMTInteger<?>)obj).getValue();
	}
	
	@Override
	public String toString()
	{
		return Integer.toString(value);
	}
}
