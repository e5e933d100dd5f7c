/*
 * Holds an operator symbol applied to an ordered list of operand expressions. The varargs
 * constructor copies the operands into an immutable list and delegates, so both constructors yield
 * the same number and equality.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.api.syntax;

import com.google.common.collect.ImmutableList;

public final class Operator extends Expression {

	private static final long serialVersionUID = 1L;
	
	private String operator;
	private ImmutableList<Expression> arguments;

	public Operator(String operator, Expression... args) {
		// The Guava builder rejects null operands with a NullPointerException.
		this(operator, ImmutableList.<Expression>builder().add(args).build());
	}
	public Operator(String operator, ImmutableList<Expression> arguments) {
		super(17*(101+operator.hashCode())+arguments.hashCode());
		this.operator = operator;
		this.arguments = arguments;
	}
	
	
	public ImmutableList<Expression> getArguments(){
		return arguments;
	}
	
	public String getOperator(){
		return operator;
	}

	@Override
	public String toString() {
		// The list prints with brackets and ", " separators, as in +([Argument(0), Argument(1)]).
		return operator+"("+arguments+")";
	}
	@Override
	boolean internEquals(Object obj) {
		return this.operator.equals(((Operator)obj).operator)
			&& this.arguments.equals(((Operator)obj).arguments);
	}
	

}
