package com.jetbrains.rider.util.idea

import com.intellij.ide.DataManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ex.ActionManagerEx
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.project.Project
import com.jetbrains.rider.editors.TextEditingGateway
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.IRdCall
import com.jetbrains.rider.framework.IRdTask
import com.jetbrains.rider.framework.RdTaskResult
import com.jetbrains.rider.protocol.protocol
import com.jetbrains.rider.protocol.pumpProtocolQueue
import com.jetbrains.rider.protocol.asRdDispatcher
import com.jetbrains.rider.services.RiderCustomBackend
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IOptPropertyView
import com.jetbrains.rider.util.reactive.IPropertyView
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.isPending

fun <T, R> IRdTask<T>.toAsyncPromise(
    lifetime: Lifetime,
    map: (T) -> R
    ): AsyncPromise<R> = toAsyncPromise(lifetime, map, IdentityErrorMapper)

fun <T, R> IRdTask<T>.toAsyncPromise(
    outerLifetime: Lifetime,
    mapResult: (T) -> R,
    mapError: (Throwable) -> Throwable
): AsyncPromise<R> {

    val promise = AsyncPromise<R>()
    val def = Lifetime.create(outerLifetime)
    val lifetime = def.lifetime

    // Maps each task outcome to the promise; a cancelled task rejects the promise with
    // ProcessCanceledException, just like a fault would reject it.
    this.result.advise(lifetime) {
        getApplication().assertIsDispatchThread()
        when (it) {
            is RdTaskResult.Success -> promise.setResult(mapResult(it.value))
            is RdTaskResult.Fault -> promise.setError(mapError(it.error))
            is RdTaskResult.Cancelled -> promise.setError(ProcessCanceledException())
        }
    }

    // If the outer lifetime ends while the task is still running, the pending promise is rejected
    // so its waiters never hang.
    lifetime.add {
        getApplication().assertIsDispatchThread()
        if (promise.isPending) promise.setError(ProcessCanceledException())
    }

    // Rejection terminates the inner lifetime, which stops listening to the task result. After a
    // success the inner lifetime lives as long as the outer one.
    promise.rejected {
        getApplication().assertIsDispatchThread()
        def.terminate()
    }

    return promise
}

/**
 * Synchronously performs the call and waits for its result.
 */
fun <TData, TResult> IRdCall<TData, TResult>.syncFromBackend (
    data: TData,
    project: Project,
    outerLifetime: Lifetime = Lifetime.Eternal
): TResult? =
    this.syncFromBackendWithoutGateway(data, project, outerLifetime) {
        project
            .getComponent<TextEditingGateway>()
            .trySyncFromBackend(it)
    }

fun <TData, TResult> IRdCall<TData, TResult>.syncFromBackend (
    data: TData,
    backend: RiderCustomBackend,
    outerLifetime: Lifetime = Lifetime.Eternal
): TResult? =
    this.syncFromBackendWithoutGateway(data, backend.protocol, outerLifetime) {
        backend.project.getComponent<TextEditingGateway>()
            .trySyncFromBackend(backend, it)
    }

/**
 * @see syncFromBackend
 * @param withAwaitLifetime is invoked with the lifetime of awaiting the result before the call is started.
 */
fun <TData, TResult> IRdCall<TData, TResult>.syncFromBackendWithoutGateway (
    data: TData,
    project: Project,
    outerLifetime: Lifetime = Lifetime.Eternal,
    withAwaitLifetime : (Lifetime) -> Unit = NoAwaitLifetimeAction
): TResult? = syncFromBackendWithoutGateway(data, project.protocol, outerLifetime, withAwaitLifetime)

/**
 * @see syncFromBackendWithoutGateway
 */
fun <TData, TResult> IRdCall<TData, TResult>.syncFromBackendWithoutGateway (
    data: TData,
    protocol: IProtocol,
    outerLifetime: Lifetime = Lifetime.Eternal,
    withAwaitLifetime : (Lifetime) -> Unit = NoAwaitLifetimeAction
): TResult? {
    // A terminated outer lifetime would make the await lifetime terminated from the start, so the
    // pump would return at once without a result.
    require(!outerLifetime.isTerminated) {"Outer lifetime is already terminated"}

    val taskAwaitDef = Lifetime.create(outerLifetime)
    val taskAwaitLifetime = taskAwaitDef.lifetime

    // Called before start so the callback can act on the await lifetime before any result is
    // delivered.
    withAwaitLifetime(taskAwaitLifetime)

    var taskResult: RdTaskResult<TResult>? = null

    start(data)
        .result
        .advise(taskAwaitLifetime){
            // Terminating the await lifetime here is what makes the pump below return once a
            // result of any kind arrives.
            taskAwaitDef.terminate()
            taskResult = it
        }

    // Pump the protocol queue until the task result arrives
    pumpProtocolQueue(protocol.scheduler.asRdDispatcher, taskAwaitLifetime)

    // Stays null when the outer lifetime ends before a result arrives, so the caller gets null
    // rather than an exception.
    return taskResult?.unwrap()
}

fun pumpMessages(millisecondsTimeout: Long = -1, waitFunc: () -> Boolean): Boolean {
    val pumpStarted = System.currentTimeMillis()

    val isDispatcherThread = getApplication().isDispatchThread
    val dispatchSleepTime = pumpStarted + 100

    val pumper: () -> Unit = if (isDispatcherThread)
        DispatchThreadPumper
    else
        ProtocolQueuePumper

    // A timeout of zero or less means wait until waitFunc returns true. Otherwise the loop stops
    // once more than millisecondsTimeout ms have passed.
    while ((millisecondsTimeout <= 0) || (System.currentTimeMillis() - pumpStarted <= millisecondsTimeout)) {

        // The condition is checked before each pump, so one that already holds returns true
        // without pumping.
        if (waitFunc())
            return true

        pumper()

        // For the first 100 ms the loop spins without sleeping; after that it sleeps 10 ms per
        // iteration to avoid busy-waiting.
        if (System.currentTimeMillis() > dispatchSleepTime) {
            Thread.sleep(10)
        }
    }

    return false
}

/*
    It's a simple intrinsic join that allows you to wait for a condition -- truthiness of some function, `checker`.
 */
fun waitAndPump(lifetime: Lifetime, checker: () -> Boolean, fullTimeoutMs: Int, statusMessage: (() -> String)? = null) {
    // This may only be called in unit test mode.
    require(getApplication().isUnitTestMode)

    val syncLock = SyncEventWithInterrupt()
    val tracker = TimeoutTracker(fullTimeoutMs)

    syncLock.waitFor(lifetime) {
        if (checker()) syncLock.set()
        // Checked on every iteration, so a checker that never becomes true ends in an exception
        // after fullTimeoutMs.
        tracker.throwIfExpired {
            "Timeout on waiting $fullTimeoutMs milliseconds" + (statusMessage?.let { ": ${statusMessage()}" } ?: "")
        }
    }
}

/**
 * Pumps messages for at least [millisecondsToPump] milliseconds.
 */
fun pumpMessages(millisecondsToPump: Long) {
    val pumpStarted = System.currentTimeMillis()
    // Short pumps of 30 ms or less spin without sleeping; longer ones sleep 10 ms between pumps.
    val sleep = millisecondsToPump > 30
    val isDispatcherThread = getApplication().isDispatchThread
    val pumper: () -> Unit = if (isDispatcherThread)
        DispatchThreadPumper
    else ProtocolQueuePumper

    // A do-while, so the messages are pumped at least once even when millisecondsToPump is zero or
    // negative.
    do {
        pumper()
        if (sleep)
            Thread.sleep(10)
    } while (System.currentTimeMillis() - pumpStarted < millisecondsToPump)
}

fun Editor.executeAction(actionId: String) {
    val actionManagerEx = ActionManagerEx.getInstanceEx()
    val action = actionManagerEx.getAction(actionId)

    // An unknown action id is ignored silently.
    if (action != null) {
        val actionEvent = AnActionEvent.createFromAnAction(
            action, null, "",
            DataManager.getInstance().getDataContext(this.component))
        // The update runs before actionPerformed so the action can refresh its presentation from
        // the event, the same way a normal invocation does. Its result is not checked, and the
        // action runs either way.
        action.beforeActionPerformedUpdate(actionEvent)
        action.actionPerformed(actionEvent)
        // Fires the after-performed listeners, so subscribers see this call like a normal
        // invocation.
        actionManagerEx.fireAfterActionPerformed(action, actionEvent.dataContext, actionEvent)
    }
}

/**
 * Wait for the value updated to the given return true if value was set and false if not.
 * In case [assertTiming] is true and value hasn't been processed in the given [timeout] throws IllegalStateException.
 * Intermediate values are recorded only if [recordActivityLimit] is greater than 1.
 * By default, only the current value is reported.
 *
 * @param value to be set synchronously
 * @param timeout maximum time we wait for the value.
 * @param assertTiming Throw error in case of reached timeout
 * @param recordActivityLimit Maximum number of recorded values, including the initial one.
 */
fun <T : Any> IOptPropertyView<T>.syncWaitUntil(
    value: T,
    timeout: Long,
    assertTiming: Boolean = true,
    recordActivityLimit: Int = 0
): Boolean =
    syncWaitUntil(OptPropertyReader(this), value, timeout, assertTiming, recordActivityLimit)

/**
 * Simple wait for property changed event to occur.
 * In case [assertTiming] is true and value hasn't been processed in the given [timeout] throws IllegalStateException.
 */
fun <T> IOptPropertyView<T>.syncWaitUntilChanged(timeout: Long, assertTiming: Boolean = true): Boolean =
    syncWaitUntilChanged(OptPropertyReader(this), timeout, assertTiming)

/**
 * Wait for the value updated to the given return true if value was set and false if not.
 * In case [assertTiming] is true and value hasn't been processed in the given [timeout] throws IllegalStateException.
 * Intermediate values are recorded only if [recordActivityLimit] is greater than 1.
 * By default, only the current value is reported.
 *
 * @param value to be set synchronously
 * @param timeout maximum time we wait for the value.
 * @param assertTiming If set to true, throws error in case of reached timeout. Otherwise only returns false.
 * @param recordActivityLimit Maximum number of recorded values, including the initial one.
 */
fun <T> IPropertyView<T>.syncWaitUntil(
    value: T,
    timeout: Long,
    assertTiming: Boolean = true,
    recordActivityLimit: Int = 0
): Boolean =
    syncWaitUntil(PropertyReader(this), value, timeout, assertTiming, recordActivityLimit)

/**
 * Simple wait for property changed event to occur.
 * In case [assertTiming] is true and value hasn't been processed in the given [timeout] throws IllegalStateException.
 */
fun <T> IPropertyView<T>.syncWaitUntilChanged(timeout: Long, assertTiming: Boolean = true): Boolean =
    syncWaitUntilChanged(PropertyReader(this), timeout, assertTiming)

private fun <T> syncWaitUntil(
    getter: () -> T,
    newValue: T,
    timeout: Long,
    assertTiming: Boolean = true,
    recordActivityLimit: Int = 0
): Boolean {
    val history = mutableListOf(getter())
    var limit = recordActivityLimit - 1

    // Records each distinct value while polling, keeping at most recordActivityLimit entries
    // including the initial one. With the default limit 0, limit starts at -1 and nothing past the
    // initial value is added; with limit 3, two changes are recorded.
    val isApplied = pumpMessages(timeout) {
        val currentValue = getter()
        // Only a value that differs from the last recorded one counts, so a property that stays
        // unchanged does not use up the limit.
        if (limit > 0 && history.last() != currentValue) {
            limit--
            history.add(currentValue)
        }
        currentValue == newValue
    }

    if (!isApplied && assertTiming)
        error("Property hasn\'t been changed to synchronously awaited value: \'$newValue\' in $timeout ms. ".let {
            // The history is only informative when more than the initial value could be recorded;
            // otherwise the message shows the current value, which is read again.
            if (recordActivityLimit > 1)
                it + "Intermediate values: ${history.joinToString(";")}"
            else
                it + "Current value: \'${getter()}\'"
        })
    return isApplied
}

private fun <T> syncWaitUntilChanged(getter: () -> T, timeout: Long, assertTiming: Boolean = true): Boolean {
    val oldValue = getter()
    // The comparison uses equality, not identity, so a new but equal value does not count as a
    // change.
    val isChanged = pumpMessages(timeout) { getter() != oldValue }
    if (!isChanged && assertTiming)
        error("Property hasn\'t been changed from value: \'$oldValue\' in $timeout ms")
    return isChanged
}

fun getStackTrace(): String {
    val sb = StringBuilder()
    Thread.currentThread().stackTrace.forEach {
        sb.append("\tat $it\n")
    }
    return sb.toString()
}
