/*
 * Exception for a TesslaCore type, with the type's toString as its message.
 */
package de.cylazo.isp.example_gen

import de.cylazo.isp.tessla.TesslaCore

final class UnknownType(ty: TesslaCore.Type) extends Exception(ty.toString)
