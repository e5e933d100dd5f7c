/*
 * Wraps a double constant as an SMT expression, compared by numeric value and printed with
 * Double.toString.
 */
package de.cylazo.isp.rvtool.rvlib.syntax.smt;

/**
 * <p>
 * An <code>SMTDouble</code> represents a double SMT constant.
 * 
 */
public final class SMTDouble<S> extends SMTExpression<S>
{
	private static final long serialVersionUID = 1L;
	
	private double value;
	
	public SMTDouble(double value)
	{		
		// Only the low 32 bits of the IEEE bit pattern survive the cast, so 1.0 and 2.0 both pass
		// 0.
		super((int) Double.doubleToLongBits(value));
		this.value = value;
	}

	public double getValue()
	{
		return value;
	}
	
	@Override
	boolean internEquals(Object obj)
	{
		// Primitive comparison means NaN never equals itself, while 0.0 and -0.0 compare equal.
		return value == ((SMTDouble<?>)obj).getValue();
	}
	
	@Override
	public String toString()
	{
		return Double.toString(value);
	}
}
