/*
 * Abstract base class that pairs a Mealy machine, whose inputs are Optional<T> and whose
 * propositions are some Property of T, with an initial output value. The wildcards let subclasses
 * pass machines over narrower property types. Both fields are final and set once;
 * LTL4MealyDescriptor, for example, fixes the initial output.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.api;

import com.google.common.base.Optional;

import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.Property;
import de.cylazo.isp.rvtool.rvlib.automatons.Mealy;

import java.io.Serializable;

public abstract class MealyDescriptor<C, Q, O, T> implements
		FormalismDescriptor<O>, Serializable {
	private static final long serialVersionUID = 1L;
	private final Mealy<C, Q, ? extends Property<? extends T>, Optional<T>, O> mealy;
	private final O initialOutput;

	public MealyDescriptor(O initialOutput, 
			Mealy<C, Q, ? extends Property<? extends T>, Optional<T>, O> mealy) {
		this.mealy = mealy;
		this.initialOutput = initialOutput;
	}

	public O getInitialOutput() {
		return initialOutput;
	}

	public Mealy<C, Q, ? extends Property<? extends T>, Optional<T>, O> getMealy() {
		return mealy;
	}
}
