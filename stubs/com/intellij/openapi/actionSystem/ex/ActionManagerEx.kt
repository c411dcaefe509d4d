// Stand-in for the IDE's action manager, which cannot be had here: actions registered by id, and
// listeners told after an action is performed.
package com.intellij.openapi.actionSystem.ex

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext

class ActionManagerEx private constructor() {
    private val actions = HashMap<String, AnAction>()
    private val listeners = ArrayList<(AnAction, DataContext, AnActionEvent) -> Unit>()

    fun registerAction(id: String, action: AnAction) {
        actions[id] = action
    }

    fun getAction(id: String): AnAction? = actions[id]

    fun addAfterActionListener(listener: (AnAction, DataContext, AnActionEvent) -> Unit) {
        listeners.add(listener)
    }

    fun fireAfterActionPerformed(action: AnAction, dataContext: DataContext, event: AnActionEvent) {
        listeners.forEach { it(action, dataContext, event) }
    }

    companion object {
        private val instance = ActionManagerEx()

        @JvmStatic
        fun getInstanceEx() = instance
    }
}
