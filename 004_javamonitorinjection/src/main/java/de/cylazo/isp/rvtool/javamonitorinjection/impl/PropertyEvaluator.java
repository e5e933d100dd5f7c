/*
 * Evaluates one proposition against an observed call: the receiver, the arguments, the result,
 * their type names, the event and a class loader. The Optional return lets an implementation
 * report that no value could be determined.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.impl;

import com.google.common.base.Optional;

import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.Event;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.Property;

public interface PropertyEvaluator {

	<T> Optional<T> evaluate(Property<? extends T> proposition,
	                         Object receiver,
	                         Object[] parameters,
	                         Object result,
	                         String declaringType,
	                         String[] parameterTypes,
	                         String resultType,
	                         Event event, ClassLoader loader);


}
