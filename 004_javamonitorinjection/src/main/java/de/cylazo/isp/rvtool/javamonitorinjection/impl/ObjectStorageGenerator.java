/*
 * Registers objects and yields source expressions that reference them.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.impl;

public interface ObjectStorageGenerator {

	String getId(Object obj);

	String addObject(Object obj);

}
