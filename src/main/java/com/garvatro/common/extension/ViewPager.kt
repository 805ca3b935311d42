/*
 * Extension that registers a page-change listener on a ViewPager and forwards only page selections
 * to a callback, ignoring scroll events.
 */
package com.garvatro.common.extension

import androidx.viewpager.widget.ViewPager

fun ViewPager.doOnPageSelected(block: (position: Int) -> Unit) {
    this.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            block(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    })
}
