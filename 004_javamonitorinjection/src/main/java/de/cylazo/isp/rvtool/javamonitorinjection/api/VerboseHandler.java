/*
 * A handler that prints one line naming the monitor and its output for each terminated or changed
 * callback. Subclasses choose the stream, and SYSTEM_OUT and SYSTEM_ERR are ready-made instances
 * for the two standard streams.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.api;

import de.cylazo.isp.rvtool.rvlib.util.Boolean4;
import de.cylazo.isp.rvtool.rvlib.util.Tuple;

import java.io.PrintStream;
import java.io.Serializable;

public abstract class VerboseHandler implements MonitorHandler<Tuple<Boolean4, Boolean4>>, Serializable {

	private static final long serialVersionUID = 1L;

	public static final VerboseHandler			SYSTEM_OUT = new VerboseHandler(){

		private static final long serialVersionUID = 1L;

		@Override
		public PrintStream getPrintStream() {
			return System.out;
		}

	};

	public static final VerboseHandler			SYSTEM_ERR = new VerboseHandler(){

		private static final long serialVersionUID = 1L;

		@Override
		public PrintStream getPrintStream() {
			return System.err;
		}

	};

	/**
	 * Called again on each callback rather than cached, so a subclass may return a different
	 * stream over time.
	 */
	public abstract PrintStream getPrintStream();

	@Override
	public <D1, D2, C, Q> void terminated(
			Dispatcher<D1, D2, C, Q, Tuple<Boolean4, Boolean4>> dispatcher,
			D2 changes,
			Tuple<Boolean4, Boolean4> output) {
		// The output is printed through its toString, so a monitor named m prints "Monitor m
		// terminated with " followed by that text. The changes argument is not printed.
		getPrintStream().println("Monitor " + dispatcher.getDescriptor().getName() + " terminated with " + output);
	}

	@Override
	public <D1, D2, C, Q> void changed(
			Dispatcher<D1, D2, C, Q, Tuple<Boolean4, Boolean4>> dispatcher,
			D2 changes,
			Tuple<Boolean4, Boolean4> output) {
		getPrintStream().println("Monitor " + dispatcher.getDescriptor().getName() + " reported " + output);
	}

}
