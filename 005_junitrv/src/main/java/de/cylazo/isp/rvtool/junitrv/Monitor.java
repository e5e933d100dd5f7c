package de.cylazo.isp.rvtool.junitrv;

/**
 * What a static field of a test class holds when @Monitors names it: the description of one
 * monitor, which an RVMonitorService turns into a monitor descriptor.
 */
public interface Monitor {
}
