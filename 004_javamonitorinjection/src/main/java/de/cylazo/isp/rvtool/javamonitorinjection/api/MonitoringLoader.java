/*
 * A javassist Loader that runs the event-injecting translator over the classes it loads, while the
 * listed library and tool packages are loaded by the parent instead. In-memory resources supplied
 * at construction shadow those of the parent. A static helper finds the nearest MonitoringLoader
 * in a class loader's parent chain.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.api;

import com.google.common.collect.ImmutableMap;

import de.cylazo.isp.rvtool.javamonitorinjection.impl.ClassFactory;
import de.cylazo.isp.rvtool.javamonitorinjection.impl.EventInjectingTranslator;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javassist.CannotCompileException;
import javassist.ClassPool;
import javassist.Loader;
import javassist.NotFoundException;

public class MonitoringLoader extends Loader {

	private final ImmutableMap<String, byte[]> resources;

	private ClassPool                pool;
	private ClassFactory             classFactory;
	private EventInjectingTranslator translator;

	public MonitoringLoader(
			ClassLoader             parent,
			ClassPool                pool,
			ClassFactory             classFactory,
			EventInjectingTranslator translator,
			ImmutableMap<String, byte[]> resources) throws NotFoundException, CannotCompileException {
		super(parent, pool);
		this.resources = resources;
		// Libraries and the tool's own classes come from the parent loader and are not instrumented
		this.delegateLoadingOf("javassist.");
		this.delegateLoadingOf("com.google.common.");
		this.delegateLoadingOf("com.microsoft.z3.");
		this.delegateLoadingOf("de.cylazo.isp.rvtool.");
		// javassist's addTranslator also calls the translator's start method with the pool, which
		// is why the constructor declares NotFoundException and CannotCompileException.
		this.addTranslator(pool, translator);
		this.pool  = pool;
		this.classFactory = classFactory;
		this.translator = translator;
	}

	public EventInjectingTranslator getTranslator() {
		return translator;
	}

	public ClassPool getClassPool() {
		return pool;
	}

	public ClassFactory getClassFactory() {
		return classFactory;
	}

	@Override
	public InputStream getResourceAsStream(String name) {
		// Names found in the map win over the parent, and all other names fall back to the normal
		// lookup.
		byte[] data = resources.get(name);
		if (data == null) return super.getResourceAsStream(name);
		return new ByteArrayInputStream(resources.get(name));
	}

	/**
	 * Walks from cl up through its parents and returns the first MonitoringLoader. It returns null
	 * once the chain ends without finding one, or when cl itself is null.
	 */
	public static MonitoringLoader getMonitoringLoader(ClassLoader cl) {
		if (cl == null) return null;
		if (cl instanceof MonitoringLoader) return (MonitoringLoader)cl;
		return getMonitoringLoader(cl.getParent());
	}

}
