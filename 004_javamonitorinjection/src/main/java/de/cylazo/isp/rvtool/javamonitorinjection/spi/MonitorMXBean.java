/*
 * Defines the management view of a monitor: read its current output, switch it on or off, and
 * reset it. Output values turn into open CompositeData. OutputSupport builds that data from four
 * parallel arrays given by subclasses, plus one fixed "string" item taken from getString().
 */
package de.cylazo.isp.rvtool.javamonitorinjection.spi;

import java.util.Arrays;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.CompositeDataView;
import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

public interface MonitorMXBean {
    public interface Output extends CompositeDataView {
        String getString();
        CompositeData toCompositeData();
    }
    public static abstract class OutputSupport implements Output {
        @Override
        public CompositeData toCompositeData(CompositeType ct) {
            try {
                // The "string" entry goes last in each array, so items() of {"count"} gives
                // {"count", "string"}. All four subclass arrays must have equal length and
                // matching order.
                String[] items = arrayWith("string", items());
                String[] descriptions = arrayWith("string", descriptions());
                OpenType<?>[] types = arrayWith(SimpleType.STRING, types());
                Object[] values = arrayWith(getString(), values());

                // Keeps the name and description of ct but uses the extended item list rather than
                // ct's own items.
                CompositeType xct = new CompositeType(
                        ct.getTypeName(),
                        ct.getDescription(),
                        items,
                        descriptions,
                        types
                );

                CompositeData cd = new CompositeDataSupport(xct, items, values);
                // Checked only when assertions are enabled.
                assert ct.isValue(cd);
                return cd;
            } catch (OpenDataException e) {
                // Wraps errors such as a subclass item also named "string" or a value that does
                // not fit its type.
                throw new RuntimeException(e);
            }
        }

        @Override
        public CompositeData toCompositeData() {
            try {
                return toCompositeData(new CompositeType(
                        Output.class.getName(),
                        "monitor output",
                        new String[] {"string"},
                        new String[] {"string"},
                        new OpenType[] { SimpleType.STRING }
                ));
            } catch (OpenDataException ex) {
                throw new RuntimeException(ex);
            }
        }

        protected abstract String[] items();

        protected abstract String[] descriptions();

        protected abstract OpenType<?>[] types();

        protected abstract Object[] values();

        /**
         * Returns a copy of array that is one element longer, with value in the new last slot.
         */
        private <T> T[] arrayWith(T value, T[] array) {
            T[] result = Arrays.copyOf(array, array.length + 1);
            result[array.length] = value;
            return result;
        }
    }

    public Output getOutput();

    public boolean isActive();

    public void setActive(boolean active);

    public void reset();
}
