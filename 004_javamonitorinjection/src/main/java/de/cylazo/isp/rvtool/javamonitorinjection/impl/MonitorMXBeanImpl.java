/*
 * Exposes a Dispatcher's monitor as a JMX MBean. Reading the output, toggling activity and
 * resetting all go straight to the dispatcher. The constructor first loads a JMX factory through
 * ServiceLoader and then registers a handler on the dispatcher. That handler turns each change or
 * termination report into an AttributeChangeNotification. Both the notifications and getOutput use
 * the factory to convert monitor outputs into composite data.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.impl;

import de.cylazo.isp.rvtool.javamonitorinjection.api.Dispatcher;
import de.cylazo.isp.rvtool.javamonitorinjection.api.MonitorHandler;
import de.cylazo.isp.rvtool.javamonitorinjection.spi.JMXService;
import de.cylazo.isp.rvtool.javamonitorinjection.spi.MonitorMXBean;

import java.util.ServiceLoader;
import java.util.concurrent.atomic.AtomicInteger;

import javax.management.AttributeChangeNotification;
import javax.management.MBeanNotificationInfo;
import javax.management.Notification;
import javax.management.NotificationBroadcasterSupport;

public class MonitorMXBeanImpl<D1, D2, C, Q, O> extends NotificationBroadcasterSupport implements MonitorMXBean {

	private final Dispatcher<D1, D2, C, Q, O> dispatcher;
	/**
	 * One counter is shared by both notification kinds, so sequence numbers rise across changed
	 * and terminated events alike. Because incrementAndGet is used, the first notification gets
	 * number 1.
	 */
	private AtomicInteger sequenceNumber = new AtomicInteger();
	private JMXService.JMXFactory<D1, D2, C, Q, O> jmxFactory;

	public MonitorMXBeanImpl(Dispatcher<D1, D2, C, Q, O> dispatcher) {
		this.dispatcher = dispatcher;
		// The factory is assigned before the handler is registered, so a callback made during or
		// after register finds it set.
		this.jmxFactory = loadJMXFactory(dispatcher);
		dispatcher.register(new MonitorHandler<O>() {

			@Override
			public <D1, D2, C, Q> void changed(Dispatcher<D1, D2, C, Q,
					O> dispatcher, D2 changes,
					O output) {
				// The notification source is the descriptor's string form and the old value is
				// null. The new value is the factory's composite form of the output, and
				// output.toString() is attached as user data.
				Notification n = new AttributeChangeNotification(dispatcher.getDescriptor().toString(),
						sequenceNumber.incrementAndGet(), System.currentTimeMillis(), "monitor changed",
						"Output", output.getClass().getName(), null,
						jmxFactory.getOutput(output).toCompositeData());
				n.setUserData(output.toString());
				sendNotification(n);
			}

			@Override
			public <D1, D2, C, Q> void terminated(Dispatcher<D1, D2, C, Q,
					O> dispatcher, D2 changes,
					O output) {
				Notification n = new AttributeChangeNotification(dispatcher.getDescriptor().toString(),
						sequenceNumber.incrementAndGet(), System.currentTimeMillis(), "monitor terminated",
						"Output", output.getClass().getName(), null,
						jmxFactory.getOutput(output).toCompositeData());
				n.setUserData(output.toString());
				sendNotification(n);
			}

		});
	}

	/**
	 * Asks each JMXService found by ServiceLoader in turn and takes the first non-null factory. If
	 * no service answers, the constructor fails with a RuntimeException.
	 */
	private static <D1, D2, C, Q, O> JMXService.JMXFactory<D1, D2, C, Q, O> loadJMXFactory(Dispatcher<D1, D2, C, Q, O> dispatcher) {
		ServiceLoader<JMXService> serviceLoader = ServiceLoader.load(JMXService.class);
		for (JMXService service : serviceLoader) {
			JMXService.JMXFactory<D1, D2, C, Q, O> result = service.getJMXFactory(dispatcher);
			if (result != null) {
				return result;
			}
		}
		throw new RuntimeException("No JMX support available for " + dispatcher.getDescriptor());
	}

	@Override
	public MBeanNotificationInfo[] getNotificationInfo() {
		// Declares only the attribute-change type, which is the one kind both handler callbacks
		// send.
		return new MBeanNotificationInfo[] { new MBeanNotificationInfo(
				new String[] { AttributeChangeNotification.ATTRIBUTE_CHANGE },
				AttributeChangeNotification.class.getName(),
				"Monitor state has changed") };
	}

	@Override
	public Output getOutput() {
		return jmxFactory.getOutput(dispatcher.getOutput());
	}

	@Override
	public boolean isActive() {
		return dispatcher.isActive();
	}

	@Override
	public void setActive(boolean b) {
		dispatcher.setActive(b);
	}

	@Override
	public void reset() {
		dispatcher.reset();
	}

}
