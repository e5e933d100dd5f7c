package de.cylazo.isp.example_gen

/**
  * Type of [[Interpreter.assert]] to evaluate.
  */
object AssertType extends Enumeration {
  /**
   * Alias so callers can write AssertType.AssertType as a type.
   */
  type AssertType = Value
  /**
    * An assert is said to be "some"-assert iff it is satisfied by at least one input.
    */
  val Some: AssertType = Value

  /**
    * An assert is said to be "empty"-assert iff it is satisfied by no input.
    */
  val Empty: AssertType = Value
}
