package de.cylazo.isp.rvtool.rvlib.automatons;

import com.google.common.base.Function;

import de.cylazo.isp.rvtool.rvlib.util.Lattice;

/**
 * Interface description of a factory building configurations for types implementing a mealy machine like
 * AlternatingMealy.
 */
public interface ConfigurationFactory<C, P, O> {
    /**
     * Builds configurations from the two transition kinds. self passes init the configuration
     * being built, which allows self-reference.
     */
    public C propositionTransition(P prop, C posSucc, C negSucc, O posOut, O negOut);
    public C starTransition(C succ, O output);
    public C self(Function<C, C> init);
    public Lattice<C> lattice();
}
