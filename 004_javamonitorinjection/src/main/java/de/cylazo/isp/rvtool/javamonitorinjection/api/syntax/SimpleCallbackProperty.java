/*
 * Holds a single serializable callback as a property of type T. Hash and equality delegate to the
 * callback object, and every instance prints as "callback()".
 */
package de.cylazo.isp.rvtool.javamonitorinjection.api.syntax;

import java.io.Serializable;

public final class SimpleCallbackProperty<T> extends Property<T> {
    private final Callback<T> callback;

    public SimpleCallbackProperty(Callback<T> callback) {
        this.callback = callback;
    }

    @Override
    protected int getHashcode() {
        return callback.hashCode();
    }

    public Callback<T> getCallback() {
        return callback;
    }

    @Override
    boolean internEquals(Object obj) {
        SimpleCallbackProperty<?> other = (SimpleCallbackProperty<?>) obj;
        return callback.equals(other.callback);
    }

    @Override
    public String toString() {
        return "callback()";
    }

    /**
     * Computes the value from the receiver, the argument array, the return value, the Event and a
     * ClassLoader; extending Serializable also makes lambdas that target it serializable.
     */
    public interface Callback<T> extends Serializable {
        T callback(Object receiver, Object[] arguments, Object returnValue, Event event, ClassLoader cl);
    }

    private static final long serialVersionUID = 1L;
}
