/*
 * Supplies BaseActivity with the fmInitial navigation host container id and inflates activity_main
 * as the content view.
 */
package com.garvatro.activity

import android.os.Bundle
import com.garvatro.R
import com.garvatro.common.base.BaseActivity

class InitialActivity : BaseActivity() {

    override val navigationHostId: Int = R.id.fragmentInitialNavHost

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }
}
