/*
 * A handler for monitors with a pair of Boolean4 outputs whose terminated and changed callbacks
 * both ignore every argument, for use when a monitor's results need no reaction.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.api;

import de.cylazo.isp.rvtool.rvlib.util.Boolean4;
import de.cylazo.isp.rvtool.rvlib.util.Tuple;

import java.io.Serializable;

public class NullHandler implements MonitorHandler<Tuple<Boolean4, Boolean4>>, Serializable {

	private static final long serialVersionUID = 1L;

	@Override
	public <D1, D2, C, Q> void terminated(Dispatcher<D1, D2, C, Q, Tuple<Boolean4, Boolean4>> dispatcher, D2 changes, Tuple<Boolean4, Boolean4> output) {
	}

	@Override
	public <D1, D2, C, Q> void changed(Dispatcher<D1, D2, C, Q, Tuple<Boolean4, Boolean4>> dispatcher, D2 changes, Tuple<Boolean4, Boolean4> output) {
	}

}
