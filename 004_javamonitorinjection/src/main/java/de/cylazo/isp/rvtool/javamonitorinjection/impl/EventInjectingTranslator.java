/*
 * Rewrites the bytecode of classes as a Javassist class pool loads them, inserting monitoring code
 * that DispatchingGenerator builds for each configured event. onLoad first forwards to the
 * optional delegate translator, then skips classes outside the relevant/ignored name filter. For
 * the rest it hands every event to one injector chosen by the event's exact class. Callee-side
 * events insert code into method or constructor bodies, or wrap them in a catch handler.
 * Caller-side events use an ExprEditor to replace matching calls, field accesses or instantiations
 * inside the class's own code. Class events append code to the static initializer.
 */
package de.cylazo.isp.rvtool.javamonitorinjection.impl;

import com.google.common.collect.ImmutableList;

import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.Accessing;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.Assigning;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.Called;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.Calling;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.ClassInitialized;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.ClassLoaded;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.ConstructorCalled;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.ConstructorCalling;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.ConstructorReturned;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.ConstructorReturning;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.Event;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.InstantiationCalling;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.InstantiationReturning;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.Returned;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.Returning;
import de.cylazo.isp.rvtool.javamonitorinjection.api.syntax.Thrown;

import java.util.regex.Pattern;

import javassist.CannotCompileException;
import javassist.ClassPool;
import javassist.CtBehavior;
import javassist.CtClass;
import javassist.CtConstructor;
import javassist.CtField;
import javassist.CtMethod;
import javassist.CtNewMethod;
import javassist.Modifier;
import javassist.NotFoundException;
import javassist.Translator;
import javassist.bytecode.AccessFlag;
import javassist.expr.ConstructorCall;
import javassist.expr.ExprEditor;
import javassist.expr.FieldAccess;
import javassist.expr.MethodCall;
import javassist.expr.NewExpr;

/**
 * A Javassist Translator whose onLoad changes the pooled CtClass in place, so the loader defines
 * the changed bytecode.
 */
public class EventInjectingTranslator implements Translator {
	private final DispatchingGenerator dispatchingGenerator;
	/**
	 * Both are tested with matches() against the fully qualified class name, so each must match
	 * the whole name, not a part of it.
	 */
	private final Pattern relevant, ignored;
	/**
	 * May be null; start and onLoad call it only when it is set.
	 */
	private final Translator delegate;

	public EventInjectingTranslator(DispatchingGenerator dispatchingGenerator, Pattern relevant, Pattern ignored, Translator delegate) {
		this.dispatchingGenerator = dispatchingGenerator;
		this.relevant = relevant;
		this.ignored = ignored;
		this.delegate = delegate;
	}

	public Translator getDelegate() {
		return delegate;
	}

	@Override
	public void start(ClassPool cp) throws NotFoundException, CannotCompileException {
		if(delegate != null) delegate.start(cp);
	}

	@Override
	public void onLoad(ClassPool cp, String qname)
			throws NotFoundException, CannotCompileException {
		// The delegate runs before the filter, so it sees every class, including ignored ones, and
		// acts on the CtClass before any injection here.
		if(delegate != null) delegate.onLoad(cp, qname);
		// A class is instrumented only if it fully matches relevant and does not match ignored, so
		// a name matching both patterns is skipped.
		if(!relevant.matcher(qname).matches() || ignored.matcher(qname).matches()) return;
		CtClass currentClazz = cp.get(qname);
		// Events are applied in the order getEvents returns them, each on the CtClass as the
		// earlier ones left it, so code injected for several events into one method stacks up.
		for(Event event : dispatchingGenerator.getEvents()) {
			// Exact class equality, not instanceof, so a subclass of any event type reaches the
			// final else and raises the Error.
			if(Returned.class.equals(event.getClass())) {
				injectReturned((Returned)event, currentClazz, cp);
			} else if(ConstructorReturned.class.equals(event.getClass())) {
				injectConstructorReturned((ConstructorReturned)event, currentClazz, cp);
			} else if(ConstructorReturning.class.equals(event.getClass())) {
				injectConstructorReturning((ConstructorReturning)event, currentClazz, cp);
			} else if(InstantiationReturning.class.equals(event.getClass())) {
				injectInstantiationReturning((InstantiationReturning)event, currentClazz, cp);
			} else if(Called.class.equals(event.getClass())) {
				injectCalled((Called)event, currentClazz, cp);
			} else if(ConstructorCalled.class.equals(event.getClass())) {
				injectConstructorCalled((ConstructorCalled)event, currentClazz, cp);
			} else if(ConstructorCalling.class.equals(event.getClass())) {
				injectConstructorCalling((ConstructorCalling)event, currentClazz, cp);
			} else if(InstantiationCalling.class.equals(event.getClass())) {
				injectInstantiationCalling((InstantiationCalling)event, currentClazz, cp);
			} else if(Thrown.class.equals(event.getClass())) {
				injectThrown((Thrown)event, currentClazz, cp);
			} else if(Accessing.class.equals(event.getClass())) {
				injectAccessing((Accessing)event, currentClazz, cp);
			} else if(Assigning.class.equals(event.getClass())) {
				injectAssigning((Assigning)event, currentClazz, cp);
			} else if(Calling.class.equals(event.getClass())) {
				injectCalling((Calling)event, currentClazz, cp);
			} else if(Returning.class.equals(event.getClass())) {
				injectReturning((Returning)event, currentClazz, cp);
			} else if(ClassInitialized.class.equals(event.getClass())) {
				injectClassInitialized((ClassInitialized)event, currentClazz, cp);
			} else if(ClassLoaded.class.equals(event.getClass())) {
				injectClassLoaded((ClassLoaded)event, currentClazz, cp);
			} else {
				// An Error is unchecked, so it leaves onLoad without appearing in its throws
				// clause.
				throw new Error("Unsupported event: " + event);
			}
		}
	}

	/*
	 * Delegators
	 */

	/** Returns all matching methods declared in the given class and its super classes.
	 * The list contains references to the original method as well as (publicly accessible) delegators.
	 */
	private ImmutableList<CtMethod> getMatchingMethods(CtClass currentClazz, Pattern targetClazz, Pattern targetMethod) throws NotFoundException, CannotCompileException {		
		ImmutableList.Builder<CtMethod> result = ImmutableList.builder();
		
		// Interfaces yield an empty list, so no delegators are added to them.
		if(currentClazz.isInterface()) return result.build();
		// Classes whose type hierarchy has no name matching the target pattern yield an empty
		// list.
		if(!isSubtypeOf(targetClazz, currentClazz)) return result.build();
		
		// Javassist's getMethods returns public methods only, both declared and inherited, so
		// non-public methods are never matched here.
		for(CtMethod method : currentClazz.getMethods()) {
			// Skip abstract methods
			if((method.getModifiers() & AccessFlag.ABSTRACT) != 0) continue;
			
			if(!targetMethod.matcher(method.getName()).matches()) continue;
			
			// Methods declared in this class are injected into directly.
			if(method.getDeclaringClass().equals(currentClazz)) {
				result.add(method);
			} else {
				// Try to avoid the introduction of delegators by just injecting in the relevant superclass
				CtClass superClass = currentClazz.getSuperclass();
				// Only the direct superclass is tested, even when the method is declared higher
				// up. For C extends B extends A, with the method declared in A, a matching B means
				// C adds nothing, and B's own onLoad must cover the method.
				if(isSubtypeOf(targetClazz, superClass)) {
					// Do nothing, the relevant superclass will be handled later
				} else {
					// The delegator is a new public method in currentClazz with the same signature
					// that calls the inherited implementation. Its declaring class is
					// currentClazz, so the dispatch code reports this class, and a later event on
					// the same class finds it as an own method.
					CtMethod delegateMethod = CtNewMethod.delegator(method, currentClazz);
					currentClazz.addMethod(delegateMethod);
					result.add(delegateMethod);
				}
			}
		}
		
		return result.build();
	}
	
	/** True, if clazz is or implements, directly or indirectly, a class matching the given pattern.
	 */
	private boolean isSubtypeOf(Pattern parent, CtClass clazz) throws NotFoundException {
		// The whole name must match; recursion then climbs superclasses until getSuperclass
		// returns null and walks all interfaces. For example, a pattern naming java.util.List
		// matches ArrayList through its interfaces.
		if(parent.matcher(clazz.getName()).matches()) {
			return true;
		}
		if(clazz.getSuperclass() != null && isSubtypeOf(parent, clazz.getSuperclass())) {
			return true;
		}
		for(CtClass c : clazz.getInterfaces()) {
			if(isSubtypeOf(parent, c)) {
				return true;
			}
		}
		return false;
	}
	
	/*
	 * Actual instrumentation
	 */

	private void injectCalled(Called event, CtClass currentClazz, ClassPool cp)
			throws CannotCompileException, NotFoundException {
		ImmutableList<CtMethod> methods = getMatchingMethods(currentClazz, event.getQname(), event.getMethod());
		for(CtMethod m : methods) {
			// insertBefore runs the snippet at the start of each matched body. The static flag
			// tells the generator whether the method has a receiver, since static methods have no
			// this.
			m.insertBefore(dispatchingGenerator.getDispatchCalled(event, m.getDeclaringClass().getName(), getNames(m.getParameterTypes()), Modifier.isStatic(m.getModifiers())));
		}
	}
	
	private void injectConstructorCalled(ConstructorCalled event,
			CtClass currentClazz, ClassPool cp) throws CannotCompileException, NotFoundException {
		// No method pattern applies to constructors; every declared constructor of a matching
		// class is instrumented.
		if(!isSubtypeOf(event.getQname(), currentClazz)) return;
		
		for(CtConstructor m : currentClazz.getDeclaredConstructors()) {
			// Javassist's insertBefore on a constructor places the code ahead of the super() or
			// this() call, so the snippet runs before the object is initialized.
			m.insertBefore(dispatchingGenerator.getDispatchConstructorCalled(event, m.getDeclaringClass().getName(), getNames(m.getParameterTypes())));
		}
	}

	/**
	 * Maps each type to its fully qualified Javassist name, keeping the parameter order; an empty
	 * array gives an empty array.
	 */
	private String[] getNames(CtClass[] classes) {
		String[] result = new String[classes.length];
		for(int i = 0; i < result.length; i++) {
			result[i] = classes[i].getName();
		}
		return result;
	}

	private void injectReturned(Returned event, CtClass currentClazz, ClassPool cp) throws NotFoundException, CannotCompileException {
		
		// Inject into own methods or add delegators
		ImmutableList<CtMethod> methods = getMatchingMethods(currentClazz, event.getQname(), event.getMethod());
		for(CtMethod m : methods) {
			// insertAfter without the finally option runs only on a normal return. The return type
			// name lets the generator use the result, and it is "void" for methods that return
			// nothing.
			m.insertAfter(dispatchingGenerator.getDispatchReturned(event, m.getDeclaringClass().getName(), getNames(m.getParameterTypes()), m.getReturnType().getName(), Modifier.isStatic(m.getModifiers())));
		}
	}

	private void injectConstructorReturned(ConstructorReturned event, CtClass currentClazz,
			ClassPool cp) throws NotFoundException, CannotCompileException {
		if(!isSubtypeOf(event.getQname(), currentClazz)) return;
		
		for(CtConstructor m : currentClazz.getDeclaredConstructors()) {
			// Appended to every declared constructor and run only when the constructor finishes
			// normally.
			m.insertAfter(dispatchingGenerator.getDispatchConstructorReturned(event, m.getDeclaringClass().getName(), getNames(m.getParameterTypes())));
		}
	}

	private void injectThrown(Thrown event, CtClass currentClazz, ClassPool cp) throws NotFoundException, CannotCompileException {
		// Inject into own methods or add delegators
		ImmutableList<CtMethod> methods = getMatchingMethods(currentClazz, event.getQname(), event.getMethod());
		for(CtMethod m : methods) {
			// addCatch wraps the whole body in a handler for one exception class that is looked up
			// by exact name in the pool. A name the pool cannot find raises NotFoundException, and
			// subclasses of that exception are caught too.
			m.addCatch(dispatchingGenerator.getDispatchThrown(event, m.getDeclaringClass().getName(), getNames(m.getParameterTypes()), event.getEname(), Modifier.isStatic(m.getModifiers())), cp.get(event.getEname()));
		}
	}

	private void injectAccessing(final Accessing event, CtClass currentClass, ClassPool cp)
			throws NotFoundException, CannotCompileException {
		// Check for qname
		if(!isSubtypeOf(event.getQname(), currentClass)) return;
		
		// getDeclaredBehaviors covers methods and constructors declared in this class. The method
		// pattern is matched against the behavior's name, which for a constructor is the simple
		// class name.
		for(final CtBehavior m : currentClass.getDeclaredBehaviors()) {
			if(event.getMethod().matcher(m.getName()).matches()) {
				m.instrument(new ExprEditor() {
					@Override
					public void edit(FieldAccess f) throws CannotCompileException {
						// getClassName is the class named in the access instruction, which is what
						// the pattern filters on. The dispatch call instead gets the field's
						// declaring class, which getField resolves and which may be a superclass.
						if(event.getAccessedField().matcher(f.getFieldName()).matches()
								&& event.getAccessedQname().matcher(f.getClassName()).matches()
								&& f.isReader()) {
							try {
								CtField cf = f.getField();
								// replace swaps the whole read for the generated snippet, which
								// must still supply the read value. The static flag describes the
								// enclosing behavior, not the field.
								f.replace(dispatchingGenerator.getDispatchAccessing(
										event,
										cf.getDeclaringClass().getName(), 
										cf.getType().getName(),
										m.getDeclaringClass().getName(), (m.getMethodInfo().getAccessFlags() & AccessFlag.STATIC) != 0));
							} catch (NotFoundException e) {
								// edit may throw only CannotCompileException, so lookup failures
								// are wrapped and reach onLoad through instrument.
								throw new CannotCompileException(e);
							}
							return;
						}
					}
				});
			}
		}
	}
	
	private void injectAssigning(final Assigning event, CtClass currentClass, ClassPool cp)
			throws NotFoundException, CannotCompileException {
		// Check for qname
		if(!isSubtypeOf(event.getQname(), currentClass)) return;
		
		for(final CtBehavior m : currentClass.getDeclaredBehaviors()) {
			if(event.getMethod().matcher(m.getName()).matches()) {
				m.instrument(new ExprEditor() {
					@Override
					public void edit(FieldAccess f) throws CannotCompileException {
						// Same filtering as injectAccessing, but only for writes, so each matched
						// assignment is replaced by the generated code.
						if(event.getAccessedField().matcher(f.getFieldName()).matches()
								&& event.getAccessedQname().matcher(f.getClassName()).matches()
								&& f.isWriter()) {
							try {
								CtField cf = f.getField();
								f.replace(dispatchingGenerator.getDispatchAssigning(
										event,
										cf.getDeclaringClass().getName(), 
										cf.getType().getName(),
										m.getDeclaringClass().getName(), (m.getMethodInfo().getAccessFlags() & AccessFlag.STATIC) != 0));
							} catch (NotFoundException e) {
								throw new CannotCompileException(e);
							}
							return;
						}
					}
				});
			}
		}
	}
	
	private void injectCalling(final Calling event, CtClass currentClass, ClassPool cp) throws NotFoundException, CannotCompileException {
		// Check for qname
		if(!isSubtypeOf(event.getQname(), currentClass)) return;
		
		for(final CtBehavior m : currentClass.getDeclaredBehaviors()) {
			if(event.getMethod().matcher(m.getName()).matches()) {
				m.instrument(new ExprEditor() {
					@Override
					public void edit(MethodCall c) throws CannotCompileException {
						try {
							// Only calls whose named class and method name both match are
							// replaced; all other calls inside the behavior stay as they are.
							if(!event.getAccessedQname().matcher(c.getClassName()).matches()
									|| !event.getAccessedMethod().matcher(c.getMethodName()).matches()) return;
							CtMethod cm = c.getMethod();
							// getMethod resolves the called method so that its declaring class and
							// parameter types can be passed to the generator.
							c.replace(dispatchingGenerator.getDispatchCalling(
									event,
									cm.getDeclaringClass().getName(), 
									getNames(cm.getParameterTypes()),
									m.getDeclaringClass().getName(), (m.getMethodInfo().getAccessFlags() & AccessFlag.STATIC) != 0));
						} catch (NotFoundException e) {
							throw new CannotCompileException(e);
						}
					}
				});
			}
		}
	}
	
	private void injectConstructorCalling(final ConstructorCalling event, CtClass currentClass, ClassPool cp)
			throws NotFoundException, CannotCompileException {
		// Check for qname
		if(!isSubtypeOf(event.getQname(), currentClass)) return;
		
		// ConstructorCall edits only super() and this() calls inside constructors, so only
		// constructors are visited and no method pattern is used.
		for(final CtConstructor m : currentClass.getDeclaredConstructors()) {
			m.instrument(new ExprEditor() {
				@Override
				public void edit(ConstructorCall c) throws CannotCompileException {
					try {
						if(!event.getAccessedQname().matcher(c.getClassName()).matches()) return;
						CtConstructor cm = c.getConstructor();
						c.replace(dispatchingGenerator.getDispatchConstructorCalling(
								event,
								cm.getDeclaringClass().getName(), 
								getNames(cm.getParameterTypes()),
								m.getDeclaringClass().getName(), (m.getMethodInfo().getAccessFlags() & AccessFlag.STATIC) != 0));
					} catch (NotFoundException e) {
						throw new CannotCompileException(e);
					}
				}
			});
		}
	}

	private void injectInstantiationCalling(final InstantiationCalling event, CtClass currentClass, ClassPool cp)
			throws NotFoundException, CannotCompileException {
		// Check for qname
		if(!isSubtypeOf(event.getQname(), currentClass)) return;
		
		for(final CtBehavior m : currentClass.getDeclaredBehaviors()) {
			if(event.getMethod().matcher(m.getName()).matches()) {
				m.instrument(new ExprEditor() {
					@Override
					public void edit(NewExpr c) throws CannotCompileException {
						try {
							// NewExpr edits each new T(...) expression; the filter is on the
							// instantiated class name.
							if(!event.getAccessedQname().matcher(c.getClassName()).matches()) return;
							CtConstructor cm = c.getConstructor();
							c.replace(dispatchingGenerator.getDispatchInstantiationCalling(
									event,
									cm.getDeclaringClass().getName(), 
									getNames(cm.getParameterTypes()),
									m.getDeclaringClass().getName(), (m.getMethodInfo().getAccessFlags() & AccessFlag.STATIC) != 0));
						} catch (NotFoundException e) {
							throw new CannotCompileException(e);
						}
					}
				});
			}
		}
	}

	private void injectReturning(final Returning event, CtClass currentClass, ClassPool cp)
			throws NotFoundException, CannotCompileException {
		// Check for qname
		if(!isSubtypeOf(event.getQname(), currentClass)) return;
		
		for(final CtBehavior m : currentClass.getDeclaredBehaviors()) {
			if(event.getMethod().matcher(m.getName()).matches()) {
				m.instrument(new ExprEditor() {
					@Override
					public void edit(MethodCall c) throws CannotCompileException {
						if(!event.getAccessedQname().matcher(c.getClassName()).matches()
								|| !event.getAccessedMethod().matcher(c.getMethodName()).matches()) return;
						try {
							CtMethod cm = c.getMethod();
							// Like injectCalling, but the called method's return type is also
							// passed so that the generator can handle the result.
							c.replace(dispatchingGenerator.getDispatchReturning(
									event,
									cm.getDeclaringClass().getName(), 
									getNames(cm.getParameterTypes()),
									cm.getReturnType().getName(),
									m.getDeclaringClass().getName(), (m.getMethodInfo().getAccessFlags() & AccessFlag.STATIC) != 0));
						} catch (NotFoundException e) {
							throw new CannotCompileException(e);
						}
					}
				});
			}
		}
	}

	private void injectInstantiationReturning(final InstantiationReturning event,
			final CtClass currentClass, ClassPool cp) throws NotFoundException, CannotCompileException {
		// Check for qname
		if(!isSubtypeOf(event.getQname(), currentClass)) return;
		
		for(final CtBehavior m : currentClass.getDeclaredBehaviors()) {
			if(event.getMethod().matcher(m.getName()).matches()) {
				m.instrument(new ExprEditor() {
					@Override
					public void edit(NewExpr c) throws CannotCompileException {
						if(!event.getAccessedQname().matcher(c.getClassName()).matches()) return;
						try {
							CtConstructor cm = c.getConstructor();
							// The constructor's class is passed a second time, in the position
							// where returning events take a result type, since a new expression
							// yields an object of that class.
							c.replace(dispatchingGenerator.getDispatchInstantiationReturning(
									event,
									cm.getDeclaringClass().getName(), 
									getNames(cm.getParameterTypes()),
									cm.getDeclaringClass().getName(),
									m.getDeclaringClass().getName(), (m.getMethodInfo().getAccessFlags() & AccessFlag.STATIC) != 0));
						} catch (NotFoundException e) {
							throw new CannotCompileException(e);
						}
					}
				});
			}
		}
	}
	
	private void injectConstructorReturning(final ConstructorReturning event, CtClass currentClass, ClassPool cp)
			throws NotFoundException, CannotCompileException {
		// Check for qname
		if(!isSubtypeOf(event.getQname(), currentClass)) return;
		
		for(final CtConstructor m : currentClass.getDeclaredConstructors()) {
			m.instrument(new ExprEditor() {
				@Override
				public void edit(ConstructorCall c) throws CannotCompileException {
					if(!event.getAccessedQname().matcher(c.getClassName()).matches()) return;
					try {
						CtConstructor cm = c.getConstructor();
						// The same call sites as injectConstructorCalling, with the snippet built
						// by the returning-side generator.
						c.replace(dispatchingGenerator.getDispatchConstructorReturning(
								event,
								cm.getDeclaringClass().getName(), 
								getNames(cm.getParameterTypes()),
								m.getDeclaringClass().getName(), (m.getMethodInfo().getAccessFlags() & AccessFlag.STATIC) != 0));
					} catch (NotFoundException e) {
						throw new CannotCompileException(e);
					}
				}
			});
		}
	}
	
	private void injectClassInitialized(ClassInitialized classInitialized,
			CtClass currentClazz, ClassPool cp) throws NotFoundException, CannotCompileException {
		if(!isSubtypeOf(classInitialized.getQname(), currentClazz)) return;
		
		// makeClassInitializer returns the existing static initializer or creates an empty one.
		// insertAfter then appends the snippet after all static field setup.
		CtConstructor m = currentClazz.makeClassInitializer();
		m.insertAfter(dispatchingGenerator.getDispatchClassInitialized(classInitialized, currentClazz.getName()));
	}
	
	private void injectClassLoaded(ClassLoaded classLoaded,
			CtClass currentClazz, ClassPool cp) throws CannotCompileException, NotFoundException {
		if(!isSubtypeOf(classLoaded.getQname(), currentClazz)) return;
		
		// The same mechanism as injectClassInitialized, so this code also runs inside the static
		// initializer; only the generated snippet differs.
		CtConstructor m = currentClazz.makeClassInitializer();
		m.insertAfter(dispatchingGenerator.getDispatchClassLoaded(classLoaded, currentClazz.getName()));
	}

}
