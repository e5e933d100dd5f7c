/*
 * Builds a MonitoringLoader that instruments classes as they load, from a set of monitor
 * descriptors. Each descriptor is first turned into a dispatcher factory by the first
 * DispatcherService found through ServiceLoader. The factories then feed a chain of generators and
 * an EventInjectingTranslator, which the loader applies to classes. Two variants differ in how
 * monitor objects reach the instrumented code: serialized bytes handed to the loader as resources,
 * or reflection set up after the loader exists. With JMX enabled, on-load code calls
 * registerMBeans, which reads the static monitors field of the namespace's Monitoring class and
 * registers one MXBean per monitor.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.api;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import de.cylazo.isp.rvtool.javamonitorinjection.impl.ClassFactory;
import de.cylazo.isp.rvtool.javamonitorinjection.impl.DispatcherGenerator;
import de.cylazo.isp.rvtool.javamonitorinjection.impl.DispatchingGenerator;
import de.cylazo.isp.rvtool.javamonitorinjection.impl.EventInjectingTranslator;
import de.cylazo.isp.rvtool.javamonitorinjection.impl.MonitorMXBeanImpl;
import de.cylazo.isp.rvtool.javamonitorinjection.impl.ObjectTableGenerator;
import de.cylazo.isp.rvtool.javamonitorinjection.impl.ReflectionObjectStorageGenerator;
import de.cylazo.isp.rvtool.javamonitorinjection.impl.SerializationObjectStorageGenerator;
import de.cylazo.isp.rvtool.javamonitorinjection.impl.SimpleDispatcherGenerator;
import de.cylazo.isp.rvtool.javamonitorinjection.impl.SimpleDispatchingGenerator;
import de.cylazo.isp.rvtool.javamonitorinjection.impl.SimpleObjectTableGenerator;
import de.cylazo.isp.rvtool.javamonitorinjection.spi.DispatcherFactory;
import de.cylazo.isp.rvtool.javamonitorinjection.spi.DispatcherService;
import de.cylazo.isp.rvtool.javamonitorinjection.spi.MealyService;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.util.Map;
import java.util.ServiceLoader;

import javassist.CannotCompileException;
import javassist.ClassPool;
import javassist.NotFoundException;
import javassist.Translator;

import javax.management.InstanceAlreadyExistsException;
import javax.management.MBeanRegistrationException;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectName;

public class Monitoring {

	/**
	 * Passes a null delegate, so only the event-injecting translator runs.
	 */
	public static MonitoringLoader getLoader(MonitorDescriptor<?, ?, ?>... descriptors) throws NotFoundException, CannotCompileException, NoSuchFieldException, IllegalAccessException, IOException {
		return getLoader(null, descriptors);
	}

	/**
	 * Wraps the varargs in MonitorDescriptors and uses the class loader of this class as the
	 * parent.
	 */
	public static MonitoringLoader getLoader(Translator delegate, MonitorDescriptor<?, ?, ?>... descriptors) throws NotFoundException, CannotCompileException, NoSuchFieldException, IllegalAccessException, IOException {
		return getLoader(Monitoring.class.getClassLoader(), new MonitorDescriptors(descriptors), delegate);
	}

	public static MonitoringLoader getLoader(
			MonitorDescriptors<? extends MonitorDescriptor<?, ?, ?>> descriptors) throws NotFoundException, CannotCompileException, NoSuchFieldException, IllegalAccessException, IOException {
		return getLoader(Monitoring.class.getClassLoader(), descriptors, null);
	}

	public static MonitoringLoader getLoader(
			MonitorDescriptors<? extends MonitorDescriptor<?, ?, ?>> descriptors,
			Translator             delegate) throws NotFoundException, CannotCompileException, NoSuchFieldException, IllegalAccessException, IOException {
		return getLoader(Monitoring.class.getClassLoader(), descriptors, delegate);
	}

	/**
	 * Every getLoader overload ends here, so all of them use the serialization-based storage.
	 */
	public static MonitoringLoader getLoader(
			ClassLoader      parent,
			MonitorDescriptors<? extends MonitorDescriptor<?, ?, ?>> descriptors,
			Translator delegate) throws NotFoundException, CannotCompileException, NoSuchFieldException, IllegalAccessException, IOException {
		return getLoaderViaSerialization(parent, toDispatcher(descriptors), delegate);
	}

	/**
	 * The objects are built in dependency order: pool, class factory, storage and table
	 * generators, dispatching generator, translator, and then the loader. The loader receives the
	 * storage generator's resources and serves them through getResourceAsStream.
	 */
	public static MonitoringLoader getLoaderViaSerialization(
			ClassLoader      parent,
			MonitorDescriptors<DispatcherFactory<?, ?>> descriptors,
			Translator       delegate) throws NotFoundException, CannotCompileException, NoSuchFieldException, IllegalAccessException, IOException {
		final ClassPool                pool                   = new ClassPool(true);
		final ClassFactory             classFactory           = new ClassFactory(pool);
		final String                   namespace              = descriptors.getNamespace();
		final SerializationObjectStorageGenerator objectStorageGenerator = new SerializationObjectStorageGenerator(namespace, classFactory);
		final ObjectTableGenerator     objectTableGenerator   = new SimpleObjectTableGenerator(namespace, classFactory);
		// The snippet embeds the namespace as a string literal and keeps a %1$s format placeholder
		// before .class, so the on-load code passes the class loader of whichever class is
		// substituted there.
		if (descriptors.isUseJMX()) objectTableGenerator.addOnLoad(
				Monitoring.class.getName() + ".registerMBeans(\"" + namespace + "\", %1$s.class.getClassLoader());");
		final DispatcherGenerator.Factory dispatcherGeneratorFactory = new SimpleDispatcherGenerator.Factory();
		final DispatchingGenerator     dispatchingGenerator   = new SimpleDispatchingGenerator(namespace, descriptors.getDescriptors(), classFactory, objectStorageGenerator, objectTableGenerator, dispatcherGeneratorFactory);
		final EventInjectingTranslator translator             = new EventInjectingTranslator(dispatchingGenerator, descriptors.getRelevant(), descriptors.getIgnore(), delegate);
		return new MonitoringLoader(parent, pool, classFactory, translator, objectStorageGenerator.getResources());
	}

	/**
	 * Unlike the serialization variant, JMX is chosen by an explicit flag rather than by the
	 * descriptors, and the loader is given an empty resource map.
	 */
	public static MonitoringLoader getLoaderViaReflection(
			ClassLoader              parent,
			MonitorDescriptors<DispatcherFactory<?, ?>> descriptors,
			boolean                    jmx,
			Translator               delegate) throws NotFoundException, CannotCompileException, NoSuchFieldException, IllegalAccessException, IOException {
		final ClassPool                pool                   = new ClassPool(true);
		final ClassFactory             classFactory           = new ClassFactory(pool);
		final String                   namespace              = descriptors.getNamespace();
		final ReflectionObjectStorageGenerator objectStorageGenerator = new ReflectionObjectStorageGenerator(namespace, classFactory);
		final ObjectTableGenerator     objectTableGenerator   = new SimpleObjectTableGenerator(namespace, classFactory);
		if (jmx) objectTableGenerator.addOnLoad(
				Monitoring.class.getName() + ".registerMBeans(\"" + namespace + "\", %1$s.class.getClassLoader());");
		final DispatcherGenerator.Factory dispatcherGeneratorFactory = new SimpleDispatcherGenerator.Factory();
		final DispatchingGenerator     dispatchingGenerator   = new SimpleDispatchingGenerator(namespace, descriptors.getDescriptors(), classFactory, objectStorageGenerator, objectTableGenerator, dispatcherGeneratorFactory);
		final EventInjectingTranslator translator             = new EventInjectingTranslator(dispatchingGenerator, descriptors.getRelevant(), descriptors.getIgnore(), delegate);
		final MonitoringLoader         loader                 = new MonitoringLoader(parent, pool, classFactory, translator, ImmutableMap.of());
		// This must run after the loader is constructed, because the reflection storage is
		// initialized against that loader.
		objectStorageGenerator.initClass(loader);
		return loader;
	}

	/**
	 * Converts each descriptor in order and passes the original descriptors to the new
	 * MonitorDescriptors together with the converted list.
	 */
	public static MonitorDescriptors<DispatcherFactory<?, ?>> toDispatcher(MonitorDescriptors<? extends
			MonitorDescriptor<?, ?, ?>> descriptors) {
		ImmutableList.Builder<DispatcherFactory<?, ?>> builder = ImmutableList.builder();
		for (MonitorDescriptor<?, ?, ?> descriptor : descriptors.getDescriptors()) {
			builder.add(toDispatcher(descriptor));
		}
		return new MonitorDescriptors<>(descriptors, builder.build());
	}

	/**
	 * Providers are tried in ServiceLoader order, and the first non-null result wins. If no
	 * provider accepts the descriptor, or none is installed, an IllegalArgumentException is thrown
	 * with no message. The services are reloaded on every call.
	 */
	public static DispatcherFactory<?, ?> toDispatcher(MonitorDescriptor<?, ?, ?> descriptor) {
		ServiceLoader<DispatcherService> services = ServiceLoader.load(DispatcherService.class);
		for (DispatcherService service : services) {
			DispatcherFactory<?, ?> result = service.process(descriptor);
			if (result != null) return result;
		}
		throw new IllegalArgumentException();
	}

	/**
	 * Replaces each descriptor with its Mealy form in order. A single descriptor that no
	 * MealyService accepts makes the whole call throw.
	 */
	public static MonitorDescriptors<? extends MonitorDescriptor<?, ? extends MealyDescriptor<?, ?, ?, ?>, ?>> toMealy(
			MonitorDescriptors<? extends MonitorDescriptor<?, ?, ?>> descriptors) {
		ImmutableList.Builder<MonitorDescriptor<?, ? extends MealyDescriptor<?, ?, ?, ?>, ?>> builder = ImmutableList.builder();
		for (MonitorDescriptor<?, ?, ?> descriptor : descriptors.getDescriptors()) {
			builder.add(toMealy(descriptor));
		}
		return new MonitorDescriptors<>(descriptors, builder.build());
	}

	public static <I> MonitorDescriptor<?, ? extends MealyDescriptor<?, ?, ?, ?>, I> toMealy(
			MonitorDescriptor<?, ?, I> descriptor) {
		ServiceLoader<MealyService> services = ServiceLoader.load(MealyService.class);
		for (MealyService service : services) {
			MealyService.Result<?, ?> result = getResult(descriptor, service);
			if (result != null) return toMealy(descriptor, result);
		}
		throw new IllegalArgumentException();
	}

	/**
	 * A separate generic method captures the descriptor's first type argument as O1, so the
	 * formalism and handler can be passed together.
	 */
	private static <O1> MealyService.Result<?, ?> getResult(MonitorDescriptor<O1, ?, ?> descriptor,
			MealyService service) {
		return service.process(descriptor.getFormalism(), descriptor.getHandler());
	}

	/**
	 * Keeps the name, events and additional information of the original descriptor. The formalism
	 * and handler are replaced by those of the service result, so the output type becomes O2.
	 */
	private static <O1, O2, I> MonitorDescriptor<O2, ? extends MealyDescriptor<?, ?, O2, ?>, I> toMealy(
			MonitorDescriptor<O1, ?, I> descriptor, MealyService.Result<?, O2> result) {
		return new MonitorDescriptor<>(
				descriptor.getName(),
				result.getMealy(),
				descriptor.getEvents(),
				result.getHandler(),
				descriptor.getAdditionalInformation()
		);
	}

	/**
	 * Loads the class namespace + ".Monitoring" from the given loader and reads its public static
	 * field monitors. For example, namespace "a.b" loads "a.b.Monitoring". The cast is unchecked,
	 * and every reflective failure is rethrown wrapped in a RuntimeException.
	 */
	public static ImmutableMap<MonitorDescriptor<?, ?, ?>, Dispatcher<?, ?, ?, ?, ?>> getMonitors(
			String      namespace,
			ClassLoader loader) {
		try {
			Class<?> monitoring = loader.loadClass(namespace + "." + "Monitoring");
			return
					(ImmutableMap<MonitorDescriptor<?, ?, ?>, Dispatcher<?, ?, ?, ?, ?>>)
					monitoring.getField("monitors").get(null);
		} catch (ClassNotFoundException | NoSuchFieldException | SecurityException | IllegalArgumentException | IllegalAccessException ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Registers one MonitorMXBeanImpl per monitor on the platform MBean server. The monitor name
	 * becomes a quoted ObjectName value with double quotes backslash-escaped, so a name my"m
	 * becomes name="my\"m". Two monitors with the same name make the second registration throw
	 * InstanceAlreadyExistsException.
	 */
	public static void registerMBeans(
			String      namespace,
			ClassLoader loader) throws InstanceAlreadyExistsException, MBeanRegistrationException, NotCompliantMBeanException, MalformedObjectNameException {
		for (Map.Entry<MonitorDescriptor<?, ?, ?>, Dispatcher<?, ?, ?, ?, ?>> entry : getMonitors(namespace, loader).entrySet()) {
			ManagementFactory.getPlatformMBeanServer().registerMBean(
					new MonitorMXBeanImpl<>(entry.getValue()),
					new ObjectName("de.cylazo.isp.rvtool:type=Monitor,name=\"" + entry.getKey().getName().replace("\"", "\\\"") + "\"")
			);
		}
	}

}
