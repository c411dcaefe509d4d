// Stand-in for the IDE's protocol helpers, small but working: a project's protocol is its
// IProtocol component, and pumping runs the queued actions of a protocol until a lifetime ends.
package com.jetbrains.rider.protocol

import com.intellij.openapi.project.Project
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.IScheduler
import com.jetbrains.rider.util.lifetime.Lifetime
import java.util.concurrent.TimeUnit

val Project.protocol: IProtocol
    get() = getComponent(IProtocol::class.java)

class RdDispatcher internal constructor(internal val scheduler: IScheduler) {
    /** Runs the actions queued now, waiting at most the given time for the first. */
    fun pump(waitMs: Long) {
        var action = scheduler.queue.poll(waitMs, TimeUnit.MILLISECONDS)
        while (action != null) {
            action()
            action = scheduler.queue.poll()
        }
    }
}

val IScheduler.asRdDispatcher: RdDispatcher
    get() = RdDispatcher(this)

fun pumpProtocolQueue(dispatcher: RdDispatcher, lifetime: Lifetime) {
    while (!lifetime.isTerminated) {
        dispatcher.pump(10)
    }
}
