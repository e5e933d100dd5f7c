/*
 * Holds a monitor under test together with what it is expected to do: the outputs it should emit
 * step by step, its final output, whether it should terminate, and flags passed on when the
 * monitor is built. Every constructor delegates to the first one, and the instance is not changed
 * after that. FLTL4DebugRVMonitorService reads these values through the getters to build its
 * handler and check.
 */
package de.cylazo.isp.rvtool_tests;

import com.google.common.collect.ImmutableList;

import de.cylazo.isp.rvtool.junitrv.FLTL4Monitor;
import de.cylazo.isp.rvtool.junitrv.Monitor;
import de.cylazo.isp.rvtool.rvlib.util.Boolean4;

public class FLTL4DebugMonitor implements Monitor {
	private boolean supportUnknownProperties;
	private boolean determinize;
	private FLTL4Monitor monitor;
	/**
	 * Null means termination is not checked at all; true or false is enforced by FLTL4Check.
	 */
	private Boolean terminates;
	private ImmutableList<Boolean4> outputs;
	/**
	 * When true, the handler fails if a matching output arrives after the monitor has reported
	 * termination.
	 */
	private boolean terminate;
	private Boolean4 finalOutput;

	public FLTL4DebugMonitor(boolean supportUnknownProperties,
			boolean determinize, boolean terminate, FLTL4Monitor monitor,
			Boolean terminates, Boolean4 finalOutput,
			ImmutableList<Boolean4> outputs) {
		this.supportUnknownProperties = supportUnknownProperties;
		this.determinize = determinize;
		this.monitor = monitor;
		this.terminates = terminates;
		this.outputs = outputs;
		this.terminate = terminate;
		this.finalOutput = finalOutput;
	}

	/**
	 * The final output is the last element of outputs, so calling this with no outputs throws
	 * ArrayIndexOutOfBoundsException; for example, three outputs give a three-step list whose
	 * third element is also the final output.
	 */
	public FLTL4DebugMonitor(boolean supportUnknownProperties,
			boolean determinize, boolean terminate, FLTL4Monitor monitor,
			Boolean terminates, Boolean4... outputs) {
		this(supportUnknownProperties, determinize, terminate, monitor,
				terminates, outputs[outputs.length - 1],
				ImmutableList.copyOf(outputs));
	}

	/**
	 * Same as the varargs constructor above, but with terminate fixed to false.
	 */
	public FLTL4DebugMonitor(boolean supportUnknownProperties,
			boolean determinize, FLTL4Monitor monitor, Boolean terminates,
			Boolean4... outputs) {
		this(supportUnknownProperties, determinize, false, monitor, terminates,
				outputs[outputs.length - 1], ImmutableList.copyOf(outputs));
	}

	/**
	 * Here the final output is given explicitly, so it need not match the last step and outputs
	 * may be empty; terminate is false.
	 */
	public FLTL4DebugMonitor(boolean supportUnknownProperties,
			boolean determinize, FLTL4Monitor monitor, Boolean4 finalOutput,
			Boolean terminates, Boolean4... outputs) {
		this(supportUnknownProperties, determinize, false, monitor, terminates,
				finalOutput, ImmutableList.copyOf(outputs));
	}

	public Boolean4 getFinalOutput() {
		return finalOutput;
	}

	public boolean isTerminate() {
		return terminate;
	}

	public boolean isDeterminize() {
		return determinize;
	}

	public boolean isSupportUnknownProperties() {
		return supportUnknownProperties;
	}

	public FLTL4Monitor getMonitor() {
		return monitor;
	}

	public ImmutableList<Boolean4> getOutputs() {
		return outputs;
	}

	public Boolean getTerminates() {
		return terminates;
	}
}
