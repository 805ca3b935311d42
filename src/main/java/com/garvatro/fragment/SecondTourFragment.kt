package com.garvatro.fragment

import com.garvatro.R
import com.garvatro.common.base.BaseFragment

/**
 * The second page of the tour.
 */
class SecondTourFragment : BaseFragment() {
    override fun layoutResourceId(): Int = R.layout.fragment_second_tour
}
