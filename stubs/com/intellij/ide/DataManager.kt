// Stand-in for the IDE's data manager, which cannot be had here: the data context of a component is
// the component.
package com.intellij.ide

import com.intellij.openapi.actionSystem.DataContext

class DataManager private constructor() {
    fun getDataContext(component: Any?) = DataContext(component)

    companion object {
        private val instance = DataManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
