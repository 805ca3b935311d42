/*
 * Callback that reports a video's completion state as a boolean flag.
 */
package com.garvatro.listeners

interface VideoCompleteListener {
    fun videoComplete(isComplete: Boolean)
}
