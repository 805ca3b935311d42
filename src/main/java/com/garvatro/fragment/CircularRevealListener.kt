/*
 * Animator listener that overrides nothing, so every callback keeps the adapter's empty default.
 */
package com.garvatro.fragment

import android.animation.AnimatorListenerAdapter

class CircularRevealListener : AnimatorListenerAdapter()
