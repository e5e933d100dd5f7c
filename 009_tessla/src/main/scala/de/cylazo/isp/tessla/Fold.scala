/*
 * Evaluates a built-in value function, picked by name, on argument values that are already
 * computed, and returns a value or an Error value. An Error among the arguments becomes the
 * result, except for __ite__, where only an Error in the condition does and a branch's Error
 * counts only if that branch is chosen. Division or modulo by zero, getSome of None, a list index
 * out of range, tail or init of an empty list, and a missing map key give Error values at loc. A
 * name and argument shapes with no case throw a TesslaError instead. New options, sets, lists and
 * maps take their type from typ, not from their elements.
 */
package de.cylazo.isp.tessla

import de.cylazo.isp.tessla.TesslaCore._

/** Evaluates a built-in value function on constants, for definitions outside lifted functions. */
object Fold {
  def apply(name: String, args: Seq[ValueOrError], typ: Type, loc: Location): ValueOrError = {
    def error(message: String) = Error(new TesslaError(message, loc))
    def elemType = typ match {
      case BuiltInType(_, Seq(t, _*)) => t
      case _ => NeverType
    }
    // Errors short-circuit before any case is tried, so __add__(Error e, 1) yields e; for __ite__
    // this step is skipped and the Error-condition case further down handles it.
    args.collectFirst { case e: Error if name != "__ite__" => e }.getOrElse((name, args) match {
      case ("__add__", Seq(IntValue(a), IntValue(b))) => IntValue(a + b)
      case ("__sub__", Seq(IntValue(a), IntValue(b))) => IntValue(a - b)
      case ("__mul__", Seq(IntValue(a), IntValue(b))) => IntValue(a * b)
      // The zero check comes before the __div__ and __mod__ cases, so a zero divisor gives an
      // Error value instead of the exception BigInt division would throw, whatever the first
      // argument is: __mod__(7, 0) is an Error.
      case ("__div__" | "__mod__", Seq(_, IntValue(b))) if b == 0 => error("Division by zero")
      // BigInt division truncates toward zero, so -7 / 2 is -3 and -7 % 2 is -1.
      case ("__div__", Seq(IntValue(a), IntValue(b))) => IntValue(a / b)
      case ("__mod__", Seq(IntValue(a), IntValue(b))) => IntValue(a % b)
      case ("__negate__", Seq(IntValue(a))) => IntValue(-a)
      case ("__bitflip__", Seq(IntValue(a))) => IntValue(~a)
      case ("__bitand__", Seq(IntValue(a), IntValue(b))) => IntValue(a & b)
      case ("__bitor__", Seq(IntValue(a), IntValue(b))) => IntValue(a | b)
      case ("__bitxor__", Seq(IntValue(a), IntValue(b))) => IntValue(a ^ b)
      case ("__leftshift__", Seq(IntValue(a), IntValue(b))) => IntValue(a << b.toInt)
      case ("__rightshift__", Seq(IntValue(a), IntValue(b))) => IntValue(a >> b.toInt)
      case ("__lt__", Seq(IntValue(a), IntValue(b))) => BoolValue(a < b)
      case ("__gt__", Seq(IntValue(a), IntValue(b))) => BoolValue(a > b)
      case ("__leq__", Seq(IntValue(a), IntValue(b))) => BoolValue(a <= b)
      case ("__geq__", Seq(IntValue(a), IntValue(b))) => BoolValue(a >= b)
      case ("__fadd__", Seq(FloatValue(a), FloatValue(b))) => FloatValue(a + b)
      case ("__fsub__", Seq(FloatValue(a), FloatValue(b))) => FloatValue(a - b)
      case ("__fmul__", Seq(FloatValue(a), FloatValue(b))) => FloatValue(a * b)
      case ("__fdiv__", Seq(FloatValue(a), FloatValue(b))) => FloatValue(a / b)
      case ("__fnegate__", Seq(FloatValue(a))) => FloatValue(-a)
      case ("__flt__", Seq(FloatValue(a), FloatValue(b))) => BoolValue(a < b)
      case ("__fgt__", Seq(FloatValue(a), FloatValue(b))) => BoolValue(a > b)
      case ("__fleq__", Seq(FloatValue(a), FloatValue(b))) => BoolValue(a <= b)
      case ("__fgeq__", Seq(FloatValue(a), FloatValue(b))) => BoolValue(a >= b)
      // Case-class equality: values of different kinds are unequal, so IntValue(1) ==
      // FloatValue(1.0) is false.
      case ("__eq__", Seq(a, b)) => BoolValue(a == b)
      case ("__neq__", Seq(a, b)) => BoolValue(a != b)
      case ("__not__", Seq(BoolValue(a))) => BoolValue(!a)
      // Only the chosen branch is returned, so __ite__(true, 1, Error e) is 1.
      case ("__ite__", Seq(BoolValue(c), a, b)) => if (c) a else b
      case ("__ite__", Seq(e: Error, _, _)) => e
      case ("intToFloat", Seq(IntValue(a))) => FloatValue(a.toDouble)
      // This case must stay above the general one: StringValue.toString adds quotes, so without it
      // toString("a") would give a string with the quotes in it.
      case ("toString", Seq(StringValue(a))) => StringValue(a)
      case ("toString", Seq(a)) => StringValue(a.toString)
      case ("String_concat", Seq(StringValue(a), StringValue(b))) => StringValue(a + b)
      case ("Some", Seq(a)) => TesslaOption(Some(a), typ)
      case ("None", Seq()) => TesslaOption(None, typ)
      case ("isNone", Seq(TesslaOption(a, _))) => BoolValue(a.isEmpty)
      // getOrElse takes its default by name, so the Error is only built for None.
      case ("getSome", Seq(TesslaOption(a, _))) => a.getOrElse(error("getSome of None"))
      case ("Set_empty", Seq()) => TesslaSet(Set(), typ)
      case ("Set_add", Seq(TesslaSet(s, _), a)) => TesslaSet(s + a, typ)
      case ("Set_remove", Seq(TesslaSet(s, _), a)) => TesslaSet(s - a, typ)
      case ("Set_contains", Seq(TesslaSet(s, _), a)) => BoolValue(s(a))
      case ("Set_size", Seq(TesslaSet(s, _))) => IntValue(s.size)
      case ("Set_union", Seq(TesslaSet(a, _), TesslaSet(b, _))) => TesslaSet(a ++ b, typ)
      case ("Set_intersection", Seq(TesslaSet(a, _), TesslaSet(b, _))) => TesslaSet(a & b, typ)
      case ("List_empty", Seq()) => TesslaList(IndexedSeq(), typ)
      case ("List_append", Seq(TesslaList(l, _), a)) => TesslaList(l :+ a, typ)
      case ("List_prepend", Seq(a, TesslaList(l, _))) => TesslaList(a +: l, typ)
      case ("List_size", Seq(TesslaList(l, _))) => IntValue(l.size)
      // The bounds check runs on the BigInt before toInt, so a huge index gives an Error rather
      // than a narrowed one: List_get of a two-element list at 2 is "Index 2 out of bounds".
      case ("List_get", Seq(TesslaList(l, _), IntValue(i))) => if (i >= 0 && i < l.size) l(i.toInt) else error(s"Index $i out of bounds")
      case ("List_tail", Seq(TesslaList(l, _))) => if (l.isEmpty) error("Tail of an empty list") else TesslaList(l.tail, typ)
      case ("List_init", Seq(TesslaList(l, _))) => if (l.isEmpty) error("Init of an empty list") else TesslaList(l.init, typ)
      case ("Map_empty", Seq()) => TesslaMap(Map(), typ)
      case ("Map_add", Seq(TesslaMap(m, _), k, v)) => TesslaMap(m + (k -> v), typ)
      case ("Map_remove", Seq(TesslaMap(m, _), k)) => TesslaMap(m - k, typ)
      case ("Map_contains", Seq(TesslaMap(m, _), k)) => BoolValue(m.contains(k))
      case ("Map_get", Seq(TesslaMap(m, _), k)) => m.getOrElse(k, error(s"No key $k"))
      case ("Map_keys", Seq(TesslaMap(m, _))) => TesslaSet(m.keySet, typ)
      // Mismatched kinds, such as __add__ of an IntValue and a FloatValue, or an unknown name, end
      // here.
      case _ => throw new TesslaError(s"$name(${args.mkString(", ")}) cannot be evaluated here", loc)
    })
  }
}
