package de.cylazo.isp.rvtool.javamonitorinjection.api.syntax;

import com.google.common.collect.ImmutableList;

import de.cylazo.isp.rvtool.rvlib.syntax.ltl.AND;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.LTL;
import de.cylazo.isp.rvtool.rvlib.syntax.ltl.OR;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTBoolExpr;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTExpr;

import java.io.Serializable;

/**
 * Static factories that join operands of the types LTL, SMTBoolExpr, Property, Predicate and Event
 * into a single AND or OR node. Non-LTL operands are passed through p before they are added, and
 * LTL operands are added as given. The order of operands in the node always matches the order of
 * the arguments. Java tries fixed-arity overloads before varargs ones, so a call with exactly two
 * arguments binds to a matching two-parameter overload when one exists.
 */
public class DataSyntax {

    /**
     * Base type for predicate operands. The package-private constructor means only classes in this
     * package can extend it, anonymous ones included. Because it is Serializable, a subclass
     * instance can only be written out if that subclass's own fields are serializable too.
     */
    public abstract static class Predicate implements Serializable {
        /**
         * Changing this value makes predicate instances serialized before the change fail to
         * deserialize with InvalidClassException. It covers only this class, and each subclass is
         * checked against its own serialVersionUID.
         */
        private static final long serialVersionUID = 1L;

        Predicate() {
        }
    }

    /**
     * The two-operand conjunctions all follow one pattern. The first operand is added before the
     * second in a fresh list, and each non-LTL operand goes through p. A call with two arguments
     * of these exact types binds here instead of to a varargs overload.
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> and (Property<SMTExpr<Void>> formula1, Predicate formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(p(formula2));
        // The raw cast lets the raw AND node be returned as the typed formula. The compiler checks
        // nothing at this point, so every element put in the list above must already have the
        // declared element type, or a mismatch only appears later where the formula is read.
        return (LTL) new AND(mtp.build());
    }

    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> and (Property<SMTExpr<Void>> formula1, Event formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(p(formula2));
        return (LTL) new AND(mtp.build());
    }

    /**
     * The LTL operand is added unchanged, and the Predicate goes through p. The Predicate always
     * comes first in the resulting conjunction.
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> and (Predicate formula1, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        // Guava's ImmutableList builder rejects null elements, so a null LTL operand throws
        // NullPointerException here, before any AND node exists. Unlike the first operand, this
        // one is not passed through p.
        mtp.add(formula2);
        return (LTL) new AND(mtp.build());
    }

    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> and (Predicate formula1, SMTBoolExpr<Property<SMTExpr<Void>>> formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(p(formula2));
        return (LTL) new AND(mtp.build());
    }

    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> and (Predicate formula1, Property<SMTExpr<Void>> formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(p(formula2));
        return (LTL) new AND(mtp.build());
    }

    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> and (Predicate formula1, Predicate formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(p(formula2));
        return (LTL) new AND(mtp.build());
    }

    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> and (Predicate formula1, Event formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(p(formula2));
        return (LTL) new AND(mtp.build());
    }

    /**
     * The LTL operand is added unchanged, and the Event goes through p. The Event always comes
     * first in the resulting conjunction.
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> and (Event formula1, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(formula2);
        return (LTL) new AND(mtp.build());
    }

    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> and (Event formula1, SMTBoolExpr<Property<SMTExpr<Void>>> formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(p(formula2));
        return (LTL) new AND(mtp.build());
    }

    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> and (Event formula1, Property<SMTExpr<Void>> formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(p(formula2));
        return (LTL) new AND(mtp.build());
    }

    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> and (Event formula1, Predicate formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(p(formula2));
        return (LTL) new AND(mtp.build());
    }

    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> and (Event formula1, Event formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(p(formula2));
        return (LTL) new AND(mtp.build());
    }

    /**
     * Combines the given formulas with logical conjunction (AND).
     * 
     * @param formulas the formulas to combine
     * @return the formula which represents the logical conjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> and (LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> ...formulas) {
        // A null array throws NullPointerException in the loop, while an empty argument list
        // yields an AND over an empty list. The builder keeps its own copy of the element
        // references, so later writes to the caller's array do not change the returned formula.
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        for (LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula : formulas) {
            // A null element throws NullPointerException from the builder, and nothing is
            // returned.
            mtp.add(formula);
        }
        return (LTL) new AND(mtp.build());
    }

    /**
     * Combines the given formulas with logical conjunction (AND).
     * 
     * @param formulas the formulas to combine
     * @return the formula which represents the logical conjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> and (SMTBoolExpr<Property<SMTExpr<Void>>> ...formulas) {
        // Each element goes through p on its own, in argument order. The node holds p's results,
        // not the arguments themselves.
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        for (SMTBoolExpr<Property<SMTExpr<Void>>> formula : formulas) {
            mtp.add(p(formula));
        }
        return (LTL) new AND(mtp.build());
    }

    /**
     * Combines the given formulas with logical conjunction (AND).
     * 
     * @param formulas the formulas to combine
     * @return the formula which represents the logical conjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> and (Property<SMTExpr<Void>> ...formulas) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        for (Property<SMTExpr<Void>> formula : formulas) {
            mtp.add(p(formula));
        }
        return (LTL) new AND(mtp.build());
    }

    /**
     * Combines the given formulas with logical conjunction (AND).
     * 
     * @param formulas the formulas to combine
     * @return the formula which represents the logical conjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> and (Predicate ...formulas) {
        // Two Predicate arguments bind to and(Predicate, Predicate) instead. This overload handles
        // every other argument count, and both paths build the same list for two operands.
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        for (Predicate formula : formulas) {
            mtp.add(p(formula));
        }
        return (LTL) new AND(mtp.build());
    }

    /**
     * Combines the given formulas with logical conjunction (AND).
     * 
     * @param formulas the formulas to combine
     * @return the formula which represents the logical conjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> and (Event ...formulas) {
        // Two Event arguments bind to and(Event, Event) instead. This overload handles every other
        // argument count.
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        for (Event formula : formulas) {
            mtp.add(p(formula));
        }
        return (LTL) new AND(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formula1 the first subformula
     * @param formula2 the second subformula
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula1, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula2) {
        // Two LTL arguments bind to this overload rather than to the LTL varargs one. Both are
        // added unchanged, so either one being null throws NullPointerException from the builder.
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(formula1);
        mtp.add(formula2);
        // The OR node gets its operands in argument order, under the same unchecked raw cast as
        // the conjunctions.
        return (LTL) new OR(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formula1 the first subformula
     * @param formula2 the second subformula
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula1, SMTBoolExpr<Property<SMTExpr<Void>>> formula2) {
        // The first operand is added unchanged and the second goes through p. The remaining
        // two-operand disjunctions follow this rule: an LTL operand is added as given in whichever
        // position it takes, and any other operand goes through p.
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(formula1);
        mtp.add(p(formula2));
        return (LTL) new OR(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formula1 the first subformula
     * @param formula2 the second subformula
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula1, Property<SMTExpr<Void>> formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(formula1);
        mtp.add(p(formula2));
        return (LTL) new OR(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formula1 the first subformula
     * @param formula2 the second subformula
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula1, Predicate formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(formula1);
        mtp.add(p(formula2));
        return (LTL) new OR(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formula1 the first subformula
     * @param formula2 the second subformula
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula1, Event formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(formula1);
        mtp.add(p(formula2));
        return (LTL) new OR(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formula1 the first subformula
     * @param formula2 the second subformula
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (SMTBoolExpr<Property<SMTExpr<Void>>> formula1, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula2) {
        // The order here is the reverse of the overload taking an LTL first. The SMTBoolExpr goes
        // through p and is placed first.
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(formula2);
        return (LTL) new OR(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formula1 the first subformula
     * @param formula2 the second subformula
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (SMTBoolExpr<Property<SMTExpr<Void>>> formula1, SMTBoolExpr<Property<SMTExpr<Void>>> formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(p(formula2));
        return (LTL) new OR(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formula1 the first subformula
     * @param formula2 the second subformula
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (SMTBoolExpr<Property<SMTExpr<Void>>> formula1, Property<SMTExpr<Void>> formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(p(formula2));
        return (LTL) new OR(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formula1 the first subformula
     * @param formula2 the second subformula
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (SMTBoolExpr<Property<SMTExpr<Void>>> formula1, Predicate formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(p(formula2));
        return (LTL) new OR(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formula1 the first subformula
     * @param formula2 the second subformula
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (SMTBoolExpr<Property<SMTExpr<Void>>> formula1, Event formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(p(formula2));
        return (LTL) new OR(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formula1 the first subformula
     * @param formula2 the second subformula
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (Property<SMTExpr<Void>> formula1, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(formula2);
        return (LTL) new OR(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formula1 the first subformula
     * @param formula2 the second subformula
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (Property<SMTExpr<Void>> formula1, SMTBoolExpr<Property<SMTExpr<Void>>> formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(p(formula2));
        return (LTL) new OR(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formula1 the first subformula
     * @param formula2 the second subformula
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (Property<SMTExpr<Void>> formula1, Property<SMTExpr<Void>> formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(p(formula2));
        return (LTL) new OR(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formula1 the first subformula
     * @param formula2 the second subformula
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (Property<SMTExpr<Void>> formula1, Predicate formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(p(formula2));
        return (LTL) new OR(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formula1 the first subformula
     * @param formula2 the second subformula
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (Property<SMTExpr<Void>> formula1, Event formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(p(formula2));
        return (LTL) new OR(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formula1 the first subformula
     * @param formula2 the second subformula
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (Predicate formula1, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(formula2);
        return (LTL) new OR(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formula1 the first subformula
     * @param formula2 the second subformula
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (Predicate formula1, SMTBoolExpr<Property<SMTExpr<Void>>> formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(p(formula2));
        return (LTL) new OR(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formula1 the first subformula
     * @param formula2 the second subformula
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (Predicate formula1, Property<SMTExpr<Void>> formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(p(formula2));
        return (LTL) new OR(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formula1 the first subformula
     * @param formula2 the second subformula
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (Predicate formula1, Predicate formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(p(formula2));
        return (LTL) new OR(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formula1 the first subformula
     * @param formula2 the second subformula
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (Predicate formula1, Event formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(p(formula2));
        return (LTL) new OR(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formula1 the first subformula
     * @param formula2 the second subformula
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (Event formula1, LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(formula2);
        return (LTL) new OR(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formula1 the first subformula
     * @param formula2 the second subformula
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (Event formula1, SMTBoolExpr<Property<SMTExpr<Void>>> formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(p(formula2));
        return (LTL) new OR(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formula1 the first subformula
     * @param formula2 the second subformula
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (Event formula1, Property<SMTExpr<Void>> formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(p(formula2));
        return (LTL) new OR(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formula1 the first subformula
     * @param formula2 the second subformula
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (Event formula1, Predicate formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(p(formula2));
        return (LTL) new OR(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formula1 the first subformula
     * @param formula2 the second subformula
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (Event formula1, Event formula2) {
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        mtp.add(p(formula1));
        mtp.add(p(formula2));
        return (LTL) new OR(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formulas the formulas to combine
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> ...formulas) {
        // The same rules apply as for the varargs conjunction. An empty argument list gives an OR
        // over an empty list, and a null array or element throws NullPointerException. The result
        // does not depend on later writes to the caller's array.
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        for (LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> formula : formulas) {
            mtp.add(formula);
        }
        return (LTL) new OR(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formulas the formulas to combine
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (SMTBoolExpr<Property<SMTExpr<Void>>> ...formulas) {
        // Two SMTBoolExpr arguments bind to or(SMTBoolExpr, SMTBoolExpr) instead, so this overload
        // serves every other argument count.
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        for (SMTBoolExpr<Property<SMTExpr<Void>>> formula : formulas) {
            mtp.add(p(formula));
        }
        return (LTL) new OR(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formulas the formulas to combine
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (Property<SMTExpr<Void>> ...formulas) {
        // Two Property arguments bind to or(Property, Property) instead, and both paths pass each
        // operand through p in argument order.
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        for (Property<SMTExpr<Void>> formula : formulas) {
            mtp.add(p(formula));
        }
        return (LTL) new OR(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formulas the formulas to combine
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (Predicate ...formulas) {
        // Two Predicate arguments bind to or(Predicate, Predicate) instead, and both paths build
        // the same list for two operands.
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        for (Predicate formula : formulas) {
            mtp.add(p(formula));
        }
        return (LTL) new OR(mtp.build());
    }

    /**
     * Combines the given formulas with logical disjunction (OR).
     * 
     * @param formulas the formulas to combine
     * @return the formula which represents the logical disjunction of the given formulas
     */
    public static LTL<SMTBoolExpr<Property<SMTExpr<Void>>>> or (Event ...formulas) {
        // Two Event arguments bind to or(Event, Event) instead, and both paths build the same list
        // for two operands.
        ImmutableList.Builder<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>> mtp = ImmutableList.<LTL<SMTBoolExpr<Property<SMTExpr<Void>>>>>builder();
        for (Event formula : formulas) {
            mtp.add(p(formula));
        }
        return (LTL) new OR(mtp.build());
    }

}
