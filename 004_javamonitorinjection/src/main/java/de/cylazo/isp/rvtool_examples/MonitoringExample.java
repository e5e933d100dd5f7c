package de.cylazo.isp.rvtool_examples;

import static de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.SimpleSyntax.G;
import static de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.SimpleSyntax.called;
import static de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.SimpleSyntax.not;

import de.cylazo.isp.rvtool.javamonitorinjection.api.LTL4Descriptor;
import de.cylazo.isp.rvtool.javamonitorinjection.api.MonitorDescriptor;
import de.cylazo.isp.rvtool.javamonitorinjection.api.Monitoring;
import de.cylazo.isp.rvtool.javamonitorinjection.api.VerboseHandler;

/**
 * Runs Account under the LTL4 monitor "G not called(Account.withdraw)" and prints its verdicts.
 */
public class MonitoringExample {
	public static void main(String[] args) throws Exception {
		MonitorDescriptor<?, ?, ?> monitor = new MonitorDescriptor<>("neverWithdraw",
				new LTL4Descriptor(G(not(called(Account.class.getName(), "withdraw")))), VerboseHandler.SYSTEM_OUT,
				called(Account.class.getName(), "withdraw"));
		Monitoring.getLoader(monitor).loadClass(Account.class.getName()).getMethod("main", String[].class)
				.invoke(null, (Object) args);
	}
}
