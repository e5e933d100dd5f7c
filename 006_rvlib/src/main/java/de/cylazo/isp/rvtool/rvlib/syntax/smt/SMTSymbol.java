/*
 * Wraps an arbitrary symbol object as an SMT expression, delegating equality and printing to that
 * object.
 */
package de.cylazo.isp.rvtool.rvlib.syntax.smt;

/**
 * <p>
 * An <code>SMTSymbol</code> represents a label for an instrumentation input.
 * 
 */
public class SMTSymbol<S> extends SMTExpression<S>
{
	private static final long serialVersionUID = 1L;

	public SMTSymbol(S symbol)
	{
		// A null symbol fails here with a NullPointerException.
		super(symbol.hashCode());
		this.symbol = symbol;
	}

	private S symbol;

	public S getSymbol()
	{
		return symbol;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	boolean internEquals(Object obj)
	{
		// Equality is exactly the symbol's own equals.
		return this.symbol.equals(((SMTSymbol<S>) obj).symbol);
	}

	@Override
	public String toString()
	{
		return this.symbol.toString();
	}
}
