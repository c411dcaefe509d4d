// Stand-in for the IDE's custom backend, which cannot be had here: a project with its own protocol.
package com.jetbrains.rider.services

import com.intellij.openapi.project.Project
import com.jetbrains.rider.framework.IProtocol

class RiderCustomBackend(val project: Project, val protocol: IProtocol)
