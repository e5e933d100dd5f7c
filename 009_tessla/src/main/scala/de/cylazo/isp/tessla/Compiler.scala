/*
 * Translates a TeSSLa specification into a TesslaCore specification. compile makes a new
 * Translator for each call. The Translator parses the standard library, the source and their
 * includes, and sorts the statements into inputs, definitions and outputs. It then binds all
 * definitions in one lazily evaluated scope and translates each expression into streams and
 * values, unifying types in one shared substitution as it goes. The streams collected in a shared
 * map are then renamed to their definitions' names, ordered by same-time dependencies and, if
 * asked, reduced to those the outputs read.
 */
package de.cylazo.isp.tessla

import de.cylazo.isp.tessla.IncludeResolvers.IncludeResolver
import de.cylazo.isp.tessla.TesslaSyntax._
import de.cylazo.isp.tessla.{ TesslaCore => C }
import org.antlr.v4.runtime.{ CharStream, ParserRuleContext }

import scala.collection.JavaConverters._
import scala.collection.mutable

/**
 * A plain front end for TeSSLa written for this project (the language's own compiler is another,
 * much larger program): it parses with TesslaSyntax, checks types and translates in/def/out
 * statements, literals, operators, if-then-else, objects, member access, macros (definitions
 * with parameters, expanded where used), type arguments, lambdas and the built-ins of the standard
 * library into TesslaCore. Operators and value functions applied to streams are signal-lifted.
 * Anything else is a Failure naming the construct and its location.
 */
object Compiler {

  /**
   * @param flattenCore keep only the streams that the outputs depend on
   */
  case class Options(timeUnit: Option[String], includeResolver: IncludeResolver, stdlibIncludeResolver: IncludeResolver,
                     stdlibPath: String, flattenCore: Boolean)

  def compile(source: CharStream, options: Options): TranslationPhase.Result[C.Specification] =
    // A new Translator per call keeps its counters, substitution and stream map from leaking
    // between compilations; only a TesslaError is turned into a Failure carrying that one error,
    // while other exceptions propagate.
    try new Translator(options).translate(source) catch {
      case e: TesslaError => TranslationPhase.Failure(Seq(e), Seq())
    }

  def parse(source: CharStream): Either[Seq[TesslaError], SpecContext] =
    // The lexer and parser are built from the given stream, and the spec rule is the entry point;
    // syntax errors come back as Left instead of being thrown.
    Syntax.parse(source, new TesslaLexer(_), new TesslaSyntax(_))(_.spec())

  /**
   * Holds all mutable translation state (type variable and id counters, substitution, streams,
   * aliases, names, evaluation caches), so one instance serves exactly one translate call.
   */
  private class Translator(options: Options) {
    // ---------------------------------------------------------------- types, unified in place
    sealed trait Ty
    /**
     * A type variable carries no binding itself; its binding lives in substitution, so every match
     * on a type must go through resolve first.
     */
    case class TVar(id: Int) extends Ty
    case class TCon(name: String, args: List[Ty]) extends Ty
    case class TFun(params: List[Ty], result: Ty) extends Ty
    case class TObj(members: Map[String, Ty]) extends Ty
    case class TStream(elem: Ty) extends Ty

    val Int = TCon("Int", Nil)
    val Float = TCon("Float", Nil)
    val Bool = TCon("Bool", Nil)
    val Str = TCon("String", Nil)
    /**
     * Unit is the object type with no members, shown as "()" and translated to an empty
     * ObjectType.
     */
    val Unit = TObj(Map())
    def option(t: Ty) = TCon("Option", List(t))

    private var varCount = 0
    /**
     * Maps a variable id to the type it was unified with; entries are only ever added, so a
     * binding made anywhere holds for the rest of the translation.
     */
    private val substitution = mutable.Map[Int, Ty]()
    def fresh(): Ty = { varCount += 1; TVar(varCount) }

    /**
     * Follows chains of bound variables and rebuilds the structure; unbound variables come back
     * unchanged. For example, with ?1 bound to ?2 and ?2 to Int, Events[?1] resolves to
     * Events[Int].
     */
    def resolve(t: Ty): Ty = t match {
      case TVar(id) if substitution.contains(id) => resolve(substitution(id))
      case TCon(n, as) => TCon(n, as.map(resolve))
      case TFun(ps, r) => TFun(ps.map(resolve), resolve(r))
      case TObj(ms) => TObj(ms.map { case (k, v) => k -> resolve(v) })
      case TStream(e) => TStream(resolve(e))
      case v => v
    }

    /**
     * Used for error messages; a variable still unbound after resolving prints as ?id.
     */
    def show(t: Ty): String = resolve(t) match {
      case TVar(id) => s"?$id"
      case TCon(n, Nil) => n
      case TCon(n, as) => as.map(show).mkString(s"$n[", ", ", "]")
      case TFun(ps, r) => ps.map(show).mkString("(", ", ", ") => ") + show(r)
      case TObj(ms) if ms.isEmpty => "()"
      case TObj(ms) => ms.map { case (k, v) => s"$k: ${show(v)}" }.mkString("{", ", ", "}")
      case TStream(e) => s"Events[${show(e)}]"
    }

    /**
     * The order of expected and found only affects the error text. Both sides are resolved first,
     * so a variable is bound at most once and later unifications see its binding.
     */
    def unify(expected: Ty, found: Ty, loc: Location): Unit = {
      // The occurs check refuses to bind ?1 to a type containing ?1, such as Option[?1], which
      // would make resolve recurse forever.
      def occurs(id: Int, t: Ty): Boolean = resolve(t) match {
        case TVar(i) => i == id
        case TCon(_, as) => as.exists(occurs(id, _))
        case TFun(ps, r) => (r :: ps).exists(occurs(id, _))
        case TObj(ms) => ms.values.exists(occurs(id, _))
        case TStream(e) => occurs(id, e)
      }
      def mismatch() = throw new TesslaError(s"Type mismatch: expected ${show(expected)}, found ${show(found)}", loc)
      (resolve(expected), resolve(found)) match {
        // A variable unified with itself needs no binding; binding it to itself would also make
        // resolve loop.
        case (TVar(a), TVar(b)) if a == b =>
        case (TVar(a), t) => if (occurs(a, t)) mismatch() else substitution(a) = t
        case (t, TVar(b)) => if (occurs(b, t)) mismatch() else substitution(b) = t
        // Constructors match by name and argument count and unify argument by argument;
        // Option[Int] against Option[?3] binds ?3 to Int.
        case (TCon(n1, a1), TCon(n2, a2)) if n1 == n2 && a1.size == a2.size => a1.zip(a2).foreach { case (x, y) => unify(x, y, loc) }
        case (TFun(p1, r1), TFun(p2, r2)) if p1.size == p2.size => p1.zip(p2).foreach { case (x, y) => unify(x, y, loc) }; unify(r1, r2, loc)
        // Objects need exactly the same member names; an object with an extra member is a
        // mismatch, not a subtype.
        case (TObj(m1), TObj(m2)) if m1.keySet == m2.keySet => m1.foreach { case (k, v) => unify(v, m2(k), loc) }
        case (TStream(e1), TStream(e2)) => unify(e1, e2, loc)
        case _ => mismatch()
      }
    }

    /**
     * A variable still unbound at this point becomes NeverType, and every function type becomes
     * the bare FunctionType without its parameter types.
     */
    def core(t: Ty): C.Type = resolve(t) match {
      case TVar(_) => C.NeverType
      case TCon(n, as) => C.BuiltInType(n, as.map(core))
      case TFun(_, _) => C.FunctionType
      case TObj(ms) => C.ObjectType(ms.map { case (k, v) => k -> core(v) })
      case TStream(e) => C.StreamType(core(e))
    }

    // ---------------------------------------------------------------- results and environments
    sealed trait R { def ty: Ty }
    /**
     * The id is a key of streams, an input name or a placeholder id of a definition under
     * evaluation.
     */
    case class StreamR(id: String, elem: Ty) extends R { def ty: Ty = TStream(elem) }
    /**
     * The argument is either a constant or a reference to a value definition in a function body
     * being built.
     */
    case class ValueR(arg: C.ValueArg, ty: Ty) extends R
    /**
     * Some means translation happens inside a function body, where non-constant value operations
     * append definitions; None means top level, where only constants can be computed.
     */
    type Body = Option[mutable.ListBuffer[C.ValueDefinition]]
    /**
     * A function that is expanded where it is called (a macro, a lambda or a built-in), given type
     * arguments, arguments and the function body being built there, if any.
     */
    class FunR(val name: String, val parameterless: Boolean, val apply: (List[Ty], List[(Option[String], R)], Location, Body) => R, tyOf: => Ty) extends R {
      /**
       * Computed on first use only, so a macro's signature variables are created only when
       * something asks for its type.
       */
      lazy val ty: Ty = tyOf
    }

    /**
     * Bound holds an already translated result; Lazy holds an untranslated definition and a thunk
     * for its scope, translated on first lookup.
     */
    sealed trait Binding
    case class Bound(r: R) extends Binding
    case class Lazy(ctx: DefContext, env: () => Env) extends Binding

    /**
     * Immutable: each method returns a new Env and leaves the receiver unchanged.
     */
    class Env(val bindings: Map[String, Binding], val types: Map[String, Ty], val builder: Option[mutable.ListBuffer[C.ValueDefinition]]) {
      def ++(bs: Iterable[(String, Binding)]) = new Env(bindings ++ bs, types, builder)
      def withTypes(ts: Iterable[(String, Ty)]) = new Env(bindings, types ++ ts, builder)
      def withBuilder(b: Body) = new Env(bindings, types, b)
    }

    /**
     * Maps each parse tree root to its file name; loc climbs to the root to find it, and a root
     * that was never registered is reported as "<spec>".
     */
    val path = mutable.Map[ParserRuleContext, String]()
    def loc(ctx: ParserRuleContext): Location = Syntax.location(path.getOrElse(root(ctx), "<spec>"), ctx)
    def root(ctx: ParserRuleContext): ParserRuleContext = if (ctx.getParent == null) ctx else root(ctx.getParent.asInstanceOf[ParserRuleContext])
    def unsupported(what: String, ctx: ParserRuleContext) = throw new TesslaError(s"$what is not supported", loc(ctx))

    // ---------------------------------------------------------------- the core being built
    val streams = mutable.LinkedHashMap[String, (C.StreamExpression, Ty, Location)]()
    /**
     * streams, above, keeps insertion order, one entry of expression, element type and location
     * per generated stream id. aliases maps a placeholder id to the id of the stream its
     * definition produced, and names maps a generated id to the user's definition name; target
     * uses both when the specification is assembled.
     */
    val aliases = mutable.Map[String, String]()
    val names = mutable.Map[String, String]()
    private var idCount = 0
    /**
     * The counter is shared by all bases, so ids never repeat: newId("v") then newId("") give
     * "v$1" and "$2". Ids from addStream therefore start with "$", which translate relies on to
     * tell generated streams from inputs and placeholders.
     */
    def newId(base: String): String = {
      idCount += 1
      s"$base$$$idCount"
    }
    def addStream(expression: C.StreamExpression, elem: Ty, loc: Location): StreamR = {
      val id = newId("")
      streams(id) = (expression, elem, loc)
      StreamR(id, elem)
    }
    /**
     * evaluating holds the placeholder of each definition currently being translated; evaluated
     * caches finished results so each Lazy binding is translated only once.
     */
    val evaluating = mutable.Map[Lazy, StreamR]()
    val evaluated = mutable.Map[Lazy, R]()

    def lookup(name: String, env: Env, ctx: ParserRuleContext): R = env.bindings.get(name) match {
      case Some(Bound(r)) => r
      // A cached result wins; a definition already under evaluation yields its placeholder;
      // otherwise it is translated now. Afterwards the placeholder's element type is unified with
      // the result and aliased to it, so earlier references resolve to the real stream.
      case Some(l @ Lazy(d, denv)) => evaluated.getOrElse(l, evaluating.getOrElse(l, {
        // A reference back to a definition being evaluated is a stream of a type still to be found.
        val placeholder = StreamR(newId(name), fresh())
        evaluating(l) = placeholder
        val r = definition(d, denv())
        evaluating -= l
        // Follows the alias chain; if the result is the placeholder itself, as in def x = x, the
        // definition only refers to itself. A reference through last or delay builds a new stream
        // and passes this check.
        def reaches(id: String): Boolean = id == placeholder.id || aliases.get(id).exists(reaches)
        r match {
          case s: StreamR if reaches(s.id) => throw new TesslaError("Recursion without last or delay", loc(d))
          case s: StreamR =>
            unify(placeholder.elem, s.elem, loc(d))
            aliases(placeholder.id) = s.id
          case _ =>
        }
        evaluated(l) = r
        r
      }))
      case None => throw new TesslaError(s"Undefined variable $name", loc(ctx))
    }

    // ---------------------------------------------------------------- types from syntax
    def typeOf(t: TypeContext, env: Env): Ty = t.accept(new TypeVisitor(env))

    /**
     * Type parameters in env.types shadow every other name; any other unknown name becomes a type
     * constructor without checking that it exists.
     */
    class TypeVisitor(env: Env) extends TesslaSyntaxBaseVisitor[Ty] {
      override def visitSimpleType(s: SimpleTypeContext): Ty = s.name.getText match {
        case n if env.types.contains(n) => env.types(n)
        case "Unit" => Unit
        case "Events" => throw new TesslaError("Events needs a type argument", loc(s))
        case n => TCon(n, Nil)
      }

      /**
       * Only Events with exactly one argument becomes a stream type; other applications become
       * constructors of that name.
       */
      override def visitTypeApplication(a: TypeApplicationContext): Ty = (a.name.getText, a.typeArguments.asScala.map(typeOf(_, env)).toList) match {
        case ("Events", List(e)) => TStream(e)
        case (n, args) => TCon(n, args)
      }

      override def visitFunctionType(f: FunctionTypeContext): Ty = {
        // A function type's own type parameters get fresh variables visible only inside that type.
        val e = env.withTypes(f.typeParameters.asScala.map(p => p.getText -> fresh()))
        TFun(f.paramTypes.asScala.map(typeOf(_, e)).toList, typeOf(f.resultType, e))
      }

      override def visitObjectType(o: ObjectTypeContext): Ty = TObj(o.memberSigs.asScala.map(m => m.name.getText -> typeOf(m.`type`, env)).toMap)

      /**
       * A tuple type of one element is just that element.
       */
      override def visitTupleType(t: TupleTypeContext): Ty = tuple(t.elementTypes.asScala.map(typeOf(_, env)).toList)
    }

    /**
     * Positions become members _1, _2 and so on: (Int, Bool) gives {_1: Int, _2: Bool}.
     */
    def tuple[T](elems: List[T]): Map[String, T] = elems.zipWithIndex.map { case (e, i) => s"_${i + 1}" -> e }.toMap
    def tuple(elems: List[Ty]): Ty = if (elems.size == 1) elems.head else TObj(tuple[Ty](elems))

    // ---------------------------------------------------------------- values
    def constant(v: C.ValueOrError, t: Ty) = ValueR(C.Constant(v), t)

    /** A built-in value function applied to values: evaluated now at the top level, else a definition of the function body. */
    def applyValue(name: String, args: List[ValueR], result: Ty, env: Env, loc: Location): ValueR = {
      // The constant arguments; only when all arguments are constant can a top-level application
      // be folded.
      val consts = args.collect { case ValueR(C.Constant(v), _) => v }
      env.builder match {
        case Some(body) =>
          val id = newId("v")
          // Inside a body the application becomes a named value definition, and later steps refer
          // to it by a ValueRef of the same id.
          body += C.ValueDefinition(id, core(result), C.Application(name, args.map(_.arg)))
          ValueR(C.ValueRef(id, core(result)), result)
        // At top level Fold computes the constant now, e.g. 1 + 2 in a plain def.
        case None if consts.size == args.size => constant(Fold(name, consts, core(result), loc), result)
        case None => throw new TesslaError(s"$name cannot be evaluated here", loc)
      }
    }

    /** Applies f to the values, or with slift where any argument is a stream: the streams' values become its parameters. */
    def lifted(args: List[R], result: Ty, env: Env, loc: Location)(f: (List[ValueR], Env) => ValueR): R =
      // Without stream arguments f runs on the values directly, in the caller's env.
      if (!args.exists(_.isInstanceOf[StreamR])) f(args.map(value(_, loc)), env)
      else {
        val streamArgs = args.collect { case s: StreamR => s }
        val body = mutable.ListBuffer[C.ValueDefinition]()
        // Each stream argument gets a parameter id and its element type; x + 1 with stream x
        // builds parameter p$1, body v$2 = __add__(p$1, 1) and SignalLift(fn, [x]).
        val params = streamArgs.map(s => (newId("p"), s.elem))
        val refs = params.iterator.map { case (id, t) => ValueR(C.ValueRef(id, core(t)), t) }
        // refs is consumed in argument order, the same order streamArgs was collected in, so
        // parameter i stands for stream i; non-stream arguments must be values.
        val r = f(args.map { case _: StreamR => refs.next(); case v => value(v, loc) }, env.withBuilder(Some(body)))
        unify(result, r.ty, loc)
        val function = C.Function(params.map { case (id, t) => id -> core(t) }, body.toList, r.arg, core(r.ty))
        addStream(C.SignalLift(function, streamArgs.map(_.id)), r.ty, loc)
      }

    def value(r: R, loc: Location): ValueR = r match {
      case v: ValueR => v
      case _ => throw new TesslaError(s"Expected a value, found ${show(r.ty)}", loc)
    }

    def stream(r: R, loc: Location): StreamR = r match {
      case s: StreamR => s
      case ValueR(C.Constant(v), t) =>
        val nil = addStream(C.Nil, t, loc)
        addStream(C.Default(nil.id, v), t, loc)
      case _ => throw new TesslaError(s"Expected a stream, found ${show(r.ty)}", loc)
    }

    // ---------------------------------------------------------------- expressions
    val operators = Map("+" -> "add", "-" -> "sub", "*" -> "mul", "/" -> "div", "%" -> "mod", "<" -> "lt", ">" -> "gt",
      "<=" -> "leq", ">=" -> "geq", "==" -> "eq", "!=" -> "neq", "&" -> "bitand", "|" -> "bitor", "^" -> "bitxor",
      "<<" -> "leftshift", ">>" -> "rightshift")

    def infix(op: String, l: R, r: R, env: Env, location: Location): R = {
      // For a stream operand the element type takes part, so a stream and a value can be combined.
      val operand = if (l.isInstanceOf[StreamR]) l.asInstanceOf[StreamR].elem else l.ty
      val other = if (r.isInstanceOf[StreamR]) r.asInstanceOf[StreamR].elem else r.ty
      unify(operand, other, location)
      // Checked after unify, so a variable fixed by the other operand counts; an operand still
      // unknown is treated as not Float and constrained to Int below.
      val isFloat = resolve(operand) == Float
      val result = op match {
        // Comparisons and logic give Bool; every other operator keeps the operand type.
        case "<" | ">" | "<=" | ">=" | "==" | "!=" | "&&" | "||" => Bool
        case _ => operand
      }
      op match {
        case "&&" | "||" => unify(Bool, operand, location)
        // String + needs no Int constraint and becomes String_concat below.
        case "+" if resolve(operand) == Str =>
        // == and != are left out here, so they work on operands of any type.
        case "+" | "-" | "*" | "/" | "<" | ">" | "<=" | ">=" if !isFloat => unify(Int, operand, location)
        case "%" | "&" | "|" | "^" | "<<" | ">>" => unify(Int, operand, location)
        case _ =>
      }
      lifted(List(l, r), result, env, location) { case (List(a, b), e) =>
        op match {
          // && becomes ite(a, b, false) and || becomes ite(a, true, b).
          case "&&" => applyValue("__ite__", List(a, b, constant(C.BoolValue(false), Bool)), Bool, e, location)
          case "||" => applyValue("__ite__", List(a, constant(C.BoolValue(true), Bool), b), Bool, e, location)
          case "+" if resolve(operand) == Str => applyValue("String_concat", List(a, b), Str, e, location)
          // The function name is built from the table: "<" on Float gives __flt__, "==" on Float
          // stays __eq__, and "*" on Int gives __mul__.
          case _ => applyValue(s"__${if (isFloat && operators(op) != "eq" && operators(op) != "neq") "f" else ""}${operators(op)}__", List(a, b), result, e, location)
        }
      }
    }

    def expression(x: ExpressionContext, env: Env): R = x.accept(new ExpressionVisitor(env))

    class ExpressionVisitor(env: Env) extends TesslaSyntaxBaseVisitor[R] {
      override def visitIntLiteral(i: IntLiteralContext): R = {
        if (i.timeUnit != null) unsupported("A time unit", i)
        // Hex literals drop their two-character prefix before parsing base 16, so 0x1F becomes 31.
        constant(C.IntValue(if (i.HEXINT != null) BigInt(i.HEXINT.getText.drop(2), 16) else BigInt(i.DECINT.getText)), Int)
      }

      override def visitFloatLiteral(f: FloatLiteralContext): R = constant(C.FloatValue(f.getText.toDouble), Float)

      override def visitStringLiteral(s: StringLiteralContext): R = string(s.stringLit, env)

      override def visitVariable(v: VariableContext): R = v.getText match {
        // true and false are literals unless a binding of that name shadows them.
        case "true" if !env.bindings.contains("true") => constant(C.BoolValue(true), Bool)
        case "false" if !env.bindings.contains("false") => constant(C.BoolValue(false), Bool)
        case name => lookup(name, env, v) match {
          // A built-in declared without parentheses, such as nil, is applied as soon as it is
          // named.
          case f: FunR if f.parameterless => f.apply(Nil, Nil, loc(v), env.builder)
          case r => r
        }
      }

      override def visitTupleExpression(t: TupleExpressionContext): R = t.elems.asScala.map(expression(_, env)).toList match {
        // Parentheses around one expression without a comma just group; with a comma, as in (a,),
        // the result is the object {_1: a}.
        case List(single) if t.COMMA.isEmpty => single
        case elems => objectOf(tuple[R](elems), env, loc(t))
      }

      override def visitObjectLiteral(o: ObjectLiteralContext): R =
        // A member without a value takes the variable of the same name.
        objectOf(o.members.asScala.map(m => m.name.getText -> (if (m.value == null) lookup(m.name.getText, env, m) else expression(m.value, env))).toMap, env, loc(o))

      override def visitUnaryExpression(u: UnaryExpressionContext): R = {
        val operand = expression(u.expression, env)
        val t = operand match { case s: StreamR => s.elem; case r => r.ty }
        val name = u.op.getText match {
          case "!" => unify(Bool, t, loc(u)); "__not__"
          // Negation picks the Float function only for a known Float operand; otherwise the
          // operand is forced to Int.
          case "-" => if (resolve(t) == Float) "__fnegate__" else { unify(Int, t, loc(u)); "__negate__" }
          case "~" => unify(Int, t, loc(u)); "__bitflip__"
        }
        lifted(List(operand), t, env, loc(u)) { case (List(a), e) => applyValue(name, List(a), t, e, loc(u)) }
      }

      override def visitInfixExpression(i: InfixExpressionContext): R = infix(i.op.getText, expression(i.lhs, env), expression(i.rhs, env), env, loc(i))

      override def visitITE(i: ITEContext): R = {
        // Both branches are always translated; with a stream anywhere the choice is signal-lifted
        // per time stamp.
        if (i.elseCase == null) unsupported("if without else", i)
        val (c, a, b) = (expression(i.condition, env), expression(i.thenCase, env), expression(i.elseCase, env))
        val elem = (r: R) => r match { case s: StreamR => s.elem; case v => v.ty }
        unify(Bool, elem(c), loc(i.condition))
        unify(elem(a), elem(b), loc(i))
        lifted(List(c, a, b), elem(a), env, loc(i)) { case (List(x, y, z), e) => applyValue("__ite__", List(x, y, z), elem(a), e, loc(i)) }
      }

      override def visitMemberAccess(m: MemberAccessContext): R = {
        val obj = expression(m.obj, env)
        val name = m.fieldName.getText
        val elem = obj match { case s: StreamR => s.elem; case v => v.ty }
        // The object's type must already be resolved to an object with that member; an unresolved
        // variable also fails here.
        val t = resolve(elem) match {
          case TObj(ms) if ms.contains(name) => ms(name)
          case other => throw new TesslaError(s"${show(other)} has no member $name", loc(m))
        }
        lifted(List(obj), t, env, loc(m)) { case (List(o), e) =>
          (o.arg, e.builder) match {
            // A constant object yields its member at once, without a body definition.
            case (C.Constant(C.TesslaObject(values, _)), _) => constant(values(name), t)
            case (arg, Some(body)) =>
              val id = newId("v")
              body += C.ValueDefinition(id, core(t), C.MemberAccess(arg, name))
              ValueR(C.ValueRef(id, core(t)), t)
            case _ => throw new TesslaError(s"$name cannot be evaluated here", loc(m))
          }
        }
      }

      override def visitBlock(b: BlockContext): R = expression(b.expression, local(b.definitions.asScala, env))

      override def visitLambda(l: LambdaContext): R = lambda(l, env)

      override def visitFunctionCall(f: FunctionCallContext): R = {
        // The callee is looked up directly rather than visited, so a parameterless built-in is not
        // applied before its arguments are given.
        val function = (f.function match {
          case v: VariableContext => lookup(v.getText, env, v)
          case other => expression(other, env)
        }) match {
          case fun: FunR => fun
          case other => throw new TesslaError(s"${show(other.ty)} is no function", loc(f.function))
        }
        val args = f.args.asScala.map(a => (Option(a.name).map(_.getText), expression(a.expression, env))).toList
        // Type arguments are read in the caller's scope.
        function.apply(f.typeArguments.asScala.map(typeOf(_, env)).toList, args, loc(f), env.builder)
      }

      override def visitRootMemberAccess(r: RootMemberAccessContext): R = unsupported("__root__", r)
    }

    def objectOf(members: Map[String, R], env: Env, location: Location): R = {
      val t = TObj(members.map { case (k, v) => k -> v.ty })
      // Objects of streams are rejected before any member is required to be a value.
      if (members.values.exists(_.isInstanceOf[StreamR])) throw new TesslaError("Objects of streams are not supported", location)
      val values = members.map { case (k, v) => k -> value(v, location) }
      // Objects of only constants become a constant; otherwise an ObjectCreation is added to the
      // current body, which must exist.
      if (values.values.forall(_.arg.isInstanceOf[C.Constant]))
        constant(C.TesslaObject(values.map { case (k, v) => k -> v.arg.asInstanceOf[C.Constant].value }, core(t)), t)
      else {
        val id = newId("v")
        env.builder.getOrElse(throw new TesslaError("The object cannot be evaluated here", location)) += C.ValueDefinition(id, core(t), C.ObjectCreation(values.map { case (k, v) => k -> v.arg }))
        ValueR(C.ValueRef(id, core(t)), t)
      }
    }

    def string(s: StringLitContext, env: Env): R = {
      // Each text part and escape becomes a string constant; an escape keeps the character after
      // the backslash unless it is n, t or r, so \" gives ".
      val parts = s.stringContents.asScala.map {
        case t: TextContext => constant(C.StringValue(t.getText), Str)
        case e: EscapeSequenceContext => constant(C.StringValue(e.getText.charAt(1) match {
          case 'n' => "\n"
          case 't' => "\t"
          case 'r' => "\r"
          case c => c.toString
        }), Str)
        case other => unsupported("String interpolation and formats", other)
      }
      // The parts are joined with "+" starting from the empty string, so at top level the whole
      // literal folds into one constant.
      parts.foldLeft(constant(C.StringValue(""), Str): R)((a, b) => infix("+", a, b, env, loc(s)))
    }

    /** A lambda, expanded where it is called: inside a function body its parameters are values. */
    def lambda(l: LambdaContext, env: Env): FunR = {
      // Type parameters and unannotated parameters get their variables once, when the lambda is
      // created, so every call of the same lambda unifies against the same variables.
      val e = env.withTypes(l.typeParameters.asScala.map(p => p.getText -> fresh()))
      val params = l.params.asScala.map(p => p.ID.getText -> Option(p.parensType).map(typeOf(_, e)).getOrElse(fresh())).toList
      val result = Option(l.resultType).map(typeOf(_, e)).getOrElse(fresh())
      // Type arguments given at a call are ignored.
      new FunR("lambda", false, (_, args, location, body) => {
        if (args.size != params.size) throw new TesslaError(s"Expected ${params.size} arguments, found ${args.size}", location)
        params.zip(args).foreach { case ((_, t), (_, a)) => unify(t, a.ty, location) }
        // The body is translated in the lambda's own scope plus its parameters, appending to the
        // caller's body.
        val r = expression(l.expression, (e ++ params.zip(args).map { case ((n, _), (_, a)) => n -> Bound(a) }).withBuilder(body))
        unify(result, r.ty, loc(l))
        r
      }, TFun(params.map(_._2), result))
    }

    /** The function a lifted stream applies: the function's body built with its parameters as values. */
    def function(f: R, paramTypes: List[Ty], location: Location): C.Function = f match {
      // The function is called with fresh parameter references, and its definitions and result
      // become a core function; a lambda x => x + 1 with Int gives one parameter and one __add__
      // definition.
      case fun: FunR =>
        val body = mutable.ListBuffer[C.ValueDefinition]()
        val params = paramTypes.map(t => (newId("p"), t))
        // The result must be a value, so a function that returns a stream fails here.
        val r = value(fun.apply(Nil, params.map { case (id, t) => (None, ValueR(C.ValueRef(id, core(t)), t)) }, location, Some(body)), location)
        C.Function(params.map { case (id, t) => id -> core(t) }, body.toList, r.arg, core(r.ty))
      case other => throw new TesslaError(s"Expected a function, found ${show(other.ty)}", location)
    }

    // ---------------------------------------------------------------- definitions
    /** Definitions that see each other: parameterless ones are evaluated when first used, the others are macros. */
    def local(defs: Iterable[DefContext], env: Env): Env = {
      // Any annotation on a definition is rejected.
      defs.foreach(_.header.annotations.asScala.headOption.foreach(unsupported("An annotation", _)))
      // Filled in right after the map is built; the thunks only read it when a definition is first
      // looked up, so definitions in one scope can refer to each other in any order.
      var scope: Env = null
      scope = env ++ defs.map(d => d.header.name.getText ->
        (if (d.header.LPAR == null || d.body.isInstanceOf[BuiltInBodyContext]) Lazy(d, () => scope) else Bound(macroOf(d, () => scope))))
      scope
    }

    def definition(d: DefContext, env: Env): R = {
      val header = d.header
      // Type parameters get fresh variables per evaluation; built-ins ignore them and derive their
      // own per call from the header.
      val e = env.withTypes(header.typeParameters.asScala.map(p => p.getText -> fresh()))
      d.body match {
        case b: BuiltInBodyContext => builtIn(b.name.getText, header, env)
        case b: ExpressionBodyContext =>
          val r = expression(b.expression, e)
          // A declared result type is checked against the translated body.
          if (header.resultType != null) unify(typeOf(header.resultType, e), r.ty, loc(d))
          r
      }
    }

    /** A definition with parameters: its body is translated anew for each call, with the arguments bound to the parameters. */
    def macroOf(d: DefContext, env: () => Env): FunR = {
      val header = d.header
      val paramNames = header.params.asScala.map(_.ID.getText).toList
      // Explicit type arguments must match the declared count; without any, each parameter gets a
      // fresh variable. env is read at call time, after the scope is complete.
      def instantiate(typeArgs: List[Ty], location: Location) = {
        val typeParams = header.typeParameters.asScala.map(_.getText).toList
        if (typeArgs.nonEmpty && typeArgs.size != typeParams.size) throw new TesslaError(s"Expected ${typeParams.size} type arguments", location)
        env().withTypes(typeParams.zip(if (typeArgs.isEmpty) typeParams.map(_ => fresh()) else typeArgs))
      }
      // Each call binds the arguments, checks annotated parameter types and translates the body
      // anew, appending to the caller's body.
      new FunR(header.name.getText, false, (typeArgs, args, location, body) => {
        val e = instantiate(typeArgs, location)
        val bound = arguments(paramNames, args, location)
        header.params.asScala.zip(bound).foreach { case (p, a) => if (p.parensType != null) unify(typeOf(p.parensType, e), a.ty, location) }
        val r = d.body match {
          case b: ExpressionBodyContext => expression(b.expression, (e ++ paramNames.zip(bound.map(Bound))).withBuilder(body))
          case b => unsupported("A built-in with parameters but no types", b)
        }
        if (header.resultType != null) unify(typeOf(header.resultType, e), r.ty, location)
        r
      }, {
        // The type uses its own instantiation, with fresh variables for unannotated parameters and
        // result.
        val e = instantiate(Nil, loc(d))
        TFun(header.params.asScala.map(p => Option(p.parensType).map(typeOf(_, e)).getOrElse(fresh())).toList, Option(header.resultType).map(typeOf(_, e)).getOrElse(fresh()))
      })
    }

    /**
     * The count must match first. Named arguments are matched by name and the positional ones fill
     * the remaining names in order: for names a, b, c and arguments (b = 2, 1, 3), a is 1, b is 2
     * and c is 3.
     */
    def arguments(names: List[String], args: List[(Option[String], R)], location: Location): List[R] = {
      if (args.size != names.size) throw new TesslaError(s"Expected ${names.size} arguments, found ${args.size}", location)
      val named = args.collect { case (Some(n), r) => n -> r }.toMap
      named.keys.find(!names.contains(_)).foreach(n => throw new TesslaError(s"No parameter $n", location))
      val positional = args.collect { case (None, r) => r }.iterator
      names.map(n => named.getOrElse(n, positional.next()))
    }

    // ---------------------------------------------------------------- built-ins
    val streamBuiltIns = Set("nil", "unit", "time", "last", "delay", "default", "defaultFrom", "merge")

    def builtIn(name: String, header: DefinitionHeaderContext, env: Env): R = name match {
      // All but the last argument are streams; the last is built as a function of their element
      // types, wrapped in Option for lift.
      case "lift" | "slift" => new FunR(name, false, (_, args, location, _) => {
        if (args.size < 2) throw new TesslaError(s"$name needs streams and a function", location)
        val streamArgs = args.init.map(a => stream(a._2, location))
        val wrap = (t: Ty) => if (name == "lift") option(t) else t
        val f = function(args.last._2, streamArgs.map(s => wrap(s.elem)), location)
        val result = fresh()
        // For lift the function returns Option[T] and the stream carries T; for slift the
        // function's result type is the stream's element type.
        unify(wrap(result), fromCore(f.resultType), location)
        addStream(if (name == "lift") C.Lift(f, streamArgs.map(_.id)) else C.SignalLift(f, streamArgs.map(_.id)), result, location)
      }, TFun(Nil, fresh()))
      case _ =>
        val typeParams = header.typeParameters.asScala.map(_.getText).toList
        // Parameter and result types are read from the header per call, with fresh variables
        // unless type arguments are given.
        def signature(typeArgs: List[Ty], location: Location): (List[Ty], Ty) = {
          if (typeArgs.nonEmpty && typeArgs.size != typeParams.size) throw new TesslaError(s"Expected ${typeParams.size} type arguments", location)
          val e = env.withTypes(typeParams.zip(if (typeArgs.isEmpty) typeParams.map(_ => fresh()) else typeArgs))
          (header.params.asScala.map(p => typeOf(p.parensType, e)).toList, typeOf(header.resultType, e))
        }
        // A header without parentheses makes the built-in parameterless, so it is applied where it
        // is named.
        new FunR(name, header.LPAR == null, (typeArgs, args, location, body) => {
          val (paramTypes, result) = signature(typeArgs, location)
          val bound = arguments(header.params.asScala.map(_.ID.getText).toList, args, location)
          if (streamBuiltIns(name)) {
            // Arguments for stream-typed parameters are made streams (a constant becomes a default
            // on nil) and collected in parameter order.
            val ids = paramTypes.zip(bound).collect { case (t @ TStream(_), a) =>
              val s = stream(a, location)
              unify(t, s.ty, location)
              s.id
            }
            val elem = resolve(result) match { case TStream(e) => e; case t => t }
            val expression = (name, ids) match {
              case ("nil", Nil) => C.Nil
              // unit is a nil stream with the empty object as its default.
              case ("unit", Nil) => C.Default(addStream(C.Nil, Unit, location).id, C.TesslaObject(Map(), C.UnitType))
              case ("time", List(s)) => C.Time(s)
              case ("last", List(v, c)) => C.Last(v, c)
              case ("delay", List(d, r)) => C.Delay(d, r)
              case ("default", List(s)) =>
                // The second parameter of default is the value, which must be a constant.
                unify(paramTypes(1), bound(1).ty, location)
                C.Default(s, value(bound(1), location).arg match {
                  case C.Constant(v) => v
                  case _ => throw new TesslaError("The default value must be a constant", location)
                })
              case ("defaultFrom", List(s, d)) => C.DefaultFrom(s, d)
              case ("merge", List(x, y)) => C.Merge(x, y)
            }
            addStream(expression, elem, location)
          } else {
            // A function argument, such as List_fold's, is built as a function of its parameter types.
            val args = paramTypes.zip(bound).map {
              case (t @ TFun(ps, r), f: FunR) =>
                val fn = function(f, ps, location)
                unify(r, fromCore(fn.resultType), location)
                ValueR(C.FunctionArg(fn), t)
              case (t, a) => unify(t, a match { case s: StreamR => s.elem; case v => v.ty }, location); a
            }
            // The caller's body is used, so a call inside a function body adds to that body.
            lifted(args, result, env.withBuilder(body), location) { (values, e) => applyValue(name, values, result, e, location) }
          }
        }, { val (ps, r) = signature(Nil, Location.builtIn); TFun(ps, r) })
    }

    /**
     * Function and any other core types come back as fresh variables.
     */
    def fromCore(t: C.Type): Ty = t match {
      case C.BuiltInType(n, as) => TCon(n, as.map(fromCore).toList)
      case C.ObjectType(ms) => TObj(ms.map { case (k, v) => k -> fromCore(v) })
      case C.StreamType(e) => TStream(fromCore(e))
      case _ => fresh()
    }

    // ---------------------------------------------------------------- the specification
    def translate(source: CharStream): TranslationPhase.Result[C.Specification] = {
      // The standard library is resolved through its own resolver; if it is not found, translation
      // stops with an error.
      val stdlib = options.stdlibIncludeResolver(options.stdlibPath).getOrElse(throw new TesslaError(s"Standard library ${options.stdlibPath} not found", Location.builtIn))
      // The standard library is parsed before the source; parse errors become a Failure instead of
      // being thrown.
      val trees = for ((s, p) <- List((stdlib, options.stdlibPath), (source, source.getSourceName))) yield parse(s) match {
        case Left(errors) => return TranslationPhase.Failure(errors, Seq())
        case Right(tree) => path(tree) = p; tree
      }
      // Each file contributes its includes first, then its own statements, and the library comes
      // before the source.
      val entries = trees.flatMap(t => includes(t) ++ t.entries.asScala.map(_.statement))
      val statements = new Statements
      entries.foreach(_.accept(statements))
      val inputs = statements.inputs.toList
      // Inputs are bound as streams under their own names, and all definitions from all files
      // share one scope.
      val env = local(statements.definitions,
        new Env(inputs.map { case (n, (e, _)) => n -> (Bound(StreamR(n, e)): Binding) }.toMap, Map(), None))
      // Every definition of the specification is translated, used or not; a stream keeps its definition's name.
      for (d <- trees.last.entries.asScala.map(_.statement).collect { case d: DefinitionContext => d.`def` } if d.header.LPAR == null)
        // A generated stream takes the definition's name only if no stream and no input already
        // has that name: def y = x + 1 renames its stream to y, while a later def z = y leaves z
        // without a stream of its own.
        lookup(d.header.name.getText, env, d) match {
          case StreamR(id, _) if id.startsWith("$") && !names.contains(id) && !names.values.exists(_ == d.header.name.getText) && !inputs.exists(_._1 == d.header.name.getText) =>
            names(id) = d.header.name.getText
          case _ =>
        }
      // Outputs are translated only after all definitions, so names are already assigned.
      val outs = statements.outputs.toList.map(_.accept(new Outputs(env)))
      // Aliases are followed before naming: a placeholder aliased to "$3", which is named x, ends
      // up as x.
      def target(id: String): String = aliases.get(id).map(target).getOrElse(names.getOrElse(id, id))
      val result = C.Specification(
        order(streams.toList.map { case (id, (e, t, l)) => C.StreamDefinition(target(id), C.StreamType(core(t)), rename(e, target), l) }),
        inputs.map { case (n, (e, l)) => C.InStream(n, C.StreamType(core(e)), l) },
        outs.map { case (name, s) => C.OutStream(name, target(s.id), C.StreamType(core(s.elem))) })
      // Without flattening, unused definitions stay in the result.
      TranslationPhase.Success(if (options.flattenCore) flatten(result) else result, Seq())
    }

    /** Sorts the statements: inputs with their element types, definitions, and the outputs to translate once all are known. */
    class Statements extends TesslaSyntaxBaseVisitor[Unit] {
      /**
       * Element type and location of each input, in source order.
       */
      val inputs = mutable.ListBuffer[(String, (Ty, Location))]()
      val definitions = mutable.ListBuffer[DefContext]()
      val outputs = mutable.ListBuffer[StatementContext]()

      override def visitIn(i: InContext): Unit = {
        // Inputs must be typed Events[T] and store T; an untyped input gets a variable, which
        // becomes NeverType if nothing constrains it.
        val elem = if (i.`type` == null) fresh() else typeOf(i.`type`, new Env(Map(), Map(), None)) match {
          case TStream(e) => e
          case other => throw new TesslaError(s"Input streams must be of type Events[...], not ${show(other)}", loc(i))
        }
        inputs += i.ID.getText -> (elem, loc(i))
      }

      override def visitDefinition(d: DefinitionContext): Unit = definitions += d.`def`

      override def visitOut(o: OutContext): Unit = {
        if (o.star != null) unsupported("out *", o)
        o.annotations.asScala.headOption.foreach(unsupported("An annotation", _))
        outputs += o
      }

      /**
       * print statements are translated like outputs.
       */
      override def visitPrint(p: PrintContext): Unit = outputs += p

      override def visitTypeDefinition(t: TypeDefinitionContext): Unit = unsupported("A type definition", t)

      override def visitModuleDefinition(m: ModuleDefinitionContext): Unit = unsupported("A module", m)

      override def visitImportStatement(i: ImportStatementContext): Unit = unsupported("An import", i)

      override def visitAnnotationDefinition(a: AnnotationDefinitionContext): Unit = unsupported("An annotation definition", a)
    }

    /** An output's name and stream. */
    class Outputs(env: Env) extends TesslaSyntaxBaseVisitor[(String, StreamR)] {
      override def visitOut(o: OutContext): (String, StreamR) =
        (Option(o.ID).map(_.getText).getOrElse(o.expression.getText), stream(expression(o.expression, env), loc(o)))

      override def visitPrint(p: PrintContext): (String, StreamR) = (p.expression.getText, stream(expression(p.expression, env), loc(p)))
    }

    def includes(tree: SpecContext): List[StatementContext] = tree.includes.asScala.toList.flatMap { i =>
      // The file name is the raw text of the string parts joined together.
      val file = i.file.stringContents.asScala.map(_.getText).mkString
      val source = options.includeResolver(file).getOrElse(throw new TesslaError(s"Include $file not found", loc(i)))
      parse(source) match {
        // Only the first parse error of an include is thrown.
        case Left(errors) => throw errors.head
        // Includes are expanded depth-first, so an include's own includes come before its
        // statements.
        case Right(t) => path(t) = file; includes(t) ++ t.entries.asScala.map(_.statement)
      }
    }
  }

  /**
   * Applies f to every stream reference; function bodies have no stream references and stay
   * unchanged.
   */
  private def rename(e: C.StreamExpression, f: String => String): C.StreamExpression = e match {
    case C.Nil => C.Nil
    case C.Default(s, v) => C.Default(f(s), v)
    case C.DefaultFrom(s, d) => C.DefaultFrom(f(s), f(d))
    case C.Time(s) => C.Time(f(s))
    case C.Last(v, c) => C.Last(f(v), f(c))
    case C.Delay(d, r) => C.Delay(f(d), f(r))
    case C.Merge(a, b) => C.Merge(f(a), f(b))
    case C.Lift(fn, args) => C.Lift(fn, args.map(f))
    case C.SignalLift(fn, args) => C.SignalLift(fn, args.map(f))
  }

  /** The streams an expression reads; with now, only those it reads at the same time stamp. */
  private def dependencies(e: C.StreamExpression, now: Boolean): Seq[String] = e match {
    // last and delay read only their trigger at the current time stamp, which is what lets
    // recursion through them pass order.
    case C.Nil => Nil
    case C.Default(s, _) => List(s)
    case C.DefaultFrom(s, d) => List(s, d)
    case C.Time(s) => List(s)
    case C.Last(v, c) => if (now) List(c) else List(v, c)
    case C.Delay(d, r) => if (now) List(r) else List(d, r)
    case C.Merge(a, b) => List(a, b)
    case C.Lift(_, args) => args
    case C.SignalLift(_, args) => args
  }

  private def order(defs: Seq[C.StreamDefinition]): Seq[C.StreamDefinition] = {
    // Ids not in byId, such as inputs, are skipped during the walk.
    val byId = defs.map(d => d.id -> d).toMap
    val done = mutable.LinkedHashSet[String]()
    // A depth-first walk on same-time dependencies; reaching an id already on the path means a
    // cycle, e.g. a = x + b and b = a + 1, while a = last(a, x) passes.
    def visit(id: String, path: Set[String]): Unit = if (!done(id) && byId.contains(id)) {
      if (path(id)) throw new TesslaError(s"Recursion without last or delay", byId(id).loc)
      dependencies(byId(id).expression, now = true).foreach(visit(_, path + id))
      done += id
    }
    defs.foreach(d => visit(d.id, Set()))
    // done lists every stream after the streams it reads at the same time stamp.
    done.toList.map(byId)
  }

  private def flatten(spec: C.Specification): C.Specification = {
    val byId = spec.streams.map(d => d.id -> d).toMap
    val used = mutable.Set[String]()
    // All dependencies count here, including values read by last and delay; input streams are kept
    // regardless.
    def visit(id: String): Unit = if (used.add(id)) byId.get(id).foreach(d => dependencies(d.expression, now = false).foreach(visit))
    spec.outStreams.foreach(o => visit(o.id))
    spec.copy(streams = spec.streams.filter(d => used(d.id)))
  }
}
