/*
 * Embedded language for stream specifications: Stream values form an expression graph built from
 * operators, lifted constants, named inputs and offset references, and are then translated into a
 * Network of nodes. Operators get their per-type behaviour from implicit type-class instances
 * defined here for Int, Long, Float, Double, Boolean, String and Set. Operator classes take their
 * input streams by name and force them through lazy vals, so a stream can refer to itself through
 * an offset. Specification.toNetwork drives the translation: each toNodesImpl records its own node
 * in a shared map before it translates its inputs, then links each input's output to that node.
 */
package de.cylazo.isp.stepr

import language.implicitConversions
import de.cylazo.isp.stepr.Network._

import scala.util.matching.Regex

object Lola {
  /**
   * Turns a by-name Use, as made by Stream.apply(offset, default), into a Wrapper so the shifted
   * reference can be used wherever a Stream is expected. Because the argument is by name, a stream
   * can be defined in terms of its own earlier values without forcing itself during construction.
   */
  implicit def wrap[T](use: => Use[T]): Wrapper[T] = new Wrapper(use)

  /**
   * Applies String.format to every value; for example, pattern "%d items" and a value of 3 give "3
   * items". A value that does not fit the pattern makes format throw when that value is processed.
   */
  def formatStream(pattern: String, streams: Stream[Any]): Operation1Stream[Any, String] =
    new Operation1Stream[Any, String](streams, o => pattern.format(o))

  /**
   * One anonymous instance supplies every set type class at once, and a fresh instance is created
   * for each requested element type T. Each method delegates to the matching immutable Set
   * operation, so the inputs are left unchanged.
   */
  implicit def SetOps[T]: AddAllOp[Set[T]] with RemoveAllOp[Set[T]] with
    SubsetOfOp[Set[T]] with IsEmptyOp[Set[T]] with SizeOp[Set[T]] with
    IntersectOp[Set[T]] with AddElemOp[Set[T], T] with RemoveElemOp[Set[T], T] with ContainsOp[Set[T], T] =
    new AddAllOp[Set[T]] with RemoveAllOp[Set[T]] with SubsetOfOp[Set[T]] with IsEmptyOp[Set[T]] with SizeOp[Set[T]] with
      IntersectOp[Set[T]] with AddElemOp[Set[T], T] with RemoveElemOp[Set[T], T] with ContainsOp[Set[T], T] {
      override def ++(o1: Set[T], o2: Set[T]): Set[T] = o1 ++ o2
      override def --(o1: Set[T], o2: Set[T]): Set[T] = o1 -- o2
      override def &(o1: Set[T], o2: Set[T]): Set[T] = o1 & o2
      override def subsetOf(o1: Set[T], o2: Set[T]): Boolean = o1 subsetOf o2
      override def isEmpty(o1: Set[T]): Boolean = o1.isEmpty
      override def size(o1: Set[T]): Int = o1.size
      override def addElem(o1: Set[T], o2: T): Set[T] = o1 + o2
      override def removeElem(o1: Set[T], o2: T): Set[T] = o1 - o2
      override def contains(o1: Set[T], o2: T): Boolean = o1 contains o2
    }

  /**
   * Wraps a single element into a one-element set, so convert can lift a stream of T into a stream
   * of Set[T].
   */
  implicit def elemSetConverter[T]: Converter[T, Set[T]] = new Converter[T, Set[T]] {
    override def convert(elem: T): Set[T] = Set(elem)
  }

  /**
   * Combines any number of same-typed streams; the function receives their current values in the
   * same order as the arguments.
   */
  def process[I, O](s: Stream[I]*)(f: (Seq[I]) => O): Stream[O] =
    new OperationNStream(s, f)

  def process[I1, I2, I3, O](s1: Stream[I1],
                             s2: Stream[I2],
                             s3: Stream[I3])(f: (I1, I2, I3) => O): Stream[O] =
    new Operation3Stream(s1, s2, s3, f)

  def process[I1, I2, O](s1: Stream[I1],
                         s2: Stream[I2])(f: (I1, I2) => O): Stream[O] =
    new Operation2Stream(s1, s2, f)

  def process[I, O](s: Stream[I])(f : I => O): Stream[O] =
    new Operation1Stream(s, f)

  /**
   * Picks per step between the two branches by the condition's value. Both branches are wired as
   * inputs to the node, so both are computed, and the function only chooses which value to pass
   * on.
   */
  def ite[T](cond: => Stream[Boolean])(s1: => Stream[T])(s2: => Stream[T]): Stream[T] =
    new Operation3Stream(cond, s1, s2, (c: Boolean, o1: T, o2: T) => if (c) o1 else o2)

  class ConvertTo[O]() {
    def apply[I](stream: Stream[I])(implicit converter : Converter[I, O]): Stream[O] =
      new Operation1Stream(stream, (data: I) => converter.convert(data))
  }

  def convertTo[O]: ConvertTo[O] = new ConvertTo[O]

  /**
   * Unlike convertTo, both types are inferred or given together, and the stream is taken by name.
   */
  def convert[I, O](stream: => Stream[I])(implicit converter : Converter[I, O]): Stream[O] =
    new Operation1Stream(stream, (data: I) => converter.convert(data))

  /**
   * These implicit lifts turn plain literals into ConstantStreams, so an expression such as s + 1
   * compiles with 1 as a constant stream.
   */
  implicit def liftSet[T](c: Set[T]): Stream[Set[T]] = const(c)
  implicit def liftString(c: String): Stream[String] = const(c)
  implicit def liftBoolean(c: Boolean): Stream[Boolean] = const(c)
  implicit def liftDouble(c: Double): Stream[Double] = const(c)
  implicit def liftFloat(c: Float): Stream[Float] = const(c)
  implicit def liftLong(c: Long): Stream[Long] = const(c)
  implicit def liftInt(c: Int): Stream[Int] = const(c)
  def const[T](c: T): Stream[T] = new ConstantStream[T](c)

  /**
   * The name identifies the input when the Network is built; two InputStreams with the same name
   * are still separate map keys because they are separate objects.
   */
  def input[T](name: String): Stream[T] = new InputStream(name)

  /**
   * Identity conversion, needed so the regexp and contains methods, which require a Converter to
   * String, accept String streams.
   */
  implicit object StringStringConverter extends Converter[String, String] {
    override def convert(data: String): String = data.toString
  }

  /**
   * toInt throws NumberFormatException on text that is not an integer, such as "1.5" or "abc",
   * when that value is processed.
   */
  implicit object StringIntConverter extends Converter[String, Int] {
    override def convert(data: String): Int = data.toInt
  }

  /**
   * toBoolean accepts only "true" or "false", ignoring case, and throws IllegalArgumentException
   * on anything else.
   */
  implicit object StringBooleanConverter extends Converter[String, Boolean] {
    override def convert(data: String): Boolean = data.toBoolean
  }

  implicit object StringLongConverter extends Converter[String, Long] {
    override def convert(data: String): Long = data.toLong
  }

  implicit object StringFloatConverter extends Converter[String, Float] {
    override def convert(data: String): Float = data.toFloat
  }

  implicit object StringDoubleConverter extends Converter[String, Double] {
    override def convert(data: String): Double = data.toDouble
  }

  implicit object IntStringConverter extends Converter[Int, String] {
    override def convert(data: Int): String = data.toString
  }

  implicit object FloatStringConverter extends Converter[Float, String] {
    override def convert(data: Float): String = data.toString
  }

  implicit object DoubleStringConverter extends Converter[Double, String] {
    override def convert(data: Double): String = data.toString
  }

  implicit object LongStringConverter extends Converter[Long, String] {
    override def convert(data: Long): String = data.toString
  }

  implicit object IntFloatConverter extends Converter[Int, Float] {
    override def convert(data: Int): Float = data.toFloat
  }

  implicit object IntDoubleConverter extends Converter[Int, Double] {
    override def convert(data: Int): Double = data.toDouble
  }

  implicit object LongFloatConverter extends Converter[Long, Float] {
    override def convert(data: Long): Float = data.toFloat
  }

  implicit object LongDoubleConverter extends Converter[Long, Double] {
    override def convert(data: Long): Double = data.toDouble
  }

  implicit object FloatDoubleConverter extends Converter[Float, Double] {
    override def convert(data: Float): Double = data.toDouble
  }

  implicit object IntLongConverter extends Converter[Int, Long] {
    override def convert(data: Int): Long = data.toLong
  }

  /**
   * Int arithmetic wraps around on overflow, for example Int.MaxValue + 1 gives Int.MinValue, and
   * / or % by zero throw ArithmeticException. The same holds for LongOps.
   */
  implicit object IntOps extends PlusOp[Int] with MinusOp[Int] with MultiplikationOp[Int] with DivisionOp[Int] with
    ModuloOp[Int] with UnaryMinusOp[Int] with LTOp[Int] with LEQOp[Int] with GTOp[Int] with GEQOp[Int] {
    override def +(o1: Int, o2: Int): Int = o1 + o2
    override def -(o1: Int, o2: Int): Int = o1 - o2
    override def *(o1: Int, o2: Int): Int = o1 * o2
    override def /(o1: Int, o2: Int): Int = o1 / o2
    override def %(o1: Int, o2: Int): Int = o1 % o2
    override def unary_-(o: Int): Int = -o
    override def <(o1: Int, o2: Int): Boolean = o1 < o2
    override def >(o1: Int, o2: Int): Boolean = o1 > o2
    override def <=(o1: Int, o2: Int): Boolean = o1 <= o2
    override def >=(o1: Int, o2: Int): Boolean = o1 >= o2
  }

  implicit object LongOps extends PlusOp[Long] with MinusOp[Long] with MultiplikationOp[Long] with DivisionOp[Long] with
    ModuloOp[Long] with UnaryMinusOp[Long] with LTOp[Long] with LEQOp[Long] with GTOp[Long] with GEQOp[Long] {
    override def +(o1: Long, o2: Long): Long = o1 + o2
    override def -(o1: Long, o2: Long): Long = o1 - o2
    override def *(o1: Long, o2: Long): Long = o1 * o2
    override def /(o1: Long, o2: Long): Long = o1 / o2
    override def %(o1: Long, o2: Long): Long = o1 % o2
    override def unary_-(o: Long): Long = -o
    override def <(o1: Long, o2: Long): Boolean = o1 < o2
    override def >(o1: Long, o2: Long): Boolean = o1 > o2
    override def <=(o1: Long, o2: Long): Boolean = o1 <= o2
    override def >=(o1: Long, o2: Long): Boolean = o1 >= o2
  }

  /**
   * Float and Double division by zero does not throw: 1f / 0f gives Infinity and 0f / 0f gives
   * NaN, and every comparison with NaN is false.
   */
  implicit object FloatOps extends PlusOp[Float] with MinusOp[Float] with MultiplikationOp[Float] with DivisionOp[Float] with
    ModuloOp[Float] with UnaryMinusOp[Float] with LTOp[Float] with LEQOp[Float] with GTOp[Float] with GEQOp[Float] {
    override def +(o1: Float, o2: Float): Float = o1 + o2
    override def -(o1: Float, o2: Float): Float = o1 - o2
    override def *(o1: Float, o2: Float): Float = o1 * o2
    override def /(o1: Float, o2: Float): Float = o1 / o2
    override def %(o1: Float, o2: Float): Float = o1 % o2
    override def unary_-(o: Float): Float = -o
    override def <(o1: Float, o2: Float): Boolean = o1 < o2
    override def >(o1: Float, o2: Float): Boolean = o1 > o2
    override def <=(o1: Float, o2: Float): Boolean = o1 <= o2
    override def >=(o1: Float, o2: Float): Boolean = o1 >= o2
  }


  implicit object DoubleOps extends PlusOp[Double] with MinusOp[Double] with MultiplikationOp[Double] with DivisionOp[Double] with
    ModuloOp[Double] with UnaryMinusOp[Double] with LTOp[Double] with LEQOp[Double] with GTOp[Double] with GEQOp[Double] {
    override def +(o1: Double, o2: Double): Double = o1 + o2
    override def -(o1: Double, o2: Double): Double = o1 - o2
    override def *(o1: Double, o2: Double): Double = o1 * o2
    override def /(o1: Double, o2: Double): Double = o1 / o2
    override def %(o1: Double, o2: Double): Double = o1 % o2
    override def unary_-(o: Double): Double = -o
    override def <(o1: Double, o2: Double): Boolean = o1 < o2
    override def >(o1: Double, o2: Double): Boolean = o1 > o2
    override def <=(o1: Double, o2: Double): Boolean = o1 <= o2
    override def >=(o1: Double, o2: Double): Boolean = o1 >= o2
  }

  implicit object BooleanOps extends AndOp[Boolean] with OrOp[Boolean] with NotOp[Boolean] with ImpliesOp[Boolean] {
    override def &&(o1: Boolean, o2: Boolean): Boolean = o1 && o2
    override def ||(o1: Boolean, o2: Boolean): Boolean = o1 || o2
    override def !(o: Boolean): Boolean = !o
    /**
     * Material implication: the result is false only when o1 is true and o2 is false, so a false
     * premise always gives true.
     */
    override def implies(o1: Boolean, o2: Boolean): Boolean = !o1 || o2
  }

  implicit object StringOps extends PlusOp[String] {
    override def +(o1: String, o2: String): String = o1 + o2
  }

  /**
   * Covariant in T; each operator takes a supertype U so that the implicit instance found for U
   * defines the result. Every operator builds a new node stream that applies the instance
   * pointwise to this stream and the argument, which is taken by name.
   */
  abstract class Stream[+T] {
    def +[U >: T](s: => Stream[U])(implicit op: PlusOp[U]): Operation2Stream[U, U, U] =
      new Operation2Stream(this, s, (o1: U, o2: U) => op.+(o1, o2))
    def -[U >: T](s: => Stream[U])(implicit op: MinusOp[U]): Operation2Stream[U, U, U] =
      new Operation2Stream(this, s, (o1: U, o2: U) => op.-(o1, o2))
    def *[U >: T](s: => Stream[U])(implicit op: MultiplikationOp[U]): Operation2Stream[U, U, U] =
      new Operation2Stream(this, s, (o1: U, o2: U) => op.*(o1, o2))
    def /[U >: T](s: => Stream[U])(implicit op: DivisionOp[U]): Operation2Stream[U, U, U] =
      new Operation2Stream(this, s, (o1: U, o2: U) => op./(o1, o2))
    def %[U >: T](s: => Stream[U])(implicit op: ModuloOp[U]): Operation2Stream[U, U, U] =
      new Operation2Stream(this, s, (o1: U, o2: U) => op.%(o1, o2))
    def unary_-[U >: T]()(implicit op: UnaryMinusOp[U]): Operation1Stream[U, U] =
      new Operation1Stream(this, (o1: U) => op.unary_-(o1))
    def &&[U >: T](s: => Stream[U])(implicit op: AndOp[U]): Operation2Stream[U, U, U] =
      new Operation2Stream(this, s, (o1: U, o2: U) => op.&&(o1, o2))
    def ||[U >: T](s: => Stream[U])(implicit op: OrOp[U]): Operation2Stream[U, U, U] =
      new Operation2Stream(this, s, (o1: U, o2: U) => op.||(o1, o2))
    def implies[U >: T](s: => Stream[U])(implicit op: ImpliesOp[U]): Operation2Stream[U, U, U] =
      new Operation2Stream(this, s, (o1: U, o2: U) => op.implies(o1, o2))
    def unary_![U >: T]()(implicit op: NotOp[U]): Operation1Stream[U, U] =
      new Operation1Stream(this, (o: U) => op.!(o))
    def <[U >: T](s: => Stream[U])(implicit op: LTOp[U]): Operation2Stream[U, U, Boolean] =
      new Operation2Stream(this, s, (o1: U, o2: U) => op.<(o1, o2))
    def >[U >: T](s: => Stream[U])(implicit op: GTOp[U]): Operation2Stream[U, U, Boolean] =
      new Operation2Stream(this, s, (o1: U, o2: U) => op.>(o1, o2))
    def <=[U >: T](s: => Stream[U])(implicit op: LEQOp[U]): Operation2Stream[U, U, Boolean] =
      new Operation2Stream(this, s, (o1: U, o2: U) => op.<=(o1, o2))
    def >=[U >: T](s: => Stream[U])(implicit op: GEQOp[U]): Operation2Stream[U, U, Boolean] =
      new Operation2Stream(this, s, (o1: U, o2: U) => op.>=(o1, o2))
    /**
     * Uses universal equality, so no type class is needed, and it works for any element type,
     * including Set and tuples.
     */
    def ===[U >: T](s: => Stream[U]): Stream[Boolean] =
      new Operation2Stream(this, s, (a: U, b: U) => a == b)
    def !==[U >: T](s: => Stream[U]): Stream[Boolean] =
      new Operation2Stream(this, s, (a: U, b: U) => a != b)

    def ++[U >: T](s: => Stream[U])(implicit op: AddAllOp[U]): Operation2Stream[U, U, U] =
      new Operation2Stream(this, s, (o1: U, o2: U) => op.++(o1, o2))
    def --[U >: T](s: => Stream[U])(implicit op: RemoveAllOp[U]): Operation2Stream[U, U, U] =
      new Operation2Stream(this, s, (o1: U, o2: U) => op.--(o1, o2))
    def &[U >: T](s: => Stream[U])(implicit op: IntersectOp[U]): Operation2Stream[U, U, U] =
      new Operation2Stream(this, s, (o1: U, o2: U) => op. &(o1, o2))
    def subsetOf[U >: T](s: => Stream[U])(implicit op: SubsetOfOp[U]): Operation2Stream[U, U, Boolean] =
      new Operation2Stream(this, s, (o1: U, o2: U) => op.subsetOf(o1, o2))
    def isEmpty[U >: T](implicit op: IsEmptyOp[U]): Stream[Boolean] =
      new Operation1Stream(this, (o1: U) => op.isEmpty(o1))
    def size[U >: T](implicit op: SizeOp[U]): Stream[Int] =
      new Operation1Stream(this, (o1: U) => op.size(o1))
    def addElem[U >: T, V](s: => Stream[V])(implicit op: AddElemOp[U, V]): Operation2Stream[U, V, U] =
      new Operation2Stream(this, s, (o1: U, o2: V) => op.addElem(o1, o2))
    def removeElem[U >: T, V](s: => Stream[V])(implicit op: RemoveElemOp[U, V]): Operation2Stream[U, V, U] =
      new Operation2Stream(this, s, (o1: U, o2: V) => op.removeElem(o1, o2))
    def contains[U >: T, V](s: => Stream[V])(implicit op: ContainsOp[U, V]): Operation2Stream[U, V, Boolean] =
      new Operation2Stream(this, s, (o1: U, o2: V) => op.contains(o1, o2))

    /**
     * Pairs the current values of both streams into a tuple at each step.
     */
    def *** [U] (s: Stream[U]): Stream[(T, U)] = process(this, s){
      (t1: T, t2: U) => (t1, t2)
    }

    /**
     * findFirstIn succeeds if the pattern matches anywhere in the converted text, not only the
     * whole string; anchor the pattern to require a full match.
     */
    def regexpMatch[U >: T](pattern: Regex)(implicit converter: Converter[U, String]): Stream[Boolean] =
      process(this) { (a : T) =>
        pattern.findFirstIn(converter.convert(a)).isDefined
      }

    /**
     * The pattern must define a group named "val". Its text on the first match is converted to O,
     * and default is returned when nothing matches.
     */
    def regexpSelect[U >: T, O](pattern: Regex, default: O)
                               (implicit inputConverter: Converter[U, String],
                                outputConverter: Converter[String, O]): Stream[O] =
      process(this) { (a : T) =>
        pattern.findFirstMatchIn(inputConverter.convert(a)) match {
          case Some(m) => outputConverter.convert(m.group("val"))
          case None => default
        }
      }

    /**
     * Holds O fixed so the caller can write regexpSelectOptionally[Int](p) and leave U to be
     * inferred. Stream.this refers to the stream that created this object, and None stands for "no
     * match" instead of a default value.
     */
    class RegexpSelectOptionally[O](pattern: Regex) {
      def apply[U >: T]
                       (implicit inputConverter: Converter[U, String],
                        outputConverter: Converter[String, O]): Stream[Option[O]]=
        process(Stream.this) { (a : T) =>
          pattern.findFirstMatchIn(inputConverter.convert(a)) match {
            case Some(m) => Some(outputConverter.convert(m.group("val")))
            case None => None
          }
        }
    }

    def regexpSelectOptionally[O](pattern: Regex): RegexpSelectOptionally[O] =
      new RegexpSelectOptionally[O](pattern)

    /**
     * Overloaded with the stream-based contains; this one checks whether the converted text has
     * needle as a substring.
     */
    def contains[U >: T](needle: String)(implicit converter : Converter[U, String]): Stream[Boolean] =
      process(this) { (a : T) =>
        converter.convert(a).contains(needle)
      }

    /**
     * Builds a reference to this stream shifted by offset, with default used for steps before a
     * value exists; wrap turns the Use into a Stream.
     */
    def apply [U >: T](offset: Int, default: U): Use[U] = new Use(offset, default, this)

    // A stream already present in the map has been translated before and is not translated again.
    def toNodes(map: Map[Stream[_], NodeOutput[_]]): Map[Stream[_], NodeOutput[_]] =
      if (map.contains(this)) map else toNodesImpl(map)
    /**
     * Implementations must add this stream to the map before translating their inputs, so that a
     * cycle back to this stream ends at the contains check in toNodes.
     */
    def toNodesImpl(map : Map[Stream[_], NodeOutput[_]]): Map[Stream[_], NodeOutput[_]]
  }

  class InputStream[T](val name: String) extends Stream[T] {
    override def toNodesImpl(map : Map[Stream[_], NodeOutput[_]])= {
      map + (this -> new InputNode(name))
    }
  }

  class ConstantStream[T](val c: T) extends Stream[T] {
    override def toNodesImpl(map : Map[Stream[_], NodeOutput[_]]) = {
      map + (this -> new ConstantNode(c))
    }
  }

  /**
   * Requires the stream to have been translated already; map(stream) throws NoSuchElementException
   * otherwise. The cast is unchecked and relies on the map pairing each stream with its own node.
   */
  private def getOutput[T](stream : Stream[T], map : Map[Stream[_], NodeOutput[_]]): NodeOutput[T] = {
    map(stream).asInstanceOf[NodeOutput[T]]
  }

  /**
   * The input is forced only on first access to stream, during translation, so it may refer to
   * streams that are still under construction when this object is built.
   */
  class Operation1Stream[I, O](s: => Stream[I], val op: I => O) extends Stream[O] {
    lazy val stream = s
    override def toNodesImpl(map : Map[Stream[_], NodeOutput[_]]) = {
      val node = new Operation1Node(op)
      // Registering this node first means a self-reference, for example through an offset Wrapper,
      // finds it in the map instead of recursing forever.
      val m = stream.toNodes(map + (this -> node))
      val output = getOutput(stream,m)
      // Prepends this node to the input's listeners, so a node feeding several consumers notifies
      // them in reverse order of wiring.
      output.propagateTo +:= node
      m
    }
  }

  class OperationNStream[I, O](s: => Seq[Stream[I]], val op: Seq[I] => O) extends Stream[O] {
    lazy val streams = s
    override def toNodesImpl(map : Map[Stream[_], NodeOutput[_]]) = {
      // The node is created with one input slot per stream; slot i receives the output of the i-th
      // stream, so argument order matches the Seq passed to op.
      val node = new OperationNNode(streams.length, op)
      var m = map + (this -> node)
      for ((s, i) <- streams.zipWithIndex) {
        m = s.toNodes(m)
        val output = getOutput(s, m)
        output.propagateTo +:= node.inputs(i)
      }
      m
    }
  }

  class Operation2Stream[I1, I2, O](s1: => Stream[I1], s2: => Stream[I2], val op: (I1, I2) => O) extends Stream[O] {
    lazy val stream1 = s1
    lazy val stream2 = s2
    override def toNodesImpl(map : Map[Stream[_], NodeOutput[_]]) = {
      val node = new Operation2Node(op)
      // Translates stream2 before stream1, both after registering this node, so each input sees
      // the map that the other has already extended.
      val m = stream1.toNodes(stream2.toNodes(map + (this -> node)))
      val output1 = getOutput(stream1, m)
      output1.propagateTo +:= node.input1
      val output2 = getOutput(stream2, m)
      output2.propagateTo +:= node.input2
      m
    }
  }

  class Operation3Stream[I1, I2, I3, O](s1: => Stream[I1], s2: => Stream[I2], s3: => Stream[I3], val op: (I1, I2, I3) => O) extends Stream[O] {
    lazy val stream1 = s1
    lazy val stream2 = s2
    lazy val stream3 = s3
    override def toNodesImpl(map : Map[Stream[_], NodeOutput[_]]) = {
      val node = new Operation3Node(op)
      // The same nesting as the two-input case: stream3 is translated first, then stream2, then
      // stream1.
      val m = stream1.toNodes(stream2.toNodes(stream3.toNodes(map + (this -> node))))
      val output1 = getOutput(stream1, m)
      output1.propagateTo +:= node.input1
      val output2 = getOutput(stream2, m)
      output2.propagateTo +:= node.input2
      val output3 = getOutput(stream3, m)
      output3.propagateTo +:= node.input3
      m
    }
  }

  /**
   * Offset and default are read eagerly, while the target stream is forced lazily through stream.
   */
  class Use[T](val offset: Int, val default: T, s: => Stream[T]) {
    lazy val stream = s
  }

  class Wrapper[T](u: => Use[T]) extends Stream[T] {
    lazy val use = u
    override def toNodesImpl(map : Map[Stream[_], NodeOutput[_]]) = {
      // one default value for each of the -offset steps before the referenced stream has values
      val node = new OffsetNode[T]((1 to -use.offset).map(_ => use.default))
      val m = use.stream.toNodes(map + (this -> node))
      val output = getOutput(use.stream, m)
      output.propagateTo +:= node
      m
    }
  }

  /**
   * Subclasses list the named streams to expose and the named boolean streams to check; both are
   * translated into one network.
   */
  abstract class Specification {
    def outputs: Seq[(String, Stream[_])]
    def asserts: Seq[(String, Stream[Boolean])]

    def toNetwork(): Network = {
      // One map is shared by every output and assert, so a stream used in several of them is
      // translated into a single node.
      var map = Map[Stream[_], NodeOutput[_]]()
      // Translates the stream, if needed, and attaches a new OutputNode to its output; the
      // OutputNode is kept in the result but not added to the map.
      def helper[T](name: String, s: Stream[T]): (String, OutputNode[T]) = {
        map = s.toNodes(map)
        val node = new OutputNode[T]()
        val output = getOutput(s, map)
        output.propagateTo +:= node
        (name, node)
      }

      val outputNodes = outputs.map(x => helper(x._1, x._2))
      val assertNodes = asserts.map(x => helper(x._1, x._2))

      var inputNodes = Seq[InputNode[_]]()
      var triggeredNodes = Seq[TriggeredNode[_]]()
      // Only map values that are InputNode or TriggeredNode are collected; any other node stays
      // reachable only through propagateTo links. The order follows the map's iteration order,
      // reversed by prepending, not the order of definition.
      for (node <- map.values) {
        node match {
          case inputNode: InputNode[_] => inputNodes +:= inputNode
          case triggeredNode: TriggeredNode[_] => triggeredNodes +:= triggeredNode
          case _ => ()
        }
      }

      new Network(inputNodes, triggeredNodes, outputNodes, assertNodes)
    }
  }

  /**
   * Type classes that give the Stream operators their meaning; an operator is usable on a stream
   * only if an implicit instance of its trait exists for that element type, and otherwise the call
   * does not compile.
   */
  trait AddAllOp[T] {
    def ++(o1: T, o2: T): T
  }

  trait RemoveAllOp[T] {
    def --(o1: T, o2: T): T
  }

  trait IntersectOp[T] {
    def &(o1: T, o2: T): T
  }

  trait SubsetOfOp[T] {
    def subsetOf(o1: T, o2: T): Boolean
  }

  trait SizeOp[T] {
    def size(o1: T): Int
  }

  /**
   * Also works for two different types, as in a collection and its element type; SetOps supplies
   * it for Set[T] and T.
   */
  trait ContainsOp[U, V] {
    def contains(o1: U, o2: V): Boolean
  }

  trait IsEmptyOp[T] {
    def isEmpty(o1: T): Boolean
  }

  trait AddElemOp[U, V] {
    def addElem(o1: U, o2: V): U
  }

  trait RemoveElemOp[U, V] {
    def removeElem(o1: U, o2: V): U
  }

  trait PlusOp[T] {
    def +(o1: T, o2: T): T
  }

  trait MinusOp[T] {
    def -(o1: T, o2: T): T
  }

  trait MultiplikationOp[T] {
    def *(o1: T, o2: T): T
  }

  trait DivisionOp[T] {
    def /(o1: T, o2: T): T
  }

  trait ModuloOp[T] {
    def %(o1: T, o2: T): T
  }

  trait UnaryMinusOp[T] {
    def unary_-(o: T): T
  }

  trait AndOp[T] {
    def &&(o1: T, o2: T): T
  }

  trait OrOp[T] {
    def ||(o1: T, o2: T): T
  }

  trait ImpliesOp[T] {
    def implies(o1: T, o2: T): T
  }

  trait NotOp[T] {
    def !(o: T): T
  }

  trait LTOp[T] {
    def <(o1: T, o2: T): Boolean
  }

  trait GTOp[T] {
    def >(o1: T, o2: T): Boolean
  }

  trait LEQOp[T] {
    def <=(o1: T, o2: T): Boolean
  }

  trait GEQOp[T] {
    def >=(o1: T, o2: T): Boolean
  }

  /**
   * Converts one value; instances here are resolved implicitly by convert, convertTo and the
   * regexp methods.
   */
  trait Converter[I, O] {
    def convert(data: I): O
  }

}
