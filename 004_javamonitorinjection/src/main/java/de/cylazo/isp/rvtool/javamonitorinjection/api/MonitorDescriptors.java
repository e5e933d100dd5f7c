/*
 * Groups a list of monitor descriptors with settings that apply to all of them: a JMX flag, the
 * two patterns relevant and ignore, and a namespace. The shorter constructors default to JMX on,
 * relevant ".*", an empty ignore pattern and DEFAULT_NAMESPACE. Fields are set only in the
 * constructors.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.api;

import com.google.common.collect.ImmutableList;

import java.util.regex.Pattern;

public class MonitorDescriptors<D> {
	public static final String DEFAULT_NAMESPACE = "de.cylazo.isp.rvtool_synth";
	private boolean useJMX;
	private Pattern relevant;
	private Pattern ignore;
	private String namespace;
	private ImmutableList<D> descriptors;

	public MonitorDescriptors(boolean useJMX, Pattern relevant, Pattern ignore, String namespace, ImmutableList<D> descriptors) {
		this.useJMX = useJMX;
		this.relevant = relevant;
		this.ignore = ignore;
		this.descriptors = descriptors;
		this.namespace = namespace;
	}

	/**
	 * Copies every setting from another collection, which may hold any descriptor type, and
	 * replaces only the descriptor list.
	 */
	public MonitorDescriptors(MonitorDescriptors<?> base, ImmutableList<D> descriptors) {
		this(base.isUseJMX(), base.getRelevant(), base.getIgnore(), base.getNamespace(), descriptors);
	}

	public MonitorDescriptors(boolean useJMX, ImmutableList<D> descriptors) {
		// With full-string matching, ".*" accepts any input and the empty pattern accepts only the
		// empty string.
		this(useJMX, Pattern.compile(".*"), Pattern.compile(""), DEFAULT_NAMESPACE, descriptors);
	}

	public MonitorDescriptors(ImmutableList<D> descriptors) {
		this(true, descriptors);
	}

	/**
	 * Keeps the patterns passed in but always uses DEFAULT_NAMESPACE as the namespace.
	 */
	public MonitorDescriptors(boolean useJMX, Pattern relevant, Pattern ignore, D ... descriptors) {
		this(useJMX, relevant, ignore, DEFAULT_NAMESPACE, ImmutableList.copyOf(descriptors));
	}

	public MonitorDescriptors(boolean useJMX, D ... descriptors) {
		this(useJMX, ImmutableList.copyOf(descriptors));
	}

	public MonitorDescriptors(D ... descriptors) {
		this(ImmutableList.copyOf(descriptors));
	}

	public ImmutableList<D> getDescriptors() {
		return descriptors;
	}

	public boolean isUseJMX() {
		return useJMX;
	}

	public Pattern getIgnore() {
		return ignore;
	}

	public Pattern getRelevant() {
		return relevant;
	}

	public String getNamespace() {
		return namespace;
	}

}
