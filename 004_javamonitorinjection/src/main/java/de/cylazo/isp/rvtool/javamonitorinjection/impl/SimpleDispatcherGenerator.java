/*
 * Registers the dispatcher factory in object storage, then adds an object-table entry named
 * "dispatcher" and keyed by that factory. The entry's initializer expression casts the stored
 * factory back to DispatcherFactory and calls create with a new ReflectionPropertyEvaluator and
 * the factory's own class loader. The returned field expression is kept as the dispatcher id that
 * generated dispatch code refers to. The nested Factory only forwards its arguments to the
 * constructor.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.impl;

import de.cylazo.isp.rvtool.javamonitorinjection.spi.DispatcherFactory;

/**
 * Generates an object table entry holding the dispatcher created by a dispatcher factory.
 */
public class SimpleDispatcherGenerator implements DispatcherGenerator {

    private final String dispatchorFactoryId;
    private final String dispatcherId;

    public SimpleDispatcherGenerator(
            DispatcherFactory<?, ?> dispatcherFactory,
            ClassFactory classFactory,
            ObjectStorageGenerator objectStorageGenerator,
            ObjectTableGenerator objectTableGenerator) {

        dispatchorFactoryId = objectStorageGenerator.addObject(dispatcherFactory);
        // With SimpleObjectTableGenerator, entries are keyed by name and object, so a second
        // generator built for the same factory gets the same id and no new field.
        dispatcherId = objectTableGenerator.addObject("dispatcher", dispatcherFactory, "((" + DispatcherFactory.class.getName() + ") " + dispatchorFactoryId + ").create(new " + ReflectionPropertyEvaluator.class.getName() + "(), " + dispatchorFactoryId + ".getClass().getClassLoader())");
    }

    @Override
    public String getDispatcherId() {
        return dispatcherId;
    }

    public static class Factory implements DispatcherGenerator.Factory {

        @Override
        public DispatcherGenerator create(
                DispatcherFactory<?, ?> dispatcherFactory,
                ClassFactory classFactory,
                ObjectStorageGenerator objectStorageGenerator,
                ObjectTableGenerator objectTableGenerator) {

            return new SimpleDispatcherGenerator(
                    dispatcherFactory,
                    classFactory,
                    objectStorageGenerator,
                    objectTableGenerator);
        }

    }

}
