package com.jetbrains.rider.util.idea

import com.jetbrains.rider.framework.IScheduler
import com.jetbrains.rider.protocol.asRdDispatcher
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IOptPropertyView
import com.jetbrains.rider.util.reactive.IPropertyView

// The default lambdas of Extensions.kt.

/** toAsyncPromise's mapError: the error is passed on as it is. */
object ExtensionsToAsyncPromiseClosure : (Throwable) -> Throwable {
    override fun invoke(error: Throwable) = error
}

/** syncFromBackendWithoutGateway's await-lifetime callback, for a project: nothing to do. */
object ExtensionsSyncFromBackendWithoutGatewayClosure : (Lifetime) -> Unit {
    override fun invoke(lifetime: Lifetime) {
    }
}

/** syncFromBackendWithoutGateway's await-lifetime callback, for a protocol: nothing to do. */
object ExtensionsSyncFromBackendWithoutGatewayClosure2 : (Lifetime) -> Unit {
    override fun invoke(lifetime: Lifetime) {
    }
}

/** Pumps the IDE's event queue; for the dispatch thread. */
object ExtensionsPumpMessagesPumperClosure : () -> Unit {
    override fun invoke() = getApplication().dispatchEvents()
}

/** Pumps the protocol queue; for other threads. */
object ExtensionsPumpMessagesPumperClosure2 : () -> Unit {
    override fun invoke() = IScheduler.ide.asRdDispatcher.pump(0)
}

/** Pumps the IDE's event queue; for the dispatch thread. */
object ExtensionsPumpMessagesClosure : () -> Unit {
    override fun invoke() = getApplication().dispatchEvents()
}

/** Pumps the protocol queue; for other threads. */
object ExtensionsPumpMessagesPumperClosure3 : () -> Unit {
    override fun invoke() = IScheduler.ide.asRdDispatcher.pump(0)
}

/** Reads the current value of an optional property, null while it has none. */
class ExtensionsSyncWaitUntilClosure<T : Any>(private val property: IOptPropertyView<T>) : () -> T? {
    override fun invoke() = property.valueOrNull
}

/** Reads the current value of an optional property, null while it has none. */
class ExtensionsSyncWaitUntilChangedClosure<T>(private val property: IOptPropertyView<T>) : () -> T? {
    override fun invoke() = property.valueOrNull
}

/** Reads the current value of a property. */
class ExtensionsSyncWaitUntilClosure2<T>(private val property: IPropertyView<T>) : () -> T {
    override fun invoke() = property.value
}

/** Reads the current value of a property. */
class ExtensionsSyncWaitUntilChangedClosure2<T>(private val property: IPropertyView<T>) : () -> T {
    override fun invoke() = property.value
}
