/*
 * Shared no-argument callback object whose invocation does nothing.
 */
package com.garvatro.fragment

object CurrentLocationCallback: () -> Unit {
    override fun invoke() {
    }
}
