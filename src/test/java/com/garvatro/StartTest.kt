/*
 * Checks that InitialActivity, once its splash video ends, shows the tour fragment when signed out
 * and starts DashboardActivity when Prefs marks a login. finishSplash does the host's part and is
 * shared with StartApp.
 */
package com.garvatro

import android.widget.VideoView
import androidx.navigation.findNavController
import com.garvatro.activity.DashboardActivity
import com.garvatro.activity.InitialActivity
import com.garvatro.prefs.Prefs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun splashLeadsToTourWhenSignedOutAndToDashboardWhenSignedIn() {
        val signedOut = Robolectric.buildActivity(InitialActivity::class.java).setup().get()
        finishSplash(signedOut)
        assertEquals(R.id.tourFragment, signedOut.findNavController(R.id.fragmentInitialNavHost).currentDestination!!.id)

        // Written through the first activity, but it reaches the second launch's Prefs in the same
        // test, so that splash takes the signed-in branch.
        Prefs(signedOut).setIsLogin(true)
        val signedIn = Robolectric.buildActivity(InitialActivity::class.java).setup().get()
        finishSplash(signedIn)
        assertEquals(DashboardActivity::class.java.name, shadowOf(signedIn).nextStartedActivity.component!!.className)
    }

    companion object {
        /** The host's part of the splash: the video player reports the clip finished. */
        fun finishSplash(activity: InitialActivity) {
            // The shadow hands back the VideoView's completion listener, which is called as the
            // player would call it, with null for the player.
            shadowOf(activity.findViewById<VideoView>(R.id.videoView)).onCompletionListener.onCompletion(null)
            // Runs what the listener posted, such as the navigation or the activity start, before
            // the caller asserts.
            shadowOf(android.os.Looper.getMainLooper()).idle()
        }
    }
}
