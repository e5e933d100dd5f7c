/*
 * Loads classes through Javassist, passing each one this loader defines to the given translator.
 * It also serves resources from an in-memory map before falling back to the normal lookup. Tool
 * and library classes are delegated to the parent, so both sides share one copy of them.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.impl;

import com.google.common.collect.ImmutableMap;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javassist.CannotCompileException;
import javassist.ClassPool;
import javassist.Loader;
import javassist.NotFoundException;

public class MonitoringLoader extends Loader {

    /**
     * Resource bytes keyed by resource name. Entries here take precedence over the parent lookup.
     */
    private final ImmutableMap<String, byte[]> resources;

    public MonitoringLoader(ClassLoader parent, ClassPool cp,
            EventInjectingTranslator translator, ImmutableMap<String, byte[]> resources) throws NotFoundException, CannotCompileException {
        super(parent, cp);
        this.resources = resources;
        // Classes with these prefixes are loaded by the parent class loader instead of this one.
        delegateLoadingOf("javassist.");
        delegateLoadingOf("com.google.common.");
        delegateLoadingOf("com.microsoft.z3.");
        delegateLoadingOf("de.cylazo.isp.rvtool.");
        // Registering the translator with the pool makes it run on each class this loader defines
        // itself.
        addTranslator(cp, translator);
    }

    @Override
    public InputStream getResourceAsStream(String name) {
        byte[] data = resources.get(name);
        // A name missing from the map falls back to the standard lookup. Each hit returns a new
        // stream, so callers never share a read position.
        if (data == null) {
            return super.getResourceAsStream(name);
        } else {
            return new ByteArrayInputStream(resources.get(name));
        }
    }
}
