/*
 * Synthesizes an ObjectTable class in the given namespace whose public static final Object fields
 * are filled by initializer expressions, and hands out the Java expressions that read those
 * fields. Entries are keyed by a name and an object, and the returned expression has the form
 * namespace.ObjectTable.object_name_n. addOnLoad appends further code to the same class's static
 * initializer.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.impl;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;

import javassist.CannotCompileException;
import javassist.CtClass;
import javassist.CtField;

/**
 * Generator for a table that stores monitors.
 */
public class SimpleObjectTableGenerator implements ObjectTableGenerator {

    private static final String SYNTHESIZED_CLASS = "ObjectTable";
    private final CtClass tableClass;
    // connects objects and ids through their name and the object itself
    private final Table<String, Object, String> nameObject2id = HashBasedTable.create();
    private final String synthesizedClass;

    /**
     * @param namespace namespace of the synthesized class
     * @param classFactory factory for classes in the given namespace, used to create the
     * synthesized class
     */
    public SimpleObjectTableGenerator(String namespace, ClassFactory classFactory) {
        this.synthesizedClass = namespace + "." + SYNTHESIZED_CLASS;
        this.tableClass = classFactory.makeClass(synthesizedClass);
    }

    @Override
    public String getId(String name, Object object) {
        // Rebuilds the same expression that addObject returned, so the name and object pair is
        // expected to have been added first.
        return synthesizedClass + ".object_" + name + "_" + nameObject2id.get(name, object);
    }

    @Override
    public String addObject(String name, Object object, String init) {
        String result = nameObject2id.get(name, object);
        if (result == null) {
            // Numbers count per name: the first distinct object under "dispatcher" becomes
            // object_dispatcher_0 and the next one object_dispatcher_1. A pair that is already
            // present keeps its field, and the init passed with the repeated call is ignored.
            int count = nameObject2id.row(name).size();

            result = Integer.toString(count);
            nameObject2id.put(name, object, result);

            try {
                tableClass.addField(CtField.make("public static final Object object_" + name + "_" + count + ";", tableClass), init);
            } catch (CannotCompileException ex) {
                throw new RuntimeException(ex);
            }
        }
        return synthesizedClass + ".object_" + name + "_" + result;
    }

    @Override
    public void addOnLoad(String code) {
        try {
            // code is a format pattern whose %s is replaced by the synthesized class name before
            // it is appended to the static initializer.
            tableClass.makeClassInitializer().insertAfter(String.format(code, synthesizedClass));
        } catch (CannotCompileException ex) {
            throw new RuntimeException(ex);
        }
    }

}
