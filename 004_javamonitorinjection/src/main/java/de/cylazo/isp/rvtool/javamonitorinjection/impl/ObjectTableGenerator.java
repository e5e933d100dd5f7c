/*
 * Registers objects per class name, optionally named, and takes addOnLoad calls per class.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.impl;

public interface ObjectTableGenerator {

	String getId(String className, Object obj);

	String addObject(String className, Object obj, String name);

	void addOnLoad(String className);

}
