/*
 * Plays a bundled splash video and, once it finishes, routes by the stored login flag: logged-in
 * users go to DashboardActivity, others to the tour screen.
 */
package com.garvatro.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.VideoView
import com.garvatro.R
import com.garvatro.activity.DashboardActivity
import com.garvatro.common.base.BaseFragment
import com.garvatro.prefs.Prefs

class SplashFragment : BaseFragment() {
    override fun layoutResourceId(): Int = R.layout.fragment_splash

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // An android.resource URI built from the package name and raw resource id lets VideoView
        // play the clip from the app's own resources.
        val uri = "android.resource://" + requireActivity().packageName + "/" + R.raw.splash

        requireView().findViewById<VideoView>(R.id.videoView).setVideoURI(Uri.parse(uri))
        requireView().findViewById<VideoView>(R.id.videoView).start()
        requireView().findViewById<VideoView>(R.id.videoView).setMediaController(null)
        requireView().findViewById<VideoView>(R.id.videoView).setOnCompletionListener {
            if (Prefs(requireContext()).isLogin) {
                val intent = Intent(activity, DashboardActivity::class.java)
                // Clearing the task makes the dashboard the only activity, so back does not return
                // to the splash.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
            } else
                navController.navigate(R.id.action_splashFragment_to_tourFragment)

        }
    }
}
