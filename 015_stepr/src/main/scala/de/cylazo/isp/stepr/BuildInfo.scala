/*
 * Holds fixed build metadata strings as constants on one singleton object.
 */
package de.cylazo.isp.stepr

case object BuildInfo {
  val name = "stepr"
  val version = "0.1"
  val scalaVersion = "2.10.0"
  val sbtVersion = "0.13.5"
  val buildTime = "2014-09-15 19:12:27 +0200"
  val buildID = "e8d85345f43e+"
}
