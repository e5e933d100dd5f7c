/*
 * Accepts a formalism only when it is a DataMealyDescriptor and otherwise returns null, so the
 * dispatcher service moves on to the next provider. On a match, the Result returns the same
 * descriptor, cast, and the same handler. It passes any given lattice through unchanged, so the
 * output type O is kept.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.impl;

import de.cylazo.isp.rvtool.javamonitorinjection.api.DataMealyDescriptor;
import de.cylazo.isp.rvtool.javamonitorinjection.api.FormalismDescriptor;
import de.cylazo.isp.rvtool.javamonitorinjection.api.MonitorHandler;
import de.cylazo.isp.rvtool.javamonitorinjection.spi.DataMealyService;
import de.cylazo.isp.rvtool.rvlib.util.Lattice;

public class DefaultDataMealyService implements DataMealyService {

	@Override
	public <O> Result<O, ?> process(FormalismDescriptor<O> descriptor, MonitorHandler<O> handler) {
		if (!(descriptor instanceof DataMealyDescriptor<?, ?, ?>)) {
			return null;
		}
		return new Result<O, O>() {

			@Override
			public DataMealyDescriptor<?, ?, O> getMealy() {
				// The instanceof check covers only the raw kind, so this cast to output O is
				// unchecked and rests on the declared FormalismDescriptor<O> type.
				return (DataMealyDescriptor<?, ?, O>) descriptor;
			}

			@Override
			public MonitorHandler<O> getHandler() {
				return handler;
			}

			@Override
			public Lattice<O> getLattice(Lattice<O> lattice) {
				return lattice;
			}

		};
	}

}
