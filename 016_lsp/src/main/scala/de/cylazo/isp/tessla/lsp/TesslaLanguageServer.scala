/*
 * Runs a Language Server Protocol server over standard input and output that keeps the full text
 * of each open document and answers diagnostic and semantic-token requests by calling
 * CompilerInterface on background futures. launch wires the server to an lsp4j launcher, and
 * connect stores the client proxy that every log and refresh call goes through. initialize
 * advertises full-text sync and pull diagnostics. Edits only replace the stored text and mark
 * diagnostics stale; the next diagnostic request recomputes them by chaining onto the previous
 * future. shutdown sets a flag that exit reads to choose the process status.
 */
package de.cylazo.isp.tessla.lsp

import org.eclipse.lsp4j._
import org.eclipse.lsp4j.launch.LSPLauncher
import org.eclipse.lsp4j.services.{
  LanguageClient,
  LanguageClientAware,
  LanguageServer,
  TextDocumentService,
  WorkspaceService
}

import java.time.LocalTime
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicReference
import scala.collection.mutable
import scala.concurrent.Future
import scala.concurrent.ExecutionContext.Implicits.global
import scala.compat.java8.FutureConverters._
import scala.jdk.CollectionConverters._
import scala.util.Try

object TesslaLanguageServer {
  def launch(): Unit = {
    val server = new TesslaLanguageServer
    val launcher = LSPLauncher.createServerLauncher(server, System.in, System.out)
    // The client proxy is stored before listening starts, so no incoming message can reach a
    // logging call while languageClient is still None.
    server.connect(launcher.getRemoteProxy)
    launcher.startListening()
  }
}

class TesslaLanguageServer extends LanguageServer with LanguageClientAware {
  /**
   * Holds the value last given to setTrace; any value other than "off" makes logTrace forward
   * messages.
   */
  var traceLevel: String = "off"
  @volatile private var shutdownReceived: Boolean = false
  /**
   * Stays None until connect; the logging and refresh methods call get on it, so calling them
   * before connect throws NoSuchElementException.
   */
  var languageClient: Option[LanguageClient] = None

  def logTrace(message: String): Unit = {
    if (traceLevel != "off") {
      languageClient.get.logTrace(new LogTraceParams(s"[${LocalTime.now}] $message"))
    }
  }

  def logMessage(typ: MessageType, message: String): Unit = {
    languageClient.get.logMessage(new MessageParams(typ, s"[${LocalTime.now}] $message"))
  }

  def logError(message: String): Unit = { logMessage(MessageType.Error, message) }
  def logWarning(message: String): Unit = { logMessage(MessageType.Warning, message) }
  def logInfo(message: String): Unit = { logMessage(MessageType.Info, message) }

  override def setTrace(params: SetTraceParams): Unit = {
    logInfo(s"setTrace: ${params.getValue}")
    traceLevel = params.getValue
  }

  override def connect(client: LanguageClient): Unit = {
    languageClient = Some(client)
    logInfo("connected to client!")
  }

  override def exit(): Unit = {
    logInfo("exiting!")
    // Exits with status 0 only if shutdown was received, and with status 1 otherwise.
    System.exit(if (shutdownReceived) 0 else 1)
  }

  override def getTextDocumentService(): TextDocumentService = new TextDocumentService {
    // Immutable snapshot of one document; isDiagnosticsUpToDate false means diagnostics was
    // computed for an older text and must be redone on the next diagnostic request.
    case class DocumentInfo(
      text: String,
      version: Integer,
      diagnostics: Future[DocumentDiagnosticReport],
      isDiagnosticsUpToDate: Boolean
    )

    // Keyed by document URI; each entry is an AtomicReference so handlers swap a whole snapshot at
    // once instead of changing fields one by one.
    val openDocumentInfos: mutable.Map[String, AtomicReference[DocumentInfo]] = mutable.Map()

    override def didOpen(params: DidOpenTextDocumentParams): Unit = {
      val document = params.getTextDocument
      // put returns the earlier entry, so reopening a tracked URI replaces it and is reported only
      // after the new snapshot is stored. Diagnostics start computing right away and count as up
      // to date.
      val previousInfo = openDocumentInfos.put(document.getUri, new AtomicReference(DocumentInfo(
        text = document.getText,
        version = document.getVersion,
        diagnostics = Future {
          new DocumentDiagnosticReport(new RelatedFullDocumentDiagnosticReport(
            CompilerInterface.getDiagnostics(document.getUri, document.getText).asJava))
        },
        isDiagnosticsUpToDate = true
      )))
      logInfo(s"didOpen: ${document.getUri}")
      // These ask the client to request tokens and diagnostics again, which then arrive through
      // semanticTokensFull and diagnostic.
      languageClient.get.refreshSemanticTokens()
      languageClient.get.refreshDiagnostics()
      if (previousInfo.nonEmpty) logError("didOpen: received document is already tracked")
    }

    override def didChange(params: DidChangeTextDocumentParams): Unit = {
      val document = params.getTextDocument
      openDocumentInfos(document.getUri).getAndUpdate {
        case DocumentInfo(_, previousVersion, previousDiagnostics, _) =>
          if (document.getVersion <= previousVersion) logError(s"didChange: received lower version: ${document.getVersion} <= $previousVersion")
          val changes = params.getContentChanges
          // Only the first change is read; because initialize selects TextDocumentSyncKind.Full,
          // it holds the complete new text. A version that does not increase is logged but still
          // stored.
          val change = changes.get(0)
          if (changes.size() > 1) logError("didChange: more than one content change")
          // The old diagnostics future is kept so diagnostic can chain the recomputation after it,
          // rather than compiling on every edit.
          DocumentInfo(change.getText, document.getVersion, previousDiagnostics, isDiagnosticsUpToDate = false)
      }
      logInfo(s"didChange: ${document.getUri}")
    }

    override def didClose(params: DidCloseTextDocumentParams): Unit = {
      val document = params.getTextDocument
      openDocumentInfos.remove(document.getUri) match {
        case None => logError("didClose: received document was not tracked")
        // Removing the entry does not stop a running diagnostics future; it is only reported.
        case Some(info) => if (!info.get().diagnostics.isCompleted) logWarning("didClose: diagnostics still running...")
      }
      logInfo(s"didClose: ${document.getUri}")
    }

    override def didSave(params: DidSaveTextDocumentParams): Unit = {
      val document = params.getTextDocument
      languageClient.get.refreshSemanticTokens()
      languageClient.get.refreshDiagnostics()
      logInfo(s"didSave: ${document.getUri}")
    }

    override def diagnostic(params: DocumentDiagnosticParams): CompletableFuture[DocumentDiagnosticReport] = {
      val document = params.getTextDocument
      logInfo(s"diagnostic: ${document.getUri}")
      val documentInfo = openDocumentInfos(document.getUri)
      // Swaps in a snapshot whose future is either the current one or a recomputation queued after
      // it, and marks it up to date so repeated requests for the same text reuse it.
      documentInfo.getAndUpdate {
        case DocumentInfo(text, version, diagnostics, isDiagnosticsUpToDate) =>
          val nextDiagnostics = if (!isDiagnosticsUpToDate) {
            // Recompute only if no newer version has arrived in the meantime
            diagnostics.transform { result =>
              // Example: a stale snapshot at version 5 queues this step. If didChange stores
              // version 6 before the earlier future finishes, that earlier result passes through
              // unchanged. Version 6 is already flagged stale, so the next request compiles the
              // newer text.
              if (documentInfo.get().version > version) result
              else Try(new DocumentDiagnosticReport(new RelatedFullDocumentDiagnosticReport(
                CompilerInterface.getDiagnostics(document.getUri, text).asJava)))
            }
          } else diagnostics
          DocumentInfo(text, version, nextDiagnostics, isDiagnosticsUpToDate = true)
      }
      // The reference is read again after the update, so the caller receives the future that was
      // just stored.
      documentInfo.get().diagnostics.toJava.toCompletableFuture
    }

    override def semanticTokensFull(params: SemanticTokensParams): CompletableFuture[SemanticTokens] = {
      val document = params.getTextDocument
      logInfo(s"semanticTokensFull: ${document.getUri}")
      // Uses the stored text at request time, not the file on disk. Tokens are recomputed on every
      // request and never cached.
      val documentInfo = openDocumentInfos(document.getUri).get
      val semanticTokens = Future {
        CompilerInterface.getSemanticTokens(document.getUri, documentInfo.text)
      }
      semanticTokens.toJava.toCompletableFuture
    }
  }

  override def getWorkspaceService(): WorkspaceService = new WorkspaceService {
    override def didChangeConfiguration(params: DidChangeConfigurationParams): Unit = {
      logInfo("didChangeConfiguration")
      languageClient.get.refreshSemanticTokens()
      languageClient.get.refreshDiagnostics()
    }

    override def didChangeWatchedFiles(params: DidChangeWatchedFilesParams): Unit = {
      logInfo("didChangeWatchedFiles")
      languageClient.get.refreshSemanticTokens()
      languageClient.get.refreshDiagnostics()
    }
  }

  override def initialize(params: InitializeParams): CompletableFuture[InitializeResult] = {
    logInfo("initializing server...")
    Future {
      val capabilities = new ServerCapabilities
      val textDocumentSyncOptions = new TextDocumentSyncOptions
      textDocumentSyncOptions.setChange(TextDocumentSyncKind.Full)
      textDocumentSyncOptions.setSave(true)
      textDocumentSyncOptions.setOpenClose(true)
      capabilities.setTextDocumentSync(textDocumentSyncOptions)
      val semanticTokensProvider = new SemanticTokensWithRegistrationOptions
      semanticTokensProvider.setId("tessla-semantic-tokens")
      semanticTokensProvider.setFull(true)
      semanticTokensProvider.setRange(false)
      // The legend lists token types in the order CompilerInterface.tokenTypes gives them, because
      // LSP encodes each token's type as an index into this list. The modifier list is empty.
      val tokensLegend = new SemanticTokensLegend(CompilerInterface.tokenTypes.asJava, (Nil: List[String]).asJava)
      semanticTokensProvider.setLegend(tokensLegend)
      capabilities.setSemanticTokensProvider(semanticTokensProvider)
      // Pull diagnostics for single documents only: no cross-file dependencies and no
      // workspace-wide reports, so the client asks per document through diagnostic.
      val diagnosticRegistrationOptions = new DiagnosticRegistrationOptions
      diagnosticRegistrationOptions.setId("tessla-diagnostics")
      diagnosticRegistrationOptions.setInterFileDependencies(false)
      diagnosticRegistrationOptions.setWorkspaceDiagnostics(false)
      diagnosticRegistrationOptions.setDocumentSelector(null)
      diagnosticRegistrationOptions.setWorkDoneProgress(false)
      capabilities.setDiagnosticProvider(diagnosticRegistrationOptions)
      capabilities.setDefinitionProvider(false)
      val serverInfo = new ServerInfo("tessla-lsp", BuildInfo.version)
      val result = new InitializeResult(capabilities, serverInfo)
      logInfo("...initialized!")
      result
    }.toJava.toCompletableFuture
  }

  override def shutdown(): CompletableFuture[AnyRef] = {
    logInfo("shutdown")
    // exit reads this flag to exit with status 0 instead of 1.
    shutdownReceived = true
    // The cast only changes the static type; the future is already complete, so the reply goes out
    // at once.
    Future.unit.asInstanceOf[Future[AnyRef]].toJava.toCompletableFuture
  }
}
