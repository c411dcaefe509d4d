// Stand-in for the protocol library's calls and tasks, small but working: a call started on a
// protocol computes its result in the protocol's queue, so the result arrives when the queue is
// pumped.
package com.jetbrains.rider.framework

import com.jetbrains.rider.util.reactive.IOptPropertyView
import com.jetbrains.rider.util.reactive.OptProperty
import java.util.concurrent.LinkedBlockingQueue

class IScheduler {
    internal val queue = LinkedBlockingQueue<() -> Unit>()

    fun queue(action: () -> Unit) {
        queue.add(action)
    }

    companion object {
        /** The IDE's protocol queue, which every Protocol made without a scheduler shares. */
        @JvmField
        val ide = IScheduler()
    }
}

interface IProtocol {
    val scheduler: IScheduler
}

class Protocol(override val scheduler: IScheduler = IScheduler.ide) : IProtocol

sealed class RdTaskResult<out T> {
    class Success<out T>(val value: T) : RdTaskResult<T>()
    class Fault(val error: Throwable) : RdTaskResult<Nothing>()
    class Cancelled : RdTaskResult<Nothing>()

    fun unwrap(): T = when (this) {
        is Success -> value
        is Fault -> throw error
        is Cancelled -> throw IllegalStateException("Task was cancelled")
    }
}

interface IRdTask<T> {
    val result: IOptPropertyView<RdTaskResult<T>>
}

class RdTask<T> : IRdTask<T> {
    override val result = OptProperty<RdTaskResult<T>>()

    fun cancel() = result.set(RdTaskResult.Cancelled())
}

interface IRdCall<TData, TResult> {
    fun start(data: TData): IRdTask<TResult>
}

/** A call whose handler runs in the protocol's queue; a handler that throws gives a fault. */
class RdCall<TData, TResult>(private val protocol: IProtocol, private val handler: (TData) -> TResult) : IRdCall<TData, TResult> {
    override fun start(data: TData): IRdTask<TResult> {
        val task = RdTask<TResult>()
        protocol.scheduler.queue {
            if (task.result.valueOrNull == null) {
                task.result.set(
                    try {
                        RdTaskResult.Success(handler(data))
                    } catch (e: Exception) {
                        RdTaskResult.Fault(e)
                    }
                )
            }
        }
        return task
    }
}
