/*
 * Evaluates propositions according to their kind. Event properties compare the observed event,
 * simple callbacks are called directly, and named callbacks are resolved and invoked by reflection
 * on a callback object. The private invoke packs the receiver, arguments and result into one
 * parameter list. It then picks, among the callback's public methods of that name, the single most
 * specific one whose parameter types accept the runtime argument types. Lookup and invocation
 * failures become EvaluationException, which evaluate turns into an absent Optional; an unknown
 * property kind throws a RuntimeException.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.impl;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.CallbackProperty;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.CallbackValue;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.Event;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.EventProperty;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.Property;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.SimpleCallbackProperty;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ReflectionPropertyEvaluator implements PropertyEvaluator, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Checked exception used only inside this class, to carry lookup and invocation failures back
	 * up to evaluate.
	 */
	private static class EvaluationException extends Exception {

		private static final long serialVersionUID = 1L;

		EvaluationException(String msg) {
			super(msg);
		}

		EvaluationException(String msg, Throwable cause) {
			super(msg, cause);
		}

	}

	public ReflectionPropertyEvaluator() {
		super();
	}

	@Override
	public <T> Optional<T> evaluate(Property<? extends T> prop,
	                                Object that,
	                                Object[] args,
	                                Object result,
	                                String clazz,
	                                String[] sig,
	                                String type,
	                                Event event,
	                                ClassLoader loader) {
		Class<?> propClass = prop.getClass();
		// Kinds are tested by runtime class in a fixed order, and the first branch that matches
		// wins.
		if (EventProperty.class.isAssignableFrom(propClass)) {
			@SuppressWarnings("unchecked")
			final EventProperty<T> ep = (EventProperty<T>) prop;
			return Optional.of(event.equals(ep.getEvent()) ? ep.getTrueValue() : ep.getFalseValue());
		} else if (SimpleCallbackProperty.class.isAssignableFrom(propClass)) {
			try {
				// Any Throwable from the callback, errors included, gives an absent result instead
				// of propagating.
				return Optional.of(((SimpleCallbackProperty<T>) prop).getCallback().callback(that, args, result,
						event, loader));
			} catch (Throwable t) {
				return Optional.absent();
			}
		} else if (CallbackProperty.class.isAssignableFrom(propClass)) {
			@SuppressWarnings("unchecked")
			final CallbackProperty<T> mp = (CallbackProperty<T>) prop;
			final Object temp;
			try {
				temp = invoke(that, type, sig, args, clazz, result, mp.getName(), mp.getCallback());
			} catch (EvaluationException ex) {
				return Optional.absent();
			}
			// A Boolean return is mapped to the property's true or false value; any other return
			// is cast to T without a check.
			if (temp instanceof Boolean) {
				return Optional.of(((Boolean) temp) ? mp.getTrueValue() : mp.getFalseValue());
			} else {
				@SuppressWarnings("unchecked")
				final T ret = (T) temp;
				return Optional.of(ret);
			}
		} else if (CallbackValue.class.isAssignableFrom(propClass)) {
			@SuppressWarnings("unchecked")
			final CallbackValue<T> mp = (CallbackValue<T>) prop;
			final Object temp;
			try {
				temp = invoke(that, type, sig, args, clazz, result, mp.getName(), mp.getCallback());
			} catch (EvaluationException ex) {
				return Optional.absent();
			}
			return Optional.of(mp.convert(temp));
		}
		throw new RuntimeException("Unsupportet property type: " + prop);
	}

	private Object invoke(Object that, String type, String[] sig, Object[] args, String clazz,
	                      Object result, String name, Object callback) throws EvaluationException {

		// Layout is [receiver] args… [result]. For example, an instance call with two arguments
		// returning "int" gives length 4: receiver with type clazz at 0, arguments at 1 and 2,
		// result at 3. A null or "void" type adds no result slot.
		boolean onobject = that != null;
		boolean isreturn = type != null && !type.equals("void");
		boolean hassig = sig != null;

		Object[] paramValues = new Object[(hassig ? sig.length : 0) + (onobject ? 1 : 0) + (isreturn ? 1 : 0)];
		String[] paramTypes = new String[paramValues.length];

		if (hassig) {
			for (int i = 0; i < sig.length; i++) {
				// When there is a receiver, every argument shifts one place to the right to make
				// room for it at index 0.
				paramValues[i + (onobject ? 1 : 0)] = args[i];
				paramTypes[i + (onobject ? 1 : 0)] = sig[i];
			}
		}
		if (onobject) {
			paramValues[0] = that;
			paramTypes[0] = clazz;
		}
		if (isreturn) {
			paramValues[paramValues.length - 1] = result;
			paramTypes[paramValues.length - 1] = type;
		}

		try {
			Object temp = invoke(callback, name, paramValues, paramTypes);
			return temp;
		} catch (EvaluationException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new EvaluationException(ex.getMessage(), ex);
		}
	}

	/**
	 * Requires the same arity and, position by position, a required type assignable from the
	 * actual type. Class.isAssignableFrom applies no boxing, so an int parameter does not accept
	 * an Integer runtime class.
	 */
	private boolean isCallableWith(Class<?>[] requiredTypes, Class<?>[] actualTypes) {
		if (requiredTypes.length != actualTypes.length) {
			return false;
		}
		for (int i = 0; i < requiredTypes.length; i++) {
			if (!requiredTypes[i].isAssignableFrom(actualTypes[i])) {
				return false;
			}
		}
		return true;
	}

	private ImmutableList<Method> getCallableMethods(Class<?> clazz,
	                                                 String name,
	                                                 Class<?>[] actualTypes) {
		ImmutableList.Builder<Method> builder = ImmutableList.builder();
		// getMethods lists only public methods, inherited ones included.
		for (Method method : clazz.getMethods()) {
			if (method.getName().equals(name) && isCallableWith(method.getParameterTypes(), actualTypes)) {
				builder.add(method);
			}
		}
		return builder.build();
	}

	/**
	 * Keeps only the most specific candidates. A new method removes each kept method whose
	 * parameters accept its own, and it is dropped if its parameters accept a kept one. Example:
	 * foo(Object) and foo(String) for a String argument leaves foo(String). Incomparable overloads
	 * both remain, which the caller treats as ambiguous.
	 */
	private List<Method> maximalMethods(Iterable<Method> methods) {
		List<Method> result = new LinkedList<>();
		for (Method method : methods) {
			Iterator<Method> itr = result.iterator();
			boolean dominated = false;
			while (itr.hasNext()) {
				Method m = itr.next();
				if (isCallableWith(m.getParameterTypes(), method.getParameterTypes())) {
					itr.remove();
				} else if (isCallableWith(method.getParameterTypes(), m.getParameterTypes())) {
					dominated = true;
				}
			}
			if (!dominated) {
				result.add(method);
			}
		}
		return result;
	}

	private Object invoke(Object target,
	                      String method,
	                      Object[] values,
	                      String[] defaultTypes) throws EvaluationException {
		Class<?> clazz = target.getClass();
		return invoke(clazz, target, method, values, defaultTypes);
	}

	private Object invoke(Class<?> clazz, Object target, String method, Object[] values, String[] defaultTypes) throws
			EvaluationException {
		Class<?>[] actualTypes = new Class[values.length];
		for (int i = 0; i < values.length; i++) {
			// A null value has no runtime class, so the declared type name is loaded through the
			// target's class loader instead. If that class cannot be found, the evaluation fails.
			if (values[i] == null) {
				try {
					actualTypes[i] = target.getClass().getClassLoader().loadClass(defaultTypes[i]);
				} catch (ClassNotFoundException ex) {
					throw new EvaluationException("", ex);
				}
			} else {
				actualTypes[i] = values[i].getClass();
			}
		}
		List<Method> methods = maximalMethods(getCallableMethods(clazz, method, actualTypes));
		// Either no candidate or more than one maximal candidate makes the evaluation fail.
		if (methods.isEmpty()) {
			throw new EvaluationException("No callable method " + method);
		}
		if (methods.size() > 1) {
			throw new EvaluationException("Method " + method + " is ambigous.");
		}
		try {
			Method m = methods.get(0);
			// setAccessible allows calling a public method declared in a class that is not itself
			// public.
			m.setAccessible(true);
			return m.invoke(target, values);
		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
			throw new EvaluationException("", ex);
		}
	}
}
