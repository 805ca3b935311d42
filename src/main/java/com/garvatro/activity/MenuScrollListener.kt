/*
 * Keeps the category tabs in step with the menu list when the user scrolls it. A drag sets the
 * activity's isUserScrolling flag. After that, every scroll selects the tab whose index equals the
 * first visible adapter position, a few milliseconds later.
 */
package com.garvatro.activity

import android.os.Handler
import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import com.garvatro.R
import com.google.android.material.tabs.TabLayout

class MenuScrollListener(var activity: DetailActivity) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            // Nothing in this listener resets the flag, so once set it stays true for later
            // scrolls, including programmatic ones.
            activity.isUserScrolling = true
            val lastVisibleItemPosition =
                activity.menuLayoutManager!!.findLastCompletelyVisibleItemPosition()
            // The sum equals the size when the final group is fully visible. For example, 5 groups
            // with position 4 completely visible.
            if ((lastVisibleItemPosition + 1) == activity.menuList.size) {
                Handler().postDelayed(Runnable {
                    val lastCompletelyVisibleItemPosition =
                        activity.menuLayoutManager!!.findLastCompletelyVisibleItemPosition()
                    if (lastCompletelyVisibleItemPosition < activity.menuList.size) {
                    }
                }, 50)
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

        super.onScrolled(recyclerView, dx, dy)
        // The position is read now, before the delay, so the selected tab reflects where the list
        // was when this scroll event fired.
        val firstVisiblePosition: Int = activity.menuLayoutManager!!.findFirstVisibleItemPosition()
        Log.e("Item Pos", firstVisiblePosition.toString())
        if (activity.isUserScrolling) {
            Handler().postDelayed(Runnable {
                // The tab index equals the adapter position, one tab per top-level group. getTabAt
                // returns null for an out-of-range index (an empty list gives -1); no tab is then
                // selected.
                activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(firstVisiblePosition)?.select()
            }, 5)
        }
    }
}
