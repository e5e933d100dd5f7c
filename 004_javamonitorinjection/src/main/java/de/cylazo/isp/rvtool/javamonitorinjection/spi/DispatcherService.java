/*
 * Returns a dispatcher factory for a given monitor descriptor.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.spi;

import de.cylazo.isp.rvtool.javamonitorinjection.api.MonitorDescriptor;

public interface DispatcherService {
    DispatcherFactory<?, ?> process(MonitorDescriptor<?, ?, ?> monitorDescriptor);
}
