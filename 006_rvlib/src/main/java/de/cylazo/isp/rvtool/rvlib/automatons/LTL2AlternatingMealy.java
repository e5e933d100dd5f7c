/*
 * Turns an LTL formula into an alternating Mealy machine with four-valued Boolean4 outputs,
 * ordered by a Boolean4Lattice.
 */
package de.cylazo.isp.rvtool.rvlib.automatons;

import com.google.common.collect.ImmutableSet;

import de.cylazo.isp.rvtool.rvlib.syntax.ltl.LTL;
import de.cylazo.isp.rvtool.rvlib.util.Boolean4;
import de.cylazo.isp.rvtool.rvlib.util.Boolean4Lattice;

public class LTL2AlternatingMealy {

  public static <P>  AlternatingMealy<P, Boolean4> createAutomaton(
      LTL<P> formula) {
    AlternatingMealy.ConfigurationFactoryImpl<P, Boolean4> cf = new AlternatingMealy.ConfigurationFactoryImpl<>();
    // The formula builds its start configuration through this factory, which also supplies the
    // configuration lattice passed on below.
    AlternatingMealy.Configuration<P, Boolean4> initConfiguration = formula.toConfiguration(cf, Boolean4.TRUE,
        Boolean4.PTRUE, Boolean4.PFALSE, Boolean4.FALSE);
    ImmutableSet<P> propositions = formula.getPropositions();
    return new AlternatingMealy<>(initConfiguration, ImmutableSet.copyOf(propositions), cf.lattice(),
        new Boolean4Lattice());

  }

}
