/*
 * Generic contract over configurations, queries, propositions, inputs and outputs: respond feeds
 * an input into a query, and getResult turns a query into a next configuration plus an output.
 */
package de.cylazo.isp.rvtool.rvlib.automatons;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import de.cylazo.isp.rvtool.rvlib.util.Tuple;

public interface Mealy<C, Q, P, I, O> {

  C getInitial();

  Q transition(C configuration);

  boolean isQuery(Q query);

  Tuple<C, O> getResult(Q query);

  P getProposition(Q query);

  Q respond(Q query, I response);

  boolean isFinal(C result);

  ImmutableSet<P> getPropositions();

  ImmutableMap<P, I> getPropositionMapping(Q query);

}
