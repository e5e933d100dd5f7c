/*
 * Accepts a formalism only when it is a MealyDescriptor and otherwise returns null, letting the
 * dispatcher service try other providers. On a match, the Result exposes the same descriptor,
 * cast, and the given handler. It returns the supplied lattice unchanged, so the output type stays
 * O.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.impl;

import de.cylazo.isp.rvtool.javamonitorinjection.api.FormalismDescriptor;
import de.cylazo.isp.rvtool.javamonitorinjection.api.MealyDescriptor;
import de.cylazo.isp.rvtool.javamonitorinjection.api.MonitorHandler;
import de.cylazo.isp.rvtool.javamonitorinjection.spi.MealyService;
import de.cylazo.isp.rvtool.rvlib.util.Lattice;

public class DefaultMealyService implements MealyService {

	@Override
	public <O> Result<O, ?> process(FormalismDescriptor<O> descriptor, MonitorHandler<O> handler) {
		if (!(descriptor instanceof MealyDescriptor<?, ?, ?, ?>)) {
			return null;
		}
		return new Result<O, O>() {

			@Override
			public MealyDescriptor<?, ?, O, ?> getMealy() {
				// This cast is unchecked, because instanceof above tests only the raw type.
				return (MealyDescriptor<?, ?, O, ?>) descriptor;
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
