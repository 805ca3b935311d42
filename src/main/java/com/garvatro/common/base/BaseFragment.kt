/*
 * Inflates the view named by layoutResourceId without attaching it to the container. navController
 * looks up the host's NavController on every read, so it can only be used while the fragment sits
 * in a navigation host; outside one, findNavController throws.
 */
package com.garvatro.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController

/**
 * A fragment that shows [layoutResourceId] and navigates through its host's graph.
 */
abstract class BaseFragment : Fragment() {

    abstract fun layoutResourceId(): Int

    val navController: NavController
        get() = findNavController()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(layoutResourceId(), container, false)
}
