/*
 * Provides JMX output views only for dispatchers whose formalism is an LTL4MealyDescriptor, and
 * returns null for every other formalism. Its factory casts each monitor output to a pair of
 * Boolean4 verdicts and wraps it in B4TOutput. B4TOutput presents the pair as two string items,
 * guaranteed and possible.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.impl;

import de.cylazo.isp.rvtool.javamonitorinjection.api.Dispatcher;
import de.cylazo.isp.rvtool.javamonitorinjection.api.LTL4MealyDescriptor;
import de.cylazo.isp.rvtool.javamonitorinjection.spi.JMXService;
import de.cylazo.isp.rvtool.javamonitorinjection.spi.MonitorMXBean;
import de.cylazo.isp.rvtool.rvlib.util.Boolean4;
import de.cylazo.isp.rvtool.rvlib.util.Tuple;

import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

public class LTL4JMXService implements JMXService {

	@Override
	public <D1, D2, C, Q, O> JMXFactory<D1, D2, C, Q, O> getJMXFactory(
			Dispatcher<D1, D2, C, Q, O> dispatcher) {
		// A null factory tells the caller that this service does not handle the formalism.
		if(!(dispatcher.getDescriptor().getFormalism() instanceof LTL4MealyDescriptor)) {
			return null;
		}
		return new JMXFactory<D1, D2, C, Q, O>() {
			@Override
			public MonitorMXBean.Output getOutput(O output) {
				// The output must be a Tuple, or this cast throws ClassCastException.
				Tuple<Boolean4,Boolean4> tuple = (Tuple<Boolean4,Boolean4>) output;
				return new B4TOutput(tuple);
			}
		};
	}
	
	public static class B4TOutput extends MonitorMXBean.OutputSupport {
		private final Tuple<Boolean4, Boolean4> tuple;
		
		public B4TOutput(Tuple<Boolean4, Boolean4> tuple) {
			this.tuple = tuple;
		}

		@Override
		public String getString() {
			return tuple.toString();
		}
		
		public Boolean4 getGuaranteed() {
			return tuple.getV1();
		}
		
		public Boolean4 getPossible() {
			return tuple.getV2();
		}

		@Override
		protected String[] descriptions() {
			// descriptions, items, types and values are index-aligned: index 0 is the guaranteed
			// verdict and index 1 the possible one, so all four must keep the same length and
			// order.
			return new String[] {
					"The guaranteed verdict.",
					"The possible verdict."
			};
		}

		@Override
		protected String[] items() {
			return new String[] {
					"guaranteed", "possible"
			};
		}

		@Override
		protected OpenType<?>[] types() {
			// Both are declared STRING because values() converts each Boolean4 with toString.
			return new OpenType[] {
					SimpleType.STRING, SimpleType.STRING
			};
		}

		@Override
		protected Object[] values() {
			return new Object[] {getGuaranteed().toString(), getPossible().toString()};
		}
	}

}
