package de.cylazo.isp.rvtool.javamonitorinjection.api.syntax;

import com.google.common.collect.ImmutableList;

import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTAdd;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTAnd;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTArithExpr;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTBoolExists;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTBoolExpr;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTBoolForall;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTExpr;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTIdExists;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTIdForall;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTIntExists;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTIntForall;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTNot;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTOr;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTRealExists;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTRealForall;

import java.io.Serializable;

/**
 * Every builder here makes a raw SMT node and casts it to the requested type parameter, and
 * several take generic varargs. Those casts and varargs are unchecked, so nothing here checks that
 * the type argument matches the node's operands.
 */
@SuppressWarnings("unchecked")
public class DataSyntax {

  /**
   * Each Event goes through s(...) in argument order, and all of them land in one n-ary SMTAnd
   * rather than nested binary nodes. A null array fails in the loop, and ImmutableList.Builder
   * throws NullPointerException on a null element, so no node is built in either case.
   */
  public static SMTBoolExpr<Property<SMTExpr<Void>>> AND(final Event... exprs) {
    final ImmutableList.Builder<SMTBoolExpr<Property<SMTExpr<Void>>>> builder = ImmutableList.builder();
    for (final Event e : exprs)
      builder.add(s(e));
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTAnd(builder.build());
  }

  /**
   * For exactly two arguments, this and the mixed overloads below are chosen ahead of the varargs
   * OR forms. Operand order is kept as given.
   */
  public static <P> SMTBoolExpr<P> OR(final SMTBoolExpr<P> expr1, final SMTBoolExpr<P> expr2) {
    return (SMTBoolExpr<P>)new SMTOr(ImmutableList.of(expr1, expr2));
  }

  /**
   * The mixed overloads accept any pairing of SMTBoolExpr, Property, Predicate and Event. Each
   * non-SMTBoolExpr operand is passed through s(...) first, and the result is always typed over
   * Property<SMTExpr<Void>>.
   */
  public static SMTBoolExpr<Property<SMTExpr<Void>>> OR(final SMTBoolExpr<Property<SMTExpr<Void>>> expr1,
      final Property<SMTExpr<Void>> expr2) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTOr(ImmutableList.of(expr1, s(expr2)));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> OR(final SMTBoolExpr<Property<SMTExpr<Void>>> expr1,
      final Predicate expr2) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTOr(ImmutableList.of(expr1, s(expr2)));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> OR(final SMTBoolExpr<Property<SMTExpr<Void>>> expr1,
      final Event expr2) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTOr(ImmutableList.of(expr1, s(expr2)));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> OR(final Property<SMTExpr<Void>> expr1,
      final SMTBoolExpr<Property<SMTExpr<Void>>> expr2) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTOr(ImmutableList.of(s(expr1), expr2));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> OR(final Property<SMTExpr<Void>> expr1, final Property<SMTExpr<Void>> expr2) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTOr(ImmutableList.of(s(expr1), s(expr2)));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> OR(final Property<SMTExpr<Void>> expr1, final Predicate expr2) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTOr(ImmutableList.of(s(expr1), s(expr2)));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> OR(final Property<SMTExpr<Void>> expr1, final Event expr2) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTOr(ImmutableList.of(s(expr1), s(expr2)));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> OR(final Predicate expr1,
      final SMTBoolExpr<Property<SMTExpr<Void>>> expr2) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTOr(ImmutableList.of(s(expr1), expr2));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> OR(final Predicate expr1, final Property<SMTExpr<Void>> expr2) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTOr(ImmutableList.of(s(expr1), s(expr2)));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> OR(final Predicate expr1, final Predicate expr2) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTOr(ImmutableList.of(s(expr1), s(expr2)));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> OR(final Predicate expr1, final Event expr2) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTOr(ImmutableList.of(s(expr1), s(expr2)));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> OR(final Event expr1, final SMTBoolExpr<Property<SMTExpr<Void>>> expr2) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTOr(ImmutableList.of(s(expr1), expr2));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> OR(final Event expr1, final Property<SMTExpr<Void>> expr2) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTOr(ImmutableList.of(s(expr1), s(expr2)));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> OR(final Event expr1, final Predicate expr2) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTOr(ImmutableList.of(s(expr1), s(expr2)));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> OR(final Event expr1, final Event expr2) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTOr(ImmutableList.of(s(expr1), s(expr2)));
  }

  /**
   * Operands are copied unchanged and in order. A single argument still produces an SMTOr with one
   * operand, because no unwrapping happens.
   */
  public static <P> SMTBoolExpr<P> OR(final SMTBoolExpr<P>... exprs) {
    final ImmutableList.Builder<SMTBoolExpr<P>> builder = ImmutableList.builder();
    for (final SMTBoolExpr<P> e : exprs)
      builder.add(e);
    return (SMTBoolExpr<P>)new SMTOr(builder.build());
  }

  /**
   * Homogeneous varargs forms convert every element through s(...). A null element makes
   * ImmutableList.Builder throw NullPointerException.
   */
  public static SMTBoolExpr<Property<SMTExpr<Void>>> OR(final Property<SMTExpr<Void>>... exprs) {
    final ImmutableList.Builder<SMTBoolExpr<Property<SMTExpr<Void>>>> builder = ImmutableList.builder();
    for (final Property<SMTExpr<Void>> e : exprs)
      builder.add(s(e));
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTOr(builder.build());
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> OR(final Predicate... exprs) {
    final ImmutableList.Builder<SMTBoolExpr<Property<SMTExpr<Void>>>> builder = ImmutableList.builder();
    for (final Predicate e : exprs)
      builder.add(s(e));
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTOr(builder.build());
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> OR(final Event... exprs) {
    final ImmutableList.Builder<SMTBoolExpr<Property<SMTExpr<Void>>>> builder = ImmutableList.builder();
    for (final Event e : exprs)
      builder.add(s(e));
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTOr(builder.build());
  }

  public static <P> SMTBoolExpr<P> IMPLIES(final SMTBoolExpr<P> expr1, final SMTBoolExpr<P> expr2) {
    // Implication is encoded as NOT(expr1) OR expr2, so the result is always a binary SMTOr whose
    // first operand is an SMTNot. Code that walks these trees never sees a separate implication
    // node.
    return OR(NOT(expr1), expr2);
  }

  /**
   * Same ¬a ∨ b shape as the generic form. Operands that are not already an SMTBoolExpr go through
   * s(...) before NOT or OR sees them.
   */
  public static SMTBoolExpr<Property<SMTExpr<Void>>> IMPLIES(final SMTBoolExpr<Property<SMTExpr<Void>>> expr1,
      final Property<SMTExpr<Void>> expr2) {
    return OR(NOT(expr1), s(expr2));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> IMPLIES(final SMTBoolExpr<Property<SMTExpr<Void>>> expr1,
      final Predicate expr2) {
    return OR(NOT(expr1), s(expr2));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> IMPLIES(final SMTBoolExpr<Property<SMTExpr<Void>>> expr1, final Event expr2) {
    return OR(NOT(expr1), s(expr2));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> IMPLIES(final Property<SMTExpr<Void>> expr1,
      final SMTBoolExpr<Property<SMTExpr<Void>>> expr2) {
    return OR(NOT(s(expr1)), expr2);
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> IMPLIES(final Property<SMTExpr<Void>> expr1, final Property<SMTExpr<Void>> expr2) {
    return OR(NOT(s(expr1)), s(expr2));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> IMPLIES(final Property<SMTExpr<Void>> expr1, final Predicate expr2) {
    return OR(NOT(s(expr1)), s(expr2));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> IMPLIES(final Property<SMTExpr<Void>> expr1, final Event expr2) {
    return OR(NOT(s(expr1)), s(expr2));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> IMPLIES(final Predicate expr1,
      final SMTBoolExpr<Property<SMTExpr<Void>>> expr2) {
    return OR(NOT(s(expr1)), expr2);
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> IMPLIES(final Predicate expr1,
      final Property<SMTExpr<Void>> expr2) {
    return OR(NOT(s(expr1)), s(expr2));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> IMPLIES(final Predicate expr1, final Predicate expr2) {
    return OR(NOT(s(expr1)), s(expr2));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> IMPLIES(final Predicate expr1, final Event expr2) {
    return OR(NOT(s(expr1)), s(expr2));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> IMPLIES(final Event expr1, final SMTBoolExpr<Property<SMTExpr<Void>>> expr2) {
    return OR(NOT(s(expr1)), expr2);
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> IMPLIES(final Event expr1, final Property<SMTExpr<Void>> expr2) {
    return OR(NOT(s(expr1)), s(expr2));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> IMPLIES(final Event expr1, final Predicate expr2) {
    return OR(NOT(s(expr1)), s(expr2));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> IMPLIES(final Event expr1, final Event expr2) {
    return OR(NOT(s(expr1)), s(expr2));
  }

  /**
   * NOT wraps exactly one operand and does no simplification, so NOT(NOT(x)) stays two nested
   * SMTNot nodes.
   */
  public static <P> SMTBoolExpr<P> NOT(final SMTBoolExpr<P> expr) {
    return (SMTBoolExpr<P>)new SMTNot(expr);
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> NOT(final Property<SMTExpr<Void>> expr) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTNot(s(expr));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> NOT(final Predicate expr) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTNot(s(expr));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> NOT(final Event expr) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTNot(s(expr));
  }

  /**
   * The bound variable name is handed to the node exactly as given and is not checked here. The
   * suffix picks the sort: BOOL, ID, INT and REAL map to the matching SMT*Exists class.
   */
  public static <P> SMTBoolExpr<P> EX_BOOL(final String var, final SMTBoolExpr<P> expr) {
    return (SMTBoolExpr<P>)new SMTBoolExists(var, expr);
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> EX_BOOL(final String var, final Property<SMTExpr<Void>> expr) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTBoolExists(var, s(expr));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> EX_BOOL(final String var, final Predicate expr) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTBoolExists(var, s(expr));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> EX_BOOL(final String var, final Event expr) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTBoolExists(var, s(expr));
  }

  /**
   * The FA_* builders mirror the EX_* ones using the matching SMT*Forall classes, with the same
   * s(...) conversion for non-SMTBoolExpr bodies.
   */
  public static <P> SMTBoolExpr<P> FA_BOOL(final String var, final SMTBoolExpr<P> expr) {
    return (SMTBoolExpr<P>)new SMTBoolForall(var, expr);
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> FA_BOOL(final String var, final Property<SMTExpr<Void>> expr) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTBoolForall(var, s(expr));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> FA_BOOL(final String var, final Predicate expr) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTBoolForall(var, s(expr));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> FA_BOOL(final String var, final Event expr) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTBoolForall(var, s(expr));
  }

  public static <P> SMTBoolExpr<P> EX_ID(final String var, final SMTBoolExpr<P> expr) {
    return (SMTBoolExpr<P>)new SMTIdExists(var, expr);
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> EX_ID(final String var, final Property<SMTExpr<Void>> expr) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTIdExists(var, s(expr));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> EX_ID(final String var, final Predicate expr) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTIdExists(var, s(expr));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> EX_ID(final String var, final Event expr) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTIdExists(var, s(expr));
  }

  public static <P> SMTBoolExpr<P> FA_ID(final String var, final SMTBoolExpr<P> expr) {
    return (SMTBoolExpr<P>)new SMTIdForall(var, expr);
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> FA_ID(final String var, final Property<SMTExpr<Void>> expr) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTIdForall(var, s(expr));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> FA_ID(final String var, final Predicate expr) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTIdForall(var, s(expr));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> FA_ID(final String var, final Event expr) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTIdForall(var, s(expr));
  }

  public static <P> SMTBoolExpr<P> EX_INT(final String var, final SMTBoolExpr<P> expr) {
    return (SMTBoolExpr<P>)new SMTIntExists(var, expr);
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> EX_INT(final String var, final Property<SMTExpr<Void>> expr) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTIntExists(var, s(expr));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> EX_INT(final String var, final Predicate expr) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTIntExists(var, s(expr));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> EX_INT(final String var, final Event expr) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTIntExists(var, s(expr));
  }

  public static <P> SMTBoolExpr<P> FA_INT(final String var, final SMTBoolExpr<P> expr) {
    return (SMTBoolExpr<P>)new SMTIntForall(var, expr);
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> FA_INT(final String var, final Property<SMTExpr<Void>> expr) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTIntForall(var, s(expr));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> FA_INT(final String var, final Predicate expr) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTIntForall(var, s(expr));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> FA_INT(final String var, final Event expr) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTIntForall(var, s(expr));
  }

  public static <P> SMTBoolExpr<P> EX_REAL(final String var, final SMTBoolExpr<P> expr) {
    return (SMTBoolExpr<P>)new SMTRealExists(var, expr);
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> EX_REAL(final String var, final Property<SMTExpr<Void>> expr) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTRealExists(var, s(expr));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> EX_REAL(final String var, final Predicate expr) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTRealExists(var, s(expr));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> EX_REAL(final String var, final Event expr) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTRealExists(var, s(expr));
  }

  public static <P> SMTBoolExpr<P> FA_REAL(final String var, final SMTBoolExpr<P> expr) {
    return (SMTBoolExpr<P>)new SMTRealForall(var, expr);
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> FA_REAL(final String var, final Property<SMTExpr<Void>> expr) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTRealForall(var, s(expr));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> FA_REAL(final String var, final Predicate expr) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTRealForall(var, s(expr));
  }

  public static SMTBoolExpr<Property<SMTExpr<Void>>> FA_REAL(final String var, final Event expr) {
    return (SMTBoolExpr<Property<SMTExpr<Void>>>)new SMTRealForall(var, s(expr));
  }

  /**
   * ADD only builds a tree and computes nothing. For example, ADD(2, 3) yields an SMTAdd over
   * CNV(CNST(2)) and CNV(CNST(3)), not the constant 5.
   */
  public static <P> SMTArithExpr<P> ADD(final SMTArithExpr<P> expr1, final SMTArithExpr<P> expr2) {
    return (SMTArithExpr<P>)new SMTAdd(ImmutableList.of(expr1, expr2));
  }

  /**
   * A numeric operand is wrapped as CNV(CNST(...)), and the result keeps the type parameter of the
   * expression operand. ADD(x, 1.5) is typed like x.
   */
  public static <P> SMTArithExpr<P> ADD(final SMTArithExpr<P> expr1, final int expr2) {
    return (SMTArithExpr<P>)new SMTAdd(ImmutableList.of(expr1, CNV(CNST(expr2))));
  }

  public static <P> SMTArithExpr<P> ADD(final SMTArithExpr<P> expr1, final double expr2) {
    return (SMTArithExpr<P>)new SMTAdd(ImmutableList.of(expr1, CNV(CNST(expr2))));
  }

  public static <P> SMTArithExpr<P> ADD(final int expr1, final SMTArithExpr<P> expr2) {
    return (SMTArithExpr<P>)new SMTAdd(ImmutableList.of(CNV(CNST(expr1)), expr2));
  }

  /**
   * With only numeric operands there is no expression to take a type parameter from, so the result
   * is SMTArithExpr<Void>. int and double operands can be mixed in either order.
   */
  public static SMTArithExpr<Void> ADD(final int expr1, final int expr2) {
    return (SMTArithExpr<Void>)new SMTAdd(ImmutableList.of(CNV(CNST(expr1)), CNV(CNST(expr2))));
  }

  public static SMTArithExpr<Void> ADD(final int expr1, final double expr2) {
    return (SMTArithExpr<Void>)new SMTAdd(ImmutableList.of(CNV(CNST(expr1)), CNV(CNST(expr2))));
  }

  public static <P> SMTArithExpr<P> ADD(final double expr1, final SMTArithExpr<P> expr2) {
    return (SMTArithExpr<P>)new SMTAdd(ImmutableList.of(CNV(CNST(expr1)), expr2));
  }

  public static SMTArithExpr<Void> ADD(final double expr1, final int expr2) {
    return (SMTArithExpr<Void>)new SMTAdd(ImmutableList.of(CNV(CNST(expr1)), CNV(CNST(expr2))));
  }

  public static SMTArithExpr<Void> ADD(final double expr1, final double expr2) {
    return (SMTArithExpr<Void>)new SMTAdd(ImmutableList.of(CNV(CNST(expr1)), CNV(CNST(expr2))));
  }

  /**
   * Operands keep their order in the SMTAdd. A null element makes ImmutableList.Builder throw
   * NullPointerException before the node is created.
   */
  public static <P> SMTArithExpr<P> ADD(final SMTArithExpr<P>... exprs) {
    final ImmutableList.Builder<SMTArithExpr<P>> builder = ImmutableList.builder();
    for (final SMTArithExpr<P> e : exprs)
      builder.add(e);
    return (SMTArithExpr<P>)new SMTAdd(builder.build());
  }

  /**
   * Java picks a fixed-arity overload before any varargs one, so ADD(1, 2) resolves to ADD(int,
   * int) and this method only serves other argument counts. Both build the same node shape.
   */
  public static SMTArithExpr<Void> ADD(final int... exprs) {
    final ImmutableList.Builder<SMTArithExpr<Void>> builder = ImmutableList.builder();
    for (final int e : exprs)
      builder.add(CNV(CNST(e)));
    return (SMTArithExpr<Void>)new SMTAdd(builder.build());
  }

  /**
   * The package-private constructor means only classes in this package can subclass Predicate.
   * Changing serialVersionUID makes previously serialized instances fail to deserialize with
   * InvalidClassException.
   */
  public static abstract class Predicate implements Serializable {
    private static final long serialVersionUID = 1L;

    Predicate() {}
  }
}
