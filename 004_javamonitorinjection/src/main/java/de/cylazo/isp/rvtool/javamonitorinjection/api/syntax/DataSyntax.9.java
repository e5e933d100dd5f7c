package de.cylazo.isp.rvtool.javamonitorinjection.api.syntax;

import com.google.common.collect.ImmutableList;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTAdd;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTArithExpr;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTBoolExpr;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTBoolIte;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTDiv;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTEq;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTExpr;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTGe;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTGt;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTLe;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTLt;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTMul;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTRem;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTUMinus;

import java.io.Serializable;

/**
 * Builder helpers that create SMT arithmetic, comparison and conditional expressions.
 */
public class DataSyntax {

  /**
   * Base class for predicate properties.
   */
  public static abstract class Predicate implements Serializable {
    /**
     * Fixed so that serialized predicates stay readable while the class shape is unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Package-private, so only classes in this package can subclass Predicate.
     */
    Predicate() {

    }
  }

  /**
   * Only double arguments are accepted, and int arguments widen to double here, so ADD(1, 2)
   * builds terms from 1.0 and 2.0. With no arguments, the sum is built over an empty list.
   */
  public static SMTArithExpr<Void> ADD(double... expr) {
    // Terms keep the argument order, and the list cannot change after build().
    ImmutableList.Builder<SMTArithExpr<Void>> b = ImmutableList.builder();
    for (double e : expr) {
      b.add(CNV(CNST(e)));
    }
    return new SMTAdd(b.build());
  }

  /**
   * The left operand is the dividend. No overload here checks for a zero divisor, so DIV(x, 0)
   * builds the node as written.
   */
  public static <P1>  SMTArithExpr<P1> DIV(SMTArithExpr<P1> left, SMTArithExpr<P1> right) {
    return new SMTDiv(left, right);
  }
  public static <P1>  SMTArithExpr<P1> DIV(SMTArithExpr<P1> left, int right) {
    return new SMTDiv(left, CNV(CNST(right)));
  }
  public static <P1>  SMTArithExpr<P1> DIV(SMTArithExpr<P1> left, double right) {
    return new SMTDiv(left, CNV(CNST(right)));
  }
  public static <P1>  SMTArithExpr<P1> DIV(int left, SMTArithExpr<P1> right) {
    return new SMTDiv(CNV(CNST(left)), right);
  }
  /**
   * With only constant operands there is no expression to carry a type parameter, so the result is
   * typed with Void.
   */
  public static  SMTArithExpr<Void> DIV(int left, int right) {
    return new SMTDiv(CNV(CNST(left)), CNV(CNST(right)));
  }
  public static  SMTArithExpr<Void> DIV(int left, double right) {
    return new SMTDiv(CNV(CNST(left)), CNV(CNST(right)));
  }
  public static <P1>  SMTArithExpr<P1> DIV(double left, SMTArithExpr<P1> right) {
    return new SMTDiv(CNV(CNST(left)), right);
  }
  public static  SMTArithExpr<Void> DIV(double left, int right) {
    return new SMTDiv(CNV(CNST(left)), CNV(CNST(right)));
  }
  public static  SMTArithExpr<Void> DIV(double left, double right) {
    return new SMTDiv(CNV(CNST(left)), CNV(CNST(right)));
  }


  /**
   * The two-argument overloads wrap their operands in a two-element list. The varargs forms below
   * build the same node shape with any number of factors.
   */
  public static <P1>  SMTArithExpr<P1> MUL(SMTArithExpr<P1> left, SMTArithExpr<P1> right) {
    return new SMTMul(ImmutableList.of(left, right));
  }
  public static <P1>  SMTArithExpr<P1> MUL(SMTArithExpr<P1> left, int right) {
    return new SMTMul(ImmutableList.of(left, CNV(CNST(right))));
  }
  public static <P1>  SMTArithExpr<P1> MUL(SMTArithExpr<P1> left, double right) {
    return new SMTMul(ImmutableList.of(left, CNV(CNST(right))));
  }
  public static <P1>  SMTArithExpr<P1> MUL(int left, SMTArithExpr<P1> right) {
    return new SMTMul(ImmutableList.of(CNV(CNST(left)), right));
  }
  public static  SMTArithExpr<Void> MUL(int left, int right) {
    return new SMTMul(ImmutableList.of(CNV(CNST(left)), CNV(CNST(right))));
  }
  public static  SMTArithExpr<Void> MUL(int left, double right) {
    return new SMTMul(ImmutableList.of(CNV(CNST(left)), CNV(CNST(right))));
  }
  public static <P1>  SMTArithExpr<P1> MUL(double left, SMTArithExpr<P1> right) {
    return new SMTMul(ImmutableList.of(CNV(CNST(left)), right));
  }
  public static  SMTArithExpr<Void> MUL(double left, int right) {
    return new SMTMul(ImmutableList.of(CNV(CNST(left)), CNV(CNST(right))));
  }
  public static  SMTArithExpr<Void> MUL(double left, double right) {
    return new SMTMul(ImmutableList.of(CNV(CNST(left)), CNV(CNST(right))));
  }

  /**
   * A call with exactly two arguments resolves to a fixed-arity overload above, because Java
   * prefers those over varargs. Three or more arguments reach this method. Passing a generic type
   * through varargs gives an unchecked warning at the call site.
   */
  public static <P1> SMTArithExpr<P1> MUL(SMTArithExpr<P1>... args) {
    ImmutableList.Builder<SMTArithExpr<P1>> b = ImmutableList.builder();
    for (SMTArithExpr<P1> x : args) b.add(x);
    return new SMTMul(b.build());
  }
  /**
   * Only all-int argument lists reach this overload. MUL(2, 3.0, 4) has a double, so it resolves
   * to MUL(double...) with 2 and 4 widened.
   */
  public static SMTArithExpr<Void> MUL(int... args) {
    ImmutableList.Builder<SMTArithExpr<Void>> b = ImmutableList.builder();
    for (int x : args) b.add(CNV(CNST(x)));
    return new SMTMul(b.build());
  }
  public static SMTArithExpr<Void> MUL(double... args) {
    ImmutableList.Builder<SMTArithExpr<Void>> b = ImmutableList.builder();
    for (double x : args) b.add(CNV(CNST(x)));
    return new SMTMul(b.build());
  }


  /**
   * The left operand is the dividend. The node is built for double operands as well as int
   * operands.
   */
  public static <P1>  SMTArithExpr<P1> REM(SMTArithExpr<P1> left, SMTArithExpr<P1> right) {
    return new SMTRem(left, right);
  }
  public static <P1>  SMTArithExpr<P1> REM(SMTArithExpr<P1> left, int right) {
    return new SMTRem(left, CNV(CNST(right)));
  }
  public static <P1>  SMTArithExpr<P1> REM(SMTArithExpr<P1> left, double right) {
    return new SMTRem(left, CNV(CNST(right)));
  }
  public static <P1>  SMTArithExpr<P1> REM(int left, SMTArithExpr<P1> right) {
    return new SMTRem(CNV(CNST(left)), right);
  }
  public static  SMTArithExpr<Void> REM(int left, int right) {
    return new SMTRem(CNV(CNST(left)), CNV(CNST(right)));
  }
  public static  SMTArithExpr<Void> REM(int left, double right) {
    return new SMTRem(CNV(CNST(left)), CNV(CNST(right)));
  }
  public static <P1>  SMTArithExpr<P1> REM(double left, SMTArithExpr<P1> right) {
    return new SMTRem(CNV(CNST(left)), right);
  }
  public static  SMTArithExpr<Void> REM(double left, int right) {
    return new SMTRem(CNV(CNST(left)), CNV(CNST(right)));
  }
  public static  SMTArithExpr<Void> REM(double left, double right) {
    return new SMTRem(CNV(CNST(left)), CNV(CNST(right)));
  }

  /**
   * Builds a negation node around the operand, so MINUS(5) is a negation of the constant 5 and not
   * a constant -5.
   */
  public static <P1> SMTArithExpr<P1> MINUS(SMTArithExpr<P1> expr) {
    return new SMTUMinus(expr);
  }
  public static SMTArithExpr<Void> MINUS(int expr) {
    return new SMTUMinus(CNV(CNST(expr)));
  }
  public static SMTArithExpr<Void> MINUS(double expr) {
    return new SMTUMinus(CNV(CNST(expr)));
  }


  /**
   * Unlike GE, GT, LE and LT, the form that takes two expressions is not generic. Both operands
   * must be typed with Property<SMTExpr<Void>>.
   */
  public static SMTBoolExpr<Property<SMTExpr<Void>>> EQ(SMTArithExpr<Property<SMTExpr<Void>>> left, SMTArithExpr<Property<SMTExpr<Void>>> right) {
    return new SMTEq(left, right);
  }
  /**
   * The int and double overloads keep whichever side the constant was written on, so EQ(x, 3) and
   * EQ(3, x) differ only in operand order.
   */
  public static <P1>  SMTBoolExpr<P1> EQ(SMTArithExpr<P1> left, int right) {
    return new SMTEq(left, CNV(CNST(right)));
  }
  public static <P1>  SMTBoolExpr<P1> EQ(SMTArithExpr<P1> left, double right) {
    return new SMTEq(left, CNV(CNST(right)));
  }
  public static <P1>  SMTBoolExpr<P1> EQ(int left, SMTArithExpr<P1> right) {
    return new SMTEq(CNV(CNST(left)), right);
  }
  public static  SMTBoolExpr<Void> EQ(int left, int right) {
    return new SMTEq(CNV(CNST(left)), CNV(CNST(right)));
  }
  public static  SMTBoolExpr<Void> EQ(int left, double right) {
    return new SMTEq(CNV(CNST(left)), CNV(CNST(right)));
  }
  public static <P1>  SMTBoolExpr<P1> EQ(double left, SMTArithExpr<P1> right) {
    return new SMTEq(CNV(CNST(left)), right);
  }
  public static  SMTBoolExpr<Void> EQ(double left, int right) {
    return new SMTEq(CNV(CNST(left)), CNV(CNST(right)));
  }
  public static  SMTBoolExpr<Void> EQ(double left, double right) {
    return new SMTEq(CNV(CNST(left)), CNV(CNST(right)));
  }

  /**
   * Operand order matters: GE(a, b) states a >= b. The same holds for GT, LE and LT.
   */
  public static <P1> SMTBoolExpr<P1> GE(SMTArithExpr<P1> left, SMTArithExpr<P1> right) {
    return new SMTGe(left, right);
  }
  public static <P1>  SMTBoolExpr<P1> GE(SMTArithExpr<P1> left, int right) {
    return new SMTGe(left, CNV(CNST(right)));
  }
  public static <P1>  SMTBoolExpr<P1> GE(SMTArithExpr<P1> left, double right) {
    return new SMTGe(left, CNV(CNST(right)));
  }
  public static <P1>  SMTBoolExpr<P1> GE(int left, SMTArithExpr<P1> right) {
    return new SMTGe(CNV(CNST(left)), right);
  }
  public static  SMTBoolExpr<Void> GE(int left, int right) {
    return new SMTGe(CNV(CNST(left)), CNV(CNST(right)));
  }
  public static  SMTBoolExpr<Void> GE(int left, double right) {
    return new SMTGe(CNV(CNST(left)), CNV(CNST(right)));
  }
  public static <P1>  SMTBoolExpr<P1> GE(double left, SMTArithExpr<P1> right) {
    return new SMTGe(CNV(CNST(left)), right);
  }
  public static  SMTBoolExpr<Void> GE(double left, int right) {
    return new SMTGe(CNV(CNST(left)), CNV(CNST(right)));
  }
  public static  SMTBoolExpr<Void> GE(double left, double right) {
    return new SMTGe(CNV(CNST(left)), CNV(CNST(right)));
  }

  public static <P1> SMTBoolExpr<P1> GT(SMTArithExpr<P1> left, SMTArithExpr<P1> right) {
    return new SMTGt(left, right);
  }
  public static <P1>  SMTBoolExpr<P1> GT(SMTArithExpr<P1> left, int right) {
    return new SMTGt(left, CNV(CNST(right)));
  }
  public static <P1>  SMTBoolExpr<P1> GT(SMTArithExpr<P1> left, double right) {
    return new SMTGt(left, CNV(CNST(right)));
  }
  public static <P1>  SMTBoolExpr<P1> GT(int left, SMTArithExpr<P1> right) {
    return new SMTGt(CNV(CNST(left)), right);
  }
  public static  SMTBoolExpr<Void> GT(int left, int right) {
    return new SMTGt(CNV(CNST(left)), CNV(CNST(right)));
  }
  public static  SMTBoolExpr<Void> GT(int left, double right) {
    return new SMTGt(CNV(CNST(left)), CNV(CNST(right)));
  }
  public static <P1>  SMTBoolExpr<P1> GT(double left, SMTArithExpr<P1> right) {
    return new SMTGt(CNV(CNST(left)), right);
  }
  public static  SMTBoolExpr<Void> GT(double left, int right) {
    return new SMTGt(CNV(CNST(left)), CNV(CNST(right)));
  }
  public static  SMTBoolExpr<Void> GT(double left, double right) {
    return new SMTGt(CNV(CNST(left)), CNV(CNST(right)));
  }

  public static <P1> SMTBoolExpr<P1> LE(SMTArithExpr<P1> left, SMTArithExpr<P1> right) {
    return new SMTLe(left, right);
  }
  public static <P1>  SMTBoolExpr<P1> LE(SMTArithExpr<P1> left, int right) {
    return new SMTLe(left, CNV(CNST(right)));
  }
  public static <P1>  SMTBoolExpr<P1> LE(SMTArithExpr<P1> left, double right) {
    return new SMTLe(left, CNV(CNST(right)));
  }
  public static <P1>  SMTBoolExpr<P1> LE(int left, SMTArithExpr<P1> right) {
    return new SMTLe(CNV(CNST(left)), right);
  }
  public static  SMTBoolExpr<Void> LE(int left, int right) {
    return new SMTLe(CNV(CNST(left)), CNV(CNST(right)));
  }
  public static  SMTBoolExpr<Void> LE(int left, double right) {
    return new SMTLe(CNV(CNST(left)), CNV(CNST(right)));
  }
  public static <P1>  SMTBoolExpr<P1> LE(double left, SMTArithExpr<P1> right) {
    return new SMTLe(CNV(CNST(left)), right);
  }
  public static  SMTBoolExpr<Void> LE(double left, int right) {
    return new SMTLe(CNV(CNST(left)), CNV(CNST(right)));
  }
  public static  SMTBoolExpr<Void> LE(double left, double right) {
    return new SMTLe(CNV(CNST(left)), CNV(CNST(right)));
  }

  public static <P1> SMTBoolExpr<P1> LT(SMTArithExpr<P1> left, SMTArithExpr<P1> right) {
    return new SMTLt(left, right);
  }
  public static <P1>  SMTBoolExpr<P1> LT(SMTArithExpr<P1> left, int right) {
    return new SMTLt(left, CNV(CNST(right)));
  }
  public static <P1>  SMTBoolExpr<P1> LT(SMTArithExpr<P1> left, double right) {
    return new SMTLt(left, CNV(CNST(right)));
  }
  public static <P1>  SMTBoolExpr<P1> LT(int left, SMTArithExpr<P1> right) {
    return new SMTLt(CNV(CNST(left)), right);
  }
  public static  SMTBoolExpr<Void> LT(int left, int right) {
    return new SMTLt(CNV(CNST(left)), CNV(CNST(right)));
  }
  public static  SMTBoolExpr<Void> LT(int left, double right) {
    return new SMTLt(CNV(CNST(left)), CNV(CNST(right)));
  }
  public static <P1>  SMTBoolExpr<P1> LT(double left, SMTArithExpr<P1> right) {
    return new SMTLt(CNV(CNST(left)), right);
  }
  public static  SMTBoolExpr<Void> LT(double left, int right) {
    return new SMTLt(CNV(CNST(left)), CNV(CNST(right)));
  }
  public static  SMTBoolExpr<Void> LT(double left, double right) {
    return new SMTLt(CNV(CNST(left)), CNV(CNST(right)));
  }
  
  /**
   * Arguments are condition, then-branch and else-branch, in that order. All three must share the
   * same type parameter.
   */
  public static <P1> SMTBoolExpr<P1> ITE(SMTBoolExpr<P1> c, SMTBoolExpr<P1> t, SMTBoolExpr<P1> e) {
    return new SMTBoolIte(c, t, e);
  }
  /**
   * The mixed overloads fix the type parameter to Property<SMTExpr<Void>>. Any branch given as
   * Property, Predicate or Event is passed through s before the node is built, and the condition
   * is used unchanged.
   */
  public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(SMTBoolExpr<Property<SMTExpr<Void>>> c, SMTBoolExpr<Property<SMTExpr<Void>>> t, Property<SMTExpr<Void>> e) {
    return new SMTBoolIte(c, t, s(e));
  }
  public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(SMTBoolExpr<Property<SMTExpr<Void>>> c, SMTBoolExpr<Property<SMTExpr<Void>>> t, Predicate e) {
    return new SMTBoolIte(c, t, s(e));
  }
  public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(SMTBoolExpr<Property<SMTExpr<Void>>> c, SMTBoolExpr<Property<SMTExpr<Void>>> t, Event e) {
    return new SMTBoolIte(c, t, s(e));
  }

  /**
   * Same as above, but with the conversion applied to the then-branch. When both branches are
   * non-expressions, both are converted, each in its own position.
   */
  public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(SMTBoolExpr<Property<SMTExpr<Void>>> c, Property<SMTExpr<Void>> t, SMTBoolExpr<Property<SMTExpr<Void>>> e) {
    return new SMTBoolIte(c, s(t), e);
  }
  public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(SMTBoolExpr<Property<SMTExpr<Void>>> c, Property<SMTExpr<Void>> t, Property<SMTExpr<Void>> e) {
    return new SMTBoolIte(c, s(t), s(e));
  }
  public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(SMTBoolExpr<Property<SMTExpr<Void>>> c, Property<SMTExpr<Void>> t, Predicate e) {
    return new SMTBoolIte(c, s(t), s(e));
  }
  public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(SMTBoolExpr<Property<SMTExpr<Void>>> c, Property<SMTExpr<Void>> t, Event e) {
    return new SMTBoolIte(c, s(t), s(e));
  }

  /**
   * A Predicate then-branch is only accepted here, together with an expression else-branch.
   */
  public static SMTBoolExpr<Property<SMTExpr<Void>>> ITE(SMTBoolExpr<Property<SMTExpr<Void>>> c, Predicate t, SMTBoolExpr<Property<SMTExpr<Void>>> e) {
    return new SMTBoolIte(c, s(t), e);
  }


}
