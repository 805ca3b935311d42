/*
 * Hosts the dashboard navigation host and records, from its launch extras, whether it was opened
 * from an order.
 */
package com.garvatro.activity

import android.os.Bundle
import com.garvatro.R
import com.garvatro.common.base.BaseActivity

class DashboardActivity : BaseActivity() {

    override val navigationHostId: Int = R.id.fragmentDashboardNavHost

    var addressId: String = ""

    var isAddressSelected: Boolean = false

    var isFromOrder: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_dashboard)

        // With no extras, or no "FromOrder" key, isFromOrder stays false.
        intent.extras?.let { bundle ->

            isFromOrder = bundle.getBoolean("FromOrder")
        }
    }
}
