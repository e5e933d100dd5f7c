/*
 * Base for boolean terms; the package-private constructor keeps subclasses in this package, and
 * resolveSymbols stays boolean.
 */
package de.cylazo.isp.rvtool.rvlib.syntax.smt;

import com.google.common.collect.ImmutableMap;

public abstract class SMTBoolExpr<S> extends SMTExpr<S> {
	private static final long serialVersionUID = 1L;

	SMTBoolExpr() {
	}

	@Override
	public abstract <T> SMTBoolExpr<T> resolveSymbols(ImmutableMap<S, SMTExpr<T>> symbols2values);

}
