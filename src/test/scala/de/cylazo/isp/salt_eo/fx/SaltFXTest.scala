/*
 * Starts the SaltFX application on a daemon thread, polls until its stage is showing, and checks
 * that the scene root is the editor, which holds the initial text. All reads of JavaFX state go
 * through onFx, which runs them on the JavaFX thread and blocks until they finish.
 */
package de.cylazo.isp.salt_eo.fx

import java.util.concurrent.{ CountDownLatch, TimeUnit }

import javafx.application.Platform
import org.junit.Assert.{ assertEquals, assertTrue }
import org.junit.Test

/** Needs a display (CI runs the tests under Xvfb). */
class SaltFXTest {

  /** Runs body on the JavaFX thread and waits for it. */
  def onFx[T](body: => T): T = {
    var result: Option[T] = None
    val done = new CountDownLatch(1)
    Platform.runLater(new Runnable { def run(): Unit = try result = Some(body) finally done.countDown() })
    // Waits up to one minute. If body has not finished or threw, result is still None and get
    // throws.
    done.await(1, TimeUnit.MINUTES)
    result.get
  }

  @Test
  def windowShowsTheEditor(): Unit = {
    val app = new Thread(new Runnable { def run(): Unit = SaltFX.main(Array()) })
    app.setDaemon(true)
    app.start()
    // The stage is null until the application has created it, so the test polls every 100 ms until
    // it exists and is showing.
    while (SaltFX.stage == null || !onFx(SaltFX.stage.showing.value)) Thread.sleep(100)
    val root = onFx(SaltFX.stage.scene.value.getRoot)
    assertTrue(root eq SaltFX.editor.delegate)
    assertEquals("assert testalue implies tatütata", onFx(SaltFX.editor.text.value))
    // Ends the JavaFX toolkit. The application thread is a daemon, so it does not keep the JVM
    // alive.
    Platform.exit()
  }
}
