/*
 * Declares two empty overloads of foo, taking a Foo and an int.
 */
package de.cylazo.isp.rvtool_tests;

public class Foo {
	public void foo(Foo foo) {
	}

	public void foo(int i) {
	}
}
