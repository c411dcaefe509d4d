/*
 * Kotlin shortcuts for the IntelliJ application singleton and for a project component looked up by
 * its reified type.
 */
package com.jetbrains.rider.util.idea

import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project

fun getApplication(): Application = ApplicationManager.getApplication()

inline fun <reified T> Project.getComponent(): T = getComponent(T::class.java)
