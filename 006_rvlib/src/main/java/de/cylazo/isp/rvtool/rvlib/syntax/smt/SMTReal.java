package de.cylazo.isp.rvtool.rvlib.syntax.smt;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

/**
 * Represents a real literal (represented as a double). This class has a
 * generic parameter S representing the symbol type (which is never used,
 * since reals do not contain symbols).
 * 
 * @param <S>
 *            Given symbol type
 */
public final class SMTReal<S> extends SMTArithExpr<S> {
    private static final long serialVersionUID = 1L;
    private final double value;
    
    public SMTReal(double value) {
        this.value = value;
    }
    
    @Override
    protected int getHashcode() {
        // Casting the long bits to int keeps only the low 32 bits, so values that differ only in
        // their high bits share a hash code.
        return (int) Double.doubleToLongBits(value);
    }
    
    public double getValue() {
        return value;
    }
    
    @Override
    boolean internEquals(Object obj) {
        // Uses ==, so NaN never equals itself while 0.0 equals -0.0, yet the two zeros have
        // different hash codes.
        return value == ((SMTReal<?>)obj).getValue();
    }
    
    @Override
    void getSymbols(ImmutableSet.Builder<S> symbols) {
        // nothing to do
    }
    
    @Override
    public String toString() {
        return Double.toString(value);
    }

    @Override
    public <T> SMTArithExpr<T> resolveSymbols(ImmutableMap<S, SMTExpr<T>> symbols2values) {
        // Builds a new literal with the same value because the result carries a different symbol
        // type.
        return new SMTReal<>(value);
    }
}
