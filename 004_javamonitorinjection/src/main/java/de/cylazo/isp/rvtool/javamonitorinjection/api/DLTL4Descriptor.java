/*
 * Holds the settings for a monitor whose property is an LTL formula over SMT boolean expressions
 * on properties, with its output typed as a pair of Boolean4 values. Every shorter constructor
 * chains down to the six-argument one and fills in defaults for whatever it leaves out:
 * supportUnknownProperties and deterministic true, name absent, theories empty, and the data
 * dispatcher flag false. All fields are final and are set only once, so an instance keeps its
 * settings after construction, and each getter returns the stored reference.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.api;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableSet;

import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.Property;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.LTL;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTBoolExpr;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTExpr;
import de.cylazo.isp.rvtool.rvlib.util.Boolean4;
import de.cylazo.isp.rvtool.rvlib.util.Tuple;

public class DLTL4Descriptor implements FormalismDescriptor<Tuple<Boolean4, Boolean4>> {
	private final LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula;
	private final boolean supportUnknownProperties;
	private final boolean deterministic;
	private final Optional<String> name;
	private final ImmutableSet<String> theories;
	/**
	 * Read through isUseDataDisptacher; it is true only when true is passed explicitly to the
	 * six-argument constructor.
	 */
	private final boolean useDataDisptacher;

	public DLTL4Descriptor(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula) {
		this(formula, true);
	}

	public DLTL4Descriptor(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula, boolean supportUnknownProperties) {
		this(formula, supportUnknownProperties, true);
	}

	public DLTL4Descriptor(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula, boolean supportUnknownProperties,
			boolean deterministic) {
		// For example, new DLTL4Descriptor(f, false, false) ends up as (f, false, false, absent,
		// empty set, false).
		this(formula, supportUnknownProperties, deterministic, Optional.absent(), ImmutableSet.<String>of());
	}

	public DLTL4Descriptor(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula, Optional<String> name) {
		this(formula, true, name);
	}
	
	public DLTL4Descriptor(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula, ImmutableSet<String> theories) {
		this(formula, true, theories);
	}

	public DLTL4Descriptor(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula, boolean supportUnknownProperties, Optional<String> name) {
		this(formula, supportUnknownProperties, true, name, ImmutableSet.<String>of());
	}
	
	public DLTL4Descriptor(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula, boolean supportUnknownProperties, ImmutableSet<String> theories) {
		this(formula, supportUnknownProperties, true, Optional.absent(), theories);
	}

	public DLTL4Descriptor(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula, boolean supportUnknownProperties, boolean deterministic, Optional<String> name) {
		this(formula, supportUnknownProperties, deterministic, name, ImmutableSet.<String>of());
	}

	public DLTL4Descriptor(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula, boolean supportUnknownProperties, boolean deterministic, Optional<String> name, ImmutableSet<String> theories) {
		// Every other constructor reaches the canonical one through this call, so all of them
		// leave useDataDispatcher false.
		this(formula, supportUnknownProperties, deterministic, name, theories, false);
	}
	
	/**
	 * Stores the arguments exactly as given, with no null checks and no copies, so name and
	 * theories hold whatever references the caller passed.
	 */
	public DLTL4Descriptor(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula, boolean supportUnknownProperties, boolean deterministic, Optional<String> name, ImmutableSet<String> theories, boolean useDataDispatcher) {
		this.formula = formula;
		this.supportUnknownProperties = supportUnknownProperties;
		this.deterministic = deterministic;
		this.name = name;
		this.theories = theories;
		this.useDataDisptacher = useDataDispatcher;
	}

	public boolean isUseDataDisptacher() {
		return useDataDisptacher;
	}

	public LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> getFormula() {
		return formula;
	}

	public boolean isSupportUnknownProperties() {
		return supportUnknownProperties;
	}

	public boolean isDeterministic() {
		return deterministic;
	}

	public Optional<String> getName() {
		return name;
	}
	
	public ImmutableSet<String> getTheories() {
		return theories;
	}
}
