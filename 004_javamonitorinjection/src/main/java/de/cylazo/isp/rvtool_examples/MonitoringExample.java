/*
 * Builds one monitor descriptor set as a public constant and starts Account's main through a
 * loader made from it, so the example program runs with its withdraw calls observed.
 */
package de.cylazo.isp.rvtool_examples;

import static de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.SimpleSyntax.G;
import static de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.SimpleSyntax.called;
import static de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.SimpleSyntax.not;

import com.google.common.collect.ImmutableList;

import de.cylazo.isp.rvtool.javamonitorinjection.api.LTL4Descriptor;
import de.cylazo.isp.rvtool.javamonitorinjection.api.MonitorDescriptor;
import de.cylazo.isp.rvtool.javamonitorinjection.api.MonitorDescriptors;
import de.cylazo.isp.rvtool.javamonitorinjection.api.Monitoring;
import de.cylazo.isp.rvtool.javamonitorinjection.api.VerboseHandler;

/**
 * Runs Account under the LTL4 monitor "G not called(Account.withdraw)" and prints its verdicts.
 * MONITORS is also what the offline instrumenter RVCompiler takes (-m ...MonitoringExample.MONITORS).
 */
public class MonitoringExample {
	/**
	 * The formula's only proposition and the event given last are the same call, Account.withdraw,
	 * named through the runtime class name so both stay in step with the class.
	 */
	public static final MonitorDescriptors<MonitorDescriptor<?, ?, ?>> MONITORS = new MonitorDescriptors<>(false,
			ImmutableList.<MonitorDescriptor<?, ?, ?>>of(new MonitorDescriptor<>("neverWithdraw",
					new LTL4Descriptor(G(not(called(Account.class.getName(), "withdraw")))), VerboseHandler.SYSTEM_OUT,
					called(Account.class.getName(), "withdraw"))));

	/**
	 * Account is loaded by name through the monitoring loader and started reflectively, because a
	 * direct call would use the Account class this class's own loader resolved; the cast to Object
	 * passes args as main's single String[] argument instead of spreading it as varargs.
	 */
	public static void main(String[] args) throws Exception {
		Monitoring.getLoader(MONITORS).loadClass(Account.class.getName()).getMethod("main", String[].class)
				.invoke(null, (Object) args);
	}
}
