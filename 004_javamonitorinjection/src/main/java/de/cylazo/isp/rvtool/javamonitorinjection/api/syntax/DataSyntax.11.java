package de.cylazo.isp.rvtool.javamonitorinjection.api.syntax;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.UnmodifiableIterator;

import de.cylazo.isp.rvtool.rvlib.syntax.ltl.AND;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.LTL;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.OR;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.Proposition;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.RegExp;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.RegOR;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.RegProposition;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTArithExpr;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTArithIte;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTBool;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTBoolExpr;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTBoolSymbol;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTBoolVariable;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTEq;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTExpr;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTId;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTIdSymbol;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTIdVariable;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTInt;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTIntSymbol;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTIntVariable;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTOr;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTReal;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTRealVariable;

import java.io.Serializable;
import java.util.Iterator;
import java.util.regex.Pattern;

public class DataSyntax
{
    /**
     * Each overload wraps literal branches with CNST and then CNV. An int literal becomes SMTInt
     * and a double becomes SMTReal, so ITE(b, 1, 2.0) mixes an integer branch with a real branch.
     * The expression-typed branches are passed through unchanged.
     */
    public static SMTArithExpr<Property<SMTExpr<Void>>> ITE(final Property<SMTExpr<Void>> b, final int e1, final double e2) {
        return new SMTArithIte(s(b), CNV(CNST(e1)), CNV(CNST(e2)));
    }

    public static SMTArithExpr<Property<SMTExpr<Void>>> ITE(final Property<SMTExpr<Void>> b, final double e1, final SMTArithExpr<Property<SMTExpr<Void>>> e2) {
        return new SMTArithIte(s(b), CNV(CNST(e1)), e2);
    }

    public static SMTArithExpr<Property<SMTExpr<Void>>> ITE(final Property<SMTExpr<Void>> b, final double e1, final int e2) {
        return new SMTArithIte(s(b), CNV(CNST(e1)), CNV(CNST(e2)));
    }

    public static SMTArithExpr<Property<SMTExpr<Void>>> ITE(final Property<SMTExpr<Void>> b, final double e1, final double e2) {
        return new SMTArithIte(s(b), CNV(CNST(e1)), CNV(CNST(e2)));
    }

    /**
     * Predicate conditions are expanded through s(Predicate) into the WITH or WHEN encoding before
     * being used as the condition.
     */
    public static SMTArithExpr<Property<SMTExpr<Void>>> ITE(final Predicate b, final SMTArithExpr<Property<SMTExpr<Void>>> e1, final SMTArithExpr<Property<SMTExpr<Void>>> e2) {
        return new SMTArithIte(s(b), e1, e2);
    }

    public static SMTArithExpr<Property<SMTExpr<Void>>> ITE(final Predicate b, final SMTArithExpr<Property<SMTExpr<Void>>> e1, final int e2) {
        return new SMTArithIte(s(b), e1, CNV(CNST(e2)));
    }

    public static SMTArithExpr<Property<SMTExpr<Void>>> ITE(final Predicate b, final SMTArithExpr<Property<SMTExpr<Void>>> e1, final double e2) {
        return new SMTArithIte(s(b), e1, CNV(CNST(e2)));
    }

    public static SMTArithExpr<Property<SMTExpr<Void>>> ITE(final Predicate b, final int e1, final SMTArithExpr<Property<SMTExpr<Void>>> e2) {
        return new SMTArithIte(s(b), CNV(CNST(e1)), e2);
    }

    public static SMTArithExpr<Property<SMTExpr<Void>>> ITE(final Predicate b, final int e1, final int e2) {
        return new SMTArithIte(s(b), CNV(CNST(e1)), CNV(CNST(e2)));
    }

    public static SMTArithExpr<Property<SMTExpr<Void>>> ITE(final Predicate b, final int e1, final double e2) {
        return new SMTArithIte(s(b), CNV(CNST(e1)), CNV(CNST(e2)));
    }

    public static SMTArithExpr<Property<SMTExpr<Void>>> ITE(final Predicate b, final double e1, final SMTArithExpr<Property<SMTExpr<Void>>> e2) {
        return new SMTArithIte(s(b), CNV(CNST(e1)), e2);
    }

    public static SMTArithExpr<Property<SMTExpr<Void>>> ITE(final Predicate b, final double e1, final int e2) {
        return new SMTArithIte(s(b), CNV(CNST(e1)), CNV(CNST(e2)));
    }

    public static SMTArithExpr<Property<SMTExpr<Void>>> ITE(final Predicate b, final double e1, final double e2) {
        return new SMTArithIte(s(b), CNV(CNST(e1)), CNV(CNST(e2)));
    }

    /**
     * Event conditions become an event proposition with the fixed true/false pair, the same as
     * s(Event).
     */
    public static SMTArithExpr<Property<SMTExpr<Void>>> ITE(final Event b, final SMTArithExpr<Property<SMTExpr<Void>>> e1, final SMTArithExpr<Property<SMTExpr<Void>>> e2) {
        return new SMTArithIte(s(b), e1, e2);
    }

    public static SMTArithExpr<Property<SMTExpr<Void>>> ITE(final Event b, final SMTArithExpr<Property<SMTExpr<Void>>> e1, final int e2) {
        return new SMTArithIte(s(b), e1, CNV(CNST(e2)));
    }

    public static SMTArithExpr<Property<SMTExpr<Void>>> ITE(final Event b, final SMTArithExpr<Property<SMTExpr<Void>>> e1, final double e2) {
        return new SMTArithIte(s(b), e1, CNV(CNST(e2)));
    }

    public static SMTArithExpr<Property<SMTExpr<Void>>> ITE(final Event b, final int e1, final SMTArithExpr<Property<SMTExpr<Void>>> e2) {
        return new SMTArithIte(s(b), CNV(CNST(e1)), e2);
    }

    public static SMTArithExpr<Property<SMTExpr<Void>>> ITE(final Event b, final int e1, final int e2) {
        return new SMTArithIte(s(b), CNV(CNST(e1)), CNV(CNST(e2)));
    }

    public static SMTArithExpr<Property<SMTExpr<Void>>> ITE(final Event b, final int e1, final double e2) {
        return new SMTArithIte(s(b), CNV(CNST(e1)), CNV(CNST(e2)));
    }

    public static SMTArithExpr<Property<SMTExpr<Void>>> ITE(final Event b, final double e1, final SMTArithExpr<Property<SMTExpr<Void>>> e2) {
        return new SMTArithIte(s(b), CNV(CNST(e1)), e2);
    }

    public static SMTArithExpr<Property<SMTExpr<Void>>> ITE(final Event b, final double e1, final int e2) {
        return new SMTArithIte(s(b), CNV(CNST(e1)), CNV(CNST(e2)));
    }

    public static SMTArithExpr<Property<SMTExpr<Void>>> ITE(final Event b, final double e1, final double e2) {
        return new SMTArithIte(s(b), CNV(CNST(e1)), CNV(CNST(e2)));
    }

    /**
     * Compares two Void-typed expressions without resolving them. Use the overloads below when one
     * side is a callback value.
     */
    public static SMTBoolExpr<Void> EQ(final SMTExpr<Void> ex1, final SMTExpr<Void> ex2)
    {
        return new SMTEq(ex1, ex2);
    }

    /**
     * The variable is retyped by CNV so that both sides share the Property symbol type of s(ID).
     */
    public static SMTBoolExpr<Property<SMTExpr<Void>>> EQ(final SMTIdVariable<Void> ex1, final ID ex2)
    {
        return new SMTEq(CNV(ex1), s(ex2));
    }

    /**
     * The integer variable is retyped by CNV to match the callback symbol from s(INT).
     */
    public static SMTBoolExpr<Property<SMTExpr<Void>>> EQ(final SMTIntVariable<Void> ex1, final INT ex2)
    {
        return new SMTEq(CNV(ex1), s(ex2));
    }

    // ------------------------------------------------------------------------------------------ static expression shorthands
    public static <P> SMTBoolExpr<Void> BOOL(final String var) {
        return new SMTBoolVariable(var);
    }

    public static <P> SMTArithExpr<Void> REAL(final String var) {
        return new SMTRealVariable(var);
    }

    public static SMTIntVariable<Void> INT(final String var) {
        return new SMTIntVariable(var);
    }

    public static SMTIdVariable<Void> ID(final String var) {
        return new SMTIdVariable<>(var);
    }

    public static SMTBoolExpr<Void> CNST(final boolean value) {
        return new SMTBool(value);
    }

    /**
     * An int always yields SMTInt and a double always yields SMTReal, so 1 and 1.0 build different
     * constants.
     */
    public static SMTArithExpr<Void> CNST(final int value) {
        return new SMTInt(value);
    }

    public static SMTArithExpr<Void> CNST(final double value) {
        return new SMTReal(value);
    }

    /**
     * The object is stored as an identifier constant rather than as a number or Boolean.
     */
    public static SMTExpr<Void> OBJ(final Object object) {
        return new SMTId(object);
    }

    /**
     * Resolves against an empty map. This only retypes the parameter from Void to P; a Void
     * expression carries no property symbols to substitute.
     */
    public static <P> SMTBoolExpr<P> CNV(final SMTBoolExpr<Void> e) {
        return e.resolveSymbols(ImmutableMap.of());
    }

    public static <P> SMTExpr<P> CNV(final SMTExpr<Void> e) {
        return e.resolveSymbols(ImmutableMap.of());
    }

    public static <P> SMTArithExpr<P> CNV(final SMTArithExpr<Void> e) {
        return e.resolveSymbols(ImmutableMap.of());
    }

    // ------------------------------------------------------------------------------------------ regex

    public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> r(final SMTBoolExpr<Property<SMTExpr<Void>>> s)
    {
        return new RegProposition(s);
    }

    public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> r(final Property<SMTExpr<Void>> p)
    {
        return new RegProposition(new SMTBoolSymbol(p));
    }

    public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> r(final Event e)
    {
        // Every event proposition pairs the event with true and false in the same order. Keep this
        // pair identical across r, p and s so that equal events build equal properties.
        return new RegProposition(new SMTBoolSymbol(new EventProperty<>(e, new SMTBool(true), new SMTBool(false))));
    }

    /**
     * The WITH and WHEN branches must match the ones in p(Predicate) and s(Predicate), so a change
     * to one encoding needs the same change in all three. WITH gives "one of the events, then the
     * callback" by concatenation. WHEN gives "not one of the events, or the callback".
     */
    public static RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> r(final Predicate prop)
    {
        if (prop instanceof WITH) {
            final WITH on = (WITH) prop;
            final ImmutableList.Builder<RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.builder();
            for (final Event event : on.getEvents()) {
                mtp.add(r(new EventProperty(event, new SMTBool(true), new SMTBool(false))));
            }
            // The callback label "p" is the same in every callback built in this class.
            final RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> cb = r(new CallbackProperty("p", on, new SMTBool(true), new SMTBool(false)));
            return con(new RegOR<>(mtp.build()), cb);
        }
        else if (prop instanceof WHEN) {
            final WHEN with = (WHEN) prop;
            final ImmutableList.Builder<RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.builder();
            for (final Event event : with.getEvents()) {
                mtp.add(r(new EventProperty(event, new SMTBool(true), new SMTBool(false))));
            }
            final RegExp<SMTBoolExpr<Property<SMTExpr<Void>>>> cb = r(new CallbackProperty("p", with, new SMTBool(true), new SMTBool(false)));
            // A negated OR of an empty event list depends on how RegOR treats no alternatives.
            // WHEN with no events is passed through unchanged.
            return alt(neg(new RegOR<>(mtp.build())), cb);
        }
        else
            throw new Error("Not implemented.");
    }

    // ------------------------------------------------------------------------------------------ ltl

    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> p(final SMTBoolExpr<Property<SMTExpr<Void>>> s)
    {
        return new Proposition(s);
    }

    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> p(final Property<SMTExpr<Void>> p)
    {
        return new Proposition(new SMTBoolSymbol(p));
    }

    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> p(final Event e)
    {
        return new Proposition(new SMTBoolSymbol(new EventProperty<>(e, new SMTBool(true), new SMTBool(false))));
    }

    /**
     * WITH becomes a conjunction of "one of the events" and the callback. WHEN becomes an
     * implication, so it holds whenever none of the listed events occurs.
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> p(final Predicate prop)
    {
        if (prop instanceof WITH) {
            final WITH with = (WITH) prop;
            final ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.builder();
            for (final Event event : with.getEvents()) {
                mtp.add(p(new EventProperty(event, new SMTBool(true), new SMTBool(false))));
            }
            final LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> cb = p(new CallbackProperty("p", with, new SMTBool(true), new SMTBool(false)));
            return and(new OR<>(mtp.build()), cb);
        }
        else if (prop instanceof WHEN) {
            final WHEN with = (WHEN) prop;
            final ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.builder();
            for (final Event event : with.getEvents()) {
                mtp.add(p(new EventProperty(event, new SMTBool(true), new SMTBool(false))));
            }
            final LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> cb = p(new CallbackProperty("p", with, new SMTBool(true), new SMTBool(false)));
            // Only the callback is constrained while one of the listed events holds.
            return implies(new OR<>(mtp.build()), cb);
        }
        else
            throw new Error("Not implemented.");
    }

    // ------------------------------------------------------------------------------------------ event scoping
    public static abstract class Predicate implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * The package-private constructor limits Predicate to the subclasses that r, p and s know
         * how to encode.
         */
        Predicate() {}
    }

    public static class WITH extends Predicate
    {
        private static final long serialVersionUID = 1L;

        private final ImmutableList<Event> events;

        public WITH(final Event... events)
        {
            // ImmutableList.copyOf throws NullPointerException for a null array or a null event.
            // Later changes to the caller's array do not affect the stored list.
            this.events = ImmutableList.copyOf(events);
        }

        public final ImmutableList<Event> getEvents()
        {
            return events;
        }
    }

    public static class WHEN extends Predicate
    {
        private static final long serialVersionUID = 1L;

        private final ImmutableList<Event> events;

        public WHEN(final Event... events)
        {
            // Same copy and null rules as WITH.
            this.events = ImmutableList.copyOf(events);
        }

        public final ImmutableList<Event> getEvents()
        {
            return events;
        }
    }

    public static SMTBoolExpr<Property<SMTExpr<Void>>> s(final Property<SMTExpr<Void>> prop)
    {
        return new SMTBoolSymbol(prop);
    }

    public static SMTBoolExpr<Property<SMTExpr<Void>>> s(final Event event)
    {
        return new SMTBoolSymbol(new EventProperty<>(event, new SMTBool(true), new SMTBool(false)));
    }

    /**
     * This is the plain Boolean form of the same encoding as r and p. It is used as the condition
     * of every ITE overload that takes a Predicate.
     */
    public static SMTBoolExpr<Property<SMTExpr<Void>>> s(final Predicate prop)
    {
        if (prop instanceof WITH) {
            final WITH with = (WITH) prop;
            final ImmutableList.Builder<SMTBoolExpr<Property<SMTExpr<Void>>>> mtp = ImmutableList.builder();
            for (final Event event : with.getEvents()) {
                mtp.add((SMTBoolExpr<Property<SMTExpr<Void>>>) new SMTBoolSymbol(new EventProperty<>(event, new SMTBool(true), new SMTBool(false))));
            }
            final SMTBoolSymbol cb = new SMTBoolSymbol(new CallbackProperty<>("p", with, new SMTBool(true), new SMTBool(false)));
            // AND and IMPLIES accept the OR and the symbol in this order: events first, callback
            // second.
            return AND(new SMTOr(mtp.build()), cb);
        }
        else if (prop instanceof WHEN) {
            final WHEN with = (WHEN) prop;
            final ImmutableList.Builder<SMTBoolExpr<Property<SMTExpr<Void>>>> mtp = ImmutableList.builder();
            for (final Event event : with.getEvents()) {
                mtp.add((SMTBoolExpr<Property<SMTExpr<Void>>>) new SMTBoolSymbol(new EventProperty<>(event, new SMTBool(true), new SMTBool(false))));
            }
            final CallbackProperty cb = new CallbackProperty("p", with, new SMTBool(true), new SMTBool(false));
            return IMPLIES(new SMTOr(mtp.build()), new SMTBoolSymbol(cb));
        }
        else
            throw new Error("Not implemented.");
    }

    // ------------------------------------------------------------------------------------------ references

    public static class ID implements Serializable {
        private static final long serialVersionUID = 1L;
    }

    public static  class INT implements Serializable {
        private static final long serialVersionUID = 1L;
    }

    /**
     * Any object, including null, is wrapped with OBJ. There is no type check here, unlike s(INT).
     */
    public static SMTExpr<Property<SMTExpr<Void>>> s(final ID prop)
    {
        return new SMTIdSymbol(new CallbackValue<SMTExpr<Void>>("p", prop) {

	 		private static final long serialVersionUID = 1L;

			@Override
            public SMTExpr<Void> convert(final Object obj)
            {
                return OBJ(obj);
            }
        });
    }

    /**
     * The callback value is unboxed with an (int) cast, so a value that is not an Integer throws
     * ClassCastException and a null throws NullPointerException.
     */
    public static SMTExpr<Property<SMTExpr<Void>>> s(final INT prop)
    {
        return new SMTIntSymbol(new CallbackValue<SMTExpr<Void>>("p", prop) {

			private static final long serialVersionUID = 1L;

			@Override
            public SMTExpr<Void> convert(final Object obj)
            {
                // Integer callback values become SMTInt constants through CNST.
                return CNST((int) obj);
            }
        });
    }

    // ------------------------------------------------------------------------------------------ events

    public static Event thrown(final String qname, final String method, final String thrownClass) {
        // Every name argument of the event factories goes through regexp, so each one is a
        // pattern, not a literal name. thrownClass is the only exception and is passed unchanged.
        return new Thrown(regexp(qname), regexp(method), thrownClass);
    }

    public static Event called(final String qname, final String method) {
        return new Called(regexp(qname), regexp(method));
    }

    public static Event constructorCalled(final String qname) {
        return new ConstructorCalled(regexp(qname));
    }

    public static Event returned(final String qname, final String method) {
        return new Returned(regexp(qname), regexp(method));
    }

    public static Event constructorReturned(final String qname) {
        return new ConstructorReturned(regexp(qname));
    }

    public static Event accessing(final String accessingClass, final String accessingField, final String accessedClass, final String accessedField) {
        return new Accessing(regexp(accessingClass), regexp(accessingField), regexp(accessedClass), regexp(accessedField));
    }

    public static Event assigning(final String accessingClass, final String accessingField, final String accessedClass, final String accessedField) {
        return new Assigning(regexp(accessingClass), regexp(accessingField), regexp(accessedClass), regexp(accessedField));
    }

    public static Event calling(final String callingClass, final String callingMethod, final String calledClass, final String calledMethod) {
        return new Calling(regexp(callingClass), regexp(callingMethod), regexp(calledClass), regexp(calledMethod));
    }

    public static Event constructorCalling(final String callingClass, final String calledClass) {
        return new ConstructorCalling(regexp(callingClass), regexp(calledClass));
    }

    public static Event instantiationCalling(final String callingClass, final String callingMethod, final String instantiatedClass) {
        return new InstantiationCalling(regexp(callingClass), regexp(callingMethod), regexp(instantiatedClass));
    }

    public static Event returning(final String callingClass, final String callingMethod, final String calledClass, final String calledMethod) {
        return new Returning(regexp(callingClass), regexp(callingMethod), regexp(calledClass), regexp(calledMethod));
    }

    public static Event constructorReturning(final String callingClass, final String calledClass) {
        return new ConstructorReturning(regexp(callingClass), regexp(calledClass));
    }

    public static Event instantiationReturning(final String callingClass, final String callingMethod, final String instantiatedClass) {
        return new InstantiationReturning(regexp(callingClass), regexp(callingMethod), regexp(instantiatedClass));
    }

    public static Event classLoaded(final String loadedClass) {
        return new ClassLoaded(regexp(loadedClass));
    }

    public static Event classInitialized(final String initializedClass) {
        return new ClassInitialized(regexp(initializedClass));
    }

    /**
     * Turns a slash-separated JVM internal name into a regex that matches the dotted form, so
     * "java/util/List" compiles to java\.util\.List. A "." typed by the caller stays a regex
     * wildcard and matches any character. A null argument throws NullPointerException, and
     * malformed syntax throws PatternSyntaxException when the event is built.
     */
    private static Pattern regexp(final String p) {
        return Pattern.compile(p.replace("/", "\\."));
    }


}
