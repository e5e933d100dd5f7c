/*
 * Wraps an Event as a property that yields one of two caller-supplied values of type T, and prints
 * as the wrapped event.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.api.syntax;

public class EventProperty<T> extends Property<T> {
    private final Event event;
    private final T trueValue;
    private final T falseValue;

    public EventProperty(Event event, T trueValue, T falseValue) {
        this.event = event;
        this.trueValue = trueValue;
        this.falseValue = falseValue;
    }

    @Override
    protected int getHashcode() {
        // Both values must be non-null, because hashCode and equals are called on them directly.
        // With Boolean.TRUE and Boolean.FALSE the added term is 31*(1231+31*1237) = 1226918.
        return event.hashCode() + 31 * (trueValue.hashCode() + 31 * falseValue.hashCode());
    }

    public Event getEvent() {
        return event;
    }

    public T getFalseValue() {
        return falseValue;
    }

    public T getTrueValue() {
        return trueValue;
    }

    @Override
    boolean internEquals(Object obj) {
        EventProperty<?> other = (EventProperty<?>) obj;
        return event.equals(other.event) && trueValue.equals(other.trueValue) && falseValue.equals(other.falseValue);
    }

    @Override
    public String toString() {
        return event.toString();
    }

    private static final long serialVersionUID = 1L;
}
