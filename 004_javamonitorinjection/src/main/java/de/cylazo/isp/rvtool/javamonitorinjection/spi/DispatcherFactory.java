/*
 * Builds dispatchers of type D with output type O from a property evaluator and class loader, and
 * exposes a monitor descriptor with the same output type.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.spi;

import de.cylazo.isp.rvtool.javamonitorinjection.api.Dispatcher;
import de.cylazo.isp.rvtool.javamonitorinjection.api.MonitorDescriptor;
import de.cylazo.isp.rvtool.javamonitorinjection.impl.PropertyEvaluator;

public interface DispatcherFactory<O, D extends Dispatcher<?, ?, ?, ?, O>> {
    D create(PropertyEvaluator propertyEvaluator, ClassLoader classLoader);

    MonitorDescriptor<O, ?, ?> getDescriptor();
}
