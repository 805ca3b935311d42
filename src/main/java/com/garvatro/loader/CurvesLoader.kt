package com.garvatro.loader

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import com.garvatro.listeners.LoaderContract

/**
 * The loading view that screens show while a call is under way and hide when it answers.
 */
class CurvesLoader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ProgressBar(context, attrs), LoaderContract {

    init {
        initAttributes(attrs)
    }

    override fun initAttributes(attrs: AttributeSet?) {
        isIndeterminate = true
    }
}
