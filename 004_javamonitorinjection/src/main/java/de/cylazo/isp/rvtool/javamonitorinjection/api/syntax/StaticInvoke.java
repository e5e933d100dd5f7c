/*
 * Describes a static method call by class name, method name and an ordered, immutable argument
 * list, with no receiver expression as Invoke has. All three parts feed both the constructor's
 * number and equality.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.api.syntax;

import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableList;

public final class StaticInvoke extends Expression{


	private static final long serialVersionUID = 1L;
	private String qname;
	private String method;
	private ImmutableList<Expression> arguments;

	public StaticInvoke(String qname, String method, ImmutableList<Expression> arguments) {
		// Nested like Invoke but seeded with 89, and overflow wraps.
		super(17*(17*(89+qname.hashCode())+method.hashCode())+arguments.hashCode());
		this.qname = qname;
		this.method = method;
		this.arguments = arguments;
	}
	
	
	public ImmutableList<Expression> getArguments(){
		return arguments;
	}
	
	public String getQname(){
		return qname;
	}
	
	public String getMethod(){
		return method;
	}

	@Override
	boolean internEquals(Object obj) {
		return qname.equals(((StaticInvoke)obj).qname)
            && method.equals(((StaticInvoke)obj).method)
            && arguments.equals(((StaticInvoke)obj).arguments);
	}


	@Override
	public String toString() {
		// Output looks like StaticInvoke(a.B.m, Argument(0),This()), with a space only after the
		// method name.
		return "StaticInvoke("+qname +"."+method+", "+Joiner.on(",").join(arguments)+")";
	}

}
