package com.garvatro.utils

import android.view.View

import androidx.viewpager.widget.ViewPager

class FadePageTransfomer : ViewPager.PageTransformer {

    private val MIN_SCALE = 0.5f


    override fun transformPage(page: View, position: Float) {

        val pageWidth = page.width
        val pageHeight = page.height

        when {
            position < -1 -> page.alpha = 0f
            // The outgoing page is shown whole again, as a faded or shrunk page may come back
            // here, and slides off normally.
            position < 0 -> {
                page.alpha = 1f
                page.translationX = 0f
                page.scaleX = 1f
                page.scaleY = 1f
            }
            // The opposite translation pins the incoming page in place while it fades and grows;
            // at 0.5, alpha is 0.5 and scale is 0.75.
            position <= 1 -> {
                page.alpha = 1 - position
                page.translationX = pageWidth * -position
                val scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position))
                page.scaleX = scaleFactor
                page.scaleY = scaleFactor

            }
            else -> page.alpha = 0f
        }
    }



}
