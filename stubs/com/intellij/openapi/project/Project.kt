// Stand-in for the IDE's project, which cannot be had here: its components registered by class.
package com.intellij.openapi.project

class Project {
    private val components = HashMap<Class<*>, Any>()

    fun <T : Any> registerComponent(type: Class<T>, component: T) {
        components[type] = component
    }

    fun <T> getComponent(type: Class<T>): T = type.cast(components[type])
}
