/*
 * Starts a ScalaFX application whose primary stage shows, as its scene root, a SaltEditor built
 * from a fixed sample string.
 */
package de.cylazo.isp.salt_eo.fx

import scalafx.application.JFXApp
import scalafx.scene.Scene

object SaltFX extends JFXApp {
  val editor = new SaltEditor("assert testalue implies tatütata")
  stage = new JFXApp.PrimaryStage {
    scene = new Scene {
      root = editor
    }
  }
}
