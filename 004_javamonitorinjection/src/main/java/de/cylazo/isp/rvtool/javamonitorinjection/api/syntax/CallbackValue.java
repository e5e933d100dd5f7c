/*
 * Abstract base for properties identified by a name and a serializable callback, where each
 * subclass supplies convert to turn a raw value into T. Hash and equality use only the name and
 * the callback. getHashcode and the getters are final, so subclasses cannot add fields to
 * identity.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.api.syntax;

import java.io.Serializable;
import java.util.Objects;

public abstract class CallbackValue<T> extends Property<T> {
    private final Serializable callback;
    private final String name;

    public CallbackValue(String name, Serializable callback) {
        this.callback = callback;
        this.name = name;
    }

    @Override
    protected final int getHashcode() {
        return Objects.hash(name, callback);
    }

    public final Serializable getCallback() {
        return callback;
    }

    public final String getName() {
        return name;
    }

    @Override
    boolean internEquals(Object obj) {
        CallbackValue<?> other = (CallbackValue<?>) obj;
        return name.equals(other.name) && callback.equals(other.callback);
    }

    @Override
    public String toString() {
        return name + "()";
    }

    private static final long serialVersionUID = 1L;

    public abstract T convert(Object value);
}
