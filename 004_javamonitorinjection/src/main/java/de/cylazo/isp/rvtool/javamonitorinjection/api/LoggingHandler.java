/*
 * Writes monitor changes and terminations to java.util.logging, at a level chosen from the
 * Boolean4 pair output.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.api;

import de.cylazo.isp.rvtool.rvlib.util.Boolean4;
import de.cylazo.isp.rvtool.rvlib.util.Tuple;

import java.io.Serializable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LoggingHandler implements
		MonitorHandler<Tuple<Boolean4, Boolean4>>, Serializable {
	/**
	 * A shared instance that logs to the logger named "global".
	 */
	public static final LoggingHandler GLOBAL = new LoggingHandler("global");

	private static final long serialVersionUID = 1L;

	private final String logger;

	public LoggingHandler(String logger) {
		this.logger = logger;
	}

	@Override
	public <D1, D2, C, Q> void terminated(
			Dispatcher<D1, D2, C, Q, Tuple<Boolean4, Boolean4>> dispatcher,
			D2 changes, Tuple<Boolean4, Boolean4> output) {
		// Logger.getLogger creates the logger if it was never registered.
		Logger.getLogger(logger)
				.log(getLevel(output),
						"Monitor {0} terminated with {1}",
						new Object[] { dispatcher.getDescriptor().getName(),
								output });
	}

	@Override
	public <D1, D2, C, Q> void changed(
			Dispatcher<D1, D2, C, Q, Tuple<Boolean4, Boolean4>> dispatcher,
			D2 changes, Tuple<Boolean4, Boolean4> output) {
		// The message uses MessageFormat placeholders: {0} is the descriptor name and {1} is the
		// output.
		Logger.getLogger(logger)
				.log(getLevel(output), "Monitor {0} reported {1}", new Object[] { dispatcher.getDescriptor().getName(), output });
	}

	/**
	 * Checks in order: a first value of FALSE gives SEVERE; otherwise differing values give
	 * WARNING, so (PTRUE, PFALSE) gives WARNING; equal values give INFO. A null first value throws
	 * NullPointerException at the equals call.
	 */
	public Level getLevel(Tuple<Boolean4, Boolean4> output) {
		if (output.getV1().equals(Boolean4.FALSE)) {
			return Level.SEVERE;
		} else if (!output.getV1().equals(output.getV2())) {
			return Level.WARNING;
		} else {
			return Level.INFO;
		}
	}
}
