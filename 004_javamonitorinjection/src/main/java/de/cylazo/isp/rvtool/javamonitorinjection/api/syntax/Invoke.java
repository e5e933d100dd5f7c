/*
 * Describes a call of a named method on an instance expression with an ordered, immutable argument
 * list. The constructor combines all three parts into one number for the superclass, and equality
 * requires the same method name, an equal instance and equal arguments in the same order.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.api.syntax;

import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableList;

public final class Invoke extends Expression{

	private static final long serialVersionUID = 1L;
	private String method;
	private Expression instance;
	private ImmutableList<Expression> arguments;

	public Invoke(String method, Expression instance, ImmutableList<Expression> arguments) {
		// Each nesting step multiplies by 17, so the parts are weighted by position and swapping
		// them changes the result; overflow wraps.
		super(17*(17*(79+method.hashCode())+instance.hashCode())+arguments.hashCode());
		this.method = method;
		this.instance = instance;
		this.arguments = arguments;
	}
	
	public ImmutableList<Expression> getArguments(){
		return arguments;
	}
	
	public Expression getInstance(){
		return instance;
	}
	
	public String getMethod(){
		return method;
	}

	@Override
	public String toString() {
		// Arguments are joined with commas, as in Invoke(m,This(),Argument(0),Argument(1)).
		return "Invoke("+method+","+instance+","+Joiner.on(",").join(arguments) + ")";
	}

	@Override
	boolean internEquals(Object obj) {
		return method.equals(((Invoke)obj).method)
			&& instance.equals(((Invoke)obj).instance)
			&& arguments.equals(((Invoke)obj).arguments);
	}

}
