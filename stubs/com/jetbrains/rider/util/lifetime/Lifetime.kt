// Stand-in for the protocol library's lifetimes, small but working: a lifetime runs the actions
// added to it, last first, when it is terminated, and a child ends with its parent.
package com.jetbrains.rider.util.lifetime

open class Lifetime internal constructor(private val eternal: Boolean) {
    private val actions = ArrayList<() -> Unit>()

    @Volatile
    var isTerminated = false
        private set

    /** Runs the action when this lifetime ends, or at once if it has ended. */
    fun add(action: () -> Unit) {
        synchronized(actions) {
            if (!isTerminated) {
                if (!eternal) actions.add(action)
                return
            }
        }
        action()
    }

    internal fun terminate() {
        val toRun = synchronized(actions) {
            if (isTerminated) return
            isTerminated = true
            actions.reversed().also { actions.clear() }
        }
        toRun.forEach { it() }
    }

    companion object {
        @JvmField
        val Eternal = Lifetime(true)

        @JvmStatic
        fun create(parent: Lifetime): LifetimeDefinition {
            val definition = LifetimeDefinition()
            parent.add { definition.terminate() }
            return definition
        }
    }
}

class LifetimeDefinition {
    val lifetime = Lifetime(false)

    fun terminate() = lifetime.terminate()
}
