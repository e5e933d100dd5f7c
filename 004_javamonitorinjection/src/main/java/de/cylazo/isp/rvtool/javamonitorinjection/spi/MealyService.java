package de.cylazo.isp.rvtool.javamonitorinjection.spi;

import de.cylazo.isp.rvtool.javamonitorinjection.api.FormalismDescriptor;
import de.cylazo.isp.rvtool.javamonitorinjection.api.MealyDescriptor;
import de.cylazo.isp.rvtool.javamonitorinjection.api.MonitorHandler;
import de.cylazo.isp.rvtool.rvlib.util.Lattice;

/**
 * Interface for services that transform monitor descriptors with arbitrary output data
 * to Mealy machine monitor descriptors.
 */
public interface MealyService {
    <O1> Result<O1, ?> process(FormalismDescriptor<O1> o, MonitorHandler<O1> m);

    /**
     * O1 is the source output type, O2 the output of the produced Mealy descriptor.
     */
    public interface Result<O1,O2> {
        MealyDescriptor<?, ?, O2, ?> getMealy();

        MonitorHandler<O2> getHandler();

        /**
         * Maps the lattice over the source outputs to one over the Mealy outputs.
         */
        Lattice<O2> getLattice(Lattice<O1> lattice);
    }
}
