/*
 * Creates new classes in a Javassist ClassPool and records each one, so getClasses returns every
 * class made through this factory.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.impl;

import com.google.common.collect.ImmutableList;

import javassist.ClassPool;
import javassist.CtClass;

public class ClassFactory {

	private final ClassPool classPool;
	private final ImmutableList.Builder<CtClass> classes = ImmutableList.builder();

	public ClassFactory(final ClassPool pool) {
		this.classPool = pool;
	}

	public CtClass makeClass(final String name) {
		CtClass result = classPool.makeClass(name);
		classes.add(result);
		return result;
	}

	public ClassPool getClassPool() {
		return classPool;
	}

	public ImmutableList<CtClass> getClasses() {
		// Each call builds a new immutable snapshot in creation order; later makeClass calls do
		// not change lists returned earlier.
		return classes.build();
	}

}
