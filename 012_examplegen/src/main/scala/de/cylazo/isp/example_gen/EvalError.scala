/*
 * One shared exception object that carries no message of its own.
 */
package de.cylazo.isp.example_gen

object EvalError extends Exception
