/*
 * Processes monitor events on one worker thread. dispatch and reset turn each call into an
 * EventDescriptor and put it on a bounded queue. The worker takes descriptors in order and drives
 * the Mealy automaton through its query loop, asking the evaluator about each proposition, then
 * tells the registered handlers. The worker publishes the configuration through a volatile field,
 * and any thread may flip the volatile active flag. The constructor creates the thread from the
 * factory but does not start it, so queued events wait until getThread() is started.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.impl;

import com.google.common.base.Optional;

import de.cylazo.isp.rvtool.javamonitorinjection.api.Dispatcher;
import de.cylazo.isp.rvtool.javamonitorinjection.api.MealyDescriptor;
import de.cylazo.isp.rvtool.javamonitorinjection.api.MonitorDescriptor;
import de.cylazo.isp.rvtool.javamonitorinjection.api.MonitorHandler;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.Event;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.Property;
import de.cylazo.isp.rvtool.rvlib.automatons.Mealy;
import de.cylazo.isp.rvtool.rvlib.util.Tuple;

import java.util.Collection;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadFactory;

public class AsyncDispatcher<C, Q, O, T> implements Dispatcher<Tuple<C, O>, Q, C, Q, O> {

	private volatile boolean active = true;
	private final Collection<MonitorHandler<O>> handlers = new CopyOnWriteArrayList<>();

	private final Mealy<C, Q, ? extends Property<? extends T>, Optional<T>, O> automaton;
	private final PropertyEvaluator evaluator;
	/**
	 * The worker replaces this tuple as a whole and never mutates it, so getOutput and getState on
	 * other threads see a consistent state and output pair.
	 */
	private volatile Tuple<C, O> currentConfiguration;
	private final O initialOutput;
	private final MonitorDescriptor<O, MealyDescriptor<C, Q, O, T>, ?> descriptor;

	private final Thread thread;

	/**
	 * Capacity 10: once ten descriptors are waiting, dispatch and reset block the calling thread
	 * until the worker takes one.
	 */
	private final BlockingQueue<EventDescriptor> queue = new ArrayBlockingQueue<>(10);

	private final ClassLoader loader;

	private final Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// The worker keeps draining the queue after a final state, dropping events there
			// but still applying resets.
			while (true) {
				EventDescriptor desc;
				try {
					// Blocks while the queue is empty; an interrupt becomes a RuntimeException
					// that ends the worker loop for good.
					desc = queue.take();
				} catch (InterruptedException ex) {
					throw new RuntimeException(ex);
				}
				if (desc.reset) {
					// A reset applies even when the monitor is inactive or final, and because it
					// is queued it takes effect only after every event queued before it.
					currentConfiguration = new Tuple<>(automaton.getInitial(), initialOutput);
				} else if (!active || automaton.isFinal(currentConfiguration.getV1())) {
					// inactive monitors and monitors in a final state drop events
				} else {
					Q query = automaton.transition(currentConfiguration.getV1());
					// Each query state asks about one proposition, and respond feeds the
					// evaluator's Optional answer back, until the automaton reaches a non-query
					// state that holds the result.
					while (automaton.isQuery(query)) {
						Property<? extends T> prop = automaton.getProposition(query);
						Optional<T> ev = evaluator.evaluate(prop, desc.that, desc.args, desc.result, desc.clazz, desc.sig, desc.type, desc.event, loader);
						query = automaton.respond(query, ev);
					}
					Tuple<C, O> res = automaton.getResult(query);
					if (automaton.isFinal(res.getV1())) {
						// Handlers hear of a final state only on the step that enters it, each
						// getting changed and then terminated; a throwing handler does not stop
						// the others.
						if (!currentConfiguration.getV1().equals(res.getV1())) {
							for (final MonitorHandler<O> handler : handlers) {
								try {
									handler.changed(AsyncDispatcher.this, query, res.getV2());
								} catch (Throwable e) {
									// handler failures are ignored
								}
								try {
									handler.terminated(AsyncDispatcher.this, query, res.getV2());
								} catch (Throwable e) {
									// handler failures are ignored
								}
							}
						}
					} else {
						// Outside final states every processed event notifies all handlers, even
						// when the output is unchanged.
						for (final MonitorHandler<O> handler : handlers) {
							try {
								handler.changed(AsyncDispatcher.this, query, res.getV2());
							} catch (Throwable e) {
								// handler failures are ignored
							}
						}
					}
					// Published after the handlers run, so a handler that calls getState during
					// notification still sees the previous configuration.
					currentConfiguration = res;
				}
			}
		};
	};

	public AsyncDispatcher(final O initialOutput, final MonitorDescriptor<O, MealyDescriptor<C, Q, O, T>, ?> descriptor, final PropertyEvaluator evaluator, final MonitorHandler<O> handler, final ClassLoader loader, final ThreadFactory factory) {
		this.initialOutput = initialOutput;
		this.automaton = descriptor.getFormalism().getMealy();
		this.evaluator = evaluator;
		this.currentConfiguration = new Tuple<>(automaton.getInitial(), initialOutput);
		this.descriptor = descriptor;
		this.loader = loader;
		register(handler);
		thread = factory.newThread(runnable);
	}

	public Thread getThread() {
		return thread;
	}

	@Override
	public MonitorDescriptor<O, MealyDescriptor<C, Q, O, T>, ?> getDescriptor() {
		return descriptor;
	}

	@Override
	public void dispatch(final Object that, final Object[] args, final Object result, final String clazz, final String[] sig, final String type, final Object contextThat, final String contextClazz, final Event event) {
		try {
			queue.put(new EventDescriptor(false, that, args, result, clazz, sig, type, event));
		} catch (InterruptedException ex) {
			throw new RuntimeException(ex);
		}
	}

	@Override
	public O getOutput() {
		// Reads the volatile configuration written by the worker thread.
		return currentConfiguration.getV2();
	}

	@Override
	public Tuple<C, O> getState() {
		return currentConfiguration;
	}

	@Override
	public void reset() {
		try {
			queue.put(new EventDescriptor(true, null, null, null, null, null, null, null));
		} catch (InterruptedException ex) {
			throw new RuntimeException(ex);
		}
	}

	@Override
	public void setActive(boolean active) {
		// Takes effect at the worker's next event, including events that were queued before the
		// call.
		this.active = active;
	}

	@Override
	public boolean isActive() {
		return active;
	}

	@Override
	public void register(MonitorHandler<O> handler) {
		handlers.add(handler);
	}

	@Override
	public void unregister(MonitorHandler<O> handler) {
		handlers.remove(handler);
	}

	/**
	 * Carries one queued item: either a reset marker, with every other field null, or the captured
	 * call data that the evaluator needs.
	 */
	private static class EventDescriptor {
		private boolean reset;
		private Object that;
		private Object[] args;
		private Object result;
		private String clazz;
		private String[] sig;
		private String type;
		private Event event;

		public EventDescriptor(final boolean reset, final Object that, final Object[] args, final Object result, final String clazz, final String[] sig, final String type, final Event event) {
			this.reset = reset;
			this.that = that;
			this.args = args;
			this.result = result;
			this.clazz = clazz;
			this.sig = sig;
			this.type = type;
			this.event = event;
		}

	}

}
