/*
 * Declares a generator identified by a dispatcher id, with a nested Factory that builds one from a
 * dispatcher factory and three helper generators.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.impl;

import de.cylazo.isp.rvtool.javamonitorinjection.spi.DispatcherFactory;

public interface DispatcherGenerator {

	String getDispatcherId();

	public static interface Factory {

		DispatcherGenerator create(DispatcherFactory<?, ?> dispatcher, ClassFactory classFactory,
				ObjectStorageGenerator objectStorageGenerator, ObjectTableGenerator objectTableGenerator);

	}
}
