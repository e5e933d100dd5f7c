package de.cylazo.isp.tessla.lsp

/** The version the language server reports: the build's. */
object BuildInfo {
  val version: String = "1.0-SNAPSHOT"
}
