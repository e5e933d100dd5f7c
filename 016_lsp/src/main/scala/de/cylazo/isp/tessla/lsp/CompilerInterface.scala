package de.cylazo.isp.tessla.lsp

import de.cylazo.isp.tessla.{ Compiler, IncludeResolvers, Location, TesslaError, TesslaLexer, TranslationPhase }
import org.antlr.v4.runtime.{ CharStreams, Token }
import org.eclipse.lsp4j.{ Diagnostic, DiagnosticSeverity, Position, Range, SemanticTokens }

import scala.collection.JavaConverters._

/** What the language server asks of the compiler: diagnostics and semantic tokens of a document. */
object CompilerInterface {
  private val options = Compiler.Options(None, IncludeResolvers.empty,
    IncludeResolvers.fromResource(getClass, "/de/cylazo/isp/example_gen/stdlib"), "Predef.tessla", flattenCore = false)

  /** The token types; a token's type index is its position here. */
  val tokenTypes: List[String] = List("keyword", "variable", "number", "string", "operator")

  private def range(loc: Location): Range =
    new Range(new Position(loc.fromLine - 1, loc.fromColumn - 1), new Position(loc.toLine - 1, loc.toColumn - 1))

  private def diagnostic(error: TesslaError, severity: DiagnosticSeverity): Diagnostic =
    new Diagnostic(range(error.loc), error.message, severity, "tessla")

  /** The errors and warnings that compiling the text gives, each at its location. */
  def getDiagnostics(uri: String, text: String): List[Diagnostic] =
    Compiler.compile(CharStreams.fromString(text, uri), options) match {
      case TranslationPhase.Success(_, warnings) => warnings.map(diagnostic(_, DiagnosticSeverity.Warning)).toList
      case TranslationPhase.Failure(errors, warnings) =>
        (errors.map(diagnostic(_, DiagnosticSeverity.Error)) ++ warnings.map(diagnostic(_, DiagnosticSeverity.Warning))).toList
    }

  private def tokenType(token: Token): Option[Int] = token.getType match {
    case t if t >= TesslaLexer.INCLUDE && t <= TesslaLexer.ROOT => Some(0)
    case TesslaLexer.ID => Some(1)
    case TesslaLexer.DECINT | TesslaLexer.HEXINT | TesslaLexer.FLOAT => Some(2)
    case TesslaLexer.DQUOTE | TesslaLexer.TEXT | TesslaLexer.ESCAPE_SEQUENCE | TesslaLexer.FORMAT | TesslaLexer.FORMAT_ERROR | TesslaLexer.DOLLAR_ID => Some(3)
    case Token.EOF | TesslaLexer.NL => None
    case _ => Some(4)
  }

  /** The tokens of the text from the lexer, as LSP encodes them: relative line, relative start, length, type, modifiers. */
  def getSemanticTokens(uri: String, text: String): SemanticTokens = {
    val lexer = new TesslaLexer(CharStreams.fromString(text, uri))
    lexer.removeErrorListeners()
    val tokens = lexer.getAllTokens.asScala.flatMap(t => tokenType(t).map(t -> _))
    var (line, start) = (0, 0)
    val data = tokens.flatMap { case (t, typ) =>
      val (l, c) = (t.getLine - 1, t.getCharPositionInLine)
      val encoded = List(l - line, if (l == line) c - start else c, t.getText.length, typ, 0)
      line = l
      start = c
      encoded
    }
    new SemanticTokens(data.map(Integer.valueOf).asJava)
  }
}
