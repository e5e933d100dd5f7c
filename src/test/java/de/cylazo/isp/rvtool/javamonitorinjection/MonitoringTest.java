/*
 * Tests the monitoring loaders on the Account program with LTL4 formulas of the form
 * G(not(event)), recording every verdict in a static log through the Recorder handler. Each test
 * builds a loader from descriptors, runs Account.main through it and reads the last entry or
 * counts entries of the log. The JMX test also reads and changes a monitor through the platform
 * MBean server. The log is shared with DataMonitoringTest, and clear empties it before each test
 * here.
 */
package de.cylazo.isp.rvtool.javamonitorinjection;

import static de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.SimpleSyntax.G;
import static de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.SimpleSyntax.accessing;
import static de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.SimpleSyntax.assigning;
import static de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.SimpleSyntax.called;
import static de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.SimpleSyntax.not;
import static de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.SimpleSyntax.returned;
import static de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.SimpleSyntax.thrown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.cylazo.isp.rvtool.javamonitorinjection.api.Dispatcher;
import de.cylazo.isp.rvtool.javamonitorinjection.api.LTL4Descriptor;
import de.cylazo.isp.rvtool.javamonitorinjection.api.MonitorDescriptor;
import de.cylazo.isp.rvtool.javamonitorinjection.api.MonitorDescriptors;
import de.cylazo.isp.rvtool.javamonitorinjection.api.MonitorHandler;
import de.cylazo.isp.rvtool.javamonitorinjection.api.Monitoring;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.Event;
import de.cylazo.isp.rvtool.rvlib.util.Boolean4;
import de.cylazo.isp.rvtool.rvlib.util.Tuple;

import com.google.common.collect.ImmutableList;

import java.io.Serializable;
import java.lang.management.ManagementFactory;
import java.util.Map;

import javax.management.Attribute;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.openmbean.CompositeData;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class MonitoringTest {

	/**
	 * Filled by Recorder from inside the monitored run; emptied by clear and by
	 * DataMonitoringTest.run.
	 */
	static final List<String> log = new ArrayList<>();

	/**
	 * Records the output through its toString, so entries read e.g. "terminated (FALSE,FALSE)",
	 * the form the assertions compare against.
	 */
	static class Recorder implements MonitorHandler<Tuple<Boolean4, Boolean4>>, Serializable {
		private static final long serialVersionUID = 1L;

		@Override
		public <D1, D2, C, Q> void changed(Dispatcher<D1, D2, C, Q, Tuple<Boolean4, Boolean4>> d, D2 changes, Tuple<Boolean4, Boolean4> output) {
			log.add("changed " + output);
		}

		@Override
		public <D1, D2, C, Q> void terminated(Dispatcher<D1, D2, C, Q, Tuple<Boolean4, Boolean4>> d, D2 changes, Tuple<Boolean4, Boolean4> output) {
			log.add("terminated " + output);
		}
	}

	/**
	 * The verdict of G(not(e)) once e has happened: both components FALSE.
	 */
	static final Tuple<Boolean4, Boolean4> VIOLATED = new Tuple<>(Boolean4.FALSE, Boolean4.FALSE);

	@Before
	public void clear() {
		log.clear();
	}

	/**
	 * The name noWithdraw, not the example's neverWithdraw, is the one the JMX object name in
	 * jmxBeanAndRunningMonitors is built from.
	 */
	static MonitorDescriptor<Tuple<Boolean4, Boolean4>, LTL4Descriptor, Void> neverWithdraw() {
		return new MonitorDescriptor<>("noWithdraw", new LTL4Descriptor(G(not(called("de.cylazo.isp.rvtool_examples.Account", "withdraw")))), new Recorder(),
				called("de.cylazo.isp.rvtool_examples.Account", "withdraw"));
	}

	static void run(ClassLoader loader) throws Exception {
		// The empty String[] is cast to Object so invoke passes it as main's single argument
		// instead of as the varargs array.
		loader.loadClass("de.cylazo.isp.rvtool_examples.Account").getMethod("main", String[].class).invoke(null, (Object) new String[0]);
	}

	@Test
	public void monitorsThroughEachLoader() throws Exception {
		// The same descriptors go through three loaders: the direct one, then two built over this
		// test's class loader from Monitoring.toDispatcher(descriptors); each must end with the
		// same violated verdict.
		MonitorDescriptors<MonitorDescriptor<?, ?, ?>> descriptors = new MonitorDescriptors<>(false, ImmutableList.<MonitorDescriptor<?, ?, ?>>of(neverWithdraw()));
		run(Monitoring.getLoader(descriptors));
		// Only the last entry is checked, since other entries may come before the terminated one.
		assertEquals("terminated " + VIOLATED, log.get(log.size() - 1));

		// Cleared so the next loader's entries are not mixed with those of the first run.
		log.clear();
		run(Monitoring.getLoaderViaSerialization(getClass().getClassLoader(), Monitoring.toDispatcher(descriptors), null));
		assertEquals("terminated " + VIOLATED, log.get(log.size() - 1));

		log.clear();
		run(Monitoring.getLoaderViaReflection(getClass().getClassLoader(), Monitoring.toDispatcher(descriptors), false, null));
		assertEquals("terminated " + VIOLATED, log.get(log.size() - 1));
	}

	@Test
	public void jmxBeanAndRunningMonitors() throws Exception {
		ClassLoader loader = Monitoring.getLoader(neverWithdraw());
		run(loader);
		// getMonitors maps descriptors to dispatchers; with one descriptor there is one value,
		// which the iterator takes.
		Map<MonitorDescriptor<?, ?, ?>, Dispatcher<?, ?, ?, ?, ?>> monitors = Monitoring.getMonitors(MonitorDescriptors.DEFAULT_NAMESPACE, loader);
		Dispatcher<?, ?, ?, ?, ?> dispatcher = monitors.values().iterator().next();
		assertEquals("noWithdraw", dispatcher.getDescriptor().getName());
		// The output is read after the run has ended and still holds the violation.
		assertEquals(VIOLATED, dispatcher.getOutput());

		MBeanServer server = ManagementFactory.getPlatformMBeanServer();
		// The object name puts the monitor name in quotes and must match the name the bean is
		// registered under.
		ObjectName name = new ObjectName("de.cylazo.isp.rvtool:type=Monitor,name=\"noWithdraw\"");
		assertEquals(true, server.getAttribute(name, "Active"));
		// Output is exposed as CompositeData whose "string" item holds the same text as
		// Tuple.toString.
		assertEquals(VIOLATED.toString(), ((CompositeData) server.getAttribute(name, "Output")).get("string"));
		server.invoke(name, "reset", null, null);
		// The reset operation acts on the same dispatcher the map returned: its output is back to
		// (PTRUE,PFALSE).
		assertEquals(new Tuple<>(Boolean4.PTRUE, Boolean4.PFALSE), dispatcher.getOutput());
		// Setting Active through the bean turns off isActive on that dispatcher.
		server.setAttribute(name, new Attribute("Active", false));
		assertEquals(false, dispatcher.isActive());
		dispatcher.reset();
		// Unregistering frees the object name, which is the same for every monitor called
		// noWithdraw.
		server.unregisterMBean(name);
	}

	static MonitorDescriptor<?, ?, ?> never(String name, Event event) {
		// The event appears twice: in the formula, which is violated as soon as the event happens,
		// and as the descriptor's event argument.
		return new MonitorDescriptor<>(name, new LTL4Descriptor(G(not(event))), new Recorder(), event);
	}

	@Test
	public void eventsOfStaticMethods() throws Exception {
		String account = "de.cylazo.isp.rvtool_examples.Account";
		run(Monitoring.getLoader(new MonitorDescriptors<>(false, ImmutableList.<MonitorDescriptor<?, ?, ?>>of(
				never("calledMain", called(account, "main")), never("returnedMain", returned(account, "main")),
				never("thrownMain", thrown(account, "main", "java.lang.IllegalStateException"))))));
		// main is called and returns normally without throwing, so calledMain and returnedMain end
		// violated and thrownMain does not: 2 entries.
		assertEquals(2, log.stream().filter(s -> s.equals("terminated " + VIOLATED)).count());
	}

	@Test
	public void eventsOfPrimitiveFields() throws Exception {
		String account = "de.cylazo.isp.rvtool_examples.Account";
		run(Monitoring.getLoader(new MonitorDescriptors<>(false, ImmutableList.<MonitorDescriptor<?, ?, ?>>of(
				never("readBalance", accessing(account, "withdraw", account, "balance")),
				never("writeBalance", assigning(account, "withdraw", account, "balance"))))));
		// withdraw both reads and writes balance (balance -= amount), so both monitors end
		// violated: 2 entries.
		assertEquals(2, log.stream().filter(s -> s.equals("terminated " + VIOLATED)).count());
	}

	@Test
	public void keptPropertyIsNotViolated() throws Exception {
		// Account has no close method, so the event never happens; the log is passed as the
		// failure message.
		run(Monitoring.getLoader(new MonitorDescriptor<>("noClose", new LTL4Descriptor(G(not(called("de.cylazo.isp.rvtool_examples.Account", "close")))), new Recorder(),
				called("de.cylazo.isp.rvtool_examples.Account", "close"))));
		assertTrue(log.toString(), log.stream().noneMatch(s -> s.startsWith("terminated")));
	}
}
