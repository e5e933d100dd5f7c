/*
 * Wraps a boolean constant as an SMT expression; equality compares the wrapped value and printing
 * yields true or false.
 */
package de.cylazo.isp.rvtool.rvlib.syntax.smt;

/**
 * <p>
 * An <code>SMTBoolean</code> represents a boolean SMT constant.
 * </p>
 * 
 */
public final class SMTBoolean<S> extends SMTExpression<S>
{
	private static final long serialVersionUID = 1L;
	
	public SMTBoolean(boolean value)
	{
		// Passes the superclass 0 for true and 41 for false.
		super(value ? 0 : 41);
		this.value = value;
	}

	private boolean value;

	public boolean getValue()
	{
		return value;
	}
	
	@Override
	boolean internEquals(Object obj)
	{
		// The cast is unchecked, so obj must already be an SMTBoolean or a ClassCastException
		// follows.
		return value == ((SMTBoolean<?>)obj).getValue();
	}
	
	@Override
	public String toString()
	{
		return Boolean.toString(value);
	}
}
