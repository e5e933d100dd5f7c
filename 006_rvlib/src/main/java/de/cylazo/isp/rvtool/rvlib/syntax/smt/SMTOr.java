/*
 * Models a disjunction over an ordered list of boolean subexpressions; hashing, equality, symbol
 * collection and symbol substitution each work element by element through that list, in its stored
 * order.
 */
package de.cylazo.isp.rvtool.rvlib.syntax.smt;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

/**
 * Represents an N-ary disjunction.
 * 
 * The expression represented evaluates to true, iff any of the sub-expressions
 * is true.
 * 
 * @param <S>
 *            Type for symbols
 */
public class SMTOr<S> extends SMTBoolExpr<S> {
    private static final long serialVersionUID = 1L;
    
    // Expressions to evaluate using logical or
    private final ImmutableList<SMTBoolExpr<S>> expressions;
    
    /**
     * The list is stored as given, and an empty list is accepted here.
     */
    public SMTOr(ImmutableList<SMTBoolExpr<S>> expressions) {
        this.expressions = expressions;
    }
    
    @Override
    protected int getHashcode() {
        // Same as the list's hash, so two disjunctions with equal elements in the same order hash
        // alike.
        return expressions.hashCode();
    }
    
    public ImmutableList<SMTBoolExpr<S>> getExpressions() {
        return expressions;
    }
    
    @Override
    boolean internEquals(Object obj) {
        return expressions.equals(((SMTOr<?>)obj).expressions);
    }
    
    @Override
    void getSymbols(ImmutableSet.Builder<S> symbols) {
        for (SMTExpr<S> expr : expressions) {
            expr.getSymbols(symbols);
        }
    }

    @Override
    public <T> SMTBoolExpr<T> resolveSymbols(ImmutableMap<S, SMTExpr<T>> symbols2values) {
        ImmutableList.Builder<SMTBoolExpr<T>> builder = ImmutableList.builder();
        for (SMTBoolExpr<S> expr : expressions) {
            // Order is kept, so the resolved disjunction lines up position by position with this
            // one.
            builder.add(expr.resolveSymbols(symbols2values));
        }
        return new SMTOr<T>(builder.build());
    }
}
