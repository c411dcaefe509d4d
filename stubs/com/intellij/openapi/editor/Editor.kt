// Stand-in for the IDE's editor, which cannot be had here.
package com.intellij.openapi.editor

import javax.swing.JComponent

open class Editor(val component: JComponent)
