// Stand-in for the IDE's cancellation exception, which cannot be had here.
package com.intellij.openapi.progress

class ProcessCanceledException : RuntimeException()
