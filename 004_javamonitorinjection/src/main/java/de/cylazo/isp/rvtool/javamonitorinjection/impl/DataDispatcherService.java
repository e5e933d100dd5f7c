/*
 * Finds the first DataMealyService provider that accepts a monitor's formalism and wraps its
 * answer in a serializable factory that builds DataDispatcher instances. The provider's Result
 * supplies a data Mealy descriptor and a handler. A new MonitorDescriptor keeps the original name,
 * events and additional information but swaps in that formalism and handler, so the output type
 * can change from O1 to O2. When no provider accepts, process returns null.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.impl;

import de.cylazo.isp.rvtool.javamonitorinjection.api.DataMealyDescriptor;
import de.cylazo.isp.rvtool.javamonitorinjection.api.MonitorDescriptor;
import de.cylazo.isp.rvtool.javamonitorinjection.api.MonitorHandler;
import de.cylazo.isp.rvtool.javamonitorinjection.spi.DataMealyService;
import de.cylazo.isp.rvtool.javamonitorinjection.spi.DispatcherFactory;
import de.cylazo.isp.rvtool.javamonitorinjection.spi.DispatcherService;

import java.io.Serializable;
import java.util.ServiceLoader;

public class DataDispatcherService implements DispatcherService {

	/**
	 * Providers are found and instantiated lazily while iterating, and are cached by this loader.
	 * Discovery order decides which provider is asked first. A ServiceLoader is not meant for
	 * concurrent iteration from several threads.
	 */
	private final ServiceLoader<DataMealyService> services = ServiceLoader.load(DataMealyService.class);

	@Override
	public DispatcherFactory<?, ?> process(MonitorDescriptor<?, ?, ?> descriptor) {
		// Delegating to the generic create captures the descriptor's wildcard output type as O1.
		return create(descriptor);
	}

	public <O1> DispatcherFactory<?, ?> create(MonitorDescriptor<O1, ?, ?> descriptor) {
		for (DataMealyService service : services) {
			DataMealyService.Result<?, ?> result = getResult(descriptor, service);
			if (result != null) {
				// The first non-null Result wins, and later providers are never asked.
				return create(descriptor, result);
			}
		}
		// Callers must handle null, which means no provider accepted this formalism.
		return null;
	}

	private static <O1> DataMealyService.Result<?, ?> getResult(
		MonitorDescriptor<O1, ?, ?> descriptor,
		DataMealyService service
	) {
		DataMealyService.Result<?, ?> result;
		// A provider returns null for a formalism it does not handle, as DefaultDataMealyService
		// does for anything that is not a DataMealyDescriptor.
		result = service.process(descriptor.getFormalism(), descriptor.getHandler());
		return result;
	}

	private static <O1, O2, I> DispatcherFactory<O2, ?> create(
		MonitorDescriptor<O1, ?, I> descriptor,
		DataMealyService.Result<?, O2> result
	) {
		// This extra step captures the Result's wildcard Mealy types as C and Q so the next
		// overload can build a typed descriptor.
		return create(descriptor, result.getMealy(), result.getHandler());
	}

	private static <O1, O2, C, Q, I> DispatcherFactory<O2, ?> create(
		MonitorDescriptor<O1, ?, I> descriptor,
		DataMealyDescriptor<C, Q, O2> mealy,
		MonitorHandler<O2> handler
	) {
		MonitorDescriptor<O2, DataMealyDescriptor<C, Q, O2>, I> temp =
		new MonitorDescriptor<>(
			descriptor.getName(),
			mealy,
			descriptor.getEvents(),
			handler,
			descriptor.getAdditionalInformation()
		);
		return new DispatcherFactoryImpl<>(temp);
	}

	private static class DispatcherFactoryImpl<C, Q, O>
	implements DispatcherFactory<O, DataDispatcher<C, Q, O>>, Serializable {

		private static final long serialVersionUID = 1L;

		private final MonitorDescriptor<O, DataMealyDescriptor<C, Q, O>, ?> descriptor;

		public DispatcherFactoryImpl(
			MonitorDescriptor<O, DataMealyDescriptor<C, Q, O>, ?> descriptor
		) {
			this.descriptor = descriptor;
		}

		@Override
		public DataDispatcher<C, Q, O> create(
			PropertyEvaluator evaluator,
			ClassLoader loader
		) {
			// Each call builds a fresh dispatcher whose starting output is the formalism's initial
			// output.
			return new DataDispatcher<>(
				descriptor.getFormalism().getInitialOutput(),
				descriptor,
				evaluator,
				loader
			);
		}
		
		@Override
		public MonitorDescriptor<O, ?, ?> getDescriptor() {
			return descriptor;
		}
	}

}
