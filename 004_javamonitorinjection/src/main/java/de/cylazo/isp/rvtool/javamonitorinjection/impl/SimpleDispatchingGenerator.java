/*
 * Builds Javassist source snippets that call dispatch on every dispatcher registered for an event,
 * and synthesizes a Monitoring class in the given namespace. The constructor asks the
 * DispatcherGenerator.Factory for one generator per dispatcher factory, stores each of the
 * factory's events in object storage, and maps each event to that generator. It also writes a
 * static initializer that fills the class's monitors map from descriptor to dispatcher. Each
 * getDispatch method picks the Javassist expressions for target, arguments, result, context and
 * the code around the call, and format expands them into one block per dispatcher mapped to the
 * event.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.impl;

import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ImmutableSetMultimap;

import de.cylazo.isp.rvtool.javamonitorinjection.api.Dispatcher;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.Accessing;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.Assigning;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.Called;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.Calling;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.ClassInitialized;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.ClassLoaded;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.ConstructorCalled;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.ConstructorCalling;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.ConstructorReturned;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.ConstructorReturning;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.Event;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.InstantiationCalling;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.InstantiationReturning;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.Returned;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.Returning;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.Thrown;
import de.cylazo.isp.rvtool.javamonitorinjection.spi.DispatcherFactory;

import javassist.CannotCompileException;
import javassist.CtClass;
import javassist.CtConstructor;
import javassist.CtField;

/**
 * Generates code for dispatching monitors on events.
 */
public class SimpleDispatchingGenerator implements DispatchingGenerator {

    /**
     * Set multimap from event to the generators of the dispatchers that handle it, so a generator
     * listed twice for one event is kept once; getEvents returns its key set.
     */
    private final ImmutableSetMultimap<Event, DispatcherGenerator> event2dispatcher;
    /**
     * Used in the constructor to register events and in format to look up their ids.
     */
    private final ObjectStorageGenerator objectStorageGenerator;

    /**
     * @param namespace namespace of the synthesized class
     * @param dispatcherFactories factories that will provide monitors dispatching the events
     * @param classFactory class factory used to create the synthesized class
     * @param objectStorageGenerator creates code storing objects for future uses
     * @param objectTableGenerator creates a class which holds references to
     *  the monitors for future uses
     * @param dispatcherGeneratorFactory generates code for connecting
     *  monitor with the synthesized class.
     */
    public SimpleDispatchingGenerator(String namespace, ImmutableList<DispatcherFactory<?, ?>> dispatcherFactories, ClassFactory classFactory, ObjectStorageGenerator objectStorageGenerator, ObjectTableGenerator objectTableGenerator, DispatcherGenerator.Factory dispatcherGeneratorFactory) {

        // The synthesized class is always named Monitoring inside the namespace, e.g. namespace
        // "gen" gives "gen.Monitoring".
        String monitoringClass = namespace + "." + "Monitoring";

        this.objectStorageGenerator = objectStorageGenerator;

        ImmutableSetMultimap.Builder<Event, DispatcherGenerator> builder = ImmutableSetMultimap.builder();
        // Javassist source for the static initializer: it is opened here, gets one put per
        // dispatcher in the loop, and is closed after the loop.
        StringBuilder initializer = new StringBuilder("{com.google.common.collect.ImmutableMap.Builder monitorsBuilder = com.google.common.collect.ImmutableMap.builder();");

        for (DispatcherFactory<?, ?> dispatcherFactory : dispatcherFactories) {
            DispatcherGenerator dispatcherGenerator = dispatcherGeneratorFactory.create(
                    dispatcherFactory,
                    classFactory,
                    objectStorageGenerator,
                    objectTableGenerator);

            // Each event is stored before any dispatch code is generated, because format fetches
            // its id through objectStorageGenerator.getId.
            for (Event event : dispatcherFactory.getDescriptor().getEvents()) {
                objectStorageGenerator.addObject(event);
                builder.put(event, dispatcherGenerator);
            }

            // For a dispatcher id X this appends monitorsBuilder.put(((...Dispatcher)
            // X).getDescriptor(), X);. Guava's ImmutableMap builder rejects duplicate keys when
            // built, so two dispatchers with equal descriptors make the class initializer fail at
            // run time.
            initializer.append(" monitorsBuilder.put(((").append(Dispatcher.class.getName()).append(")")
                    .append(dispatcherGenerator.getDispatcherId()).append(").getDescriptor(), ")
                    .append(dispatcherGenerator.getDispatcherId()).append(");");
        }
        initializer.append(" monitors = monitorsBuilder.build();}");

        CtClass monitoringClazz = classFactory.makeClass(monitoringClass);
        try {
            // The static final field is assigned only in the class initializer set below; a
            // compile error in either step surfaces as an unchecked RuntimeException.
            monitoringClazz.addField(CtField.make("public static final com.google.common.collect.ImmutableMap monitors;", monitoringClazz));
            CtConstructor constructor = monitoringClazz.makeClassInitializer();
            constructor.setBody(initializer.toString());
        } catch (CannotCompileException ex) {
            throw new RuntimeException(ex);
        }

        this.event2dispatcher = builder.build();
    }

    @Override
    public ImmutableSet<Event> getEvents() {
        return event2dispatcher.keySet();
    }

    @Override
    public String getDispatchCalling(Calling event, String clazz, String[] sig, String contextClazz, boolean contextStatic) {
        return format(
                "",
                event,
                "$0",
                "$args",
                "null",
                clazz,
                sig,
                null,
                contextStatic ? null : "this",
                contextClazz,
                "$_ = $proceed($$);");
    }

    @Override
    public String getDispatchReturning(Returning event, String clazz, String[] sig, String type, String contextClazz, boolean contextStatic) {
        return format(
                "$_ = $proceed($$);",
                event,
                "$0",
                "$args",
                "($w) $_",
                clazz,
                sig,
                type,
                contextStatic ? null : "this",
                contextClazz,
                "");

    }

    @Override
    public String getDispatchCalled(Called event, String clazz, String[] sig, boolean staticMethod) {
        return format(
                "",
                event,
                staticMethod ? "null" : "$0",
                "$args",
                "null",
                clazz,
                sig,
                null,
                null,
                null,
                "");
    }

    @Override
    public String getDispatchConstructorCalled(ConstructorCalled event, String clazz, String[] sig) {
        return format(
                "",
                event,
                "$0",
                "$args",
                "null",
                clazz,
                sig,
                null,
                null,
                null,
                "");
    }

    @Override
    public String getDispatchConstructorCalling(ConstructorCalling event, String clazz, String[] sig, String contextClazz, boolean contextStatic) {
        return format(
                "",
                event,
                "$0",
                "$args",
                "null",
                clazz,
                sig,
                null,
                contextStatic ? null : "this",
                contextClazz,
                "$proceed($$);");
    }

    @Override
    public String getDispatchInstantiationCalling(InstantiationCalling event, String clazz, String[] sig, String contextClazz, boolean contextStatic) {
        return format(
                "",
                event,
                "$0",
                "$args",
                "null",
                clazz,
                sig,
                null,
                contextStatic ? null : "this",
                contextClazz,
                "$_ = $proceed($$);");
    }

    @Override
    public String getDispatchReturned(Returned event, String clazz, String[] sig, String type, boolean staticMethod) {
        return format(
                "",
                event,
                staticMethod ? "null" : "$0",
                "$args",
                "($w) $_",
                clazz,
                sig,
                type,
                null,
                null,
                "");
    }

    @Override
    public String getDispatchConstructorReturned(ConstructorReturned event, String clazz, String[] sig) {
        return format(
                "",
                event,
                "$0",
                "$args",
                "null",
                clazz,
                sig,
                null,
                null,
                null,
                "");
    }

    @Override
    public String getDispatchConstructorReturning(ConstructorReturning event, String clazz, String[] sig, String contextClazz, boolean contextStatic) {
        return format(
                "$proceed($$);",
                event,
                "$0",
                "$args",
                "null",
                clazz,
                sig,
                null,
                contextStatic ? null : "this",
                contextClazz,
                "");
    }

    @Override
    public String getDispatchInstantiationReturning(InstantiationReturning event, String clazz, String[] sig, String type, String contextClazz, boolean contextStatic) {
        return format(
                "$_ = $proceed($$);",
                event,
                "$0",
                "$args",
                "$_",
                clazz,
                sig,
                type,
                contextStatic ? null : "this",
                contextClazz,
                "");
    }

    @Override
    public String getDispatchThrown(Thrown event, String clazz, String[] sig, String type, boolean staticMethod) {
        return format(
                "",
                event,
                staticMethod ? "null" : "$0",
                "$args",
                "$e",
                clazz,
                sig,
                type,
                null,
                null,
                "throw $e;");
    }

    @Override
    public String getDispatchAccessing(
            Accessing event,
            String clazz,
            String type,
            String contextClazz,
            boolean contextStatic) {
        return format(
                "$_ = $proceed()",
                event,
                "$0",
                "null",
                "($w) $_",
                clazz,
                null,
                type,
                contextStatic ? null : "this",
                contextClazz,
                "");

    }

    @Override
    public String getDispatchAssigning(Assigning event, String clazz, String type, String contextClazz, boolean contextStatic) {
        return format(
                "",
                event,
                "$0",
                "null",
                "($w) $1",
                clazz,
                null,
                type,
                contextStatic ? null : "this",
                contextClazz,
                "$proceed($$);");

    }

    @Override
    public String getDispatchClassLoaded(ClassLoaded event, String clazz) {
        return format(
                "",
                event,
                "null",
                "null",
                "null",
                clazz,
                null,
                null,
                null,
                null,
                "");

    }

    @Override
    public String getDispatchClassInitialized(ClassInitialized event, String clazz) {
        return format(
                "",
                event,
                "null",
                "null",
                "null",
                clazz,
                null,
                null,
                null,
                null,
                "");

    }

    /**
     * Expands pattern once per dispatcher mapped to the event and concatenates the blocks, so an
     * event with no dispatchers yields an empty string. Each block reads {prefix; ((Dispatcher)
     * id).dispatch(that, args, result, "clazz", sig, type, contextThat, contextClazz, ((Event)
     * eventId)); suffix} and carries its own copy of prefix and suffix. The class name is placed
     * inside quotes by the pattern, so it reaches dispatch as a string literal.
     */
    private String format(String prefix, Event event, String that, String args, String result, String clazz, String[] sig, String type, String contextThat, String contextClazz, String suffix) {
        String pattern = "{%s; ((%s) %s).dispatch(%s, %s, %s, \"%s\", %s, %s, %s, %s, ((%s) %s)); %s}";
        StringBuilder out = new StringBuilder();

        String sigstring;
        // A signature {"int", "java.lang.String"} becomes new String[] {"int","java.lang.String"};
        // an empty signature becomes new String[0] and a null one the literal null.
        if (sig == null) {
            sigstring = "null";
        } else if (sig.length == 0) {
            sigstring = "new String[0]";
        } else {
            String[] sigquoted = new String[sig.length];
            for (int i = 0; i < sigquoted.length; i++) {
                sigquoted[i] = "\"" + sig[i] + "\"";
            }
            sigstring = "new String[] {" + Joiner.on(",").join(sigquoted) + "}";
        }

        // A null type or context class stays a Java null, which String.format prints as null, so
        // the generated code passes a null literal; the same applies to a null contextThat.
        String typequoted = type == null ? null : "\"" + type + "\"";
        String contextClazzQuoted = contextClazz == null ? null : "\"" + contextClazz + "\"";

        // Looked up once and shared by all the blocks built below.
        String eventId = objectStorageGenerator.getId(event);

        for (DispatcherGenerator dispatcher : event2dispatcher.get(event)) {
            out.append(String.format(
                    pattern,
                    prefix,
                    Dispatcher.class.getName(),
                    dispatcher.getDispatcherId(),
                    that,
                    args,
                    result,
                    clazz,
                    sigstring,
                    typequoted,
                    contextThat,
                    contextClazzQuoted,
                    Event.class.getName(),
                    eventId,
                    suffix));
        }

        return out.toString();
    }
}
