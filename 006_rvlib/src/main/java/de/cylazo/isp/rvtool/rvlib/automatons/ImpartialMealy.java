/*
 * Wraps another Mealy machine and pairs each of its configurations with a flag saying whether the
 * run has settled. Transitions, queries, propositions and responses pass straight through to the
 * wrapped machine, and the configuration is unwrapped where needed. Only getResult sets the flag,
 * by comparing the output with the bottom and top of the given lattice. isFinal just reads the
 * flag back.
 */
package de.cylazo.isp.rvtool.rvlib.automatons;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import de.cylazo.isp.rvtool.rvlib.util.Lattice;
import de.cylazo.isp.rvtool.rvlib.util.Tuple;

import java.io.Serializable;
import java.util.Objects;

public class ImpartialMealy<C, Q, P, I, O> implements Mealy<ImpartialMealy.Configuration<C>, Q, P, I, O>, Serializable {

  private static final long        serialVersionUID = 1L;

  private final Mealy<C, Q, P, I, O> mealy;

  /**
   * Built once in the constructor from the wrapped machine's initial configuration, with the flag
   * false.
   */
  private final Configuration<C>   initial;

  private final Lattice<O>         outputLattice;

  public ImpartialMealy(Mealy<C, Q, P, I, O> mealy, Lattice<O> outputLattice) {
    this.mealy = mealy;
    this.outputLattice = outputLattice;
    this.initial = new Configuration<>(mealy.getInitial(), false);
  }

  /**
   * Reads only the stored flag; the wrapped machine's own isFinal is never consulted.
   */
  @Override
  public boolean isFinal(Configuration<C> result) {
    return result.final_;
  }

  @Override
  public Configuration<C> getInitial() {
    return this.initial;
  }

  @Override
  public Q transition(Configuration<C> configuration) {
    return this.mealy.transition(configuration.configuration);
  }

  @Override
  public boolean isQuery(Q query) {
    return this.mealy.isQuery(query);
  }

  @Override
  public Tuple<Configuration<C>, O> getResult(Q query) {
    // Example: an output equal to the lattice's top gives a configuration with the flag true,
    // which isFinal then reports. Any other output leaves the flag false.
    Tuple<C, O> result = this.mealy.getResult(query);
    // a configuration becomes final once the output reaches the bottom or top of the lattice
    return new Tuple<>(
        new Configuration<>(result.getV1(), this.outputLattice.bottom().equals(result.getV2())
            || this.outputLattice.top().equals(result.getV2())),
        result.getV2());
  }

  @Override
  public P getProposition(Q query) {
    return this.mealy.getProposition(query);
  }

  @Override
  public Q respond(Q query, I response) {
    return this.mealy.respond(query, response);
  }

  @Override
  public ImmutableSet<P> getPropositions() {
    return this.mealy.getPropositions();
  }

  @Override
  public ImmutableMap<P, I> getPropositionMapping(Q query) {
    return this.mealy.getPropositionMapping(query);
  }

  /**
   * Equality and hashing cover both fields, so the same wrapped configuration with different flags
   * counts as two distinct values.
   */
  public static class Configuration<C> implements Serializable {

    private static final long serialVersionUID = 1L;

    private C configuration;

    private boolean final_;

    public Configuration(C configuration, boolean final_) {
      this.configuration = configuration;
      this.final_ = final_;
    }

    @Override
    public int hashCode() {
      // For a null wrapped configuration this gives 41 * 287 = 11767 when not final and 11768 when
      // final.
      int hash = 7;
      hash = 41 * hash + Objects.hashCode(this.configuration);
      hash = 41 * hash + (this.final_ ? 1 : 0);
      return hash;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object obj) {
      if (obj == null) {
        return false;
      }
      if (this.getClass() != obj.getClass()) {
        return false;
      }
      Configuration<C> other = (Configuration<C>) obj;
      if (!Objects.equals(this.configuration, other.configuration)) {
        return false;
      }
      return this.final_ == other.final_;
    }

  }

}
