package com.garvatro.fragment

import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.garvatro.R
import com.garvatro.model.HeaderModel
import kotlinx.android.synthetic.main.fragment_video_header.view.*

class VideoHeaderFragment : Fragment() {

     private var headerModel: HeaderModel? = null
    private var timer: CountDownTimer? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_video_header, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The cast throws if the "HeaderModel" argument is absent, so it is required.
        headerModel=arguments?.getSerializable("HeaderModel") as HeaderModel

        requireView().videoView.setVideoURI(Uri.parse(headerModel?.hBannerImage))
        requireView().videoView.start()
        requireView().videoView.setMediaController(null)

        // One second after the video starts, the parent is asked to begin auto-scrolling. The cast
        // throws unless the parent is a DashboardFragment; onDestroyView cancels the timer.
        timer = object :CountDownTimer(1000,1000){

            override fun onFinish() {

               (parentFragment as DashboardFragment).autoScrollPager(10_000)
            }

            override fun onTick(p0: Long) {

            }

        }.start()


    }

    override fun onDestroyView() {
        super.onDestroyView()
        timer?.cancel()
    }

    // Restarts playback each time this page becomes visible again.
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)

        if(menuVisible){

            // The view may not be created yet when the pager makes this page visible
            if(view?.videoView != null)
            requireView().videoView.start()

        }

    }
}
