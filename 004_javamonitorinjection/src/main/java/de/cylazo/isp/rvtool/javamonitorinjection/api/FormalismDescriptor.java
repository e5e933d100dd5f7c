/*
 * A marker interface with no methods; it links a formalism description to its output type O.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.api;

public interface FormalismDescriptor<O> {
}
