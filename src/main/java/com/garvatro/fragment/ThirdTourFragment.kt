package com.garvatro.fragment

import com.garvatro.R
import com.garvatro.common.base.BaseFragment

/**
 * The third page of the tour.
 */
class ThirdTourFragment : BaseFragment() {
    override fun layoutResourceId(): Int = R.layout.fragment_third_tour
}
