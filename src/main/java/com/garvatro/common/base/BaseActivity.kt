package com.garvatro.common.base

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.navigation.findNavController

/**
 * An activity that hosts a navigation graph in the NavHostFragment its layout names.
 */
abstract class BaseActivity : AppCompatActivity() {

    /** Id of the NavHostFragment in the activity's layout. */
    abstract val navigationHostId: Int

    override fun onSupportNavigateUp(): Boolean =
        findNavController(navigationHostId).navigateUp() || super.onSupportNavigateUp()

    /**
     * The fragments ask for permissions through the activity (requestLocationPermission) and
     * wait for the answer in their own onRequestPermissionsResult, so it is handed on to them.
     * Answers to a fragment's own request (a code above 16 bits) already reach that fragment.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode shr 16 == 0) handOn(supportFragmentManager, requestCode, permissions, grantResults)
    }

    private fun handOn(manager: FragmentManager, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        for (fragment in manager.fragments) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
            handOn(fragment.childFragmentManager, requestCode, permissions, grantResults)
        }
    }
}
