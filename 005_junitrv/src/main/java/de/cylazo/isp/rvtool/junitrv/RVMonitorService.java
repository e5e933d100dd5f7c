/*
 * Plug-in that reports whether it handles a Monitor and builds that monitor's named descriptor.
 */
package de.cylazo.isp.rvtool.junitrv;

import de.cylazo.isp.rvtool.javamonitorinjection.api.MonitorDescriptor;

public interface RVMonitorService {
	
	boolean supports(Monitor monitor);
	
	MonitorDescriptor<?, ?, Check> createDescriptor(Monitor monitor, String monitorName);

}
