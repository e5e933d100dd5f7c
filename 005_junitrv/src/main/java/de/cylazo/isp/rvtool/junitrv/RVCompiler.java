/*
 * Command-line tool that instruments compiled classes for runtime monitoring and writes the
 * results into an output directory. main parses the options and builds a Javassist ClassPool from
 * the classpath. It loads the class named by the monitors option and reads a static
 * MonitorDescriptors field from it. Those descriptors configure the generators and an
 * EventInjectingTranslator, which share one ClassFactory. processClasses then rewrites every class
 * file under each input directory, and the generated classes and resources are written through
 * getFile; --monitorsonly skips the first of these writing phases and --eventsonly the second.
 */
package de.cylazo.isp.rvtool.junitrv;

import static java.util.Arrays.asList;

import de.cylazo.isp.rvtool.javamonitorinjection.api.MonitorDescriptor;
import de.cylazo.isp.rvtool.javamonitorinjection.api.MonitorDescriptors;
import de.cylazo.isp.rvtool.javamonitorinjection.api.Monitoring;
import de.cylazo.isp.rvtool.javamonitorinjection.impl.ClassFactory;
import de.cylazo.isp.rvtool.javamonitorinjection.impl.DispatcherGenerator;
import de.cylazo.isp.rvtool.javamonitorinjection.impl.DispatchingGenerator;
import de.cylazo.isp.rvtool.javamonitorinjection.impl.EventInjectingTranslator;
import de.cylazo.isp.rvtool.javamonitorinjection.impl.ObjectTableGenerator;
import de.cylazo.isp.rvtool.javamonitorinjection.impl.SerializationObjectStorageGenerator;
import de.cylazo.isp.rvtool.javamonitorinjection.impl.SimpleDispatcherGenerator;
import de.cylazo.isp.rvtool.javamonitorinjection.impl.SimpleDispatchingGenerator;
import de.cylazo.isp.rvtool.javamonitorinjection.impl.SimpleObjectTableGenerator;
import de.cylazo.isp.rvtool.javamonitorinjection.spi.DispatcherFactory;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.ProtectionDomain;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javassist.CannotCompileException;
import javassist.ClassPool;
import javassist.CtClass;
import javassist.NotFoundException;
import javassist.Translator;

import joptsimple.ArgumentAcceptingOptionSpec;
import joptsimple.OptionException;
import joptsimple.OptionParser;
import joptsimple.OptionSet;
import joptsimple.OptionSpecBuilder;

public class RVCompiler {
	
	/**
	 * Splits a qualified field name at its last dot, because the greedy group 1 runs up to the
	 * final dot: "a.b.Specs.MONITORS" gives class "a.b.Specs" and field "MONITORS", while a name
	 * without any dot does not match.
	 */
	private static final Pattern STATIC_FIELD = Pattern.compile("(.*)\\.([^.]*)");

	public static void main(String[] argv) throws IOException, NotFoundException, CannotCompileException, InstantiationException, IllegalAccessException, NoSuchFieldException {
		OptionParser parser = new OptionParser();
		ArgumentAcceptingOptionSpec<String> classpathSpec = parser
				.acceptsAll(asList("classpath", "c"), "The classpath to load classes to be instrumented and specification classes.")
				.withRequiredArg().ofType(String.class).withValuesSeparatedBy(File.pathSeparatorChar);
		ArgumentAcceptingOptionSpec<File> inputSpec = parser
				.acceptsAll(asList("input", "i"), "Directories to search for classes to instrument.")
				.withRequiredArg().ofType(File.class).required();
		ArgumentAcceptingOptionSpec<File> outputSpec = parser
				.acceptsAll(asList("output", "o"), "The output directory.")
				.withRequiredArg().ofType(File.class).required();
		ArgumentAcceptingOptionSpec<String> monitorsSpec = parser
				.acceptsAll(asList("monitors", "m"), "The name of a static field containing the MonitorDescriptors class.")
				.withRequiredArg().ofType(String.class).required();
		OptionSpecBuilder eventsOnlyBuilder = parser.acceptsAll(asList("eventsonly"), "Only instrument application classes.");
		OptionSpecBuilder monitorsOnlyBuilder = parser.acceptsAll(asList("monitorsonly"), "Only generate additional monitoring code.");
		OptionSpecBuilder jmxBuilder = parser.acceptsAll(asList("jmx"), "Enable support vor JMX.");
		OptionSpecBuilder helpBuilder = parser.acceptsAll(asList("help", "h"), "show help.");
		// Marking help as a help option lets --help parse even when the required options are
		// absent.
		helpBuilder.forHelp();

		OptionSet options;
		try {
			options = parser.parse(argv);
		} catch (OptionException e) {
			System.err.println(e.getMessage());
			parser.printHelpOn(System.err);
			// The return after System.exit is never reached; it only lets the compiler treat
			// options as definitely assigned below.
			System.exit(1);
			return;
		}
		if (options.has(helpBuilder)) {
			parser.printHelpOn(System.out);
			return;
		}

		// Passing true makes the pool search the system class path as well as the entries appended
		// from --classpath.
		ClassPool pool = new ClassPool(true);
		for (String s : options.valuesOf(classpathSpec))
			pool.appendClassPath(s);
		ProtectionDomain protectionDomain = RVCompiler.class.getProtectionDomain();
		// Each input directory becomes a URL of the loader into which the specification class is
		// defined.
		URL[] urls = new URL[options.valuesOf(inputSpec).size()];
		for (int i = 0; i < urls.length; i++)
			urls[i] = options.valuesOf(inputSpec).get(i).toURI().toURL();
		ClassLoader classLoader = new URLClassLoader(urls);

		Matcher m = STATIC_FIELD.matcher(options.valueOf(monitorsSpec));
		if (!m.matches())
			throw new IllegalArgumentException(options.valueOf(monitorsSpec) + " has to be the name of a static field.");
		// The specification class's bytes come from the pool, but it is defined in the
		// URLClassLoader, so the types it references resolve through the input directories.
		Class<?> clazz = pool.getCtClass(m.group(1)).toClass(classLoader, protectionDomain);
		@SuppressWarnings("unchecked")
		MonitorDescriptors<? extends MonitorDescriptor<?, ?, ?>> monitorDescriptors = (MonitorDescriptors<? extends MonitorDescriptor<?, ?, ?>>) clazz.getField(m.group(2)).get(null);
		MonitorDescriptors<DispatcherFactory<?, ?>> descriptors = Monitoring.toDispatcher(monitorDescriptors);

		ClassFactory classFactory = new ClassFactory(pool);
		String namespace = descriptors.getNamespace();
		SerializationObjectStorageGenerator objectStorageGenerator = new SerializationObjectStorageGenerator(namespace, classFactory);
		ObjectTableGenerator objectTableGenerator = new SimpleObjectTableGenerator(namespace, classFactory);
		// The snippet is a format pattern: %1$s stands for a class whose class loader is handed to
		// registerMBeans together with the namespace.
		if (options.has(jmxBuilder))
			objectTableGenerator.addOnLoad(Monitoring.class.getName() + ".registerMBeans(\"" + namespace + "\", %1$s.class.getClassLoader());");
		DispatcherGenerator.Factory dispatcherGeneratorFactory = new SimpleDispatcherGenerator.Factory();

		// Every generator receives the same classFactory, and the classes it collects are the ones
		// written out in the --eventsonly-guarded loop below.
		DispatchingGenerator dispatchingGenerator = new SimpleDispatchingGenerator(namespace, descriptors.getDescriptors(), classFactory, objectStorageGenerator, objectTableGenerator, dispatcherGeneratorFactory);
		EventInjectingTranslator translator = new EventInjectingTranslator(
			dispatchingGenerator,
			descriptors.getRelevant(),
			descriptors.getIgnore(),
			null
		);

		File output = options.valueOf(outputSpec);
		// mkdir creates only the last path level, and its result is not checked.
		output.mkdir();
		if (!options.has(monitorsOnlyBuilder))
			for (File input : options.valuesOf(inputSpec))
				processClasses("", input, output, pool, translator);
		if (!options.has(eventsOnlyBuilder)) {
			for (CtClass clazz2 : classFactory.getClasses()) {
				// A name such as "a.b.C" splits into ["a","b","C"]; getFile creates output/a and
				// output/a/b and returns output/a/b/C.class.
				File f = getFile(output, clazz2.getName().split("\\."), 0, ".class");
				try (FileOutputStream out = new FileOutputStream(f)) {
					out.write(clazz2.toBytecode());
				}
			}
			for (Map.Entry<String, byte[]> entry : objectStorageGenerator.getResources().entrySet()) {
				// Resource keys are slash-separated paths that already carry their extension, so
				// no suffix is appended.
				File f = getFile(output, entry.getKey().split("/"), 0, "");
				try (FileOutputStream out = new FileOutputStream(f)) {
					out.write(entry.getValue());
				}
			}
		}
	}

	private static FilenameFilter classFilenameFilter = new FilenameFilter() {

		@Override
		public boolean accept(File dir, String name) {
			return name.endsWith(".class");
		}

	};

	private static final FileFilter directoryFilter = new FileFilter() {

		@Override
		public boolean accept(File pathname) {
			return pathname.isDirectory();
		}

	};

	/**
	 * Mirrors the input tree into the output tree. prefix is the package of infile with a trailing
	 * dot and is "" at the root: input/com/x/Foo.class is handled with prefix "com.x." and name
	 * "Foo", and it is written to output/com/x/Foo.class.
	 */
	private static void processClasses(String prefix, File infile, File outfile, ClassPool pool, Translator translator) throws NotFoundException, CannotCompileException, IOException {
		for (File f : infile.listFiles(classFilenameFilter)) {
			// Drops the six characters of ".class" to get the simple class name.
			String name = f.getName().substring(0, f.getName().length() - 6);
			// The translator runs on the pool's class before its bytecode is taken, so the bytes
			// written out include the injected events.
			translator.onLoad(pool, prefix + name);
			CtClass clazz = pool.get(prefix + name);

			byte[] data = clazz.toBytecode();

			File classfile = new File(outfile, f.getName());
			try (FileOutputStream out = new FileOutputStream(classfile)) {
				out.write(data);
			}
		}

		// Each subdirectory gets a matching output directory, and its name extends the package
		// prefix for the recursive call.
		for (File inf : infile.listFiles(directoryFilter)) {
			File outf = new File(outfile, inf.getName());
			outf.mkdir();
			processClasses(prefix + inf.getName() + ".", inf, outf, pool, translator);
		}
	}

	/**
	 * Walks split from index pos: every element before the last becomes a directory created under
	 * dir, and the last element plus ext becomes the returned file. A one-element array yields
	 * dir/name directly.
	 */
	private static File getFile(File dir, String[] split, int pos, String ext) throws IOException {
		if (pos == split.length - 1)
			return new File(dir, split[pos] + ext);
		File f = new File(dir, split[pos]);
		f.mkdir();
		return getFile(f, split, pos + 1, ext);
	}

}
