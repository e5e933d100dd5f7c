/*
 * Builds a monitored copy of a test class. transformClass collects monitor names from @Monitors on
 * the class and on its non-ignored test methods, and reads each name as a static Monitor field.
 * Every RVMonitorService found by ServiceLoader that supports a monitor turns it into a
 * descriptor, and the descriptors are bundled under NAMESPACE. A MonitoringLoader built from them
 * reloads the test class, and the result holds both that class and the loader.
 */
package de.cylazo.isp.rvtool.junitrv;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.googlecode.totallylazy.Sets;

import de.cylazo.isp.rvtool.javamonitorinjection.api.Dispatcher;
import de.cylazo.isp.rvtool.javamonitorinjection.api.MonitorDescriptor;
import de.cylazo.isp.rvtool.javamonitorinjection.api.MonitorDescriptors;
import de.cylazo.isp.rvtool.javamonitorinjection.api.Monitoring;
import de.cylazo.isp.rvtool.javamonitorinjection.api.MonitoringLoader;
import de.cylazo.isp.rvtool.javamonitorinjection.spi.DispatcherFactory;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.regex.Pattern;

import javassist.CannotCompileException;
import javassist.NotFoundException;
import javassist.Translator;

import org.junit.Ignore;

public class TestTransformation {
	
	/**
	 * RVRunner looks up dispatchers under this same namespace, so the two have to agree.
	 */
	public static final String NAMESPACE = "de.cylazo.isp.rvtool_synth.junitrv";
	
	private Class<?> clazz;
	private MonitoringLoader monitoringLoader;
	
	public TestTransformation(Class<?> clazz, MonitoringLoader monitoringLoader) {
		this.clazz = clazz;
		this.monitoringLoader = monitoringLoader;
	}
	
	public Class<?> getClazz() {
		return clazz;
	}
	
	public MonitoringLoader getMonitoringLoader() {
		return monitoringLoader;
	}
	
	public static TestTransformation transformClass(Class<?> clazz, Class<? extends Annotation> testAnnotation, Translator delegate, Iterable<String> excludes) throws NoSuchFieldException, SecurityException, IllegalAccessException, CannotCompileException, ClassNotFoundException, IOException, IllegalArgumentException, NotFoundException {
		// Providers are looked up through the test class's own loader, so services on the test
		// classpath are found.
		ServiceLoader<RVMonitorService> serviceLoader = ServiceLoader.load(RVMonitorService.class, clazz.getClassLoader());

		Set<String> monitorNames = new HashSet<>();
		if (clazz.getAnnotation(Monitors.class) != null)
			monitorNames.addAll(Arrays.asList(clazz.getAnnotation(Monitors.class).value()));
		// Combines public methods, inherited ones included, with every method declared on the
		// class itself, private ones included.
		for (Method method : Sets.union(ImmutableSet.copyOf(clazz.getMethods()), ImmutableSet.copyOf(clazz.getDeclaredMethods()))) {
			if (method.getAnnotation(testAnnotation) != null && method.getAnnotation(Ignore.class) == null)
				if (method.getAnnotation(Monitors.class) != null)
					monitorNames.addAll(Arrays.asList(method.getAnnotation(Monitors.class).value()));
		}
		ImmutableList.Builder<DispatcherFactory<?, ?>> descriptorsBuilder = ImmutableList.builder();
		for (String monitorName : monitorNames) {
			// getDeclaredField only searches the test class itself, so a monitor field declared in
			// a superclass is not found; the null receiver requires the field to be static.
			Field field = clazz.getDeclaredField(monitorName);
			field.setAccessible(true);
			Monitor monitor = (Monitor) field.get(null);
			boolean supported = false;
			// Every service that supports the monitor adds its own descriptor, so two supporting
			// services yield two descriptors; when none supports it, the whole transformation
			// fails.
			for (RVMonitorService service : serviceLoader) {
				if (service.supports(monitor)) {
					supported = true;
					MonitorDescriptor<?, ?, Check> descriptor = service.createDescriptor(monitor, monitorName);
					descriptorsBuilder.add(Monitoring.toDispatcher(descriptor));
				}
			}
			if (!supported)
				throw new IllegalArgumentException("Monitor " + monitorName + " is not supported.");
		}

		MonitorDescriptors<DispatcherFactory<?, ?>> descriptors = new MonitorDescriptors<>(
				false,
				Pattern.compile(".*"),
				Pattern.compile(""),
				NAMESPACE,
				descriptorsBuilder.build());

		MonitoringLoader loader = Monitoring.getLoaderViaSerialization(RVRunner.class.getClassLoader(), descriptors, delegate);
		// If JUnit classes were defined afresh by this loader, RVRunner's lookups such as
		// getAnnotation(Ignore.class) on the reloaded class would see different annotation types.
		loader.delegateLoadingOf("jdk.internal.");
		loader.delegateLoadingOf("org.junit.");
		for (String exclude : excludes)
			loader.delegateLoadingOf(exclude);
	    // Every dispatcher starts inactive; RVRunner switches on only the ones a given test names.
	    for (Map.Entry<MonitorDescriptor<?, ?, ?>, Dispatcher<?, ?, ?, ?, ?>> entry : Monitoring.getMonitors(NAMESPACE, loader).entrySet())
			entry.getValue().setActive(false);

		// The returned Class is the copy loaded by the monitoring loader, not the clazz argument.
		return new TestTransformation(loader.loadClass(clazz.getName()), loader);
	}
	
}
