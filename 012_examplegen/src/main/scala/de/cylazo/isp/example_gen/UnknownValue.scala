/*
 * Exception for a TesslaCore value-or-error, with its toString as the message.
 */
package de.cylazo.isp.example_gen

import de.cylazo.isp.tessla.TesslaCore

final class UnknownValue(value: TesslaCore.ValueOrError)
  extends Exception(value.toString)
