package de.cylazo.isp.rvtool.rvlib.syntax.smt;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

/**
 * 
 * Represents a real variable. This class has a generic parameter S representing
 * the symbol type (which is never used, since variables do not contain
 * symbols).
 * 
 * @param <S>
 *            Given symbol type
 */
public final class SMTRealVariable<S> extends SMTArithExpr<S> {
    private static final long serialVersionUID = 1L;
    private final String name;
    
    public SMTRealVariable(String name) {
        this.name = name;
    }
    
    @Override
    protected int getHashcode() {
        return name.hashCode();
    }
    
    public String getName() {
        return name;
    }
    
    @Override
    public boolean internEquals(Object obj) {
        // Two variables are equal exactly when their names are equal, matching the name-based hash
        // code.
        return name.equals(((SMTRealVariable<?>)obj).name);
    }
    
    @Override
    void getSymbols(ImmutableSet.Builder<S> symbols) {
        // nothing to do
    }
    
    @Override
    public String toString() {
        return name;
    }

    @Override
    public <T> SMTArithExpr<T> resolveSymbols(ImmutableMap<S, SMTExpr<T>> symbols2values) {
        // Symbol resolution never replaces a real variable; a new instance is built only to change
        // the symbol type parameter.
        return new SMTRealVariable<>(name);
    }
}
