/*
 * Declares, for each kind of monitored event, a method that turns an event of that kind plus
 * context names into a String. The set returned by getEvents lists the events an implementation
 * handles. The method families share a pattern. Call, return and throw kinds take the dispatcher
 * name, an array of monitoring groups and a flag for static code. Field access and assignment take
 * a target object and an id instead of groups. Class loading and initialization need only the
 * event and the dispatcher name.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.impl;

import com.google.common.collect.ImmutableSet;

import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.Accessing;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.Assigning;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.Called;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.Calling;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.ClassInitialized;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.ClassLoaded;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.ConstructorCalled;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.ConstructorCalling;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.ConstructorReturned;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.ConstructorReturning;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.Event;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.InstantiationCalling;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.InstantiationReturning;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.Returned;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.Returning;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.Thrown;

public interface DispatchingGenerator {

	/**
	 * As an interface field, this is implicitly public, static and final.
	 */
	String MONITORING_CLASS = "Monitoring";

	ImmutableSet<Event> getEvents();

	/**
	 * Beyond the event and groups, the calling side also receives the target class.
	 */
	String getDispatchCalling(Calling e, String dispatcherName, String[] monitoringGroups, String targetClass,
			boolean staticMethod);

	/**
	 * Unlike getDispatchCalling, this also takes a target string alongside the target class.
	 */
	String getDispatchReturning(Returning e, String dispatcherName, String[] monitoringGroups, String targetClass,
			String target, boolean staticMethod);

	String getDispatchCalled(Called e, String dispatcherName, String[] monitoringGroups, boolean staticMethod);

	String getDispatchConstructorCalled(ConstructorCalled e, String dispatcherName, String[] monitoringGroups);

	String getDispatchConstructorCalling(ConstructorCalling e, String dispatcherName, String[] monitoringGroups,
			String targetClass, boolean staticCall);

	String getDispatchInstantiationCalling(InstantiationCalling e, String dispatcherName, String[] monitoringGroups,
			String targetClass, boolean staticCall);

	/**
	 * The returned and thrown variants take a target string or an exception string instead of a
	 * target class.
	 */
	String getDispatchReturned(Returned e, String dispatcherName, String[] monitoringGroups, String target, boolean staticMethod);

	String getDispatchConstructorReturned(ConstructorReturned e, String dispatcherName, String[] monitoringGroups);

	String getDispatchConstructorReturning(ConstructorReturning e, String dispatcherName, String[] monitoringGroups,
			String targetClass, boolean staticCall);

	String getDispatchInstantiationReturning(InstantiationReturning e, String dispatcherName, String[] monitoringGroups,
			String targetClass, String target, boolean staticCall);

	String getDispatchThrown(Thrown e, String dispatcherName, String[] monitoringGroups, String exception, boolean staticMethod);

	/**
	 * Accessing and assigning take no monitoring groups, only the target object, an id and whether
	 * the member is static.
	 */
	String getDispatchAccessing(Accessing e, String dispatcherName, String targetObject, String id, boolean isStatic);

	String getDispatchAssigning(Assigning e, String dispatcherName, String targetObject, String id, boolean isStatic);

	/**
	 * Class-level events carry no target, flag or groups.
	 */
	String getDispatchClassLoaded(ClassLoaded e, String dispatcherName);

	String getDispatchClassInitialized(ClassInitialized e, String dispatcherName);

}
