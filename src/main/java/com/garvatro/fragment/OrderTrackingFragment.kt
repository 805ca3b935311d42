/*
 * Sends the user back to DashboardActivity as the only activity of a new task, both from the
 * system back action and from the home text.
 */
package com.garvatro.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import com.garvatro.R
import com.garvatro.activity.DashboardActivity
import com.garvatro.common.base.BaseFragment

class OrderTrackingFragment : BaseFragment() {

    override fun layoutResourceId(): Int {
        return R.layout.fragment_order_tracking
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as lifecycle owner, so the callback only handles back
        // while the fragment is started and is removed when the fragment is destroyed.
        activity?.let { activity ->
            activity.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    val intent = Intent(this@OrderTrackingFragment.activity, DashboardActivity::class.java)
                    // Clearing the task means back from the dashboard cannot return to this
                    // screen.
                    intent.flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                }

            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureViewEvent()
    }

    private fun configureViewEvent() {
        requireView().findViewById<TextView>(R.id.textViewHome).setOnClickListener {
            val intent = Intent(activity, DashboardActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }
    }
}
