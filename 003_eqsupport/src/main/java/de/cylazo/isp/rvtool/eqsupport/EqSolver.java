/*
 * Turns formulas, once their symbols are replaced by values, into equality constraints and
 * conjoins them in immutable contexts that record, per variable name, either one required value or
 * a set of excluded values. resolveSymbols substitutes the values and converts the result, which
 * must be a bare variable-equals-literal equation or a boolean literal. create starts an empty
 * context, and each and/andNot call returns either the same context or a new one. A null map marks
 * an unsatisfiable context and absorbs every later conjunction. Id values compare by object
 * identity, not equals.
 */
package de.cylazo.isp.rvtool.eqsupport;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import de.cylazo.isp.rvtool.rvlib.automatons.DataMealy;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTBool;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTBoolExpr;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTEq;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTExpr;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTId;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTIdVariable;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTInt;
import de.cylazo.isp.rvtool.rvlib.syntax.smt.SMTIntVariable;

import java.io.Serializable;
import java.util.HashMap;

public class EqSolver<S> implements DataMealy.Solver<SMTBoolExpr<S>, S, EqSolver.EqConstraint, SMTExpr<Void>>, Serializable {

	private static final long serialVersionUID = 1L;
	
	@Override
	public ImmutableSet<S> getSymbols(SMTBoolExpr<S> formula) {
		return formula.getSymbols();
	}

	@Override
	public EqConstraint resolveSymbols(SMTBoolExpr<S> formula, ImmutableMap<S, SMTExpr<Void>> symbols2values) {
		return toConstraints(formula.resolveSymbols(symbols2values));
	}

	@SuppressWarnings("unchecked")
	private EqConstraint toConstraints(SMTExpr<?> formula) {
		// Only two shapes are accepted: an SMTEq whose first operand is an int or id variable,
		// with the second operand cast to the matching literal type, or an SMTBool; everything
		// else, including an equation with a non-variable left side, reaches the Error.
		if (formula instanceof SMTEq) {
			SMTEq<?> operator = (SMTEq<?>) formula;
			SMTExpr<?> variable = operator.getExpression1();
			if (variable instanceof SMTIntVariable) {
				SMTInt<Void> integer = (SMTInt<Void>) operator.getExpression2();
				return new VarConstraint(((SMTIntVariable)variable).getName(), integer.getValue());
			} else if (variable instanceof SMTIdVariable) {
				SMTId<Void> id = (SMTId<Void>) operator.getExpression2();
				// Wrapping in Id makes later value comparisons and set lookups use reference
				// identity.
				return new VarConstraint(((SMTIdVariable)variable).getName(), new Id(id.getObject()));
			} 
		} else if (formula instanceof SMTBool) {
			return new BooleanConstraint(((SMTBool)formula).getValue());
		}
		throw new Error();
	}

	public DataMealy.SolverContext<EqConstraint> create() {
		// An empty map constrains no variable and is satisfiable.
		return new EqContext(ImmutableMap.of());
	}

	/**
	 * Per-variable state kept inside a context; each map entry is either a PosConstraint or a
	 * NegConstraint.
	 */
	private abstract static class InternConstraint implements Serializable {
		private static final long serialVersionUID = 1L;
	}
	
	public abstract static class EqConstraint {
		/**
		 * The private constructor limits subclasses to the nested ones, so and/andNot only meet
		 * BooleanConstraint or VarConstraint.
		 */
		private EqConstraint() {}
	}
	
	private static class PosConstraint extends InternConstraint{
		private Object value;

		private PosConstraint(Object value) {
			this.value = value;
		}
		
		@Override
		public String toString() {
			return "= " + value;
		}
	}
	
	private static class NegConstraint extends InternConstraint{
		private ImmutableSet<Object> values;

		private NegConstraint(ImmutableSet<Object> values) {
			this.values = values;
		}
		
		private NegConstraint(Object value) {
			this(ImmutableSet.of(value));
		}
		
		@Override
		public String toString() {
			return "!= " + values;
		}
	}
	
	private static class BooleanConstraint extends EqConstraint{
		private boolean value;
		
		public BooleanConstraint(boolean value) {
			this.value = value;
		}
	}
	
	private static class VarConstraint extends EqConstraint{
		private String name;
		private Object value;

		private VarConstraint(String name, Object value) {
			this.name = name;
			this.value = value;
		}
	}
	
	private static class EqContext implements DataMealy.SolverContext<EqConstraint>, Serializable {
		
		private static final long serialVersionUID = 1L;
		// null marks an unsatisfiable context
		private final ImmutableMap<String, InternConstraint> map;
		
		private EqContext(ImmutableMap<String, InternConstraint> map) {
			this.map = map;
		}
		
		@Override
		public DataMealy.SolverContext<EqConstraint> and(EqConstraint newConstraint) {
			// Once unsatisfiable, a context stays so and is returned unchanged.
			if(map == null) return this;
			if(newConstraint instanceof BooleanConstraint) {
				// A true literal adds nothing; a false literal makes the conjunction
				// unsatisfiable.
				if (((BooleanConstraint)newConstraint).value) return this;
				else return new EqContext(null);
			}
			return and((VarConstraint)newConstraint);
		}

		@Override
		public DataMealy.SolverContext<EqConstraint> andNot(EqConstraint newConstraint) {
			if(map == null) return this;
			if(newConstraint instanceof BooleanConstraint) {
				// Negating true yields false, so the result is unsatisfiable; negating false adds
				// nothing.
				if (((BooleanConstraint)newConstraint).value) return new EqContext(null);
				else return this;
			}
			return andNot((VarConstraint)newConstraint);
		}
		
		private EqContext and(VarConstraint newConstraint) {
			String name = newConstraint.name;
			Object value = newConstraint.value;
			InternConstraint constraint = map.get(name);
			// An unconstrained variable simply gains a required value.
			if (constraint == null){
				return new EqContext(ImmutableMap.<String, InternConstraint>builder().
						putAll(map).put(name, new PosConstraint(value)).build());
			}else if (constraint instanceof PosConstraint){
				// With x = 3 already recorded, adding x = 3 keeps this context, while x = 4 makes
				// it unsatisfiable.
				return ((PosConstraint)constraint).value.equals(value) ? 
						this : new EqContext(null);
			} else {
				// With x != {1, 2}, adding x = 2 is a contradiction, while x = 5 replaces the
				// exclusions with the single required value, which already implies them.
				if (((NegConstraint)constraint).values.contains(value)){
					return new EqContext(null);
				}
				// The key already exists, and Guava's ImmutableMap builder rejects duplicate keys,
				// so replacement goes through a mutable copy.
				HashMap<String, InternConstraint> tmp = new HashMap<String, InternConstraint>(map);
				tmp.put(name, new PosConstraint(value));
				return new EqContext(ImmutableMap.copyOf(tmp));
			}
		}
		
		private EqContext andNot(VarConstraint newConstraint) {
			String name = newConstraint.name;
			Object value = newConstraint.value;
			InternConstraint constraint = map.get(name);
			if (constraint == null){
				return new EqContext(ImmutableMap.<String, InternConstraint>builder().
						putAll(map).put(name, new NegConstraint(value)).build());
			}else if (constraint instanceof PosConstraint){
				// With x = 3 recorded, excluding 3 is a contradiction and excluding 4 is already
				// implied.
				return ((PosConstraint)constraint).value.equals(value) ? 
						new EqContext(null) : this;
			} else {
				if (((NegConstraint)constraint).values.contains(value)){
					return this;
				}
				HashMap<String, InternConstraint> tmp = new HashMap<String, InternConstraint>(map);
				// The exclusion set grows, e.g. {1} plus 2 gives {1, 2}.
				tmp.put(name, new NegConstraint(ImmutableSet.<Object>builder().
						addAll(((NegConstraint)constraint).values).add(value).build()));
				return new EqContext(ImmutableMap.copyOf(tmp));
			}
		}
		
		public boolean sat() {
			return map != null;
		}

		@Override
		public String toString() {
			// An unsatisfiable context is described as "unsat".
			return map == null ? "unsat" : map.toString();
		}
	}
	
	private static class Id {
		private Object object;

		public Id(Object object) {
			this.object = object;
		}

		@Override
		public int hashCode() {
			// The identity hash matches the reference comparison in equals, so equal Ids always
			// hash alike.
			return System.identityHashCode(object);
		}

		@Override
		public boolean equals(Object obj) {
			if (!(obj instanceof Id)){
				return false;
			}
			return this.object == ((Id) obj).object;
		}
	}
}
