/*
 * An unchecked exception that carries a list of throwables, so several failures can be reported
 * with a single throw.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.api;

import com.google.common.collect.ImmutableList;

public class DispatcherException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	private final ImmutableList<Throwable> exceptions;

	/**
	 * No message or cause is set; the individual failures can be read only through getExceptions.
	 */
	public DispatcherException(final ImmutableList<Throwable> exceptions) {
		this.exceptions = exceptions;
	}

	public ImmutableList<Throwable> getExceptions() {
		return exceptions;
	}
}
