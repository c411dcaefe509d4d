// Stand-in for the IDE's application, which cannot be had here. Its dispatch thread is the thread
// that first asked for it; its event queue holds the runnables handed to invokeLater.
package com.intellij.openapi.application

import java.util.concurrent.ConcurrentLinkedQueue

class Application internal constructor(private val dispatchThread: Thread) {
    private val events = ConcurrentLinkedQueue<Runnable>()

    var isUnitTestMode = false

    val isDispatchThread: Boolean
        get() = Thread.currentThread() === dispatchThread

    fun assertIsDispatchThread() {
        check(isDispatchThread) { "Access is allowed from the dispatch thread only" }
    }

    /**
     * Held until dispatchEvents, unlike the IDE, whose dispatch thread runs these itself.
     */
    fun invokeLater(runnable: Runnable) {
        events.add(runnable)
    }

    /** Runs the events queued so far on the dispatch thread; those they queue wait for the next call. */
    fun dispatchEvents() {
        assertIsDispatchThread()
        repeat(events.size) { events.poll()?.run() }
    }
}

object ApplicationManager {
    private var application: Application? = null

    @JvmStatic
    @Synchronized
    fun getApplication(): Application =
        application ?: Application(Thread.currentThread()).also { application = it }
}
