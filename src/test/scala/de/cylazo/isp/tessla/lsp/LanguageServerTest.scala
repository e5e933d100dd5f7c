/*
 * Starts the language server as a separate JVM on the test's own classpath and drives it over the
 * process's standard streams with an lsp4j client, as an editor would. It checks the capabilities
 * from initialize, then opens and edits one document and pulls diagnostics and semantic tokens
 * after each edit. The notifications that return nothing are confirmed only through the messages
 * the server logs back to the Client, and the run ends with shutdown, exit and a zero exit status.
 */
package de.cylazo.isp.tessla.lsp

import java.io.File
import java.util.concurrent.{ CompletableFuture, TimeUnit }

import org.eclipse.lsp4j._
import org.eclipse.lsp4j.launch.LSPLauncher
import org.eclipse.lsp4j.services.LanguageClient
import org.junit.Assert.{ assertEquals, assertTrue }
import org.junit.Test

import scala.collection.JavaConverters._
import scala.collection.mutable

class LanguageServerTest {

  /** A client that records what the server logs and answers its refresh requests. */
  class Client extends LanguageClient {
    /**
     * lsp4j fills this buffer from its listener thread while the test thread reads it, so every
     * access synchronizes on it.
     */
    val messages = mutable.ListBuffer[String]()
    def telemetryEvent(o: Any): Unit = ()
    def publishDiagnostics(p: PublishDiagnosticsParams): Unit = ()
    def showMessage(p: MessageParams): Unit = ()
    def showMessageRequest(p: ShowMessageRequestParams): CompletableFuture[MessageActionItem] = CompletableFuture.completedFuture(null)
    def logMessage(p: MessageParams): Unit = messages.synchronized(messages += p.getMessage)
    override def logTrace(p: LogTraceParams): Unit = messages.synchronized(messages += "trace " + p.getMessage)
    override def refreshSemanticTokens(): CompletableFuture[Void] = CompletableFuture.completedFuture(null)
    override def refreshDiagnostics(): CompletableFuture[Void] = CompletableFuture.completedFuture(null)
    /** Waits (a bounded number of times) until the server has logged a message containing text. */
    def await(text: String): Unit = {
      var tries = 0
      // Polls every 50 ms up to 600 times, about 30 seconds, before the assertion reports every
      // message recorded so far.
      while (!messages.synchronized(messages.exists(_.contains(text))) && tries < 600) { Thread.sleep(50); tries += 1 }
      assertTrue(s"no '$text' in ${messages.toList}", messages.synchronized(messages.exists(_.contains(text))))
    }
  }

  @Test
  def serverAnswersOverLsp(): Unit = {
    // The child uses the same java binary and class path, with the main class named from
    // TesslaLanguageServer's package plus ".Main".
    val process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath, "-cp",
      System.getProperty("java.class.path"), classOf[TesslaLanguageServer].getPackage.getName + ".Main").start()
    val client = new Client
    // The server's standard output is the client's input and the client writes requests to the
    // server's standard input.
    val launcher = LSPLauncher.createClientLauncher(client, process.getInputStream, process.getOutputStream)
    // Replies are read on a background thread that must be running before the first request, or
    // each get would time out.
    launcher.startListening()
    val server = launcher.getRemoteProxy
    // Each request gets one minute; a slower reply throws TimeoutException and fails the test.
    def get[T](f: CompletableFuture[T]): T = f.get(1, TimeUnit.MINUTES)

    val init = get(server.initialize(new InitializeParams))
    assertEquals(("tessla-lsp", BuildInfo.version), (init.getServerInfo.getName, init.getServerInfo.getVersion))
    val capabilities = init.getCapabilities
    // Full sync is why each didChange below sends the whole new text with no range.
    assertEquals(TextDocumentSyncKind.Full, capabilities.getTextDocumentSync.getRight.getChange)
    assertEquals(CompilerInterface.tokenTypes.asJava, capabilities.getSemanticTokensProvider.getLegend.getTokenTypes)
    assertEquals("tessla-diagnostics", capabilities.getDiagnosticProvider.getId)

    val uri = "file:///spec.tessla"
    val documents = server.getTextDocumentService
    documents.didOpen(new DidOpenTextDocumentParams(new TextDocumentItem(uri, "tessla", 1, "in x: Events[Int]\nout x + 1\n")))
    def diagnostics() = get(documents.diagnostic(new DocumentDiagnosticParams(new TextDocumentIdentifier(uri)))).getLeft.getItems.asScala.toList
    assertEquals(Nil, diagnostics())

    documents.didChange(new DidChangeTextDocumentParams(new VersionedTextDocumentIdentifier(uri, 2),
      List(new TextDocumentContentChangeEvent("in x: Events[Int]\nout x + y\n")).asJava))
    // Fails with a MatchError unless there is exactly one diagnostic.
    val List(undefined) = diagnostics()
    assertEquals(("Undefined variable y", new Range(new Position(1, 8), new Position(1, 9))), (undefined.getMessage, undefined.getRange))

    val tokens = get(documents.semanticTokensFull(new SemanticTokensParams(new TextDocumentIdentifier(uri)))).getData.asScala.map(_.toInt)
    // "in" is a keyword at 0:0 of length 2, then "x" a variable 3 characters on.
    assertEquals(List(0, 0, 2, 0, 0, 0, 3, 1, 1, 0), tokens.take(10).toList)

    // A '}' with no '{' is reported where it stands, and a lone '%' in a string is an error there, coloured as the string.
    documents.didChange(new DidChangeTextDocumentParams(new VersionedTextDocumentIdentifier(uri, 3),
      List(new TextDocumentContentChangeEvent("in x: Events[Int]\nout x }\nout \"50%\"\n")).asJava))
    // On "out x }" the brace is at column 6, and on the next line the '%' of "out \"50%\"" is at
    // column 7.
    assertEquals(List(new Position(1, 6), new Position(2, 7)), diagnostics().map(_.getRange.getStart))
    // The tokens come in fives (line delta, start delta, length, type, modifiers). The start delta
    // counts from the previous token only on the same line, so (0,0) then (0,3) give columns 0 and
    // 3, while a line delta above 0 makes it absolute.
    var (line, start) = (0, 0)
    val types = get(documents.semanticTokensFull(new SemanticTokensParams(new TextDocumentIdentifier(uri)))).getData.asScala.map(_.toInt).grouped(5).map {
      case Seq(dl, ds, _, typ, _) =>
        start = if (dl == 0) start + ds else ds
        line += dl
        (line, start) -> typ
    }.toMap
    // A missing position would throw NoSuchElementException from the map.
    assertEquals(3, types((2, 7)))

    // These calls return nothing, so the awaits below can only check the server's log messages
    // about them.
    server.setTrace(new SetTraceParams("verbose"))
    documents.didSave(new DidSaveTextDocumentParams(new TextDocumentIdentifier(uri)))
    documents.didClose(new DidCloseTextDocumentParams(new TextDocumentIdentifier(uri)))
    server.getWorkspaceService.didChangeConfiguration(new DidChangeConfigurationParams(new Object))
    server.getWorkspaceService.didChangeWatchedFiles(new DidChangeWatchedFilesParams(List[FileEvent]().asJava))
    client.await("didChangeWatchedFiles")
    for (m <- List("setTrace: verbose", "didSave: " + uri, "didClose: " + uri, "didChangeConfiguration")) client.await(m)

    // Shutdown is a request with a reply and exit a notification, after which the process must end
    // with status 0 within a minute.
    get(server.shutdown())
    server.exit()
    assertTrue(process.waitFor(1, TimeUnit.MINUTES))
    assertEquals(0, process.exitValue)
  }
}
