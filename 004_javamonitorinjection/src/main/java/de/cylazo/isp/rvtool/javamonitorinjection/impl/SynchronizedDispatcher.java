/*
 * Runs a Mealy machine taken from the monitor descriptor, one step per dispatched event, and tells
 * registered handlers about the new output. Each dispatch answers the machine's query propositions
 * through the PropertyEvaluator, then stores the resulting state and output as the current
 * configuration. Dispatch, state reads and reset synchronize on this object; the active flag and
 * the handler list do not.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.impl;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

import de.cylazo.isp.rvtool.javamonitorinjection.api.Dispatcher;
import de.cylazo.isp.rvtool.javamonitorinjection.api.DispatcherException;
import de.cylazo.isp.rvtool.javamonitorinjection.api.MealyDescriptor;
import de.cylazo.isp.rvtool.javamonitorinjection.api.MonitorDescriptor;
import de.cylazo.isp.rvtool.javamonitorinjection.api.MonitorHandler;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.Event;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.Property;
import de.cylazo.isp.rvtool.rvlib.automatons.Mealy;
import de.cylazo.isp.rvtool.rvlib.util.Tuple;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Dispatcher for a mealy machine. Synchronized such that only one
 * thread can dispatch on a machine.
 *
 */
public class SynchronizedDispatcher<C, Q, O, T> implements Dispatcher<Tuple<C, O>, Q, C, Q, O> {

    /**
     * While false, dispatch returns at once and the configuration stays unchanged.
     */
    private boolean active = true;
    private final Mealy<C, Q, ? extends Property<? extends T>, Optional<T>, O> mealy;
    /**
     * Pair of machine state and last output; it starts as the initial state with initialOutput and
     * is replaced as a whole on each dispatch or reset.
     */
    private Tuple<C, O> currentConfiguration;
    private O initialOutput;
    private final PropertyEvaluator evaluator;
    private final MonitorDescriptor<O, MealyDescriptor<C, Q, O, T>, ?> descriptor;
    private final Collection<MonitorHandler<O>> handlers = new CopyOnWriteArrayList<>();
    private final ClassLoader loader;

    /**
     * @param initialOutput initial output of the monitor
     * @param descriptor descriptor of the monitor used
     * @param evaluator for evaluating query propositions
     * @param loader classloader that is used for loading the monitor-related classes
     */
    public SynchronizedDispatcher(
            O initialOutput,
            MonitorDescriptor<O, MealyDescriptor<C, Q, O, T>, ?> descriptor,
            PropertyEvaluator evaluator,
            ClassLoader loader) {

        this.mealy = descriptor.getFormalism().getMealy();
        this.evaluator = evaluator;
        this.initialOutput = initialOutput;
        this.currentConfiguration = new Tuple(mealy.getInitial(), initialOutput);
        this.descriptor = descriptor;
        this.loader = loader;
        // The descriptor's own handler is registered first, so it is notified before any handler
        // added later.
        register(descriptor.getHandler());
    }

    @Override
    public MonitorDescriptor<O, MealyDescriptor<C, Q, O, T>, ?> getDescriptor() {
        return descriptor;
    }

    @Override
    public synchronized void dispatch(Object that, Object[] args, Object result, String clazz, String[] sig, String type, Object contextThat, String contextClazz, Event event) throws DispatcherException {
        if (!active) {
            return;
        }

        // A transition may yield a query instead of a result; each query's proposition is
        // evaluated against the event data and the answer fed back until a non-query is reached.
        Q query = mealy.transition(currentConfiguration.getV1());
        while (mealy.isQuery(query)) {
            Property<? extends T> prop = mealy.getProposition(query);
            Optional<T> ev = evaluator.evaluate(prop, that, args, result, clazz, sig, type, event, loader);
            query = mealy.respond(query, ev);
        }

        Tuple<C, O> res = mealy.getResult(query);
        ImmutableList.Builder<Throwable> throwables = null;

        // Entering a final state from a different state calls changed and then terminated on each
        // handler, while staying in the same final state notifies no one. A non-final result calls
        // changed on every dispatch, even when state and output are unchanged.
        if (mealy.isFinal(res.getV1())) {
            if (!currentConfiguration.getV1().equals(res.getV1())) {
                for (MonitorHandler<O> handler : handlers) {
                    // Handler failures are collected instead of thrown at once, so every handler
                    // still gets its calls.
                    try {
                        handler.changed(this, query, res.getV2());
                    } catch (Throwable ex) {
                        if (throwables == null) {
                            throwables = ImmutableList.builder();
                        }
                        throwables.add(ex);
                    }
                    try {
                        handler.terminated(this, query, res.getV2());
                    } catch (Throwable ex) {
                        if (throwables == null) {
                            throwables = ImmutableList.builder();
                        }
                        throwables.add(ex);
                    }
                }
            }
        } else {
            for (MonitorHandler<O> handler : handlers) {
                try {
                    handler.changed(this, query, res.getV2());
                } catch (Throwable ex) {
                    if (throwables == null) {
                        throwables = ImmutableList.builder();
                    }
                    throwables.add(ex);
                }
            }
        }
        // The new configuration is stored even when handlers failed; only afterwards are all
        // collected throwables raised together in one DispatcherException.
        currentConfiguration = res;
        if (null != throwables) {
            throw new DispatcherException(throwables.build());
        }
    }

    @Override
    public synchronized Tuple<C, O> getState() {
        return currentConfiguration;
    }

    @Override
    public synchronized O getOutput() {
        // Reads the configuration field while holding the lock.
        return currentConfiguration.getV2();
    }

    @Override
    public synchronized void reset() {
        // Returns to the initial state and output without notifying handlers and leaves the active
        // flag as it is.
        currentConfiguration = new Tuple(mealy.getInitial(), initialOutput);
    }

    @Override
    public boolean isActive() {
        return active;
    }

    /**
     * Not synchronized, so a dispatch that has already passed the active check runs to the end
     * after deactivation.
     */
    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public void register(MonitorHandler<O> handler) {
        // Not synchronized; the copy-on-write list lets dispatch iterate a stable snapshot. The same
        // handler can be added twice and then gets every notification twice.
        handlers.add(handler);
    }

    @Override
    public void unregister(MonitorHandler<O> handler) {
        handlers.remove(handler);
    }

}
