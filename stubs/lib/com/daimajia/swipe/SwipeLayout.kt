// Stand-in for the daimajia swipe library's SwipeLayout (com.daimajia.swipe), which no registry
// serves: a row whose surface slides aside to show the actions beneath it.
package com.daimajia.swipe

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * Children stack as in a FrameLayout: the first child is the bottom view (the actions, placed at
 * the end, e.g. layout_gravity="end"), the last child is the surface. Dragging the surface toward
 * the start by at least half the bottom view's width opens the row; the bottom view is hidden while
 * the row is closed, so taps on the closed row never reach the actions.
 */
class SwipeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var isSwipeEnabled = true

    var isOpen = false
        private set

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var startTranslation = 0f
    private var dragging = false

    private val surfaceView: View? get() = if (childCount > 1) getChildAt(childCount - 1) else null
    private val bottomView: View? get() = if (childCount > 1) getChildAt(0) else null
    private val dragDistance: Float get() = (bottomView?.width ?: 0).toFloat()

    override fun onFinishInflate() {
        super.onFinishInflate()
        bottomView?.visibility = View.INVISIBLE
    }

    fun open(smooth: Boolean = true) {
        isOpen = true
        bottomView?.visibility = View.VISIBLE
        moveSurface(-dragDistance, smooth)
    }

    fun close(smooth: Boolean = true) {
        isOpen = false
        moveSurface(0f, smooth) { if (!isOpen) bottomView?.visibility = View.INVISIBLE }
    }

    private fun moveSurface(to: Float, smooth: Boolean, end: () -> Unit = {}) {
        val surface = surfaceView ?: return
        surface.animate().cancel()
        if (smooth) {
            surface.animate().translationX(to).setDuration(150).withEndAction { end() }.start()
        } else {
            surface.translationX = to
            end()
        }
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (!isSwipeEnabled || surfaceView == null) return false
        track(event)
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isSwipeEnabled || surfaceView == null) return super.onTouchEvent(event)
        track(event)
        return true
    }

    // Shared by both paths: a child may take the press (then the drag is intercepted) or not
    // (then every event comes straight to onTouchEvent).
    private fun track(event: MotionEvent) {
        val surface = surfaceView ?: return
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                startTranslation = surface.translationX
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.x - downX
                if (!dragging && abs(dx) > touchSlop && abs(dx) > abs(event.y - downY)) {
                    dragging = true
                    parent?.requestDisallowInterceptTouchEvent(true)
                    bottomView?.visibility = View.VISIBLE
                }
                if (dragging) {
                    surface.translationX = (startTranslation + dx).coerceIn(-dragDistance, 0f)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragging) {
                    dragging = false
                    if (surface.translationX < -dragDistance / 2) open() else close()
                }
            }
        }
    }
}
