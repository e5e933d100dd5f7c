/*
 * Bundles three things: a Mealy machine whose propositions are SMT boolean expressions over
 * properties and whose inputs are optional booleans, the output to start from, and a lattice on
 * the output type. The class is serializable, and its three final fields are set once by the
 * constructor with no checks.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.api;

import com.google.common.base.Optional;

import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.Property;
import de.cylazo.isp.rvtool.rvlib.automatons.Mealy;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTBoolExpr;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTExpr;
import de.cylazo.isp.rvtool.rvlib.util.Lattice;

import java.io.Serializable;

public class DataMealyDescriptor<C, Q, O> implements FormalismDescriptor<O>, Serializable {
	private static final long serialVersionUID = 1L;
	private final Mealy<C, Q, SMTBoolExpr<Property<SMTExpr<Void>>>, Optional<Boolean>, O> mealy;
	private final O initialOutput;
	private final Lattice<O> outputLattice;
	/**
	 * The arguments come in this order: initial output first, then the machine, then the lattice.
	 */
	public DataMealyDescriptor(O initialOutput, Mealy<C, Q, SMTBoolExpr<Property<SMTExpr<Void>>>, Optional<Boolean>, O> mealy, Lattice<O> outputLattice) {
		this.mealy = mealy;	
		this.initialOutput = initialOutput;	
		this.outputLattice = outputLattice;
	}
	public O getInitialOutput() {
		return initialOutput;
	}
	public Mealy<C, Q, SMTBoolExpr<Property<SMTExpr<Void>>>, Optional<Boolean>, O> getMealy() {
		return mealy;
	}
	public Lattice<O> getOutputLattice() {
		return outputLattice;
	}
}
