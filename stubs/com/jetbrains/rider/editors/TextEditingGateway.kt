// Stand-in for the IDE's text editing gateway, which cannot be had here: it has no editors to bring
// up to date before a call.
package com.jetbrains.rider.editors

import com.jetbrains.rider.services.RiderCustomBackend
import com.jetbrains.rider.util.lifetime.Lifetime

open class TextEditingGateway {
    open fun trySyncFromBackend(lifetime: Lifetime) {
    }

    open fun trySyncFromBackend(backend: RiderCustomBackend, lifetime: Lifetime) {
    }
}
