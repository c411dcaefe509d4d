package com.jetbrains.rider.util.idea

/**
 * Tells when more than the given time has passed since it was made.
 */
class TimeoutTracker(private val timeoutMs: Int) {
    private val started = System.currentTimeMillis()

    /** Throws IllegalStateException with the message once the time has run out. */
    fun throwIfExpired(message: () -> String) {
        // Strictly greater: with 100 ms, exactly 100 ms elapsed does not throw.
        if (System.currentTimeMillis() - started > timeoutMs) error(message())
    }
}
