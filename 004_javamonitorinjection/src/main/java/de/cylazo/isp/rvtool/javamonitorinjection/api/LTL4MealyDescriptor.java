/*
 * Specializes MealyDescriptor for Mealy machines over Property<T> whose outputs are pairs of
 * Boolean4 values.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.api;

import com.google.common.base.Optional;

import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.Property;
import de.cylazo.isp.rvtool.rvlib.automatons.Mealy;
import de.cylazo.isp.rvtool.rvlib.util.Boolean4;
import de.cylazo.isp.rvtool.rvlib.util.Tuple;

public class LTL4MealyDescriptor<C, Q, T> extends MealyDescriptor<C, Q, Tuple<Boolean4, Boolean4>, T> {

	private static final long serialVersionUID = 1L;

	public LTL4MealyDescriptor(
			Mealy<C, Q, Property<T>, Optional<T>, Tuple<Boolean4, Boolean4>> mealy) {
		// The initial output is always the pair (PTRUE, PFALSE); callers of this class cannot
		// choose a different one.
		super(new Tuple<Boolean4, Boolean4>(Boolean4.PTRUE, Boolean4.PFALSE), mealy);
	}

}
