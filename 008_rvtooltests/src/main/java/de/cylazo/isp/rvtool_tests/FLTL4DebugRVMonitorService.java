/*
 * Turns FLTL4DebugMonitor expectations into a descriptor for the monitor-injection framework.
 * createDescriptor builds an LTL4Descriptor from the wrapped monitor's property and flags. It also
 * builds an FLTL4Handler that compares each emitted output, in order, against the expected list.
 * Afterwards an FLTL4Check reaches the same handler through the dispatcher and verifies the step
 * count, termination and final output. The handler's index and terminated fields are the only
 * state the two share, so the check is meaningful only once all outputs have been delivered. Every
 * mismatch is raised as an AssertionError prefixed with the monitor name.
 */
package de.cylazo.isp.rvtool_tests;

import com.google.common.collect.ImmutableList;

import de.cylazo.isp.rvtool.javamonitorinjection.api.Dispatcher;
import de.cylazo.isp.rvtool.javamonitorinjection.api.LTL4Descriptor;
import de.cylazo.isp.rvtool.javamonitorinjection.api.MonitorDescriptor;
import de.cylazo.isp.rvtool.javamonitorinjection.api.MonitorHandler;
import de.cylazo.isp.rvtool.junitrv.Check;
import de.cylazo.isp.rvtool.junitrv.Monitor;
import de.cylazo.isp.rvtool.junitrv.RVMonitorService;
import de.cylazo.isp.rvtool.rvlib.util.Boolean4;
import de.cylazo.isp.rvtool.rvlib.util.Tuple;

import java.io.Serializable;

public class FLTL4DebugRVMonitorService implements RVMonitorService {
	private static class FLTL4Handler implements
			MonitorHandler<Tuple<Boolean4, Boolean4>>, Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Counts the outputs matched so far; it doubles as the index of the next expected output.
		 */
		private int index = 0;
		private boolean terminated = false;
		private final ImmutableList<Boolean4> outputs;
		private final String monitorName;
		private final boolean terminate;

		public FLTL4Handler(ImmutableList<Boolean4> outputs,
				String monitorName, boolean terminate) {
			this.outputs = outputs;
			this.monitorName = monitorName;
			this.terminate = terminate;
		}

		@Override
		public <D1, D2, C, Q> void changed(
				Dispatcher<D1, D2, C, Q, Tuple<Boolean4, Boolean4>> dispatcher,
				D2 changes, Tuple<Boolean4, Boolean4> output) {
			// When index already equals the list size, every expected output has been consumed;
			// with three expected outputs, a fourth call sees index 3 and fails here.
			if (outputs.size() <= index) {
				throw new AssertionError(monitorName + ": Expected at most "
						+ outputs.size() + " steps");
			}
			// Only the tuple's first component is used, and it is compared by reference with ==
			// against the expected output for this step.
			if (output.getV1() == output.getV1()
					&& output.getV1() == outputs.get(index)) {
				System.out.println(monitorName + ": " + index + ": " + output);
				// Index advances only on a match, so it ends up equal to the number of verified
				// steps that FLTL4Check compares against count.
				index++;
				// With terminate set, no further output may arrive after the monitor has terminated
				if (terminate && terminated) {
					throw new AssertionError("Terminated.");
				}
			} else {
				throw new AssertionError(monitorName + ": Expected output "
						+ outputs.get(index) + " but was " + output
						+ " for step " + index);
			}
		}

		@Override
		public <D1, D2, C, Q> void terminated(
				Dispatcher<D1, D2, C, Q, Tuple<Boolean4, Boolean4>> dispatcher,
				D2 changes, Tuple<Boolean4, Boolean4> output) {
			// Termination only sets the flag; it neither advances index nor checks the output
			// passed in.
			terminated = true;
			System.out.println(monitorName + ": terminated");
		}
	}

	private static class FLTL4Check implements Check {
		private static final long serialVersionUID = 1L;
		private final int count;
		private final Boolean terminates;
		private final String monitorName;
		private final Boolean4 finalOutput;

		public FLTL4Check(Boolean4 finalOutput, int count, Boolean terminates,
				String monitorName) {
			this.count = count;
			this.terminates = terminates;
			this.monitorName = monitorName;
			this.finalOutput = finalOutput;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void check(Dispatcher<?, ?, ?, ?, ?> dispatcher) {
			// The cast relies on the descriptor's handler being the FLTL4Handler created in
			// createDescriptor for this same monitor.
			FLTL4Handler handler = (FLTL4Handler) dispatcher.getDescriptor()
					.getHandler();
			// Count is the size of the expected list, so receiving only a prefix of the expected
			// outputs also fails.
			if (count != handler.index) {
				throw new AssertionError(monitorName + ": Expected " + count
						+ " steps but observed " + handler.index);
			}
			if (terminates != null) {
				if (terminates && !handler.terminated) {
					throw new AssertionError(monitorName
							+ ": Termination expected");
				} else if (!terminates && handler.terminated) {
					throw new AssertionError(monitorName
							+ ": Termination not expected");
				}
			}
			// The final output is read from the dispatcher, not from the handler, and its first
			// component is again compared by reference.
			Tuple<Boolean4, Boolean4> output = (Tuple<Boolean4, Boolean4>) dispatcher
					.getOutput();
			if (output.getV1() != output.getV1()
					|| output.getV1() != finalOutput) {
				throw new AssertionError(monitorName
						+ ": Expected final output " + finalOutput
						+ " but was " + output);
			}
		}
	}

	@Override
	public boolean supports(Monitor monitor) {
		// Callers are expected to test this before createDescriptor, whose cast accepts only
		// FLTL4DebugMonitor.
		return monitor instanceof FLTL4DebugMonitor;
	}

	@Override
	public MonitorDescriptor<Tuple<Boolean4, Boolean4>, ?, Check> createDescriptor(
			Monitor monitor, String monitorName) {
		FLTL4DebugMonitor fltl4monitor = (FLTL4DebugMonitor) monitor;
		FLTL4Handler handler = new FLTL4Handler(fltl4monitor.getOutputs(),
				monitorName, fltl4monitor.isTerminate());
		// The expected step count comes from the output list, while the final output may differ
		// from its last element when the explicit-final-output constructor was used.
		Check check = new FLTL4Check(fltl4monitor.getFinalOutput(),
				fltl4monitor.getOutputs().size(), fltl4monitor.getTerminates(),
				monitorName);
		MonitorDescriptor<Tuple<Boolean4, Boolean4>, ?, Check> descriptor = new MonitorDescriptor<Tuple<Boolean4, Boolean4>, LTL4Descriptor, Check>(
				monitorName, new LTL4Descriptor(fltl4monitor.getMonitor()
						.getProperty(),
						fltl4monitor.isSupportUnknownProperties(),
						fltl4monitor.isDeterminize()), fltl4monitor
						.getMonitor().getEvents(), handler, check);
		return descriptor;
	}
}
