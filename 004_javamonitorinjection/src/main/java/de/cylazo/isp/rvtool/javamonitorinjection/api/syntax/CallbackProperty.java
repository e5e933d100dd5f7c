/*
 * Names a property whose outcome comes from a serializable callback object and maps to one of two
 * caller-chosen values of type T. Equality and hashing cover the name, the callback and both
 * values, while toString shows only the name followed by "()".
 */
package de.cylazo.isp.rvtool.javamonitorinjection.api.syntax;

import java.io.Serializable;
import java.util.Objects;

public final class CallbackProperty<T> extends Property<T> {
    private final Serializable callback;
    private final String name;
    private final T trueValue;
    private final T falseValue;

    public CallbackProperty(String name, Serializable callback, T trueValue, T falseValue) {
        this.callback = callback;
        this.name = name;
        this.trueValue = trueValue;
        this.falseValue = falseValue;
    }

    @Override
    protected int getHashcode() {
        // Objects.hash accepts nulls, so null true or false values still hash. A null name or
        // callback on this side also hashes, but makes internEquals throw.
        return Objects.hash(name, callback, trueValue, falseValue);
    }

    public Serializable getCallback() {
        return callback;
    }

    public String getName() {
        return name;
    }

    public T getTrueValue() {
        return trueValue;
    }

    public T getFalseValue() {
        return falseValue;
    }

    @Override
    boolean internEquals(Object obj) {
        CallbackProperty<?> other = (CallbackProperty<?>) obj;
        return name.equals(other.name) && callback.equals(other.callback) && Objects.equals(trueValue, other.trueValue) && Objects.equals(falseValue, other.falseValue);
    }

    @Override
    public String toString() {
        return name + "()";
    }

    private static final long serialVersionUID = 1L;
}
