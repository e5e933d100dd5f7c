/*
 * Collects static factory methods that let a monitor specification be written as nested calls,
 * producing trees of the rvlib LTL and regular-expression node types over Property atoms. Property
 * values enter formulas through p (a Proposition) and regular expressions through r (a
 * RegProposition). Predicate values are expanded by p(Predicate) into a conjunction of event
 * propositions plus a callback property. Most overloads only convert their Property or Predicate
 * arguments with p and forward to the overload taking LTL arguments, which alone instantiates a
 * node class. The derived operators G, F, WU and implies are expressed through R, U, AND, OR and
 * NOT, and Until, Always and Eventually produce the same trees as U, G and F.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.api.syntax;

import com.google.common.collect.ImmutableList;

import de.cylazo.isp.rvtool.rvlib.syntax.ltl.AND;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.FALSE;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.LTL;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.NOT;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.OR;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.Proposition;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.R;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.RegAND;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.RegAPND;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.RegExp;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.RegNOT;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.RegOR;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.RegProposition;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.RegR;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.RegREP;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.RegU;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.RegWX;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.RegX;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.U;

import java.io.Serializable;
import java.util.regex.Pattern;

/**
 * Holds no instance state, since every member is static. The TRUE, FALSE, $return and $this
 * constants are single shared instances reused by each formula that refers to them, so the built
 * trees may share those nodes.
 */
public class Syntax {

    /**
     * Shared by X(RegExp), WX(RegExp) and every F and Eventually overload as an operand, so one
     * node instance can appear in many formulas.
     */
    public static final LTL<Property> TRUE = new de.cylazo.isp.rvtool.rvlib.syntax.ltl.TRUE<>();

    /**
     * Shared left operand of R in every G and Always overload, since false R φ is the standard
     * release form of always φ.
     */
    public static final LTL<Property> FALSE = new FALSE<>();

    /**
     * The only X overload without a regular expression that builds a node directly; the Property
     * and Predicate variants first wrap their argument with p and then land here.
     */
    public static LTL<Property> X(LTL<Property> formula) {
        return new de.cylazo.isp.rvtool.rvlib.syntax.ltl.X<>(formula);
    }

    public static LTL<Property> X(Property formula) {
        return X(p(formula));
    }

    public static LTL<Property> X(Predicate formula) {
        return X(p(formula));
    }

    /**
     * Builds the RegX node. The Property and Predicate variants below forward here after wrapping,
     * and X(RegExp) passes the shared TRUE as the formula.
     */
    public static LTL<Property> X(RegExp<Property> regexp, LTL<Property> formula) {
        return new RegX<>(regexp, formula);
    }

    public static LTL<Property> X(RegExp<Property> regexp, Property formula) {
        return X(regexp, p(formula));
    }

    public static LTL<Property> X(RegExp<Property> regexp, Predicate formula) {
        return X(regexp, p(formula));
    }

    /**
     * Example: X(r(a)) yields RegX(RegProposition(a), TRUE), so the formula part is the constant
     * TRUE node.
     */
    public static LTL<Property> X(RegExp<Property> regexp) {
        return X(regexp, TRUE);
    }

    /**
     * Mirrors the X family but builds WX and RegWX nodes; each wrapping overload converts its
     * argument with p before forwarding.
     */
    public static LTL<Property> WX(LTL<Property> formula) {
        return new de.cylazo.isp.rvtool.rvlib.syntax.ltl.WX<>(formula);
    }

    public static LTL<Property> WX(Property formula) {
        return WX(p(formula));
    }

    public static LTL<Property> WX(Predicate formula) {
        return WX(p(formula));
    }

    public static LTL<Property> WX(RegExp<Property> regexp) {
        return WX(regexp, TRUE);
    }

    /**
     * Reached from WX(RegExp), which supplies TRUE as the formula, and from the Property and
     * Predicate variants after p.
     */
    public static LTL<Property> WX(RegExp<Property> regexp, LTL<Property> formula) {
        return new RegWX<>(regexp, formula);
    }

    public static LTL<Property> WX(RegExp<Property> regexp, Property formula) {
        return WX(regexp, p(formula));
    }

    public static LTL<Property> WX(RegExp<Property> regexp, Predicate formula) {
        return WX(regexp, p(formula));
    }

    /**
     * The single builder of NOT nodes. The Property and Predicate forms wrap with p first, and
     * implies reaches it through these overloads.
     */
    public static LTL<Property> not(LTL<Property> formula) {
        return new NOT<>(formula);
    }

    public static LTL<Property> not(Property formula) {
        return not(p(formula));
    }

    public static LTL<Property> not(Predicate formula) {
        return not(p(formula));
    }

    /**
     * The only two-operand U overload that creates a node. The eight mixed overloads below cover
     * every pairing of LTL, Property and Predicate by wrapping the non-LTL side with p.
     */
    public static LTL<Property> U(LTL<Property> formula1, LTL<Property> formula2) {
        return new U<>(formula1, formula2);
    }

    public static LTL<Property> U(LTL<Property> formula1, Property formula2) {
        return U(formula1, p(formula2));
    }

    public static LTL<Property> U(Property formula1, LTL<Property> formula2) {
        return U(p(formula1), formula2);
    }

    public static LTL<Property> U(Property formula1, Property formula2) {
        return U(p(formula1), p(formula2));
    }

    public static LTL<Property> U(Predicate formula1, Predicate formula2) {
        return U(p(formula1), p(formula2));
    }

    public static LTL<Property> U(Predicate formula1, Property formula2) {
        return U(p(formula1), p(formula2));
    }

    public static LTL<Property> U(Property formula1, Predicate formula2) {
        return U(p(formula1), p(formula2));
    }

    public static LTL<Property> U(Predicate formula1, LTL<Property> formula2) {
        return U(p(formula1), formula2);
    }

    public static LTL<Property> U(LTL<Property> formula1, Predicate formula2) {
        return U(formula1, p(formula2));
    }

    /**
     * Builds RegU with the regular expression between the two operands, matching the argument
     * order of the mixed overloads that follow.
     */
    public static LTL<Property> U(LTL<Property> formula1, RegExp<Property> regexp, LTL<Property> formula2) {
        return new RegU<>(formula1, regexp, formula2);
    }

    public static LTL<Property> U(LTL<Property> formula1, RegExp<Property> regexp, Property formula2) {
        return U(formula1, regexp, p(formula2));
    }

    public static LTL<Property> U(Property formula1, RegExp<Property> regexp, LTL<Property> formula2) {
        return U(p(formula1), regexp, formula2);
    }

    public static LTL<Property> U(Property formula1, RegExp<Property> regexp, Property formula2) {
        return U(p(formula1), regexp, p(formula2));
    }

    public static LTL<Property> U(Predicate formula1, RegExp<Property> regexp, Predicate formula2) {
        return U(p(formula1), regexp, p(formula2));
    }

    public static LTL<Property> U(Predicate formula1, RegExp<Property> regexp, Property formula2) {
        return U(p(formula1), regexp, p(formula2));
    }

    public static LTL<Property> U(Property formula1, RegExp<Property> regexp, Predicate formula2) {
        return U(p(formula1), regexp, p(formula2));
    }

    public static LTL<Property> U(Predicate formula1, RegExp<Property> regexp, LTL<Property> formula2) {
        return U(p(formula1), regexp, formula2);
    }

    public static LTL<Property> U(LTL<Property> formula1, RegExp<Property> regexp, Predicate formula2) {
        return U(formula1, regexp, p(formula2));
    }

    /**
     * Each Until overload is an alias: it forwards to the U overload with the same argument kinds,
     * or wraps Predicates with p first, so the trees equal those from U.
     */
    public static LTL<Property> Until(LTL<Property> formula1, LTL<Property> formula2) {
        return U(formula1, formula2);
    }

    public static LTL<Property> Until(LTL<Property> formula1, Property formula2) {
        return U(formula1, formula2);
    }

    public static LTL<Property> Until(Property formula1, LTL<Property> formula2) {
        return U(formula1, formula2);
    }

    public static LTL<Property> Until(Property formula1, Property formula2) {
        return U(formula1, formula2);
    }

    public static LTL<Property> Until(Predicate formula1, Predicate formula2) {
        return U(p(formula1), p(formula2));
    }

    public static LTL<Property> Until(Predicate formula1, Property formula2) {
        return U(p(formula1), p(formula2));
    }

    public static LTL<Property> Until(Property formula1, Predicate formula2) {
        return U(p(formula1), p(formula2));
    }

    public static LTL<Property> Until(Predicate formula1, LTL<Property> formula2) {
        return U(p(formula1), formula2);
    }

    public static LTL<Property> Until(LTL<Property> formula1, Predicate formula2) {
        return U(formula1, p(formula2));
    }

    /**
     * Three-argument aliases of the RegU builders, with the regular expression kept in the middle
     * position.
     */
    public static LTL<Property> Until(LTL<Property> formula1, RegExp<Property> regexp, LTL<Property> formula2) {
        return U(formula1, regexp, formula2);
    }

    public static LTL<Property> Until(LTL<Property> formula1, RegExp<Property> regexp, Property formula2) {
        return U(formula1, regexp, formula2);
    }

    public static LTL<Property> Until(Property formula1, RegExp<Property> regexp, LTL<Property> formula2) {
        return U(formula1, regexp, formula2);
    }

    public static LTL<Property> Until(Property formula1, RegExp<Property> regexp, Property formula2) {
        return U(formula1, regexp, formula2);
    }

    public static LTL<Property> Until(Predicate formula1, RegExp<Property> regexp, Predicate formula2) {
        return U(p(formula1), regexp, p(formula2));
    }

    public static LTL<Property> Until(Predicate formula1, RegExp<Property> regexp, Property formula2) {
        return U(p(formula1), regexp, p(formula2));
    }

    public static LTL<Property> Until(Property formula1, RegExp<Property> regexp, Predicate formula2) {
        return U(p(formula1), regexp, p(formula2));
    }

    public static LTL<Property> Until(Predicate formula1, RegExp<Property> regexp, LTL<Property> formula2) {
        return U(p(formula1), regexp, formula2);
    }

    public static LTL<Property> Until(LTL<Property> formula1, RegExp<Property> regexp, Predicate formula2) {
        return U(formula1, regexp, p(formula2));
    }



    /**
     * Builds the tree R(AND[formula1, formula2], formula1) from the release and conjunction
     * builders rather than a node class of its own. Example: WU(a, b) for Properties a and b
     * yields R(AND[Prop(a), Prop(b)], Prop(a)). The formula1 object appears twice in the tree.
     */
    public static LTL<Property> WU(LTL<Property> formula1, LTL<Property> formula2) {
        return R(and(formula1, formula2), formula1);
    }

    public static LTL<Property> WU(LTL<Property> formula1, Property formula2) {
        return WU(formula1, p(formula2));
    }

    public static LTL<Property> WU(Property formula1, LTL<Property> formula2) {
        return WU(p(formula1), formula2);
    }

    public static LTL<Property> WU(Property formula1, Property formula2) {
        return WU(p(formula1), p(formula2));
    }

    public static LTL<Property> WU(Predicate formula1, Predicate formula2) {
        return WU(p(formula1), p(formula2));
    }

    public static LTL<Property> WU(Predicate formula1, Property formula2) {
        return WU(p(formula1), p(formula2));
    }

    public static LTL<Property> WU(Property formula1, Predicate formula2) {
        return WU(p(formula1), p(formula2));
    }

    public static LTL<Property> WU(Predicate formula1, LTL<Property> formula2) {
        return WU(p(formula1), formula2);
    }

    public static LTL<Property> WU(LTL<Property> formula1, Predicate formula2) {
        return WU(formula1, p(formula2));
    }

    /**
     * Regular-expression form of the same construction, producing RegR(AND[formula1, formula2],
     * regexp, formula1).
     */
    public static LTL<Property> WU(LTL<Property> formula1, RegExp<Property> regexp, LTL<Property> formula2) {
        return R(and(formula1, formula2), regexp, formula1);
    }

    public static LTL<Property> WU(LTL<Property> formula1, RegExp<Property> regexp, Property formula2) {
        return WU(formula1, regexp, p(formula2));
    }

    public static LTL<Property> WU(Property formula1, RegExp<Property> regexp, LTL<Property> formula2) {
        return WU(p(formula1), regexp, formula2);
    }

    public static LTL<Property> WU(Property formula1, RegExp<Property> regexp, Property formula2) {
        return WU(p(formula1), regexp, p(formula2));
    }

    public static LTL<Property> WU(Predicate formula1, RegExp<Property> regexp, Predicate formula2) {
        return WU(p(formula1), regexp, p(formula2));
    }

    public static LTL<Property> WU(Predicate formula1, RegExp<Property> regexp, Property formula2) {
        return WU(p(formula1), regexp, p(formula2));
    }

    public static LTL<Property> WU(Property formula1, RegExp<Property> regexp, Predicate formula2) {
        return WU(p(formula1), regexp, p(formula2));
    }

    public static LTL<Property> WU(Predicate formula1, RegExp<Property> regexp, LTL<Property> formula2) {
        return WU(p(formula1), regexp, formula2);
    }

    public static LTL<Property> WU(LTL<Property> formula1, RegExp<Property> regexp, Predicate formula2) {
        return WU(formula1, regexp, p(formula2));
    }


    /**
     * Rewrites always φ as FALSE R φ. The Property and Predicate forms wrap with p and call R
     * directly rather than going through this overload.
     */
    public static LTL<Property> G(LTL<Property> formula) {
        return R(FALSE, formula);
    }

    public static LTL<Property> G(Property formula) {
        return R(FALSE, p(formula));
    }

    public static LTL<Property> G(Predicate formula) {
        return R(FALSE, p(formula));
    }

    /**
     * Produces RegR(FALSE, regexp, formula).
     */
    public static LTL<Property> G(RegExp<Property> regexp, LTL<Property> formula) {
        return R(FALSE, regexp, formula);
    }

    public static LTL<Property> G(RegExp<Property> regexp, Property formula) {
        return R(FALSE, regexp, p(formula));
    }

    public static LTL<Property> G(RegExp<Property> regexp, Predicate formula) {
        return R(FALSE, regexp, p(formula));
    }

    /**
     * The Always overloads repeat the G bodies line for line, so a change to one family has to be
     * copied to the other to keep their trees equal.
     */
    public static LTL<Property> Always(LTL<Property> formula) {
        return R(FALSE, formula);
    }

    public static LTL<Property> Always(Property formula) {
        return R(FALSE, p(formula));
    }

    public static LTL<Property> Always(Predicate formula) {
        return R(FALSE, p(formula));
    }

    public static LTL<Property> Always(RegExp<Property> regexp, LTL<Property> formula) {
        return R(FALSE, regexp, formula);
    }

    public static LTL<Property> Always(RegExp<Property> regexp, Property formula) {
        return R(FALSE, regexp, p(formula));
    }

    public static LTL<Property> Always(RegExp<Property> regexp, Predicate formula) {
        return R(FALSE, regexp, p(formula));
    }

    /**
     * Rewrites eventually φ as TRUE U φ, the standard until form. Example: F(p(a)) yields U(TRUE,
     * Prop(a)) using the shared TRUE constant.
     */
    public static LTL<Property> F(LTL<Property> formula) {
        return U(TRUE, formula);
    }

    public static LTL<Property> F(Property formula) {
        return U(TRUE, p(formula));
    }

    public static LTL<Property> F(Predicate formula) {
        return U(TRUE, p(formula));
    }

    /**
     * Produces RegU(TRUE, regexp, formula) through the three-argument U.
     */
    public static LTL<Property> F(RegExp<Property> regexp, LTL<Property> formula) {
        return U(TRUE, regexp, formula);
    }

    public static LTL<Property> F(RegExp<Property> regexp, Property formula) {
        return U(TRUE, regexp, p(formula));
    }

    public static LTL<Property> F(RegExp<Property> regexp, Predicate formula) {
        return U(TRUE, regexp, p(formula));
    }

    /**
     * The Eventually overloads copy the F bodies and call U directly, so they must stay in step
     * with F.
     */
    public static LTL<Property> Eventually(LTL<Property> formula) {
        return U(TRUE, formula);
    }

    public static LTL<Property> Eventually(Property formula) {
        return U(TRUE, p(formula));
    }

    public static LTL<Property> Eventually(Predicate formula) {
        return U(TRUE, p(formula));
    }

    public static LTL<Property> Eventually(RegExp<Property> regexp, LTL<Property> formula) {
        return U(TRUE, regexp, formula);
    }

    public static LTL<Property> Eventually(RegExp<Property> regexp, Property formula) {
        return U(TRUE, regexp, p(formula));
    }

    public static LTL<Property> Eventually(RegExp<Property> regexp, Predicate formula) {
        return U(TRUE, regexp, p(formula));
    }

    /**
     * The only two-operand R overload that creates a node. G, Always and WU all end here, and the
     * mixed overloads wrap non-LTL arguments with p.
     */
    public static LTL<Property> R(LTL<Property> formula1, LTL<Property> formula2) {
        return new R<>(formula1, formula2);
    }

    public static LTL<Property> R(Property formula1, LTL<Property> formula2) {
        return R(p(formula1), formula2);
    }

    public static LTL<Property> R(LTL<Property> formula1, Property formula2) {
        return R(formula1, p(formula2));
    }

    public static LTL<Property> R(Property formula1, Property formula2) {
        return R(p(formula1), p(formula2));
    }

    public static LTL<Property> R(Predicate formula1, Predicate formula2) {
        return R(p(formula1), p(formula2));
    }

    public static LTL<Property> R(Predicate formula1, Property formula2) {
        return R(p(formula1), p(formula2));
    }

    public static LTL<Property> R(Property formula1, Predicate formula2) {
        return R(p(formula1), p(formula2));
    }

    public static LTL<Property> R(Predicate formula1, LTL<Property> formula2) {
        return R(p(formula1), formula2);
    }

    public static LTL<Property> R(LTL<Property> formula1, Predicate formula2) {
        return R(formula1, p(formula2));
    }

    /**
     * Builds RegR; the regular-expression forms of G, Always and WU end here.
     */
    public static LTL<Property> R(LTL<Property> formula1, RegExp<Property> regexp, LTL<Property> formula2) {
        return new RegR<>(formula1, regexp, formula2);
    }

    public static LTL<Property> R(Property formula1, RegExp<Property> regexp, LTL<Property> formula2) {
        return R(p(formula1), regexp, formula2);
    }

    public static LTL<Property> R(LTL<Property> formula1, RegExp<Property> regexp, Property formula2) {
        return R(formula1, regexp, p(formula2));
    }

    public static LTL<Property> R(Property formula1, RegExp<Property> regexp, Property formula2) {
        return R(p(formula1), regexp, p(formula2));
    }

    public static LTL<Property> R(Predicate formula1, RegExp<Property> regexp, Predicate formula2) {
        return R(p(formula1), regexp, p(formula2));
    }

    public static LTL<Property> R(Predicate formula1, RegExp<Property> regexp, Property formula2) {
        return R(p(formula1), regexp, p(formula2));
    }

    public static LTL<Property> R(Property formula1, RegExp<Property> regexp, Predicate formula2) {
        return R(p(formula1), regexp, p(formula2));
    }

    public static LTL<Property> R(Predicate formula1, RegExp<Property> regexp, LTL<Property> formula2) {
        return R(p(formula1), regexp, formula2);
    }

    public static LTL<Property> R(LTL<Property> formula1, RegExp<Property> regexp, Predicate formula2) {
        return R(formula1, regexp, p(formula2));
    }

    /**
     * Collects both operands, in order, into an ImmutableList for the n-ary AND node. Guava's
     * builder rejects null elements with NullPointerException, so a null operand fails here rather
     * than later.
     */
    public static LTL<Property> and(LTL<Property> formula1, LTL<Property> formula2) {
        ImmutableList.Builder<LTL<Property>> mtp = ImmutableList.builder();
        mtp.add(formula1);
        mtp.add(formula2);
        return new AND<>(mtp.build());
    }

    public static LTL<Property> and(Property formula1, LTL<Property> formula2) {
        return and(p(formula1), formula2);
    }

    public static LTL<Property> and(LTL<Property> formula1, Property formula2) {
        return and(formula1, p(formula2));
    }

    public static LTL<Property> and(Property formula1, Property formula2) {
        return and(p(formula1), p(formula2));
    }

    public static LTL<Property> and(Predicate formula1, Predicate formula2) {
        return and(p(formula1), p(formula2));
    }

    public static LTL<Property> and(Predicate formula1, Property formula2) {
        return and(p(formula1), p(formula2));
    }

    public static LTL<Property> and(Property formula1, Predicate formula2) {
        return and(p(formula1), p(formula2));
    }

    public static LTL<Property> and(Predicate formula1, LTL<Property> formula2) {
        return and(p(formula1), formula2);
    }

    public static LTL<Property> and(LTL<Property> formula1, Predicate formula2) {
        return and(formula1, p(formula2));
    }

    /**
     * Wraps each Property with p, in argument order. A single argument yields an AND with one
     * child. Two arguments resolve to the fixed-arity and(Property, Property) instead, which
     * builds the same shape.
     */
    @SuppressWarnings("unchecked")
    public static LTL<Property> and(Property... properties) {
        ImmutableList.Builder<LTL<Property>> mtp = ImmutableList.builder();
        for (Property p : properties) {
            mtp.add(p(p));
        }

        return new AND<>(mtp.build());
    }

    /**
     * Same as the Property form, but each Predicate goes through p(Predicate). Any non-ON
     * predicate therefore throws Error, and each ON contributes its own nested conjunction.
     */
    @SuppressWarnings("unchecked")
    public static LTL<Property> and(Predicate... properties) {
        ImmutableList.Builder<LTL<Property>> mtp = ImmutableList.builder();
        for (Predicate p : properties) {
            mtp.add(p(p));
        }

        return new AND<>(mtp.build());
    }

    /**
     * The unchecked suppression covers the generic varargs array of LTL<Property>.
     */
    @SuppressWarnings("unchecked")
    public static LTL<Property> and(LTL<Property>... formulas) {
        // ImmutableList.copyOf takes a snapshot of the array, so later writes to a caller-supplied
        // array do not change the node's children; a null element raises NullPointerException.
        return new AND<>(ImmutableList.copyOf(formulas));
    }

    /**
     * Counterpart of and for disjunctions. The same null and ordering rules hold, and the
     * remaining or overloads mirror the and overloads one for one.
     */
    public static LTL<Property> or(LTL<Property> formula1, LTL<Property> formula2) {
        ImmutableList.Builder<LTL<Property>> mtp = ImmutableList.builder();
        mtp.add(formula1);
        mtp.add(formula2);
        return new OR<>(mtp.build());
    }

    public static LTL<Property> or(Property formula1, LTL<Property> formula2) {
        return or(p(formula1), formula2);
    }

    public static LTL<Property> or(LTL<Property> formula1, Property formula2) {
        return or(formula1, p(formula2));
    }

    public static LTL<Property> or(Property formula1, Property formula2) {
        return or(p(formula1), p(formula2));
    }

    public static LTL<Property> or(Predicate formula1, Predicate formula2) {
        return or(p(formula1), p(formula2));
    }

    public static LTL<Property> or(Predicate formula1, Property formula2) {
        return or(p(formula1), p(formula2));
    }

    public static LTL<Property> or(Property formula1, Predicate formula2) {
        return or(p(formula1), p(formula2));
    }

    public static LTL<Property> or(Predicate formula1, LTL<Property> formula2) {
        return or(p(formula1), formula2);
    }

    public static LTL<Property> or(LTL<Property> formula1, Predicate formula2) {
        return or(formula1, p(formula2));
    }

    /**
     * Wraps each Property with p; a single argument gives an OR with one child.
     */
    @SuppressWarnings("unchecked")
    public static LTL<Property> or(Property... properties) {
        ImmutableList.Builder<LTL<Property>> mtp = ImmutableList.builder();
        for (Property p : properties) {
            mtp.add(p(p));
        }

        return new OR<>(mtp.build());
    }

    @SuppressWarnings("unchecked")
    public static LTL<Property> or(Predicate... properties) {
        ImmutableList.Builder<LTL<Property>> mtp = ImmutableList.builder();
        for (Predicate p : properties) {
            mtp.add(p(p));
        }

        return new OR<>(mtp.build());
    }

    /**
     * Takes a snapshot of the formulas array as the OR node's children.
     */
    @SuppressWarnings("unchecked")
    public static LTL<Property> or(LTL<Property>... formulas) {
        return new OR<>(ImmutableList.copyOf(formulas));
    }

    /**
     * Encodes implication as OR[NOT formula1, formula2]. Example: implies(a, b) for Properties a
     * and b yields OR[NOT(Prop(a)), Prop(b)], with not and or doing the wrapping.
     */
    public static LTL<Property> implies(LTL<Property> formula1, LTL<Property> formula2) {
        return or(not(formula1), formula2);
    }

    public static LTL<Property> implies(Property formula1, LTL<Property> formula2) {
        return or(not(formula1), formula2);
    }

    public static LTL<Property> implies(LTL<Property> formula1, Property formula2) {
        return or(not(formula1), formula2);
    }

    public static LTL<Property> implies(Property formula1, Property formula2) {
        return or(not(formula1), formula2);
    }

    /**
     * The Predicate forms convert both sides with p and reuse the LTL overload, so the
     * antecedent's whole ON expansion ends up under the NOT.
     */
    public static LTL<Property> implies(Predicate formula1, Predicate formula2) {
        return implies(p(formula1), p(formula2));
    }

    public static LTL<Property> implies(Predicate formula1, Property formula2) {
        return implies(p(formula1), p(formula2));
    }

    public static LTL<Property> implies(Property formula1, Predicate formula2) {
        return implies(p(formula1), p(formula2));
    }

    public static LTL<Property> implies(Predicate formula1, LTL<Property> formula2) {
        return implies(p(formula1), formula2);
    }

    public static LTL<Property> implies(LTL<Property> formula1, Predicate formula2) {
        return implies(formula1, p(formula2));
    }

    /**
     * ImmutableList.of builds the two-element alternative list in order and rejects null with
     * NullPointerException; the Property variants wrap with r first.
     */
    public static RegExp<Property> alt(RegExp<Property> regexp1, RegExp<Property> regexp2) {
        return new RegOR<>(ImmutableList.of(regexp1, regexp2));
    }

    public static RegExp<Property> alt(Property property1, RegExp<Property> regexp2) {
        return alt(r(property1), regexp2);
    }

    public static RegExp<Property> alt(RegExp<Property> regexp1, Property property2) {
        return alt(regexp1, r(property2));
    }

    public static RegExp<Property> alt(Property property1, Property property2) {
        return alt(r(property1), r(property2));
    }

    /**
     * Varargs alternative over any number of regular expressions, copied into the RegOR node.
     */
    @SuppressWarnings("unchecked")
    public static RegExp<Property> alt(RegExp<Property>... regexps) {
        return new RegOR<>(ImmutableList.copyOf(regexps));
    }

    /**
     * Each Property is wrapped as a RegProposition, in argument order, before the RegOR is built.
     */
    @SuppressWarnings("unchecked")
    public static RegExp<Property> alt(Property... properties) {
        ImmutableList.Builder<RegExp<Property>> builder = ImmutableList.builder();
        for (Property prop : properties) {
            builder.add(r(prop));
        }
        return new RegOR<>(builder.build());
    }

    /**
     * Builds a RegAND node over the two parts in order; the Property variants wrap with r first.
     */
    public static RegExp<Property> con(RegExp<Property> regexp1, RegExp<Property> regexp2) {
        return new RegAND<>(ImmutableList.of(regexp1, regexp2));
    }

    public static RegExp<Property> con(Property property1, RegExp<Property> regexp2) {
        return con(r(property1), regexp2);
    }

    public static RegExp<Property> con(RegExp<Property> regexp1, Property property2) {
        return con(regexp1, r(property2));
    }

    public static RegExp<Property> con(Property property1, Property property2) {
        return con(r(property1), r(property2));
    }

    /**
     * The varargs form copies the array into the RegAND node's children.
     */
    @SuppressWarnings("unchecked")
    public static RegExp<Property> con(RegExp<Property>... regexps) {
        return new RegAND<>(ImmutableList.copyOf(regexps));
    }

    /**
     * Each Property becomes a RegProposition, kept in argument order.
     */
    @SuppressWarnings("unchecked")
    public static RegExp<Property> con(Property... properties) {
        ImmutableList.Builder<RegExp<Property>> builder = ImmutableList.builder();
        for (Property prop : properties) {
            builder.add(r(prop));
        }
        return new RegAND<>(builder.build());
    }

    /**
     * Wraps the regular expression in RegNOT; neg(Property) applies r first.
     */
    public static RegExp<Property> neg(RegExp<Property> regexp) {
        return new RegNOT<>(regexp);
    }

    public static RegExp<Property> neg(Property property) {
        return neg(r(property));
    }

    /**
     * Builds RegREP around its argument. rep(Property) constructs the RegREP directly after r
     * rather than delegating here.
     */
    public static RegExp<Property> rep(RegExp<Property> regexp) {
        return new RegREP<>(regexp);
    }

    public static RegExp<Property> rep(Property property) {
        return new RegREP<>(r(property));
    }

    /**
     * Builds the binary RegAPND node with regexp1 first; the three variants below wrap whichever
     * side is a Property with r.
     */
    public static RegExp<Property> apnd(RegExp<Property> regexp1, RegExp<Property> regexp2) {
        return new RegAPND<>(regexp1, regexp2);
    }

    public static RegExp<Property> apnd(Property property1, RegExp<Property> regexp2) {
        return apnd(r(property1), regexp2);
    }

    public static RegExp<Property> apnd(RegExp<Property> regexp1, Property property2) {
        return apnd(regexp1, r(property2));
    }

    public static RegExp<Property> apnd(Property property1, Property property2) {
        return apnd(r(property1), r(property2));
    }

    /**
     * Lifts a Property into the regular-expression layer. This overload is distinct from the
     * private r(String), which compiles a Pattern; the argument type decides which one runs.
     */
    public static RegExp<Property> r(Property property) {
        return new RegProposition<>(property);
    }

    /**
     * Lifts a Property into the formula layer; every operator that accepts a Property reaches the
     * node classes through this wrapper.
     */
    public static LTL<Property> p(Property property) {
        return new Proposition<>(property);
    }

    /**
     * Only ON predicates can be expanded. For ON(e1, e2) the result is and(AND[Prop(e1),
     * Prop(e2)], new CallbackProperty(on, "p")), so the event propositions are grouped in an inner
     * AND before being conjoined with the callback.
     */
    public static LTL<Property> p(Predicate prop) {
        if (prop instanceof ON) {
            ON on = (ON) prop;

            ImmutableList.Builder<LTL<Property>> mtp = ImmutableList.builder();
            // Each Event is passed to p(Property) in list order. An ON built with no events yields
            // an inner AND with no children.
            for (Property p : on.getEvents()) {
                mtp.add(p(p));
            }

            return and(new AND<>(mtp.build()), new CallbackProperty(on, "p"));
        }

        // Any other Predicate subclass reaches this Error, so adding a Predicate type requires a
        // branch above.
        throw new Error("Not implemented.");
    }

    /**
     * Predicate that names the events a callback is tied to; p(Predicate) expands it into
     * formulas.
     */
    public static class ON extends Predicate {

		private static final long serialVersionUID = 1L;
		/**
		 * Fixed at construction, because ON exposes only a getter.
		 */
		private final ImmutableList<Event> events;

        /**
         * Copies the varargs array into an ImmutableList, so later writes to the array do not
         * affect the events. A null event fails with NullPointerException.
         */
        public ON(Event... events) {
            this.events = ImmutableList.copyOf(events);
        }

        public final ImmutableList<Event> getEvents() {
            return events;
        }

    }

    /**
     * Serializable base for predicates; p(Predicate) accepts only the ON subclass.
     */
    public static abstract class Predicate implements Serializable {

		/**
		 * The package-private constructor restricts subclasses to this package.
		 */
		Predicate() { }

    }

    // Properties =============================================================
    public static Property eq(Expression left, Expression right) {
        // The comparison factories differ only in the tag string passed to Equation; left and
        // right are kept in the given order.
        return new Equation("eq", left, right);
    }

    public static Property lt(Expression left, Expression right) {
        return new Equation("lt", left, right);
    }

    public static Property gt(Expression left, Expression right) {
        return new Equation("gt", left, right);
    }

    public static Property lte(Expression left, Expression right) {
        return new Equation("lte", left, right);
    }

    public static Property gte(Expression left, Expression right) {
        return new Equation("gte", left, right);
    }

    /**
     * Type tests also go through Equation, tagged "instanceof", with left and right kept in the
     * given order.
     */
    public static Property iof(Expression left, Expression right) {
        return new Equation("instanceof", left, right);
    }


    // Events =================================================================

    public static Event called(String qname, String method) {
        // Each event factory converts its name arguments with the private r(String), so the names
        // are compiled into Pattern objects when the event is built. An invalid pattern throws
        // PatternSyntaxException right here. Example: called("java/util/List", "add") holds the
        // patterns java\.util\.List and add.
        return new Called(r(qname), r(method));
    }

    public static Event constructorCalled(String qname) {
        return new ConstructorCalled(r(qname));
    }

    public static Event returned(String qname, String method) {
        return new Returned(r(qname), r(method));
    }

    public static Event constructorReturned(String qname) {
        return new ConstructorReturned(r(qname));
    }

    /**
     * Only the class and method become patterns; exception is passed to Thrown as the raw string.
     */
    public static Event thrown(String qname, String method, String exception) {
        return new Thrown(r(qname), r(method), exception);
    }

    /**
     * Builds four patterns: the acting class and method, then the accessed class and field, in
     * that order; assigning takes the same arguments.
     */
    public static Event accessing(String qname, String method, String accessedQname, String accessedField) {
        return new Accessing(r(qname), r(method), r(accessedQname), r(accessedField));
    }

    public static Event assigning(String qname, String method, String accessedQname, String accessedField) {
        return new Assigning(r(qname), r(method), r(accessedQname), r(accessedField));
    }

    /**
     * Pairs the caller's class and method with the callee's class and method. The constructor and
     * instantiation variants below drop one or both method names.
     */
    public static Event calling(String qname, String method, String accessedClass, String accessedMethod) {
        return new Calling(r(qname), r(method), r(accessedClass), r(accessedMethod));
    }

    public static Event constructorCalling(String qname, String accessedClass) {
        return new ConstructorCalling(r(qname), r(accessedClass));
    }

    public static Event instantiationCalling(String qname, String method, String accessedClass) {
        return new InstantiationCalling(r(qname), r(method), r(accessedClass));
    }

    public static Event returning(String qname, String method, String accessedClass, String accessedMethod) {
        return new Returning(r(qname), r(method), r(accessedClass), r(accessedMethod));
    }

    public static Event constructorReturning(String qname, String accessedClass) {
        return new ConstructorReturning(r(qname), r(accessedClass));
    }

    public static Event instantiationReturning(String qname, String method, String accessedClass) {
        return new InstantiationReturning(r(qname), r(method), r(accessedClass));
    }

    /**
     * Class lifecycle events carry only one class-name pattern.
     */
    public static Event classLoaded(String qname) {
        return new ClassLoaded(r(qname));
    }

    public static Event classInitialized(String qname) {
        return new ClassInitialized(r(qname));
    }

    // Expressions ============================================================
    public static Expression sum(Expression left, Expression right) {
        // Operators are distinguished only by the tag string, like the Equation factories.
        return new Operator("sum", left, right);
    }

    public static Expression prod(Expression left, Expression right) {
        return new Operator("prod", left, right);
    }

    /**
     * The constant factories wrap the given value directly. CLASS keeps the class name as a plain
     * string, unlike the event factories, which compile theirs.
     */
    public static Expression INT(int value) {
        return new IntConstant(value);
    }

    public static Expression BOOL(boolean value) {
        return new BoolConstant(value);
    }

    public static Expression OBJECT(Object value) {
        return new ObjectConstant(value);
    }

    public static Expression CLASS(String qname) {
        return new ClassConstant(qname);
    }

    /**
     * A field read takes the field name and the Expression for the owning instance, so reads can
     * be chained, e.g. $field("b", $field("a", $this)).
     */
    public static Expression $field(String field, Expression instance) {
        return new Field(field, instance);
    }

    /**
     * Static field reads name the class and field as plain strings, not patterns.
     */
    public static Expression $sfield(String qname, String field) {
        return new StaticField(qname, field);
    }

    /**
     * The index is passed through without a range check.
     */
    public static Expression $arg(int index) {
        return new Argument(index);
    }

    /**
     * Shared singleton operands, reused by every expression that refers to them.
     */
    public static final Expression $return = new Return();

    public static final Expression $this = new This();

    /**
     * Collects the varargs arguments into an ImmutableList in order. With no args the list is
     * empty, and a null argument raises NullPointerException from the builder.
     */
    public static Expression invoke(String method, Expression self, Expression... args) {
        return new Invoke(method, self, ImmutableList.<Expression>builder().add(args).build());
    }

    /**
     * Static counterpart of invoke, which names the class and method as plain strings.
     */
    public static Expression sinvoke(String qname, String method, Expression... args) {
        return new StaticInvoke(qname, method, ImmutableList.<Expression>builder().add(args).build());
    }

    // Helper =================================================================
    // Turns slash-separated class names into a dotted regular expression
    private static Pattern r(String s) {
        // String.replace is literal, so each slash becomes a backslash followed by a dot, which
        // the regex engine reads as a literal dot: "java/util/List" becomes java\.util\.List.
        // Other characters keep their regex meaning, so a name already written with dots matches
        // any character at those positions. A null input throws NullPointerException.
        return Pattern.compile(s.replace("/", "\\."));
    }

}
