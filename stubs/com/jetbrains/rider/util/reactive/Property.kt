// Stand-in for the protocol library's reactive properties, small but working: a handler advised for
// a lifetime hears the current value and each new one until the lifetime ends.
package com.jetbrains.rider.util.reactive

import com.jetbrains.rider.util.lifetime.Lifetime

interface IOptPropertyView<T> {
    val valueOrNull: T?

    fun advise(lifetime: Lifetime, handler: (T) -> Unit)
}

interface IPropertyView<T> {
    val value: T

    fun advise(lifetime: Lifetime, handler: (T) -> Unit)
}

open class OptProperty<T> : IOptPropertyView<T> {
    private val handlers = ArrayList<(T) -> Unit>()

    @Volatile
    final override var valueOrNull: T? = null
        private set

    private var hasValue = false

    fun set(newValue: T) {
        val toTell = synchronized(handlers) {
            valueOrNull = newValue
            hasValue = true
            ArrayList(handlers)
        }
        toTell.forEach { it(newValue) }
    }

    override fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
        if (lifetime.isTerminated) return
        @Suppress("UNCHECKED_CAST")
        val current = synchronized(handlers) {
            handlers.add(handler)
            if (hasValue) listOf(valueOrNull as T) else emptyList()
        }
        lifetime.add { synchronized(handlers) { handlers.remove(handler) } }
        current.forEach { handler(it) }
    }
}

class Property<T>(initial: T) : IPropertyView<T> {
    private val inner = OptProperty<T>().also { it.set(initial) }

    @Suppress("UNCHECKED_CAST")
    override val value: T
        get() = inner.valueOrNull as T

    fun set(newValue: T) = inner.set(newValue)

    override fun advise(lifetime: Lifetime, handler: (T) -> Unit) = inner.advise(lifetime, handler)
}
