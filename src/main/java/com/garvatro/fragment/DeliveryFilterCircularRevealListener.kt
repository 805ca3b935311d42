/*
 * Animator listener whose end callback only calls the default adapter behaviour and adds no action
 * of its own.
 */
package com.garvatro.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class DeliveryFilterCircularRevealListener internal constructor() : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
    }

}
