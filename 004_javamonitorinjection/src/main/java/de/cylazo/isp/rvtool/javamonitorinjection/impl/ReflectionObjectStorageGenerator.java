/*
 * Uses Javassist to generate an ObjectStorage class with one private static Object field and one
 * public static getter per registered object. It returns getter-call expressions that generated
 * code can embed. Objects are keyed through a HashMap and numbered 0, 1, 2 in the order they are
 * registered. The fields start out null; initClass must run after the class is loaded to fill them
 * by reflection.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.impl;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import javassist.CtClass;
import javassist.CtField;
import javassist.CtNewMethod;

public class ReflectionObjectStorageGenerator implements ObjectStorageGenerator {

	private static final String SYNTHESIZED_CLASS = "ObjectStorage";

	private final Map<Object, String> object2id = new HashMap<>();

	private final CtClass tableClass;

	private final String synthesizedClass;

	public ReflectionObjectStorageGenerator(String namespace, ClassFactory classFactory) {
		this.synthesizedClass = namespace + "." + SYNTHESIZED_CLASS;
		tableClass = classFactory.makeClass(synthesizedClass);
	}

	@Override
	public String getId(Object obj) {
		// Expects obj to have been added already: the index is only looked up here, never
		// assigned.
		return synthesizedClass
				+ ".object_"
				+ object2id.get(obj)
				+ "()";
	}

	@Override
	public String addObject(Object obj) {
		String result = object2id.get(obj);
		if (result == null) {
			// The map size before insertion is the next free index. For example, the third new
			// object gets index 2, which gives field object_2 and method object_2().
			int count = object2id.size();
			result = Integer.toString(count);
			object2id.put(obj, result);
			try {
				String code = String.format("private static Object object_%d;", count);
				tableClass.addField(CtField.make(code, tableClass));
				code = String.format("public static Object object_%1$d() {return object_%1$d;}", count);
				tableClass.addMethod(CtNewMethod.make(code, tableClass));
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		}
		return synthesizedClass + ".object_" + result + "()";
	}

	/**
	 * Must be given the loader that actually defines the generated class. setAccessible is needed
	 * because the fields are generated as private.
	 */
	public void initClass(ClassLoader loader) {
		try {
			Class<?> clazz = loader.loadClass(synthesizedClass);
			for (Map.Entry<Object, String> entry : object2id.entrySet()) {
				Field field = clazz.getDeclaredField("object_" + entry.getValue());
				field.setAccessible(true);
				field.set(null, entry.getKey());
			}
		} catch (ClassNotFoundException | NoSuchFieldException | SecurityException | IllegalArgumentException
				| IllegalAccessException ex) {
			throw new RuntimeException(ex);
		}
	}

}
