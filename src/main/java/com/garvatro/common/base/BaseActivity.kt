package com.garvatro.common.base

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.findNavController

/**
 * An activity that hosts a navigation graph in the NavHostFragment its layout names.
 */
abstract class BaseActivity : AppCompatActivity() {

    /** Id of the NavHostFragment in the activity's layout. */
    abstract val navigationHostId: Int

    override fun onSupportNavigateUp(): Boolean =
        findNavController(navigationHostId).navigateUp() || super.onSupportNavigateUp()
}
