package de.cylazo.isp.salt_eo.fx

import scalafx.scene.control.TextArea

/** An editor for a SALT text: in its plainest form, a text area holding the text. */
class SaltEditor(salt: String) extends TextArea(salt)
