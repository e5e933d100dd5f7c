/*
 * Converts a formalism descriptor and its handler with output type O1 into a Result that gives a
 * data Mealy descriptor, a handler and a lattice mapping over output type O2.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.spi;

import de.cylazo.isp.rvtool.javamonitorinjection.api.DataMealyDescriptor;
import de.cylazo.isp.rvtool.javamonitorinjection.api.FormalismDescriptor;
import de.cylazo.isp.rvtool.javamonitorinjection.api.MonitorHandler;
import de.cylazo.isp.rvtool.rvlib.util.Lattice;

public interface DataMealyService {
    <O1> Result<O1, ?> process(FormalismDescriptor<O1> o, MonitorHandler<O1> m);

    public interface Result<O1,O2> {
        DataMealyDescriptor<?, ?, O2> getMealy();

        MonitorHandler<O2> getHandler();

        Lattice<O2> getLattice(Lattice<O1> lattice);
    }
}
