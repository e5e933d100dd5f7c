/*
 * Checks that SALT monitors attached through RVRunner fail exactly the tests whose properties the
 * example bank program breaks. The nested Bank class keeps one monitor per static field, each
 * chosen by a @Monitors annotation on a test that only runs the program. The outer test runs Bank
 * with JUnitCore and compares the sorted names of the failed tests.
 */
package de.cylazo.isp.rvtool_tests;

import static org.junit.Assert.assertEquals;

import de.cylazo.isp.rvtool.javamonitorinjection.DataMonitoringTest;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.DataSyntax;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.Event;
import de.cylazo.isp.rvtool.junitrv.Monitor;
import de.cylazo.isp.rvtool.junitrv.Monitors;
import de.cylazo.isp.rvtool.junitrv.RVRunner;
import de.cylazo.isp.rvtool.salt.SaltMonitor;
import de.cylazo.isp.rvtool_examples.Account;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;

public class SaltMonitorTest {

	/** Each test runs the example program, which deposits 10 and withdraws 3, under one SALT monitor. */
	@RunWith(RVRunner.class)
	public static class Bank {
		static final Event withdraw = DataSyntax.called(Account.class.getName(), "withdraw");
		static final Event deposit = DataSyntax.called(Account.class.getName(), "deposit");
		static final DataSyntax.Predicate large = new DataMonitoringTest.Large(5);

		static final Monitor noLarge = new SaltMonitor("always not large");
		static final Monitor noLargeData = new SaltMonitor("always not large", true);
		static final Monitor noWithdraw = new SaltMonitor("never withdraw");
		static final Monitor noWithdrawData = new SaltMonitor("never (deposit or withdraw)", true);
		/**
		 * Only deposit is passed as an event here, and the outer test expects this monitor not to
		 * fail although the program withdraws.
		 */
		static final Monitor withdrawNotSeen = new SaltMonitor("never withdraw", deposit);
		static final Monitor namedSolver = new SaltMonitor("deposit until withdraw implies false", "eq", deposit, withdraw);
		static final Monitor defined = new SaltMonitor("safe and eventually deposit", "bank.salt");

		static void run() {
			Account.main(new String[0]);
		}

		@Test @Monitors("noLarge") public void noLarge() { run(); }
		@Test @Monitors("noLargeData") public void noLargeData() { run(); }
		@Test @Monitors("noWithdraw") public void noWithdraw() { run(); }
		@Test @Monitors("noWithdrawData") public void noWithdrawData() { run(); }
		@Test @Monitors("withdrawNotSeen") public void withdrawNotSeen() { run(); }
		@Test @Monitors("namedSolver") public void namedSolver() { run(); }
		@Test @Monitors("defined") public void defined() { run(); }
	}

	@Test
	public void violatedPropertiesFailTheirTests() {
		Result result = JUnitCore.runClasses(Bank.class);
		// A TreeSet sorts the method names, so the string comparison does not depend on the order
		// in which failures are reported.
		Set<String> failed = new TreeSet<>();
		for (Failure failure : result.getFailures())
			failed.add(failure.getDescription().getMethodName());
		assertEquals(result.getFailures().toString(), "[namedSolver, noWithdraw, noWithdrawData]", failed.toString());
		// Checking that all seven tests ran keeps a test that never ran from passing merely by
		// missing from the failures.
		assertEquals(7, result.getRunCount());
	}
}
