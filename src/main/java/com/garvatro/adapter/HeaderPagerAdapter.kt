/*
 * Feeds a ViewPager with header banners, one page per HeaderModel, each page showing either a
 * playing video or an image loaded by Picasso. instantiateItem inflates a page, picks video or
 * image from the banner string, and adds the page to the container. destroyItem removes the page
 * again. isViewFromObject works because the page view itself is the key object. When a video
 * finishes, the listener given at construction is told, so the host can react to the end of
 * playback.
 */
package com.garvatro.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.VideoView
import androidx.viewpager.widget.PagerAdapter
import com.garvatro.R
import com.garvatro.listeners.VideoCompleteListener
import com.garvatro.model.HeaderModel
import com.squareup.picasso.Picasso

class HeaderPagerAdapter(private val videoCompleteListener: VideoCompleteListener) :
    PagerAdapter() {

    private var imageList = arrayListOf<HeaderModel>()
    /**
     * Holds only the VideoView of the page built most recently, because each instantiateItem call
     * replaces it.
     */
    private lateinit var videoView: VideoView

    fun updateList(imageList: ArrayList<HeaderModel>) {
        this.imageList = imageList
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return imageList.size
    }

    override fun isViewFromObject(view: View, anyObject: Any): Boolean {
        return view == anyObject
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }


    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(container.context)
            .inflate(R.layout.list_item_image_header, container, false)

        videoView = view.findViewById<VideoView>(R.id.videoView)
        val model = imageList[position]
        // Any banner string that contains mp4 anywhere is treated as a video. Every other string
        // goes to the image branch.
        if (model.hBannerImage.contains("mp4")) {
            videoView.visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.imageViewHeader).visibility = View.GONE

            videoView.setVideoURI(Uri.parse(model.hBannerImage))
            // Playback starts as soon as the page is built, which can happen before the pager
            // shows it.
            videoView.start()
            // Passing null removes the on-screen playback controls.
            videoView.setMediaController(null)

            videoView.setOnCompletionListener {
                videoCompleteListener.videoComplete(true)
            }

        } else {
            videoView.visibility = View.GONE
            view.findViewById<ImageView>(R.id.imageViewHeader).visibility = View.VISIBLE

            Picasso.get().load(model.hBannerImage).into(
                view.findViewById<ImageView>(R.id.imageViewHeader)
            )
        }
        // Index 0 puts the page first among the container's children. The pager lays pages out by
        // itself.
        container.addView(view, 0)
        // Returning the view itself is what lets isViewFromObject match the page by equality.
        return view
    }
}
