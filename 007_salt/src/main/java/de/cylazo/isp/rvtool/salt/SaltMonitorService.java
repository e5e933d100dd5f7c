/*
 * Turns a SaltMonitor into a monitor descriptor. The monitor's specification text is parsed by
 * Translations.saltToLtl, which calls back into SaltLtlBuilder to assemble an LTL tree whose atoms
 * are looked up as static fields of the monitor's context class. The event set is the monitor's
 * own when one was given, otherwise it is collected from the built formula. The formula, name,
 * data-dispatcher flag and events are then packed into a descriptor together with the shared
 * handler and check from MonitorServices.
 */
package de.cylazo.isp.rvtool.salt;

import com.google.common.base.Supplier;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import de.cylazo.isp.rvtool.javamonitorinjection.api.DLTL4Descriptor;
import de.cylazo.isp.rvtool.javamonitorinjection.api.MonitorDescriptor;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.DataSyntax;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.Event;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.Property;
import de.cylazo.isp.rvtool.junitrv.Check;
import de.cylazo.isp.rvtool.junitrv.Monitor;
import de.cylazo.isp.rvtool.junitrv.MonitorServices;
import de.cylazo.isp.rvtool.junitrv.RVMonitorService;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.AND;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.FALSE;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.LTL;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.NOT;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.OR;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.R;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.TRUE;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.U;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.WX;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.X;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTBoolExpr;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTExpr;
import de.cylazo.isp.salt_eo.DeclarationType;
import de.cylazo.isp.salt_eo.LtlBuilder;
import de.cylazo.isp.salt_eo.Translations;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;

public class SaltMonitorService implements RVMonitorService {

    @Override
    public boolean supports(Monitor monitor) {
        return monitor instanceof SaltMonitor;
    }

    @Override
    public MonitorDescriptor<?, ?, Check> createDescriptor(Monitor monitor, String monitorName) {
        SaltMonitor saltMonitor = (SaltMonitor) monitor;
        LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> ltl = Translations.saltToLtl(saltMonitor.getSalt(),
                new SaltLtlBuilder(saltMonitor.getContext()));
        // The Supplier runs only when the monitor has no explicit events, so the formula is
        // scanned for events only in that case.
        ImmutableSet<Event> events = saltMonitor.getEvents().or(new Supplier<ImmutableSet<Event>>() {

            @Override
            public ImmutableSet<Event> get() {
                return MonitorServices.collectEvents(ltl);
            }

        });
        return new MonitorDescriptor(
                monitorName,
                new DLTL4Descriptor(ltl, false, true, saltMonitor.getName(), ImmutableSet.of(), saltMonitor.isUseDataDispatcher()),
                events,
                MonitorServices.HANDLER,
                MonitorServices.CHECK);
    }

    /**
     * Derived operators are built from the core methods not, and, or, until and releases, so a
     * change to one of these also changes every operator built on it.
     */
    private static class SaltLtlBuilder implements LtlBuilder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> {

        private final Class<?> context;

        public SaltLtlBuilder(Class<?> context) {
            this.context = context;
        }

        @Override
        public LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> specification(DeclarationType dt, Set<String> atomicPropositions, List<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> posts) {
            // All postconditions become one conjunction; the declaration type and the proposition
            // set are not used.
            return new AND<>(ImmutableList.copyOf(posts));
        }

        @Override
        public LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> constant(boolean value) {
            return value ? new TRUE<SMTBoolExpr<Property<SMTExpr<Void>>>>() : new FALSE<SMTBoolExpr<Property<SMTExpr<Void>>>>();
        }

        // Resolves the proposition as a static field of the context class.
        @Override
        public LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> atomicProposition(String name) {
            // Only fields declared on the context class itself are found, not inherited ones.
            // setAccessible lets private fields be read. The field must be static because it is
            // read with a null receiver; an instance field makes field.get throw
            // NullPointerException, which is not wrapped here.
            try {
                Field field = context.getDeclaredField(name);
                field.setAccessible(true);
                Object obj = field.get(null);
                // The checks run in this order and the first match wins, so a value that is both
                // an Event and a Property is wrapped as an Event; any other type, null included,
                // ends in a RuntimeException.
                if (obj instanceof Event) {
                    return DataSyntax.p((Event) obj);
                } else if (obj instanceof DataSyntax.Predicate) {
                    return DataSyntax.p((DataSyntax.Predicate) obj);
                } else if (obj instanceof Property) {
                    return DataSyntax.p((Property) obj);
                } else if (obj instanceof SMTBoolExpr) {
                    return DataSyntax.p((SMTBoolExpr) obj);
                } else {
                    throw new RuntimeException();
                }
            } catch (NoSuchFieldException | SecurityException | IllegalAccessException ex) {
                throw new RuntimeException(ex);
            }
        }

        @Override
        public LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> not(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> exp) {
            return new NOT<>(exp);
        }

        @Override
        public LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> and(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> left, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> right) {
            // Operands are stored right first, e.g. and(a, b) yields AND[b, a]; or below does the
            // same.
            return new AND<>(ImmutableList.of(right, left));
        }

        @Override
        public LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> left, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> right) {
            return new OR<>(ImmutableList.of(right, left));
        }

        @Override
        public LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> implies(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> left, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> right) {
            // Rewritten as not-left or right, so implies(a, b) becomes OR[b, NOT a].
            return or(not(left), right);
        }

        @Override
        public LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> equals(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> left, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> right) {
            // Both implications are joined, so equals(a, b) gives AND[OR[a, NOT b], OR[b, NOT a]].
            return and(implies(left, right), implies(right, left));
        }

        @Override
        public LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> next(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> exp) {
            return new X<>(exp);
        }

        @Override
        public LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> weakNext(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> exp) {
            return new WX<>(exp);
        }

        @Override
        public LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> eventually(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> exp) {
            // Eventually is true until exp.
            return until(constant(true), exp);
        }

        @Override
        public LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> globally(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> exp) {
            // Globally is false releases exp, so exp must hold at every step.
            return releases(constant(false), exp);
        }

        @Override
        public LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> until(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> left, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> right) {
            return new U<>(left, right);
        }

        @Override
        public LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> weakUntil(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> left, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> right) {
            // Expressed as right releases (right or left); because or swaps its operands, this
            // builds R(right, OR[left, right]).
            return releases(right, or(right, left));
        }

        @Override
        public LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> releases(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> left, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> right) {
            return new R<>(left, right);
        }

        @Override
        public LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> strongReleases(LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> left, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> right) {
            // Expressed as right until (right and left); because and swaps its operands, this
            // builds U(right, AND[left, right]).
            return until(right, and(right, left));
        }

    }

}
