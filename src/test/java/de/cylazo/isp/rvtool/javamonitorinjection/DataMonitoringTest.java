/*
 * Checks that a data-aware LTL4 monitor over Account's withdrawals reports a violation exactly
 * when a withdrawal exceeds a limit, under both settings of DLTL4Descriptor's last flag. Each run
 * builds a fresh monitoring loader, runs Account twice through MonitoringTest's helpers and
 * returns the Recorder's shared log as text, so results are compared as strings. Account.main
 * withdraws 3, which makes limit 1 a violation and limit 5 not.
 */
package de.cylazo.isp.rvtool.javamonitorinjection;

import static de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.DataSyntax.EQ;
import static de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.DataSyntax.G;
import static de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.DataSyntax.ID;
import static de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.DataSyntax.and;
import static de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.DataSyntax.called;
import static de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.DataSyntax.not;
import static de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.DataSyntax.or;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import de.cylazo.isp.rvtool.javamonitorinjection.MonitoringTest.Recorder;
import de.cylazo.isp.rvtool.javamonitorinjection.api.DLTL4Descriptor;
import de.cylazo.isp.rvtool.javamonitorinjection.api.MonitorDescriptor;
import de.cylazo.isp.rvtool.javamonitorinjection.api.MonitorDescriptors;
import de.cylazo.isp.rvtool.javamonitorinjection.api.Monitoring;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.DataSyntax;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.Property;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.LTL;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTBoolExpr;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTExpr;

import org.junit.Test;

public class DataMonitoringTest {

	/** The account of a withdrawal: the callback gets the receiver and the arguments. */
	public static class Receiver extends DataSyntax.ID {
		private static final long serialVersionUID = 1L;

		/**
		 * Returning the account makes two Receiver instances give equal values for the same
		 * withdrawal, which the third check in dataDispatcherReportsViolation relies on.
		 */
		public Object p(Object account, Integer amount) {
			return account;
		}
	}

	/** A withdrawal of more than a limit. */
	public static class Large extends DataSyntax.WITH {
		private static final long serialVersionUID = 1L;
		/**
		 * Kept per instance, so Large(1) and Large(5) are different callbacks.
		 */
		private final int limit;

		public Large(int limit) {
			super(called("de.cylazo.isp.rvtool_examples.Account", "withdraw"));
			this.limit = limit;
		}

		/**
		 * Account.main withdraws 3: with limit 1, 3 > 1 gives true; with limit 5, 3 > 5 gives
		 * false.
		 */
		public boolean p(Object account, Integer amount) {
			return amount > limit;
		}
	}

	/** For every account a: never a withdrawal from a that is larger than the limit. */
	static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula(int limit) {
		// The and needs both a too large withdrawal and a matching the withdrawing account, so a
		// single such withdrawal falsifies G(not(...)).
		return G(not(and(new Large(limit), EQ(ID("a"), new Receiver()))));
	}

	static String run(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula, boolean useDataDispatcher) throws Exception {
		// The log is static and shared with MonitoringTest, whose @Before does not run for this
		// class, so it is emptied here.
		MonitoringTest.log.clear();
		// Only the final flag differs between the two tests below; the other arguments are the
		// same for both.
		DLTL4Descriptor formalism = new DLTL4Descriptor(formula, true, true, Optional.of("eq"),
				ImmutableSet.of("eq_id"), useDataDispatcher);
		ClassLoader loader = Monitoring.getLoader(new MonitorDescriptors<>(false, ImmutableList.<MonitorDescriptor<?, ?, ?>>of(
				new MonitorDescriptor<>("largeWithdraw", formalism, new Recorder(), called("de.cylazo.isp.rvtool_examples.Account", "withdraw")))));
		// The second run's withdrawal comes after the end: it reports nothing more.
		MonitoringTest.run(loader);
		// The log is not cleared between the two runs, so the returned text holds the entries of
		// both.
		MonitoringTest.run(loader);
		return MonitoringTest.log.toString();
	}

	@Test
	public void dataDispatcherReportsViolation() throws Exception {
		// Limit 1: across both runs exactly one changed and one terminated entry, both
		// (FALSE,FALSE).
		assertEquals("[changed (FALSE,FALSE), terminated (FALSE,FALSE)]", run(formula(1), true));
		// Limit 5: a pair whose first part is FALSE contains "FALSE,", while (PTRUE,PFALSE) does
		// not, so no entry may show a violation.
		assertFalse(run(formula(5), true).contains("FALSE,"));

		// Both callbacks give the account, so a equals both of them or neither, whichever is asked first.
		Receiver first = new Receiver();
		Receiver second = new Receiver();
		// The or holds only when a matches exactly one of first and second; both give the same
		// account, so that never happens and the formula is kept.
		assertFalse(run(G(not(or(and(not(EQ(ID("a"), first)), EQ(ID("a"), second)), and(EQ(ID("a"), first), not(EQ(ID("a"), second)))))), true)
				.contains("FALSE,"));
	}

	@Test
	public void eqSolverReportsViolation() throws Exception {
		// The same two limits with the last flag false, so both settings must agree on the
		// verdicts.
		assertEquals("[changed (FALSE,FALSE), terminated (FALSE,FALSE)]", run(formula(1), false));
		assertFalse(run(formula(5), false).contains("FALSE,"));
	}
}
