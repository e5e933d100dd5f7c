/*
 * JUnit 4 runner that runs each test with runtime-verification monitors. The constructor passes
 * the test class through TestTransformation.transformClass, so the runner works on a copy of the
 * class loaded by a monitoring class loader. For each test, runChild gathers monitor names from
 * @Monitors on the method and the class and activates the dispatchers with those names. It runs
 * the test wrapped by withMonitorChecks, and afterwards deactivates and resets every dispatcher so
 * that no monitor state carries into the next test.
 */
package de.cylazo.isp.rvtool.junitrv;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import de.cylazo.isp.rvtool.javamonitorinjection.api.Dispatcher;
import de.cylazo.isp.rvtool.javamonitorinjection.api.DispatcherException;
import de.cylazo.isp.rvtool.javamonitorinjection.api.MonitorDescriptor;
import de.cylazo.isp.rvtool.javamonitorinjection.api.Monitoring;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javassist.CannotCompileException;
import javassist.NotFoundException;

import org.junit.Ignore;
import org.junit.Test;
import org.junit.runner.Description;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.junit.runners.model.Statement;

public class RVRunner extends BlockJUnit4ClassRunner {

	public RVRunner(Class<?> clazz) throws InitializationError {
		super(doBeforeSuper(clazz));
	}

	/**
	 * Static because it has to run before the superclass constructor; each checked failure of the
	 * transformation becomes an InitializationError, which JUnit reports against the whole class.
	 */
	private static Class<?> doBeforeSuper(Class<?> clazz) throws InitializationError {
		try {
			// Uses @Test as the test annotation, with no delegate translator and no extra excluded
			// prefixes.
			return TestTransformation.transformClass(clazz, Test.class, null, ImmutableList.of()).getClazz();
		} catch (NoSuchFieldException | SecurityException | IllegalAccessException | CannotCompileException | ClassNotFoundException
				| IOException | IllegalArgumentException | NotFoundException ex) {
			throw new InitializationError(ex);
		}
	}

	@Override
	protected void runChild(FrameworkMethod method, RunNotifier notifier)
	{
		Description description= describeChild(method);
		if (method.getAnnotation(Ignore.class) != null)
			notifier.fireTestIgnored(description);
		else {
			Set<String> monitorNames = new HashSet<>();
			if (method.getAnnotation(Monitors.class) != null)
				monitorNames.addAll(Arrays.asList(method.getAnnotation(Monitors.class).value()));
			Class<?> clazz = getTestClass().getJavaClass();
			if (clazz.getAnnotation(Monitors.class) != null)
				monitorNames.addAll(Arrays.asList(clazz.getAnnotation(Monitors.class).value()));

			// A test with no monitor names runs normally on the transformed class.
			if (monitorNames.isEmpty()) {
				runLeaf(methodBlock(method), description, notifier);
			} else {
				try {
					// getMethod finds public methods only; when the lookup fails, the
					// NoSuchMethodException is reported below as a failure of this test.
					Method testMethod = clazz.getMethod(method.getName(), method.getMethod().getParameterTypes());

					ImmutableMap<MonitorDescriptor<?, ?, ?>, Dispatcher<?, ?, ?, ?, ?>> monitors =
							Monitoring.getMonitors(TestTransformation.NAMESPACE, clazz.getClassLoader());
				    // Only dispatchers whose descriptor name was requested are switched on; the
				    // others stay inactive as transformClass left them.
				    for (Map.Entry<MonitorDescriptor<?, ?, ?>, Dispatcher<?, ?, ?, ?, ?>> entry : monitors.entrySet())
						if (monitorNames.contains(entry.getKey().getName()))
				    		entry.getValue().setActive(true);

					try {
						runLeaf(withMonitorChecks(methodBlock(new FrameworkMethod(testMethod)), monitors), description, notifier);
					} finally {
					    // Runs even when the test throws, and resets every dispatcher, including
					    // those that were never activated.
					    for (Map.Entry<MonitorDescriptor<?, ?, ?>, Dispatcher<?, ?, ?, ?, ?>> entry : monitors.entrySet()) {
							entry.getValue().setActive(false);
							entry.getValue().reset();
						}
					}

				} catch (IllegalArgumentException | SecurityException | NoSuchMethodException ex) {
					notifier.fireTestFailure(new Failure(describeChild(method), ex));
				}
			}
		}
	}

	/**
	 * Wraps a test statement. When a DispatcherException escapes, the first AssertionError among
	 * its collected exceptions is rethrown, so JUnit reports it as an assertion failure; otherwise
	 * the whole exception propagates. After a normal finish, each monitor's Check is applied to
	 * its dispatcher, inactive ones included. This requires the descriptor's additional
	 * information to be a Check, as RVMonitorService descriptors declare.
	 */
	private Statement withMonitorChecks(Statement statement, ImmutableMap<MonitorDescriptor<?, ?, ?>, Dispatcher<?, ?, ?, ?, ?>> monitors) {
		return new Statement() {

			@Override
			public void evaluate() throws Throwable {
				try {
					statement.evaluate();
				} catch (DispatcherException ex) {
					for (Throwable t : ex.getExceptions())
						if (t instanceof AssertionError)
							throw (AssertionError) t;
					throw ex;
				}
			    for (Map.Entry<MonitorDescriptor<?, ?, ?>, Dispatcher<?, ?, ?, ?, ?>> entry : monitors.entrySet())
					((Check) entry.getKey().getAdditionalInformation()).check(entry.getValue());
			}

		};
	}

}
