package de.cylazo.isp.tessla.lsp

/** Starts the language server on standard input and output. */
object Main {
  def main(args: Array[String]): Unit = TesslaLanguageServer.launch()
}
