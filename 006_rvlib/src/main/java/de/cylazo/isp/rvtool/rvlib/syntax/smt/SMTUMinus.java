/*
 * Wraps one arithmetic operand as its negation, passing hashing, equality, symbol collection and
 * substitution straight through to it.
 */
package de.cylazo.isp.rvtool.rvlib.syntax.smt;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

/**
 * Represents an unary minus.
 * 
 */
public class SMTUMinus<S> extends SMTArithExpr<S> {
    private static final long serialVersionUID = 1L;

    private final SMTArithExpr<S> expression;
    
    public SMTUMinus(SMTArithExpr<S> expression) {
        this.expression = expression;
    }
    
    @Override
    protected int getHashcode() {
        // Equal to the operand's own hash, so a negation and the expression it wraps hash alike.
        return expression.hashCode();
    }
    
    public SMTArithExpr<S> getExpression() {
        return expression;
    }
    
    @Override
    boolean internEquals(Object obj) {
        return expression.equals(((SMTUMinus<?>)obj).expression);
    }

    @Override
    void getSymbols(ImmutableSet.Builder<S> symbols) {
        expression.getSymbols(symbols);
    }

    @Override
    public <T> SMTArithExpr<T> resolveSymbols(ImmutableMap<S, SMTExpr<T>> symbols2values) {
        // Builds a new negation around the resolved operand.
        return new SMTUMinus<>(expression.resolveSymbols(symbols2values));
    }
}
