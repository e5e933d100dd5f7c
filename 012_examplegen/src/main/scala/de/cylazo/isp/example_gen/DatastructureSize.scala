/*
 * Computes, for each trace index, an upper bound on the size of every stream value in a
 * PlainTessla specification, as a Sized tree that mirrors the stream's type.
 * DatastructureSize.apply(i) memoizes one SizeMap per index, built by generate from input bounds,
 * each stream's defining expression and, for Last, the map of index i-1. Lifted functions are
 * sized by SizedFunction, which evaluates the function body over argument sizes using
 * per-operation rules for Option, List, Set and Map builtins. Sized values combine level by level
 * through zip, and every result is clamped to maxBound.
 */
package de.cylazo.isp.example_gen

import scala.collection.mutable
import de.cylazo.isp.tessla.TesslaCore.{BoolValue, Error, FloatValue, IntValue, StringValue}
import de.cylazo.isp.tessla.TesslaCore
import de.cylazo.isp.tessla.util.Lazy

import scala.language.implicitConversions

class DatastructureSize(spec: PlainTessla.Specification, val inStreamBound: Int, val maxBound: Int) {

  import PlainTessla._

  type SizeMap = Map[Id, DatastructureSize.Sized]

  /**
   * Entry j holds generate(j); entries are only appended, in index order.
   */
  private var sizesOfTrace = mutable.ArrayBuffer[SizeMap]()

  /**
   * Fills the buffer from its current length up to i, so each generate(j) finds j-1 already stored
   * when Last calls apply(j-1); with length 2, apply(4) generates 2, 3 and 4, and a smaller i
   * generates nothing.
   */
  def apply(i: Int): SizeMap = {
    for (j <- sizesOfTrace.length to i) {
      sizesOfTrace += generate(j)
    }

    sizesOfTrace(i)
  }

  /** For streams of data structures, the size of the `n`th value of the stream */
  private def generate(i: Int): Map[Id, DatastructureSize.Sized] = {
    import DatastructureSize._

    // Map used to keep track of the computed sizes of the streams
    val sizes = mutable.HashMap[Id, Sized]()

    // Wraps the size of a stream value in the two levels of nesting expected by lifted functions
    def lazyopt(i: Id): Composed = Composed(0, Seq(Composed(0, Seq(sizes(i)))))

    // Compute the sizes of the input streams
    // Add to map of sizes, where others may lookup when defining their own sizes
    for (InStreamDescription(name, TesslaCore.StreamType(ty)) <- spec.inStreams) {
      // Every composed level of an input value gets inStreamBound, and object levels get 0.
      sizes(name) = shapeForType(Type.fromTessla(ty), inStreamBound)
    }

    // Compute the size of every stream from its defining expression
    for (StreamDescription(name, TesslaCore.StreamType(ty), ex) <- spec.streams) {
      // Same shape as the stream type, with every level sized 0.
      val empty = shapeForType(Type.fromTessla(ty), 0)
      val size: Sized = ex match {
        case Nil => empty
        case UnitStream(value) =>
          // singleton stream, only ever has one value at the first index
          if (i == 0) sizeOfConstant(value) else empty
        // When generate(i) runs from apply, index i-1 is already in the buffer, so this lookup
        // does not recurse further.
        case Last(values, _) =>
          // The larger of the previous size of this stream and of `values`
          if (i == 0) empty else this.apply(i - 1)(name) max this.apply(i - 1)(values)
        // Converted by toSized to a leaf, Composed(0, Seq()).
        case _: Time =>
          0
        case _: Delay =>
          empty
        case Merge(ref1, ref2) =>
          // Both refs must already be in sizes, as inputs or streams listed earlier in
          // spec.streams, or the lookup throws.
          sizes(ref1) max sizes(ref2)
        case _: MergeUnit =>
          empty
        // Arguments get two Composed(0) wrappers and the result is unwrapped by the pattern below,
        // which fails if the result lacks that shape; sizes of the function's body values are also
        // added to this index's map.
        case Lift(fn, args) =>
          val (res, expanded) = SizedFunction(spec(fn), spec)
            .sizeFor(args.map(lazyopt(_)))
          sizes ++= expanded
          val Composed(_, Seq(Composed(_, Seq(x)))) = res
          x
      }
      // Throws if the computed tree does not follow the declared stream type.
      size.assertMatches(Type.fromTessla(ty))
      sizes(name) = size
    }

    // Every size, inner levels included, is capped at maxBound.
    Util.StrictMapValues(sizes.toMap).strictMapValues(_.clamp(maxBound))
  }

}

/** For values, functions, and objects */
object DatastructureSize {

  import PlainTessla._

  /** These are not cached, so keep a reference around. */
  def apply(spec: PlainTessla.Specification, numEvents: Int, inStreamBound: Int, maxBound: Int = 100) =
    new DatastructureSize(spec, inStreamBound, maxBound)

  /**
   * Each node's size bounds the element count at that level, and inner holds the sizes of nested
   * values.
   */
  sealed trait Sized {
    def size: Int

    def withSize(newSize: Int): Sized

    def zip(f: (Int, Int) => Int, other: Sized): Sized

    /**
     * Combines whole trees node by node, e.g. Composed(2, Seq(Composed(1, Seq()))) + Composed(3,
     * Seq(Composed(4, Seq()))) gives Composed(5, Seq(Composed(5, Seq()))); the Int overloads
     * change only the top size.
     */
    final def +(other: Sized): Sized = zip(_ + _, other)

    final def +(v: Int): Sized = withSize(size + v)

    final def -(other: Sized): Sized = zip(_ - _, other)

    final def -(v: Int): Sized = withSize(size - v)

    final def max(other: Sized): Sized = zip(_ max _, other)

    def clamp(maxBound: Int): Sized

    def assertMatches(ty: Type): Unit
  }

  case class Composed(size: Int, inner: Seq[Sized]) extends Sized {
    /**
     * Caps the size at every level, not just the top.
     */
    override def clamp(maxBound: Int): Sized = Composed(maxBound min size, inner.map(_.clamp(maxBound)))

    override def toString = s"Composed(size: $size, (${inner.mkString(",")}))"

    override def zip(f: (Int, Int) => Int, other: Sized) = {
      // The other tree must also be Composed with as many inner sizes, else the cast or assertion
      // fails.
      val others = other.asInstanceOf[Composed].inner
      assert(inner.length == others.length)
      Composed(f(size, other.size), (inner, others).zipped.map(_.zip(f, _)))
    }

    override def withSize(newSize: Int): Sized = Composed(newSize, inner)

    override def assertMatches(ty: Type): Unit = {
      ty match {
        case Type.ComposedType(_, args) =>
          assert(args.length == inner.length, s"Different number of type arguments. $ty !~ $this")
          for ((l, r) <- args zip inner) {
            r.assertMatches(l)
          }
        case _ => assert(false, s"Type is object, but size was not. $ty !~ $this")
      }
    }
  }

  /**
   * Lets an Int such as 0 stand for a leaf size with no inner levels.
   */
  implicit def toSized(size: Int): Sized = Composed(size, Seq())

  /** A function from arguments with the given sizes to a return value */
  case class SizedFunction(fn: PlainTessla.FunctionExpr, spec: PlainTessla.Specification) {
    /**
     * Parameters are bound to argument sizes, and body values are wrapped in Lazy thunks, so a
     * value may refer to any other in the body regardless of order. Forcing happens when res is
     * built, and each forced thunk also adds the sizes returned by nested function applications.
     */
    def sizeFor(args: Seq[Sized]): (Sized, Map[Id, Sized]) = {
      val sizes = mutable.HashMap[Id, Lazy[Sized]]()
      var sizesOfInnerFns = Map[Id, Sized]()

      assert(fn.params.length == args.length)
      for ((param, arg) <- fn.params zip args) sizes(param) = Lazy(arg)

      for (ValueExprDescription(name, ty, ex) <- fn.body) {
        sizes(name) = Lazy {
          val (size, map) = valueExpr(spec, id => sizes(id).get, ex, ty)
          sizesOfInnerFns ++= map
          size.assertMatches(ty)
          size
        }
      }

      val res = sizes.mapValues(_.get).toMap
      (res(fn.result), res ++ sizesOfInnerFns)
    }

    private def valueExpr(spec: PlainTessla.Specification, sizes: Id => Sized, ex: ValueExpression, ty: Type): (Sized, Map[Id, Sized]) = {
      val size: Sized = ex match {
        case Constant(value) => sizeOfConstant(value)
        // An object node gets size 0; its members take the sizes of the referenced values.
        case ObjectCreation(members) => Object(0, Util.StrictMapValues(members).strictMapValues(sizes(_)))
        case MemberAccess(obj, member) =>
          sizes(obj) match {
            case Object(_, members) => members(member)
            case other => Util.unreachable(s"(in object $obj - is $other")
          }
        case ApplicationFunction(op, args) =>
          // Returns directly, keeping the nested function's own size map, which the other cases
          // leave empty.
          return SizedFunction(spec(op), spec).sizeFor(args.map(sizes))

        case Application(op, _args) =>
          val args = _args.map(sizes(_))

          val listPrefix = new Prefix("List_")
          val setPrefix = new Prefix("Set_")
          val mapPrefix = new Prefix("Map_")

          // Collection rules change only the outer length; the element size in inner is kept as
          // is, e.g. List_append on Composed(3, Seq(x)) gives Composed(4, Seq(x)).
          op match {
            // Undoes the two levels that Some adds below.
            case "getSome" => val Composed(_, Seq(Composed(_, Seq(x)))) = args(0); x
            case "Some" => Composed(0, Seq(Composed(0, Seq(args(0)))))
            case "None" => shapeForType(ty, 0)

            case "__ite__" | "__ite_no_coverage__" => args(1) max args(2)
            case "__force_coverage__" => args(1)

            case "List_empty" => 0
            case "List_size" => 0
            case "List_append" => args(0) + 1
            case "List_prepend" => args(1) + 1
            case "List_tail" => args(0) - 1
            case "List_init" => args(0) - 1
            case "List_get" => val Composed(size, inner) = args(0); inner(0) // Should throw error if out of bounds
            case "List_fold" => 0

            case "Set_empty" => 0
            case "Set_add" => val Seq(Composed(size, inner), el) = args; Composed(size + 1, inner)
            case "Set_contains" => 0
            case "Set_remove" => args(0) - 1
            case "Set_size" => 0
            case "Set_union" => args(0) + args(1) // This is an upper bound, the actual size can be less
            case "Set_intersection" => args(0) max args(1)

            case "Map_add" => args(0) + 1
            case "Map_remove" => args(0)
            case "Map_contains" => 0
            // Map entries are objects with members #k and #v; Map_get yields the value member, and
            // Map_keys builds a collection of equal length holding the key member.
            case "Map_get" => val Composed(size, Seq(tuple)) = args(0); tuple.asInstanceOf[Object].members("#v")
            case "Map_keys" => val Composed(size, tuple) = args(0); Composed(size, Seq(tuple(0).asInstanceOf[Object].members("#k")))

            // Any other List_, Set_ or Map_ operation has no bound and aborts; all remaining
            // operations are treated as scalars.
            case listPrefix(_) | setPrefix(_) | mapPrefix(_) =>
              throw new NoBoundComputation(op)

            case _ => 0
          }
      }
      (size, Map())
    }
  }

  /**
   * Object levels get 0 and composed levels get bound, e.g. a composed type with one argument-free
   * argument at bound 5 gives Composed(5, Seq(Composed(5, Seq()))); other Type cases raise a
   * MatchError.
   */
  def shapeForType(ty: Type, bound: Int): Sized = {
    ty match {
      case Type.Object(types) =>
        Object(0, Util.StrictMapValues(types).strictMapValues(shapeForType(_, bound)))
      case Type.ComposedType(_, args) =>
        Composed(bound, args.map(shapeForType(_, bound)))
    }
  }

  /** An object where the structure of members is statically known */
  case class Object(size: Int, members: Map[String, Sized]) extends Sized {
    /**
     * Sizes of same-named members are combined with f through Util.joinMapsToMap.
     */
    override def zip(f: (Int, Int) => Int, other: Sized): Object = {
      val others = other.asInstanceOf[Object].members
      Object(f(size, other.size), Util.joinMapsToMap(members, others)(_.zip(f, _)))
    }

    override def withSize(newSize: Int): Sized = Object(newSize, members)

    override def clamp(maxBound: Int): Sized =
      Object(maxBound min size, Util.StrictMapValues(members).strictMapValues(_.clamp(maxBound)))

    override def toString = "Object{" + members.mkString(",") + "}"

    override def assertMatches(ty: Type): Unit = ty match {
      case obj: Type.Object =>
        assert(members.keySet == obj.members.keySet, s"mismatching members: $members != ${obj.members}")
        for ((k, v) <- members) v.assertMatches(obj.members(k))
      case _ => assert(false, s"Size is object, but type was not. $ty !~ $this")
    }
  }

  type Sizes = LazyArray[Sized]

  /**
   * Length is the number of values; the single inner size is the max over all element sizes,
   * starting from the element type's zero shape, so an empty collection yields that shape.
   */
  private def composed(values: Iterable[TesslaCore.ValueOrError], ty: Type) = Composed(
    values.size,
    Seq(values.map(sizeOfConstant).foldLeft(shapeForType(ty, 0))((x, y) => x max y))
  )

  /**
   * Scalars are leaves of size 0; options and collections build the same nesting as shapeForType.
   */
  private def sizeOfConstant(value: TesslaCore.ValueOrError): Sized = value match {
    case Error(_) => 0
    case IntValue(_) => 0
    case BoolValue(_) => 0
    case FloatValue(_) => 0
    case StringValue(_) => 0

    case TesslaCore.TesslaObject(members, _) => Object(0, Util.StrictMapValues(members).strictMapValues(sizeOfConstant))
    case TesslaCore.TesslaOption(None, _) => shapeForType(Type.fromTessla(value.typ), 0)
    case TesslaCore.TesslaOption(Some(v), _) => Composed(0, Seq(Composed(0, Seq(sizeOfConstant(v)))))

    // The element type is the first type argument of the collection's type.
    case TesslaCore.TesslaSet(values, _) => composed(values, Type.fromTessla(value.typ).asInstanceOf[Type.ComposedType].tyargs(0))
    case TesslaCore.TesslaList(values, _) => composed(values, Type.fromTessla(value.typ).asInstanceOf[Type.ComposedType].tyargs(0))

    case _ => throw new UnknownValue(value)
  }

  class NoBoundComputation(op: String) extends Exception(s"Operation `$op` seems to operate on a data structure, but has no known bound")

  /**
   * Extractor that matches strings with the given prefix and yields the remainder.
   */
  class Prefix(prefix: String) {
    def unapply(str: String): Option[String] =
      if (str.startsWith(prefix))
        Some(str.stripPrefix(prefix))
      else
        None
  }

}
