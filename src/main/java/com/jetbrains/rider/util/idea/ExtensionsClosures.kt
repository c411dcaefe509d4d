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

/** syncFromBackendWithoutGateway's await-lifetime callback: nothing to do. */
object ExtensionsSyncFromBackendWithoutGatewayClosure : (Lifetime) -> Unit {
    override fun invoke(lifetime: Lifetime) {
    }
}

val ExtensionsSyncFromBackendWithoutGatewayClosure2 = ExtensionsSyncFromBackendWithoutGatewayClosure

/** Pumps the IDE's event queue and the IDE protocol's queue; for the dispatch thread. */
object ExtensionsPumpMessagesPumperClosure : () -> Unit {
    override fun invoke() {
        getApplication().dispatchEvents()
        ExtensionsPumpMessagesPumperClosure2()
    }
}

val ExtensionsPumpMessagesClosure = ExtensionsPumpMessagesPumperClosure

/** Pumps the protocol queue; for other threads. */
object ExtensionsPumpMessagesPumperClosure2 : () -> Unit {
    override fun invoke() = IScheduler.ide.asRdDispatcher.pump(0)
}

val ExtensionsPumpMessagesPumperClosure3 = ExtensionsPumpMessagesPumperClosure2

/** Reads the current value of an optional property, null while it has none. */
class ExtensionsSyncWaitUntilClosure<T>(private val property: IOptPropertyView<T>) : () -> T? {
    override fun invoke() = property.valueOrNull
}

typealias ExtensionsSyncWaitUntilChangedClosure<T> = ExtensionsSyncWaitUntilClosure<T>

/** Reads the current value of a property. */
class ExtensionsSyncWaitUntilClosure2<T>(private val property: IPropertyView<T>) : () -> T {
    override fun invoke() = property.value
}

typealias ExtensionsSyncWaitUntilChangedClosure2<T> = ExtensionsSyncWaitUntilClosure2<T>
