/*
 * Runs two nested JUnit classes under RVRunner from an ordinary test and checks the combined
 * counts. The monitors named by @Monitors watch Account's withdraw during each test, and a monitor
 * whose expected verdict does not match what the run produced fails its test with a message naming
 * the monitor field.
 */
package de.cylazo.isp.rvtool_tests;

import static de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.SimpleSyntax.G;
import static de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.SimpleSyntax.called;
import static de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.SimpleSyntax.not;
import static org.junit.Assert.assertEquals;

import de.cylazo.isp.rvtool.junitrv.FLTL4Monitor;
import de.cylazo.isp.rvtool.junitrv.Monitor;
import de.cylazo.isp.rvtool.junitrv.Monitors;
import de.cylazo.isp.rvtool.junitrv.RVRunner;
import de.cylazo.isp.rvtool.rvlib.util.Boolean4;
import de.cylazo.isp.rvtool_examples.Account;

import org.junit.Ignore;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;

public class RVRunnerTest {

	/**
	 * Each call makes a new monitor, so every debug monitor gets its own instance.
	 */
	static FLTL4Monitor neverWithdraw() {
		return new FLTL4Monitor(G(not(called(Account.class.getName(), "withdraw"))), called(Account.class.getName(), "withdraw"));
	}

	/** Test classes run under RVRunner by the test below; RVRunner checks every monitor of a class. */
	@RunWith(RVRunner.class)
	public static class Passing {
		/**
		 * Both expect Boolean4.FALSE, the verdict reached once Account.main withdraws.
		 */
		static final Monitor violated = new FLTL4DebugMonitor(true, false, neverWithdraw(), true, Boolean4.FALSE);
		static final Monitor violatedOnce = new FLTL4DebugMonitor(true, false, true, neverWithdraw(), true, Boolean4.FALSE);

		@Test
		@Monitors({"violated", "violatedOnce"})
		public void expectedVerdicts() {
			Account.main(new String[0]);
		}

		@Test
		@Ignore
		@Monitors("violated")
		public void ignored() {
		}
	}

	@RunWith(RVRunner.class)
	public static class Failing {
		/**
		 * Expects PTRUE, but the run reaches (FALSE,FALSE): the one failure counted below.
		 */
		static final Monitor wrongExpectation = new FLTL4DebugMonitor(true, false, neverWithdraw(), false, Boolean4.PTRUE);

		@Test
		@Monitors("wrongExpectation")
		public void unexpectedVerdict() {
			Account.main(new String[0]);
		}

		@Test
		public void monitorsNotNamedStayInactive() {
			Account.main(new String[0]);
		}
	}

	@Test
	public void runsMonitoredTests() {
		Result result = JUnitCore.runClasses(Passing.class, Failing.class);
		// Run count 3 is expectedVerdicts plus Failing's two tests; ignored is counted apart as
		// the one ignored test.
		assertEquals(result.getFailures().toString(), 3, result.getRunCount());
		assertEquals(1, result.getIgnoreCount());
		assertEquals(1, result.getFailureCount());
		assertEquals("unexpectedVerdict", result.getFailures().get(0).getDescription().getMethodName());
		// The message gives the monitor's field name, the expected and actual outputs, and the
		// step, 0 here.
		assertEquals("wrongExpectation: Expected output PTRUE but was (FALSE,FALSE) for step 0", result.getFailures().get(0).getMessage());
	}
}
