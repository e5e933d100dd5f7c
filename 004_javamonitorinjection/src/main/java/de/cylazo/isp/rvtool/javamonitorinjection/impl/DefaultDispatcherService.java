/*
 * Picks the first MealyService provider that accepts a monitor's formalism and wraps its answer in
 * a serializable factory that builds SynchronizedDispatcher instances. The provider's Result gives
 * a Mealy descriptor and a handler. A new MonitorDescriptor reuses the original name, events and
 * additional information with that formalism and handler, so the output type can change from O1 to
 * O2. When no provider accepts, process returns null.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.impl;

import de.cylazo.isp.rvtool.javamonitorinjection.api.MealyDescriptor;
import de.cylazo.isp.rvtool.javamonitorinjection.api.MonitorDescriptor;
import de.cylazo.isp.rvtool.javamonitorinjection.api.MonitorHandler;
import de.cylazo.isp.rvtool.javamonitorinjection.spi.DispatcherFactory;
import de.cylazo.isp.rvtool.javamonitorinjection.spi.DispatcherService;
import de.cylazo.isp.rvtool.javamonitorinjection.spi.MealyService;

import java.io.Serializable;
import java.util.ServiceLoader;

public class DefaultDispatcherService implements DispatcherService {

	/**
	 * The loader instantiates providers lazily during iteration and caches them, so discovery
	 * order decides precedence.
	 */
	private final ServiceLoader<MealyService> services = ServiceLoader.load(MealyService.class);

	@Override
	public DispatcherFactory<?, ?> process(MonitorDescriptor<?, ?, ?> descriptor) {
		for (MealyService service : services) {
			MealyService.Result<?, ?> result = getResult(descriptor, service);
			if (result != null) {
				// The first non-null Result ends the search.
				return create(descriptor, result);
			}
		}
		// A null result means no provider recognised the formalism, and callers must check for it.
		return null;
	}

	private static <O1> MealyService.Result<?, ?> getResult(
		MonitorDescriptor<O1, ?, ?> descriptor,
		MealyService service
	) {
		MealyService.Result<?, ?> result;
		// A provider signals that a formalism is not its kind by returning null.
		result = service.process(descriptor.getFormalism(), descriptor.getHandler());
		return result;
	}

	private static <O1, O2, I> DispatcherFactory<O2, ?> create(
		MonitorDescriptor<O1, ?, I> descriptor,
		MealyService.Result<?, O2> result
	) {
		// Splitting the work into two steps captures the Result's wildcard types C, Q and T for
		// the typed descriptor built next.
		return create(descriptor, result.getMealy(), result.getHandler());
	}

	private static <O1, O2, C, Q, T, I> DispatcherFactory<O2, ?> create(
		MonitorDescriptor<O1, ?, I> descriptor,
		MealyDescriptor<C, Q, O2, T> mealy,
		MonitorHandler<O2> handler
	) {
		// Only the formalism and handler are replaced, and every other descriptor field is passed
		// through.
		MonitorDescriptor<O2, MealyDescriptor<C, Q, O2, T>, I> temp =
		new MonitorDescriptor<>(
			descriptor.getName(),
			mealy,
			descriptor.getEvents(),
			handler,
			descriptor.getAdditionalInformation()
		);
		return new DispatcherFactoryImpl<>(temp);
	}

	private static class DispatcherFactoryImpl<C, Q, O, T>
	implements DispatcherFactory<O, SynchronizedDispatcher<C, Q, O, T>>, Serializable {

		private static final long serialVersionUID = 1L;

		private final MonitorDescriptor<O, MealyDescriptor<C, Q, O, T>, ?> descriptor;

		public DispatcherFactoryImpl(
			MonitorDescriptor<O, MealyDescriptor<C, Q, O, T>, ?> descriptor
		) {
			this.descriptor = descriptor;
		}

		@Override
		public SynchronizedDispatcher<C, Q, O, T> create(
			PropertyEvaluator evaluator,
			ClassLoader loader
		) {
			// Every call yields a new dispatcher that starts from the formalism's initial output.
			return new SynchronizedDispatcher<>(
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
