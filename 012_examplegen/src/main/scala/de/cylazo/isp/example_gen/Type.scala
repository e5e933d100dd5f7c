/*
 * Models a restricted row-type system and translates TeSSLa core types into it. Containers are
 * ComposedType values holding a name and type arguments, while Map and Stream are built by
 * nesting: a Map is a List of objects with "#k" and "#v" members, and a Stream is LazyErr of
 * Option of LazyErr. Each TypeMatcher pairs a constructor with a partial function, so it serves as
 * a pattern extractor and as a test through is or requireIs. fromTessla walks a TeSSLa type
 * recursively, node by node.
 */
package de.cylazo.isp.example_gen

import de.cylazo.isp.example_gen.Util._

import scala.collection.immutable.SortedMap

/* (Restricted) RowType System for TeSSLa */
abstract class Type extends Equals {
  /**
   * Only Object overrides this, so calling it on any other type throws.
   */
  def members: SortedMap[String, Type] = throw new Exception("Tried to access members on non-object")
  def member(s: String): Type = members(s)
  override def canEqual(other: Any): Boolean = other.isInstanceOf[Type]
  /**
   * Derived from toString, so changing a toString override changes the mangled name.
   */
  def mangledName: String = ZEncoding.zEncode(toString)
  def simplify: Type = this

  /**
   * Only checks isDefinedAt and never evaluates the matcher's result.
   */
  final def is[A](matcher: Type.TypeMatcher[A]): Boolean = matcher.matching.isDefinedAt(this)
  final def requireIs[A](matcher: Type.TypeMatcher[A]): Unit = require(is(matcher), s"Type $this does not match $matcher")
}

object    Type {
  import de.cylazo.isp.tessla.{TesslaCore => TC}
  def fromTessla(value: TC.ValueOrError): Type = fromTessla(value.typ)

  def fromTessla(ty: TC.Type): Type = ty match {
    case TC.StreamType(inner) => Stream(fromTessla(inner))
    // The element type is wrapped in LazyErr, so TeSSLa Option[Int] becomes Option[LazyErr[Int]],
    // which LazyOpt recognises.
    case TC.BuiltInType("Option", Seq(someType)) => OptionType(LazyErr(fromTessla(someType)))
    case TC.BuiltInType("Set", Seq(innerType)) => SetType(fromTessla(innerType))
    case TC.BuiltInType("List", Seq(innerType)) => ListType(fromTessla(innerType))
    // These specific names must be matched before the general BuiltInType case below, which would
    // otherwise catch them.
    case TC.BuiltInType("Map", Seq(keyType, valueType)) => MapType(fromTessla(keyType), fromTessla(valueType))
    case TC.BuiltInType(name, targs) => ComposedType(name, targs.map(fromTessla))
    // function types carry no argument or result types
    case TC.FunctionType => mkFunction()(Unknown)
    case TC.ObjectType(members) => Object(members.strictMapValues(fromTessla).toSortedMap)
    case TC.NeverType => Unknown
  }

  val IsError = "#isError"
  val Get     = "#get"
  val IsSome  = "#isSome"
  val GetSome = "#getSome"

  case object Unknown extends Type {
    override def toString(): String = "<?>"
  }

  object AccessUnknown extends Exception("Can not access unknown type")

  case class ComposedType(name: String, tyargs: Seq[Type]) extends Type {
    override def canEqual(other: Any): Boolean = other.isInstanceOf[ComposedType]
    override def equals(other: Any): Boolean = other match {
      // Equality depends only on the name and the argument list.
      case ComposedType(oname, otyargs) => oname == name && otyargs == tyargs
      case _ => false
    }
    override def toString(): String =
       // For example, Map with arguments Int and Bool prints "Map[Int,Bool]", and a type with no
       // arguments prints just its name.
       if (tyargs.isEmpty) name
       else                s"$name[${tyargs.map(_.toString).mkString(",")}]"
    override def simplify: Type = ComposedType(name, tyargs.map(_.simplify))
  }

  case class Function(args: Seq[Type], ret: Type) extends Type {
    override def toString(): String = {
      val argNames       = args.map(_.toString).mkString(",")
      s"($argNames) => $ret"
    }
    override def simplify: Type = Function(args.map(_.simplify), ret.simplify)
  }
  def mkFunction(args: Type*)(ret: Type): Function = Function(args, ret)

  val Int: ComposedType = ComposedType("Int", Seq())
  val Float: ComposedType = ComposedType("Float", Seq())
  val Bool: ComposedType = ComposedType("Bool", Seq())
  val String: ComposedType = ComposedType("String", Seq())

  trait TypeMatcher[A] {
    def matching: PartialFunction[Type, A]
    /**
     * Lets any matcher be used in patterns, such as case SetType(inner).
     */
    def unapply(ty: Type): Option[A] = if (matching.isDefinedAt(ty)) Some(matching(ty)) else None
  }

  class Composed1(name: String) extends TypeMatcher[Type] {
    def apply(inner: Type): ComposedType = ComposedType(name, Seq(inner))
    override def matching: PartialFunction[Type, Type] = {
      // Matches only when there is exactly one argument, so a two-argument type with the same name
      // is not matched.
      case ComposedType(n, Seq(inner)) if n == name => inner
    }
    override def toString(): String = s"$name[?]"
  }

  val SetType = new Composed1("Set")
  val ListType = new Composed1("List")

  object LazyErr extends Composed1("LazyErr") {
    /**
     * Object view of a LazyErr: a "#get" member of the inner type plus an "#isError" Bool flag.
     */
    def toObject(innerTy: Type): Object = Object(Seq(
      Get -> innerTy,
      IsError -> Bool
    ).toSortedMap)
  }

  object OptionType extends Composed1("Option") {
    def toObject(innerTy: Type): Object = Object(Seq(
      GetSome -> innerTy,
      IsSome -> Bool
    ).toSortedMap)
  }

  object MapType extends TypeMatcher[(Type, Type)] {
    /**
     * MapType(Int, String) yields the type printed as "List[{#k: Int, #v: String}]".
     */
    def apply(k: Type, v: Type): ComposedType = ListType(Object(SortedMap(
      "#k" -> k,
      "#v" -> v
    )))
    override def matching: PartialFunction[Type, (Type, Type)] = {
      // Requires exactly the keys "#k" and "#v", so a list of objects with extra members is not
      // treated as a map.
      case ListType(o @ Object(members)) if o.isMapElement =>
        (members("#k"), members("#v"))
    }
    override def toString(): String = "Map[?,?]"
  }

  case class Object(override val members: SortedMap[String, Type]) extends Type with TypeMatcher[SortedMap[String, Type]] {
    override def matching: PartialFunction[Type, SortedMap[String, Type]] = {
      case Object(members) => members
    }
    def isUnit: SortedMap[String, Type] = members.empty
    /**
     * Needs keys "_1" through "_n" for n members: {_1, _2} passes, {_1, _3} fails because "_2" is
     * missing, and an empty object passes trivially.
     */
    def isTuple: Boolean = (1 to members.keys.size).forall(i => members.isDefinedAt(s"_$i"))
    def isMapElement: Boolean = members.keySet == Set("#k", "#v")

    override def canEqual(other: Any): Boolean = other.isInstanceOf[Object]
    override def equals(other: Any): Boolean = other match {
      // Equality compares members only.
      case Object(memb) => members == memb
      case _ => false
    }

    override def toString(): String =
      // SortedMap iteration prints members ordered by key, for example {a: Int, b: Bool}.
      members.map { case (k, v) => s"$k: $v" }.mkString("{", ", ", "}")

    override def simplify: Type = {
      Object(members.strictMapValues(_.simplify).toSortedMap)
    }
  }

  object LazyOpt extends TypeMatcher[Type] {
    def apply(inner: Type): ComposedType = OptionType(LazyErr(inner))
    override def matching: PartialFunction[Type, Type] = {
      case OptionType(LazyErr(inner)) => inner
    }
  }

  object Stream extends TypeMatcher[Type] {
    /**
     * Stream(Int) builds LazyErr[Option[LazyErr[Int]]].
     */
    def apply(inner: Type): ComposedType = LazyErr(LazyOpt(inner))

    override def matching: PartialFunction[Type, Type] = {
      // Undoes both layers of the nesting and yields the element type.
      case LazyErr(LazyOpt(inner)) => inner
    }
  }

  val Unit = Object(SortedMap())

  class InferenceFailed(fst: Type, snd: Type, where: String) extends Exception {
    override def getMessage(): String = s"TypeInference went horribly wrong. Could not unify $fst and $snd ($where)."
  }
}
