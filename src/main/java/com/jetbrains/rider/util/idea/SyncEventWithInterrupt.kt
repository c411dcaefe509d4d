package com.jetbrains.rider.util.idea

import com.jetbrains.rider.util.lifetime.Lifetime

/**
 * An event that a waiter polls for: waitFor runs its body and pumps messages until the event is set
 * or the lifetime ends.
 */
class SyncEventWithInterrupt {
    /**
     * Volatile so a set from another thread ends the loop.
     */
    @Volatile
    private var isSet = false

    fun set() {
        isSet = true
    }

    fun waitFor(lifetime: Lifetime, body: () -> Unit) {
        while (!isSet && !lifetime.isTerminated) {
            body()
            // Rechecked after body, so a body that sets the event skips the pump.
            if (!isSet) pumpMessages(10)
        }
    }
}
