/*
 * Represents a named SMT variable of type INT or REAL, printed as its bare name.
 */
package de.cylazo.isp.rvtool.rvlib.syntax.smt;

/**
 * <p>
 * An <code>SMTVariable</code> represents an SMT variable.
 * </p>
 * 
 */
public final class SMTVariable<S> extends SMTExpression<S>
{
	private static final long serialVersionUID = 1L;

	public enum Type
	{
		INT, REAL
	};

	public SMTVariable(String name)
	{
		// Variables created by name alone default to INT.
		this(name, Type.INT);
	}

	public SMTVariable(String name, Type type)
	{
		// Both name and type feed the number passed up.
		super(name.hashCode() + 31 * type.hashCode());
		this.name = name;
		this.type = type;
	}

	private Type type;

	public Type getType()
	{
		return type;
	}

	private String name;

	public String getName()
	{
		return name;
	}

	@Override
	public boolean internEquals(Object obj)
	{
		// Only the name is compared, so x as INT and x as REAL count as equal.
		return name.equals(((SMTVariable<?>) obj).name);
	}

	@Override
	public String toString()
	{
		return this.name;
	}
}
