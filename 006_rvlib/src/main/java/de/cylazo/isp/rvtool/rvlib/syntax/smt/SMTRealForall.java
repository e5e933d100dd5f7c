/*
 * Binds a real variable, named by a plain string, for all of its values over a boolean body;
 * symbol work goes to the body and the name is copied as is.
 */
package de.cylazo.isp.rvtool.rvlib.syntax.smt;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

/**
 * Unary universal quantification
 *
 */
public class SMTRealForall<S> extends SMTBoolExpr<S> {
    private static final long serialVersionUID = 1L;

    private final String variable;
    private final SMTBoolExpr<S> expression;

    public SMTRealForall(String variable, SMTBoolExpr<S> expression) {
        this.variable = variable;
        this.expression = expression;
    }

    @Override
    protected int getHashcode() {
        // Matches the existential quantifier's formula, so a forall and an exists over equal parts
        // hash alike.
        return expression.hashCode() + 31 * variable.hashCode();
    }

    public SMTBoolExpr<S> getExpression() {
        return expression;
    }

    public String getVariable() {
        return variable;
    }

    @Override
    boolean internEquals(Object obj) {
        SMTRealForall<?> other = (SMTRealForall<?>)obj;
        return expression.equals(other.expression) && variable.equals(other.variable);
    }

    @Override
    void getSymbols(ImmutableSet.Builder<S> symbols) {
        expression.getSymbols(symbols);
    }

    @Override
    public <T> SMTBoolExpr<T> resolveSymbols(ImmutableMap<S, SMTExpr<T>> symbols2values) {
        // The bound name is a String, not of type S, so substitution never renames it.
        return new SMTRealForall<>(variable, expression.resolveSymbols(symbols2values));
    }

}
