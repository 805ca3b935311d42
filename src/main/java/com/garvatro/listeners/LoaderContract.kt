/*
 * Contract for a loader view to read its XML attribute set, which may be null.
 */
package com.garvatro.listeners

import android.util.AttributeSet

interface LoaderContract {
    fun initAttributes(attrs: AttributeSet?)

}
