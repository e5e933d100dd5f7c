/*
 * Holds one monitor's settings: the specification text, prefixed with "assert " and optionally
 * preceded by definitions read from a resource, plus optional events, optional name, a context
 * class and a data-dispatcher flag. The six-argument constructor does all the work. The shorter
 * ones fill in defaults and take the context from the call stack through getCaller.
 * SaltMonitorService reads the values back through the getters.
 */
package de.cylazo.isp.rvtool.salt;

import com.google.common.base.Charsets;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableSet;
import com.google.common.io.CharStreams;
import com.google.common.io.Closeables;

import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.Event;
import de.cylazo.isp.rvtool.junitrv.Monitor;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SaltMonitor implements Monitor {

    private final String salt;

    private final Optional<ImmutableSet<Event>> events;

    private final Optional<String> name;

    private final Class<?> context;

    private final boolean useDataDispatcher;

    public SaltMonitor(String salt, Optional<ImmutableSet<Event>> events, Optional<String> name, Class<?> context,
                       Optional<String> definitions, boolean useDataDispatcher) {
        // The definitions path is resolved by getResourceAsStream relative to the context class,
        // so the resource must be reachable from that class. Its whole UTF-8 text goes before the
        // assertion, on a line of its own.
        if (definitions.isPresent()) {
            InputStream in = context.getResourceAsStream(definitions.get());
            try {
                String content = CharStreams.toString(new InputStreamReader(in, Charsets.UTF_8));
                this.salt = content + "\nassert " + salt;
            } catch (IOException ex) {
                throw new RuntimeException(ex);
            } finally {
                // Runs whether reading succeeds or throws, so the stream is always closed, and any
                // error from closing is swallowed.
                Closeables.closeQuietly(in);
            }
        } else {
            // Without definitions the text is just the assertion, e.g. salt "p" gives "assert p".
            this.salt = "assert " + salt;
        }
        this.events = events;
        this.name = name;
        this.context = context;
        this.useDataDispatcher = useDataDispatcher;
    }

    public SaltMonitor(String salt) {
        this(salt, Optional.absent(), Optional.absent(), getCaller(), Optional.absent(), false);
    }

    public SaltMonitor(String salt, boolean useDataDispatcher) {
        this(salt, Optional.absent(), Optional.absent(), getCaller(), Optional.absent(), useDataDispatcher);
    }

    public SaltMonitor(String salt, Event... events) {
        // The varargs are copied into an immutable set, so duplicates collapse and the event set
        // is present even when no events are passed.
        this(salt, Optional.of(ImmutableSet.copyOf(events)), Optional.absent(), getCaller(), Optional.absent(), false);
    }

    public SaltMonitor(String salt, String definitions) {
        this(salt, Optional.absent(), Optional.absent(), getCaller(), Optional.fromNullable(definitions), false);
    }

    public SaltMonitor(String salt, String definitions, String name) {
        this(salt, Optional.absent(), Optional.of(name), getCaller(), Optional.fromNullable(definitions), false);
    }

    public SaltMonitor(String salt, String name, Event... events) {
        this(salt, Optional.of(ImmutableSet.copyOf(events)), Optional.of(name), getCaller(), Optional.absent(), false);
    }

    // Loads the class that invoked the public SaltMonitor constructor.
    private static Class<?> getCaller() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        try {
            // Index 3 skips getStackTrace, getCaller and the constructor that called it, so this
            // only finds the right frame when getCaller is called directly in a public SaltMonitor
            // constructor's this(...) call.
            return SaltMonitor.class.getClassLoader().loadClass(stack[3].getClassName());
        } catch (ClassNotFoundException ex) {
            throw new RuntimeException(ex);
        }
    }

    public boolean isUseDataDispatcher() {
        return useDataDispatcher;
    }

    public String getSalt() {
        return salt;
    }

    public Optional<ImmutableSet<Event>> getEvents() {
        return events;
    }

    public Optional<String> getName() {
        return name;
    }

    public Class<?> getContext() {
        return context;
    }

}
