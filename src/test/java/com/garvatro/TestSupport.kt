package com.garvatro

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.garvatro.prefs.Prefs
import com.garvatro.stub.BackendServer
import com.garvatro.stub.User
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The tests' part of the host: the backend stand-in, a signed-in user as the login leaves Prefs,
 * and waiting for the answers that Retrofit delivers on the main looper.
 */
object TestSupport {

    fun signIn(context: Context, email: String = "sam@example.com", name: String = "Sam Lee"): User {
        BackendServer.start()
        val user = BackendServer.signIn(email, name, "+971", "501234567")
        val prefs = Prefs(context)
        prefs.checkOutAccessToken = user.accessToken
        prefs.checkOutUserId = user.id
        prefs.userName = user.name
        prefs.email = user.email
        prefs.mobileNo = user.countryCode + user.mobile
        prefs.setIsLogin(true)
        return user
    }

    /**
     * The latest start from [from]'s app that [matches]. While no address is saved, the delivery
     * list opens the address map each time its address call fails, and such a start may land after
     * the one a test looks for.
     */
    fun started(from: Activity, matches: (Intent) -> Boolean): Intent =
        generateSequence { shadowOf(from).nextStartedActivity }.first(matches)

    /** In the open country-code picker, searches [name] and taps the first country found. */
    fun pickCountry(name: String) {
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.edSearch).setText(name)
        shadowOf(Looper.getMainLooper()).idle()
        dialog.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0).performClick()
    }

    /**
     * Stops the backend once the answers still on their way have come in. Robolectric runs the main
     * looper while it sets up the next test, before that test's app exists, and a screen of this
     * test that handled a late answer then would fail there. So the main looper runs until the
     * backend has been quiet for longer than the screens' one-second wait before a location lookup.
     */
    fun stopBackend() {
        val start = System.currentTimeMillis()
        idleUntil {
            val now = System.currentTimeMillis()
            now - maxOf(start, BackendServer.lastExchange) >= 1500 || now - start >= 10_000
        }
        BackendServer.stop()
    }

    /** Runs the main looper until [condition] holds, for at most 20 seconds. */
    fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }
}
