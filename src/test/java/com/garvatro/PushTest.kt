/*
 * Checks the push path end to end in one Robolectric test. The service that answers the messaging
 * action stores a new token in Prefs and Kommunicate, and the dashboard then sends that token to
 * the backend stub. Incoming pushes become notifications. setUp starts the stub and Picasso before
 * each test, and stopBackend drains late answers afterwards. The pushes run in order: a support
 * push shows nothing, and an order push opens OrderDetailActivity. A picture push without an order
 * id opens the dashboard and leaves the only notification in the manager.
 */
package com.garvatro

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import com.garvatro.activity.DashboardActivity
import com.garvatro.activity.OrderDetailActivity
import com.garvatro.fcm.FirebaseIdService
import com.garvatro.prefs.Prefs
import com.garvatro.stub.BackendServer
import com.google.firebase.messaging.RemoteMessage
import com.squareup.picasso.PicassoProvider
import io.kommunicate.Kommunicate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        BackendServer.start()
        // Picasso's provider is set up by hand so Picasso has a context for downloading the last
        // push's picture.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    /** Lets this test's calls still on their way come in, then stops the server, so none reaches the next test's. */
    @After
    fun stopBackend() = TestSupport.stopBackend()

    /**
     * Builds a data-only message from key/value pairs, so each push reaches onMessageReceived with
     * just the keys the service reads.
     */
    private fun push(vararg data: Pair<String, String>) = RemoteMessage.Builder("sender@fcm").setData(mapOf(*data)).build()

    @Test
    fun tokenIsKeptAndPushesShowNotificationsThatOpenTheOrderOrTheDashboard() {
        // Android finds the service by the messaging action.
        val found = app.packageManager.queryIntentServices(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0)
        // single() also fails if a second service claims the same action.
        assertEquals(FirebaseIdService::class.java.name, found.single().serviceInfo.name)

        val service = Robolectric.buildService(FirebaseIdService::class.java).create().get()
        service.onNewToken("device-token-1")
        assertEquals("device-token-1", Prefs(app).deviceToken)
        assertEquals("device-token-1", Kommunicate.deviceToken)
        // The dashboard's device call hands the kept token to the server.
        val user = TestSupport.signIn(app)
        Robolectric.buildActivity(DashboardActivity::class.java).setup()
        // The token reaches the stub through an asynchronous call whose answer comes on the main
        // looper, so the looper runs until the stub's stored token matches, failing after 20
        // seconds.
        TestSupport.idleUntil { BackendServer.user(user.email)!!.deviceToken == "device-token-1" }

        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        service.onMessageReceived(push(Kommunicate.PUSH_KEY to "1", "title" to "Support", "message" to "New reply"))
        // A push carrying Kommunicate.PUSH_KEY posts no notification of its own.
        assertEquals(0, notifications.allNotifications.size)

        service.onMessageReceived(push("title" to "Order Accepted", "message" to "Saffron Tandoor accepted your order", "order_id" to "50001"))
        val order = notifications.allNotifications.single()
        assertEquals("Order Accepted", order.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Saffron Tandoor accepted your order", order.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // savedIntent is the Intent wrapped by the notification's PendingIntent, so its component
        // and extras show what a tap opens.
        val openOrder = shadowOf(order.contentIntent).savedIntent
        assertEquals(OrderDetailActivity::class.java.name, openOrder.component!!.className)
        // The order id travels as the "OrderId" string extra, e.g. "50001".
        assertEquals("50001", openOrder.getStringExtra("OrderId"))

        // With a picture: downloaded and shown big, the title kept; without an order id: the dashboard.
        service.onMessageReceived(push("title" to "Weekend deals", "message" to "20% off", "image_url" to "https://localhost:${BackendServer.port}/media/deal.png"))
        // single() passes only if the picture push left one notification in total, so it took the
        // order notification's place.
        val offer = notifications.allNotifications.single()
        assertEquals("Weekend deals", offer.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertNotNull(offer.extras.getParcelable(Notification.EXTRA_PICTURE))
        // The message once, and the user can swipe it away.
        assertEquals(null, offer.extras.getCharSequence(Notification.EXTRA_SUB_TEXT))
        assertEquals(0, offer.flags and Notification.FLAG_ONGOING_EVENT)
        assertEquals(DashboardActivity::class.java.name, shadowOf(offer.contentIntent).savedIntent.component!!.className)
        assertTrue(shadowOf(offer.contentIntent).isActivityIntent)
    }
}
