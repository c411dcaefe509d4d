// Stand-in for the IDE's promises, small but working: a promise is pending until it gets a result
// or an error, and tells its rejection handlers of the error.
package org.jetbrains.concurrency

class AsyncPromise<T> {
    private val rejectedHandlers = ArrayList<(Throwable) -> Unit>()
    private var done = false
    private var value: T? = null
    private var error: Throwable? = null

    fun setResult(result: T) {
        if (done) return
        done = true
        value = result
    }

    fun setError(failure: Throwable) {
        if (done) return
        done = true
        error = failure
        rejectedHandlers.forEach { it(failure) }
    }

    fun rejected(handler: (Throwable) -> Unit): AsyncPromise<T> {
        val failure = error
        if (failure != null) handler(failure) else rejectedHandlers.add(handler)
        return this
    }

    /** The result, or null while pending; throws the error of a rejected promise. */
    fun get(): T? {
        // The IDE's promise blocks here until settled; this one returns at once.
        error?.let { throw it }
        return value
    }

    internal val pending: Boolean
        get() = !done
}

val AsyncPromise<*>.isPending: Boolean
    get() = pending
