package de.cylazo.isp.rvtool.rvlib.syntax.smt;

import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableList;

/**
 * <p>
 * An <code>SMTOperator</code> represents an SMT functor or operator name,
 * together with a list of arguments that is possibly empty.
 * </p>
 * 
 */
public final class SMTOperator<S> extends SMTExpression<S>
{
	private static final long serialVersionUID = 1L;

	public SMTOperator(String name, ImmutableList<SMTExpression<S>> arguments)
	{
		// Hash mixes name and argument list; for example name hash 3 and list hash 2 give 3 + 41 *
		// 2 = 85.
		super(name.hashCode() + 41 * arguments.hashCode());
		this.name = name;
		this.arguments = arguments;
	}

	/* name of functor or operator */
	private String name;

	public String getName()
	{
		return name;
	}

	/* list of arguments */
	private ImmutableList<SMTExpression<S>> arguments;

	public ImmutableList<SMTExpression<S>> getArguments()
	{
		return arguments;
	}

	@SuppressWarnings("unchecked")
	@Override
	boolean internEquals(Object obj)
	{
		// The cast assumes the caller already checked the class; arguments are compared
		// element-wise and in order.
		SMTOperator<S> that = (SMTOperator<S>) obj;
		return this.name.equals(that.name) && this.arguments.equals(that.arguments);
	}

	@Override
	public String toString()
	{
		// An empty argument list still prints parentheses, as name().
		return this.name + "(" + Joiner.on(", ").join(this.arguments) + ")";
	}
}
