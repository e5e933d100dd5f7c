/*
 * Hides the difference between a plain Z3 solver and a Z3 optimizer behind one interface for
 * adding constraints, checking, reading models and scoping with push and pop. Callers add
 * constraints with constrain, call check, and read getModel only after a satisfiable result.
 */
package de.cylazo.isp.example_gen

import com.microsoft.z3._

import scala.collection.mutable

abstract class SolverInterface(ctx: Context) {
  def getModel: Model

  def constrain(ex: BoolExpr*): Unit

  def check(): Status

  def push(): Unit

  def pop(): Unit

  def printFormula: String
}

class Solver(ctx: Context) extends SolverInterface(ctx) {
  val solver: com.microsoft.z3.Solver = ctx.mkSolver
  override def getModel: Model = solver.getModel
  /**
   * Counter for tracking-literal names. It is never reset, so names stay distinct even across pop;
   * for example, the third constraint ever added gets "_3".
   */
  private var constrainId = 0
  /**
   * Maps each tracking-literal name to the constraint it labels, so literals Z3 reports can be
   * turned back into constraints.
   */
  val tracked = new mutable.HashMap[String, BoolExpr]()
  override def constrain(ex: BoolExpr*): Unit = {
    def constrainSingle(e: BoolExpr): Unit = {
      constrainId += 1
      val name = "_" + constrainId
      val track = ctx.mkBoolConst(name)
      solver.assertAndTrack(e, track)
      tracked += (name -> e)
    }
    ex foreach constrainSingle
  }
  override def check(): Status = solver.check()
  override def push(): Unit = solver.push()
  override def pop(): Unit = solver.pop()
  override def printFormula: String = solver.toString
}

class Optimizer(ctx: Context) extends SolverInterface(ctx) {
  val optimizer: Optimize = ctx.mkOptimize()
  override def getModel: Model = optimizer.getModel
  override def constrain(ex: BoolExpr*): Unit = {
    optimizer.Assert(ex: _*)
  }
  /**
   * Each expression becomes a soft constraint of weight 1 in group "a", kept apart from the hard
   * constraints added by constrain.
   */
  def softConstrain(ex: BoolExpr*): Unit = ex.foreach(optimizer.AssertSoft(_, 1, "a"))
  override def check(): Status = optimizer.Check()
  override def push(): Unit = optimizer.Push()
  override def pop(): Unit = optimizer.Pop()
  override def printFormula: String = optimizer.toString
}
