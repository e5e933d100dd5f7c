/*
 * A Mealy machine with an extra step, mayTransition, from configuration to query.
 */
package de.cylazo.isp.rvtool.rvlib.automatons;

public interface MayTransitionMealy<C, Q, P, I, O> extends Mealy<C, Q, P, I, O> {

  public Q mayTransition(C configuration);

}
