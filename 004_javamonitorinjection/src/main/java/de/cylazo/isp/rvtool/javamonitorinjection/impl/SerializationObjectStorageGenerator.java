/*
 * Stores registered objects as serialized resources and uses Javassist to generate an
 * ObjectStorage class whose public static final fields load them back. addObject serializes each
 * new object into a byte array, kept under a resource path derived from the class name. It then
 * adds a field whose initializer calls load with that path and the class's own loader. The bytes
 * from getResources have to be reachable through that loader's getResourceAsStream for those
 * initializers to succeed.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.impl;

import com.google.common.collect.ImmutableMap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.HashMap;
import java.util.Map;

import javassist.CannotCompileException;
import javassist.CtClass;
import javassist.CtField;

public class SerializationObjectStorageGenerator implements ObjectStorageGenerator {

	private static final String SYNTHESIZED_CLASS = "ObjectStorage";
	private static final String RESOURCE_NAME = "%s_%d.dat";

	private final Map<Object, String> object2id = new HashMap<>();
	private final Map<String, byte[]> resources = new HashMap<>();

	private final CtClass tableClass;

	private final String synthesizedClass;

	public SerializationObjectStorageGenerator(String namespace, ClassFactory classFactory) {
		this.synthesizedClass = namespace + "." + SYNTHESIZED_CLASS;
		tableClass = classFactory.makeClass(synthesizedClass);
		try {
			// Added in the constructor, before any object field exists, so every object field's
			// initializer can refer to classLoader.
			tableClass.addField(CtField.make("private static final ClassLoader classLoader = " + synthesizedClass
					+ ".class.getClassLoader();", tableClass));
		} catch (CannotCompileException ex) {
			throw new Error(ex);
		}
	}

	/**
	 * Copies the map itself, not the byte arrays inside it, so later registrations do not show up
	 * in the returned snapshot.
	 */
	public ImmutableMap<String, byte[]> getResources() {
		return ImmutableMap.copyOf(resources) ;
	}

	@Override
	public String getId(Object obj) {
		// Unlike the reflection-based variant, this expression names the field directly rather
		// than calling a getter.
		return synthesizedClass
				+ ".object_"
				+ object2id.get(obj);
	}

	@Override
	public String addObject(Object obj) {
		String result = object2id.get(obj);
		if (result == null) {
			int count = object2id.size();
			result = Integer.toString(count);
			object2id.put(obj, result);
			// Example: with namespace a.b, the third new object is written to resource
			// "a/b/ObjectStorage_2.dat" and read back into field object_2.
			String resource = String.format(RESOURCE_NAME, synthesizedClass.replace('.', '/'), count);
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			try {
				try (ObjectOutputStream out = new ObjectOutputStream(data)) {
					out.writeObject(obj);
				}
				data.close();
				resources.put(resource, data.toByteArray());
				String code = String.format("public static final Object object_%d = "
						+ SerializationObjectStorageGenerator.class.getName()
						+ ".load(\"%s\", classLoader);", count, resource);
				tableClass.addField(CtField.make(code, tableClass));
			} catch (IOException | CannotCompileException ex) {
				throw new RuntimeException(ex);
			}
		}
		return synthesizedClass + ".object_" + result;
	}

	/**
	 * Reads one object from the named resource. resolveClass is overridden so that classes in the
	 * stream are resolved through the given loader, without being initialized, instead of through
	 * ObjectInputStream's default choice.
	 */
	public static Object load(String id, ClassLoader classLoader) throws IOException, ClassNotFoundException {
		try (ObjectInputStream in = new ObjectInputStream(
				classLoader.getResourceAsStream(id)) {

					@Override
					protected Class<?> resolveClass(ObjectStreamClass desc)
							throws IOException, ClassNotFoundException {
						return Class.forName(desc.getName(), false, classLoader);
					}

				}
		) {
			return in.readObject();
		}
	}

}
