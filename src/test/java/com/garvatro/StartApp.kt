package com.garvatro

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.navigation.findNavController
import androidx.navigation.fragment.FragmentNavigator
import com.garvatro.activity.InitialActivity
import com.garvatro.common.base.BaseActivity
import com.garvatro.stub.BackendServer
import com.squareup.picasso.PicassoProvider
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start, not a test: Robolectric plays Android. It launches the launcher activity
 * inside CheckoutApp against the backend stand-in (stubs/server), does the host's part (the splash video finishing, starting the activity the
 * app asks for) and prints each screen that shows, with a screenshot under target/.
 * Run: mvn test -Dtest=StartApp [-Dstart.signedIn=true]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        BackendServer.start()
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        val launcher = Robolectric.buildActivity(InitialActivity::class.java).setup().get()
        // Signed in: the session the login leaves, for a user the server knows.
        if (System.getProperty("start.signedIn") == "true") TestSupport.signIn(launcher)
        show(launcher)
        StartTest.finishSplash(launcher)
        var activity: Activity = launcher
        while (true) {
            show(activity)
            val next: Intent = shadowOf(activity).nextStartedActivity ?: break
            // Only the app's own activities; a system screen (the permission request) ends the run.
            val component = next.component ?: break
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(component.className) as Class<Activity>
            activity = Robolectric.buildActivity(type, next).setup().get()
        }
    }

    private var shots = 0

    private fun show(activity: Activity) {
        shadowOf(Looper.getMainLooper()).idle()
        var screen = activity.javaClass.simpleName
        if (activity is BaseActivity) {
            val destination = activity.findNavController(activity.navigationHostId).currentDestination
            screen += " > " + ((destination as? FragmentNavigator.Destination)?.className?.substringAfterLast('.') ?: destination?.label)
        }
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/start-${++shots}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("SCREEN: $screen (screenshot ${file.path})")
    }
}
