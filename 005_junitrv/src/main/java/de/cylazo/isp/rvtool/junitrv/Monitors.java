package de.cylazo.isp.rvtool.junitrv;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the static Monitor fields of the test class whose monitors are active while the annotated
 * test class or test method runs under RVRunner.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.METHOD })
public @interface Monitors {
	String[] value();
}
