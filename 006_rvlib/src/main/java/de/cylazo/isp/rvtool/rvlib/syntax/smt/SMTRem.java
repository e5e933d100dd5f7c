/*
 * Holds the two ordered arithmetic operands of a remainder; hashing, equality, symbol collection
 * and substitution each visit the first operand, then the second.
 */
package de.cylazo.isp.rvtool.rvlib.syntax.smt;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

/**
 * Represents an integer arithmetic remainder operation.
 * 
 */
public class SMTRem<S> extends SMTArithExpr<S> {
    private static final long serialVersionUID = 1L;
    
    private final SMTArithExpr<S> expression1;
    private final SMTArithExpr<S> expression2;
    
    public SMTRem(SMTArithExpr<S> expression1, SMTArithExpr<S> expression2) {
        this.expression1 = expression1;
        this.expression2 = expression2;
    }
    
    @Override
    protected int getHashcode() {
        // Weights the second operand by 41, so swapping the operands usually changes the hash;
        // equality likewise compares by position, not as an unordered pair.
        return expression1.hashCode() + 41 * expression2.hashCode();
    }
    
    public SMTArithExpr<S> getExpression1() {
        return expression1;
    }
    
    public SMTArithExpr<S> getExpression2() {
        return expression2;
    }
    
    @Override
    boolean internEquals(Object obj) {
        SMTRem<?> other = (SMTRem<?>)obj;
        return expression1.equals(other.expression1) && expression2.equals(other.expression2);
    }

    @Override
    void getSymbols(ImmutableSet.Builder<S> symbols) {
        // Symbols from the first operand are added before those of the second; a symbol in both is
        // added twice, and the set builder keeps one.
        expression1.getSymbols(symbols);
        expression2.getSymbols(symbols);
    }
    
    @Override
    public <T> SMTArithExpr<T> resolveSymbols(ImmutableMap<S, SMTExpr<T>> symbols2values) {
        return new SMTRem<>(expression1.resolveSymbols(symbols2values), expression2.resolveSymbols(symbols2values));
    }
}
