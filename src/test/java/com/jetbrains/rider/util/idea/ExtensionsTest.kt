/*
 * Tests the IDE helper extensions on the stubs, where nothing happens until queued work runs.
 * RdCall computes in its protocol's queue and invokeLater only queues, so each result shows the
 * helper pumped the right queue. The cases cover promises, blocking backend calls, pumping,
 * timeouts, actions and waits on property values.
 */
package com.jetbrains.rider.util.idea

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ex.ActionManagerEx
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.project.Project
import com.jetbrains.rider.editors.TextEditingGateway
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.IScheduler
import com.jetbrains.rider.framework.Protocol
import com.jetbrains.rider.framework.RdCall
import com.jetbrains.rider.framework.RdTask
import com.jetbrains.rider.framework.RdTaskResult
import com.jetbrains.rider.services.RiderCustomBackend
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.OptProperty
import com.jetbrains.rider.util.reactive.Property
import org.jetbrains.concurrency.isPending
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import javax.swing.JPanel
import kotlin.concurrent.thread

/**
 * The stub application, action manager and IScheduler.ide are singletons, so queued events and
 * registered actions outlive each test.
 */
class ExtensionsTest {

    @Test
    fun toAsyncPromiseSettlesWithTheTask() {
        val success = RdTask<Int>()
        // The promise stays pending until the task has a result; 21 then goes through the mapper
        // to give 42.
        val promise = success.toAsyncPromise(Lifetime.Eternal) { it * 2 }
        assertTrue(promise.isPending)
        success.result.set(RdTaskResult.Success(21))
        assertEquals(42, promise.get())

        val fault = RdTask<Int>()
        val failure = IllegalStateException("x")
        // The third argument maps the fault to another exception that keeps its message.
        val mapped = fault.toAsyncPromise(Lifetime.Eternal, { it }, { IllegalArgumentException(it.message) })
        fault.result.set(RdTaskResult.Fault(failure))
        assertEquals("x", assertThrows(IllegalArgumentException::class.java) { mapped.get() }.message)
        // A dropped first promise leaves two on one task; without an error mapper, the very fault
        // instance is rethrown.
        val passedOn = RdTask<Int>().also { it.toAsyncPromise(Lifetime.Eternal) { v -> v } }
        val plain = passedOn.toAsyncPromise(Lifetime.Eternal) { it }
        passedOn.result.set(RdTaskResult.Fault(failure))
        assertSame(failure, assertThrows(IllegalStateException::class.java) { plain.get() })

        val cancelled = RdTask<Int>()
        val cancelledPromise = cancelled.toAsyncPromise(Lifetime.Eternal) { it }
        // The Cancelled result becomes ProcessCanceledException, not the IllegalStateException
        // that RdTaskResult.unwrap throws for it.
        cancelled.cancel()
        assertThrows(ProcessCanceledException::class.java) { cancelledPromise.get() }

        val outer = Lifetime.create(Lifetime.Eternal)
        val abandoned = RdTask<Int>().toAsyncPromise(outer.lifetime) { it }
        // The task never settles, so ending the given lifetime is what rejects the promise.
        outer.terminate()
        assertThrows(ProcessCanceledException::class.java) { abandoned.get() }
    }

    @Test
    fun syncFromBackendPumpsUntilTheResultArrives() {
        val protocol = Protocol(IScheduler())
        val project = Project()
        // The stub Project gives null for an unregistered class, so the protocol and gateway are
        // added first.
        project.registerComponent(IProtocol::class.java, protocol)
        project.registerComponent(TextEditingGateway::class.java, TextEditingGateway())
        val call = RdCall<Int, String>(protocol) { "n$it" }

        assertEquals("n1", call.syncFromBackend(1, project))
        assertEquals("n2", call.syncFromBackend(2, RiderCustomBackend(project, protocol)))
        assertEquals("n3", call.syncFromBackendWithoutGateway(3, project))

        val outer = Lifetime.create(Lifetime.Eternal)
        // The last argument queues the end of outer on the pumped queue, and the test then expects
        // null.
        assertNull(call.syncFromBackendWithoutGateway(4, protocol, outer.lifetime) {
            protocol.scheduler.queue { outer.terminate() }
        })
        // With outer already ended, a new wait is refused at once.
        val message = assertThrows(IllegalArgumentException::class.java) {
            call.syncFromBackendWithoutGateway(5, protocol, outer.lifetime)
        }.message
        assertEquals("Outer lifetime is already terminated", message)
    }

    @Test
    fun pumpMessagesRunsTheQueues() {
        var ran = false
        getApplication().invokeLater { ran = true }
        // Returns true once the condition holds after events run; a condition that never holds
        // gives false at 30 ms.
        assertTrue(pumpMessages(1000) { ran })
        assertFalse(pumpMessages(30) { false })
        // Protocol() falls back on the shared IScheduler.ide, so that queue must be pumped for the
        // length 8 to arrive.
        val answer = RdCall<String, Int>(Protocol()) { it.length }.start("Demo.sln")
        assertTrue(pumpMessages(300) { answer.result.valueOrNull != null })

        var fromProtocol = false
        IScheduler.ide.queue { fromProtocol = true }
        var seen = false
        // Off the dispatch thread, the IScheduler.ide queue still has to run for the flag to be
        // seen.
        thread { seen = pumpMessages(1000) { fromProtocol } }.join()
        assertTrue(seen)

        var pumped = false
        getApplication().invokeLater { pumped = true }
        // With no condition and a zero timeout, the queued event still runs.
        pumpMessages(0)
        assertTrue(pumped)

        getApplication().isUnitTestMode = true
        var checks = 0
        // In unit test mode the condition is rechecked until it is true, here on the third check;
        // a timeout throws IllegalStateException.
        waitAndPump(Lifetime.Eternal, { ++checks == 3 }, 1000)
        assertEquals(3, checks)
        val timeout = assertThrows(IllegalStateException::class.java) {
            waitAndPump(Lifetime.Eternal, { false }, 50) { "still waiting" }
        }
        assertEquals("Timeout on waiting 50 milliseconds: still waiting", timeout.message)
        getApplication().isUnitTestMode = false
        // Outside unit test mode it throws even when the condition already holds.
        assertThrows(IllegalArgumentException::class.java) { waitAndPump(Lifetime.Eternal, { true }, 50) }
    }

    @Test
    fun executeActionUpdatesPerformsAndReports() {
        val calls = ArrayList<String>()
        val manager = ActionManagerEx.getInstanceEx()
        manager.registerAction("act", object : AnAction() {
            override fun update(e: AnActionEvent) {
                calls.add("update")
            }

            override fun actionPerformed(e: AnActionEvent) {
                calls.add("performed")
            }
        })
        // The stub DataManager makes the component its own data context, so true shows the
        // editor's JPanel went through.
        manager.addAfterActionListener { _, context, _ -> calls.add("after " + (context.component is JPanel)) }
        val editor = Editor(JPanel())
        // Runs update, then actionPerformed, then the listeners; an unknown id adds nothing and
        // throws nothing.
        editor.executeAction("act")
        editor.executeAction("unknown")
        assertEquals(listOf("update", "performed", "after true"), calls)
    }

    @Test
    fun syncWaitUntilWaitsForTheValue() {
        val property = Property(0)
        getApplication().invokeLater { property.set(1) }
        getApplication().invokeLater { property.set(2) }
        assertTrue(property.syncWaitUntil(2, 1000))
        // With assertTiming off, a timeout returns false instead of throwing.
        assertFalse(property.syncWaitUntil(5, 30, assertTiming = false))
        getApplication().invokeLater {
            property.set(3)
            // The stub runs only the events queued before each dispatch, so 4 comes one pass after
            // 3.
            getApplication().invokeLater { property.set(4) }
        }
        // The message lists the starting 2 and each later value; without a limit it gives only the
        // current value.
        val message = assertThrows(IllegalStateException::class.java) {
            property.syncWaitUntil(9, 50, recordActivityLimit = 3)
        }.message
        assertEquals("Property hasn't been changed to synchronously awaited value: '9' in 50 ms. Intermediate values: 2;3;4", message)
        assertEquals("Property hasn't been changed to synchronously awaited value: '9' in 30 ms. Current value: '4'",
            assertThrows(IllegalStateException::class.java) { property.syncWaitUntil(9, 30) }.message)

        getApplication().invokeLater { property.set(7) }
        // The value was 4 before 7 was queued, so this change counts.
        assertTrue(property.syncWaitUntilChanged(1000))
        assertEquals("Property hasn't been changed from value: '7' in 30 ms",
            assertThrows(IllegalStateException::class.java) { property.syncWaitUntilChanged(30) }.message)

        val optional = OptProperty<String>()
        getApplication().invokeLater { optional.set("a") }
        // With no value yet, the first set counts as a change.
        assertTrue(optional.syncWaitUntilChanged(1000))
        getApplication().invokeLater { optional.set("b") }
        assertTrue(optional.syncWaitUntil("b", 1000))
        assertFalse(optional.syncWaitUntil("c", 30, assertTiming = false))
    }

    @Test
    fun getStackTraceListsTheFrames() {
        val trace = getStackTrace()
        // The tab-indented at lines include the frame of getStackTrace itself and the frame of its
        // caller.
        assertTrue(trace.contains("\tat com.jetbrains.rider.util.idea.ExtensionsKt.getStackTrace"))
        assertTrue(trace.contains("ExtensionsTest.getStackTraceListsTheFrames"))
    }
}
