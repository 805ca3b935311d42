package com.garvatro.fragment

import com.garvatro.R
import com.garvatro.common.base.BaseFragment

/**
 * The first page of the tour.
 */
class FirstTourFragment : BaseFragment() {
    override fun layoutResourceId(): Int = R.layout.fragment_first_tour
}
