/*
 * Holds an LTL formula over boolean properties and two flags, for monitors whose output is a pair
 * of Boolean4 values. The shorter constructors set both flags to true. The fields are not final,
 * but no method in the class changes them after construction.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.api;

import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.Property;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.LTL;
import de.cylazo.isp.rvtool.rvlib.util.Boolean4;
import de.cylazo.isp.rvtool.rvlib.util.Tuple;

public class LTL4Descriptor implements FormalismDescriptor<Tuple<Boolean4, Boolean4>> {
	private LTL<Property<Boolean>> formula;
	private boolean supportUnknownProperties;
	private boolean deterministic;

	public LTL4Descriptor(LTL<Property<Boolean>> formula) {
		this(formula, true);
	}

	public LTL4Descriptor(LTL<Property<Boolean>> formula, boolean supportUnknownProperties) {
		this(formula, supportUnknownProperties, true);
	}

	public LTL4Descriptor(LTL<Property<Boolean>> formula, boolean supportUnknownProperties, boolean deterministic) {
		this.formula = formula;
		this.supportUnknownProperties = supportUnknownProperties;
		this.deterministic = deterministic;
	}

	public LTL<Property<Boolean>> getFormula() {
		return formula;
	}

	public boolean isSupportUnknownProperties() {
		return supportUnknownProperties;
	}

	public boolean isDeterministic() {
		return deterministic;
	}
}
