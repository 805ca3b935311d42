// Stand-in for the PushDownAnim UI library (com.thekhaeng.pushdownanim), which no registry serves:
// scales a view down while it is pressed and passes its clicks through.
package com.thekhaeng.pushdownanim

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

class PushDownAnim private constructor(private val view: View) {

    companion object {
        const val MODE_SCALE = 0

        private const val DURATION = 80L

        @JvmStatic
        fun setPushDownAnimTo(view: View): PushDownAnim = PushDownAnim(view).apply { listenToPresses() }
    }

    private var scale = 0.97f

    /** Only MODE_SCALE exists: [scale] is the factor the view shrinks to while pressed. */
    fun setScale(mode: Int, scale: Float): PushDownAnim {
        this.scale = scale
        return this
    }

    fun setOnClickListener(listener: View.OnClickListener?): PushDownAnim {
        view.setOnClickListener(listener)
        return this
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun listenToPresses() {
        // Returns false so the view still handles the touch itself and clicks as usual.
        view.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> animateTo(v, scale)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> animateTo(v, 1f)
            }
            false
        }
    }

    private fun animateTo(v: View, factor: Float) {
        v.animate().scaleX(factor).scaleY(factor).setDuration(DURATION).start()
    }
}
