package de.cylazo.isp.stepr

/**
  * Base trait for all Stepr output handlers
  */
trait OutputHandler {

  /**
    * Called only once before the simulation.
    */
  def pre(title: String = "", msg: String = "", outputNames: Seq[String], assertNames: Seq[String]): Unit

  /**
    * Reset the outputhandler after each test case.
    */
  def reset(title: String, outputNames: Seq[String], assertNames: Seq[String]): Unit

  /**
    * Called for each time unit during simulation.
    */
  def step(outputValues: Seq[Any], assertValues: Seq[Boolean], assertCounts: Seq[Int], failed: Boolean): Unit

  /**
    * Called only once after the simulation.
    */
  def post(msg: String = ""): Unit
}
