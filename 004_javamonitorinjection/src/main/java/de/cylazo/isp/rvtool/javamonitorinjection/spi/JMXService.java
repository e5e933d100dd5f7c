/*
 * Supplies a factory per dispatcher that turns its output values of type O into JMX Output
 * objects.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.spi;

import de.cylazo.isp.rvtool.javamonitorinjection.api.Dispatcher;

public interface JMXService {
    <D1, D2, C, Q, O> JMXFactory<D1, D2, C, Q, O> getJMXFactory(Dispatcher<D1, D2, C, Q, O> dispatcher);

    public interface JMXFactory<D1, D2, C, Q, O> {
        MonitorMXBean.Output getOutput(O outputData);
    }
}
