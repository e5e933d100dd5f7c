/*
 * Names a predicate and pairs it with a serializable callback object. Two predicates are equal
 * only when both the names and the callbacks are equal, using the callback's own equals.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.api.syntax;

import java.io.Serializable;

public final class SMTPredicate extends Property implements Serializable{

	private static final long serialVersionUID = 1L;
	private Serializable callback;
	private String name;

	public SMTPredicate(String name, Serializable callback) {
		// For name hash h and callback hash c this passes h + 41*c, wrapping on overflow.
		super(name.hashCode()+ 41*callback.hashCode());
		this.callback = callback;
		this.name = name;
	}
		
	public Serializable getCallback(){
		return callback;
	}
	
	public String getName(){
		return name;
	}

	@Override
	boolean internEquals(Object obj) {
		SMTPredicate other = (SMTPredicate)obj;
		return name.equals(other.name)  
			&& callback.equals(other.callback);
	}
	
	@Override
	public String toString() {
		// Only the name prints, so predicates that differ just in their callback look the same.
		return name+"()";
	}
	

}
