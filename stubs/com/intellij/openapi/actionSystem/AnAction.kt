// Stand-in for the IDE's actions and their events, which cannot be had here.
package com.intellij.openapi.actionSystem

import java.awt.event.InputEvent

class DataContext(val component: Any?)

abstract class AnAction {
    /** Refreshes the action from the event; does nothing unless overridden. */
    open fun update(e: AnActionEvent) {
    }

    fun beforeActionPerformedUpdate(e: AnActionEvent) {
        update(e)
    }

    abstract fun actionPerformed(e: AnActionEvent)
}

class AnActionEvent(val inputEvent: InputEvent?, val place: String, val dataContext: DataContext) {
    companion object {
        @JvmStatic
        fun createFromAnAction(action: AnAction, event: InputEvent?, place: String, dataContext: DataContext) =
            AnActionEvent(event, place, dataContext)
    }
}
