/*
 * Base for arithmetic terms; resolveSymbols is narrowed so that substitution keeps a term
 * arithmetic.
 */
package de.cylazo.isp.rvtool.rvlib.syntax.smt;

import com.google.common.collect.ImmutableMap;

public abstract class SMTArithExpr<S> extends SMTExpr<S> {
	private static final long serialVersionUID = 1L;

	@Override
	public abstract <T> SMTArithExpr<T> resolveSymbols(ImmutableMap<S, SMTExpr<T>> symbols2values);
}
