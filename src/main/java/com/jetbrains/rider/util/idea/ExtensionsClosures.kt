package com.jetbrains.rider.util.idea

import com.jetbrains.rider.framework.IScheduler
import com.jetbrains.rider.protocol.asRdDispatcher
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IOptPropertyView
import com.jetbrains.rider.util.reactive.IPropertyView

// The default lambdas of Extensions.kt.

/** toAsyncPromise's mapError: the error is passed on as it is. */
object IdentityErrorMapper : (Throwable) -> Throwable {
    /**
     * Returns the same instance, so type and stack trace reach the caller unchanged.
     */
    override fun invoke(error: Throwable) = error
}

/** syncFromBackendWithoutGateway's await-lifetime callback: nothing to do. */
object NoAwaitLifetimeAction : (Lifetime) -> Unit {
    override fun invoke(lifetime: Lifetime) {
    }
}

/** Pumps the IDE's event queue and the IDE protocol's queue; for the dispatch thread. */
object DispatchThreadPumper : () -> Unit {
    override fun invoke() {
        getApplication().dispatchEvents()
        // Invokes the ProtocolQueuePumper object, so the protocol queue is pumped after the IDE's
        // events on every call.
        ProtocolQueuePumper()
    }
}

/** Pumps the protocol queue; for other threads. */
object ProtocolQueuePumper : () -> Unit {
    override fun invoke() = IScheduler.ide.asRdDispatcher.pump(0)
}

/** Reads the current value of an optional property, null while it has none. */
class OptPropertyReader<T>(private val property: IOptPropertyView<T>) : () -> T? {
    /**
     * Reads at call time, not at construction, so each call sees the latest value.
     */
    override fun invoke() = property.valueOrNull
}

/** Reads the current value of a property. */
class PropertyReader<T>(private val property: IPropertyView<T>) : () -> T {
    /**
     * Reads at call time, so each call sees the latest value.
     */
    override fun invoke() = property.value
}
