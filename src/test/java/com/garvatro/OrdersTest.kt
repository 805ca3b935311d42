/*
 * Covers orders against the stub backend for a signed-in user. Orders are placed straight through
 * the REST client and moved between states on the stub. They are then checked in the dashboard's
 * orders tab, on the detail screen as it polls, on the tracking screen and through the rating
 * flow. Setup starts the server, registers Picasso's provider, signs in through TestSupport and
 * sets the debuggable flag before any activity is built; teardown stops the server. Screens come
 * from Robolectric controllers and are read through their views, the intents the shadows recorded,
 * the stub's stored orders and the log.
 */
package com.garvatro

import android.Manifest
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.garvatro.activity.DashboardActivity
import com.garvatro.activity.InitialActivity
import com.garvatro.activity.OrderDetailActivity
import com.garvatro.activity.RateExperienceActivity
import com.garvatro.fragment.MainFragment
import com.garvatro.fragment.OrderFragment
import com.garvatro.fragment.OrderTrackingFragment
import com.garvatro.network.RestClient
import com.garvatro.prefs.Prefs
import com.garvatro.stub.BackendServer
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import com.squareup.picasso.PicassoProvider
import io.kommunicate.Kommunicate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class OrdersTest {

    /**
     * A getter, so each use reads the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        BackendServer.start()
        // Picasso's provider supplies the context that its shared instance is built from, so it
        // must exist before any screen loads images.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        TestSupport.signIn(app)
        // A debug build, whose request log shows the forms sent.
        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
    }

    /** Lets this test's calls still on their way come in, then stops the server, so none reaches the next test's. */
    @After
    fun stopBackend() = TestSupport.stopBackend()

    /** Places a cash-on-delivery order of one Dal Makhani from brand 101, as checkout does. */
    private fun placeOrder(): String {
        // Builds a fresh client for each order and uses the same request interface that the app
        // uses.
        val api = RestClient.buildRetrofit().create(RestClient.NetworkCall::class.java)
        val items = """[{"itemID":"1022","count":1,"MenuItem":[]}]"""
        val lat = "25.2048"
        val lng = "55.2708"
        // The checkout summary comes first. Its totals, transaction id, cash flag and service
        // charge are passed on, so each order carries the server's own figures.
        val info = api.getFinalPayment("101", items, "", "201", lat, lng).execute().body()!!.DATA!!
        // The "ord" value gets System.nanoTime appended, so every call sends a different one.
        val order = api.makeOrder(
            items, "[]", "101", info.GrandTotal, info.totalAmount, info.discountedAmount, info.deliveryCharge,
            "Flat 4, Palm Court, Beach Road", info.checkoutTransactionID, "0", "0", "ord" + System.nanoTime(),
            info.isCashOnDelivery, "", "", info.serviceCharge, lat, lng, "201", "Yes", ""
        ).execute().body()!!
        // Fails with the server's message whenever the status is anything but 1.
        assertEquals(order.MESSAGE, 1, order.status)
        return order.DATA!!.dOrderID
    }

    /**
     * The order to show travels in the "OrderId" extra.
     */
    private fun openDetail(orderId: String): OrderDetailActivity =
        Robolectric.buildActivity(OrderDetailActivity::class.java, Intent(app, OrderDetailActivity::class.java).putExtra("OrderId", orderId))
            .setup().get()

    private fun TextView.shown() = visibility == View.VISIBLE

    /**
     * Builds a new dashboard on each call and runs it through setup.
     */
    private fun dashboard(): DashboardActivity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()

    /**
     * The nav host's child fragment manager holds the shown destination; single() fails unless
     * exactly one MainFragment is among its fragments.
     */
    private fun mainFragment(dashboard: DashboardActivity) =
        dashboard.supportFragmentManager.findFragmentById(R.id.fragmentDashboardNavHost)!!
            .childFragmentManager.fragments.filterIsInstance<MainFragment>().single()

    private fun RecyclerView.row(position: Int): View {
        // An unspecified measure followed by a fixed 1080×4000 layout makes the list bind its
        // rows; until then findViewHolderForAdapterPosition returns null.
        measure(0, 0); layout(0, 0, 1080, 4000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun aSessionTheServerNoLongerKnowsGoesBackToTheStart() {
        // A token the stub does not accept, set before the dashboard sends its first request.
        Prefs(app).checkOutAccessToken = "expired"
        dashboard()
        val starts = mutableListOf<String?>()
        TestSupport.idleUntil {
            // Drains every intent started so far on each pass, since the dashboard may start
            // others before it returns to InitialActivity.
            generateSequence { shadowOf(app).nextStartedActivity }.forEach { starts += it.component?.className }
            InitialActivity::class.java.name in starts
        }
    }

    @Test
    fun ordersTabListsCurrentPastAndDeclinedWithTheirActions() {
        val current = placeOrder()
        // Each order is placed first and then moved on the stub, so the three differ only in
        // state.
        val past = placeOrder().also { BackendServer.moveOrder(it, "Order Delivered") }
        val declined = placeOrder().also { BackendServer.moveOrder(it, "Order Declined") }
        val dashboard = dashboard()
        val main = mainFragment(dashboard)
        val mainTabs = (main.requireView() as ViewGroup).children.filterIsInstance<TabLayout>().single()
        // The fifth tab is the one that holds the OrderFragment found next.
        mainTabs.getTabAt(4)!!.select()
        val orders = main.childFragmentManager.fragments.filterIsInstance<OrderFragment>().single()
        val tabs = orders.requireView().findViewById<TabLayout>(R.id.tabLayout)
        // The tabs appear only once the orders have loaded, so their number is polled.
        TestSupport.idleUntil { tabs.tabCount == 3 }
        assertEquals(listOf("Current Orders", "Past Orders", "Declined Orders"), (0..2).map { tabs.getTabAt(it)!!.text.toString() })

        // Tab i must show order i as its first row: current, past, declined.
        val shown = listOf(current, past, declined).mapIndexed { i, id ->
            tabs.getTabAt(i)!!.select()
            shadowOf(Looper.getMainLooper()).idle()
            // The page now showing is the only child fragment that is resumed.
            val page = orders.childFragmentManager.fragments.single { it.isResumed }
            val row = page.requireView().findViewById<RecyclerView>(R.id.recyclerView).row(0)
            assertEquals("Order Number $id", row.findViewById<TextView>(R.id.textViewOrderNo).text.toString())
            row
        }
        val row = shown[0]
        // The same total the detail screen shows: 34.00 − 6.80 + 9.00 = 36.20.
        assertEquals("36.20", row.findViewById<TextView>(R.id.textViewTotalAmount).text.toString())
        assertEquals("Delivery to\nFlat 4, Palm Court, Beach Road", row.findViewById<TextView>(R.id.textViewDelivery).text.toString())

        row.performClick()
        val detail = shadowOf(dashboard).nextStartedActivity
        assertEquals(OrderDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(current, detail.getStringExtra("OrderId"))
        // Each click queues a new intent, so each nextStartedActivity read takes the latest one in
        // order.
        row.findViewById<View>(R.id.textViewCall).performClick()
        val dial = shadowOf(dashboard).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+97143350101", dial.dataString)
        shown[2].findViewById<View>(R.id.textViewHelp).performClick()
        // Help on the declined row signs the chat in as the signed-in user and then shows a
        // dialog.
        assertEquals(Prefs(app).checkOutUserId, Kommunicate.userId)
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)

        // Back on the tab later, the groups already shown stay, each under its own title.
        BackendServer.moveOrder(current, "Order Delivered")
        // Leaving the tab and selecting it again makes the page reload.
        mainTabs.getTabAt(1)!!.select()
        mainTabs.getTabAt(4)!!.select()
        // Keeps idling until two seconds of System.currentTimeMillis have passed, giving the
        // reload time to answer.
        val settled = System.currentTimeMillis() + 2000
        TestSupport.idleUntil { System.currentTimeMillis() > settled }
        // Reads tabCount, so an extra or duplicated group would fail the comparison.
        assertEquals(listOf("Current Orders", "Past Orders", "Declined Orders"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    }

    @Test
    fun detailShowsTheOrderAndFollowsTheRestaurantThroughPolling() {
        val orderId = placeOrder()
        val detail = openDetail(orderId)
        // The scroll view is shown only after the detail has loaded.
        TestSupport.idleUntil { detail.findViewById<View>(R.id.nestedScroll).visibility == View.VISIBLE }

        assertEquals("Your Order No $orderId", detail.findViewById<TextView>(R.id.textViewOrderTitle).text.toString())
        assertEquals(1, detail.findViewById<RecyclerView>(R.id.recyclerViewOrder).adapter!!.itemCount)
        // Item total, discount and delivery charge make up the total below: 34.00 − 6.80 + 9.00 =
        // 36.20.
        assertEquals("34.00", detail.findViewById<TextView>(R.id.textViewItemTotal).text.toString())
        assertEquals("-6.80", detail.findViewById<TextView>(R.id.textViewDiscountAmount).text.toString())
        assertEquals("9.00", detail.findViewById<TextView>(R.id.textViewDeliveryCharge).text.toString())
        assertEquals("36.20", detail.findViewById<TextView>(R.id.textViewTotalAmount).text.toString())
        assertEquals("Delivery To\nFlat 4, Palm Court, Beach Road", detail.findViewById<TextView>(R.id.textViewDelivery).text.toString())
        // Before the restaurant answers, only the awaiting-confirmation text is shown.
        assertTrue(detail.findViewById<TextView>(R.id.textViewAwaitConfirmation).shown())

        // The restaurant accepts; the next poll, 10 s on, shows the step.
        BackendServer.moveOrder(orderId, "Order Accepted")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        // The poll's answer arrives from a background call, so the selected step is polled for
        // after the clock has moved.
        TestSupport.idleUntil { detail.findViewById<TextView>(R.id.textViewOrderAccept).isSelected }
        assertTrue(detail.findViewById<View>(R.id.constrainOrder).visibility == View.VISIBLE)
        assertTrue(!detail.findViewById<TextView>(R.id.textViewAwaitConfirmation).shown())

        BackendServer.moveOrder(orderId, "Order Dispatched")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        TestSupport.idleUntil { detail.findViewById<TextView>(R.id.textViewOrderDispatched).isSelected }

        // Home leads to the dashboard with FromOrder set to true.
        detail.findViewById<View>(R.id.textViewHome).performClick()
        val home = shadowOf(detail).nextStartedActivity
        assertEquals(DashboardActivity::class.java.name, home.component!!.className)
        assertTrue(home.getBooleanExtra("FromOrder", false))
    }

    @Test
    fun declinedOrderRecommendsRestaurantsThatOpenTheirMenu() {
        val orderId = placeOrder()
        BackendServer.moveOrder(orderId, "Order Declined")
        val detail = openDetail(orderId)
        // The section for placing another order shows only after the declined detail has loaded.
        TestSupport.idleUntil { detail.findViewById<View>(R.id.constrainPlaceAnotherOrder).visibility == View.VISIBLE }

        assertEquals("Sorry your order has been declined", detail.findViewById<TextView>(R.id.textViewAwaitConfirmation).text.toString())
        detail.findViewById<RecyclerView>(R.id.recyclerViewRecommend).row(0).performClick()
        val menu = shadowOf(detail).nextStartedActivity
        // Compared by class name, as a string.
        assertEquals("com.garvatro.activity.DetailActivity", menu.component!!.className)
        // The recommendation must name some brand other than the declined order's brand 101.
        assertTrue(menu.getStringExtra("BrandId")!!.isNotEmpty() && menu.getStringExtra("BrandId") != "101")
    }

    @Test
    fun trackingScreenBackAndHomeLeadToTheDashboard() {
        // A plain FragmentActivity hosts the fragment, so only the fragment's own code handles the
        // clicks.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, OrderTrackingFragment()).commitNow()
        host.findViewById<View>(R.id.textViewHome).performClick()
        // Back is pressed after the Home click, so two intents wait in the queue.
        host.onBackPressedDispatcher.onBackPressed()
        repeat(2) {
            val started = shadowOf(host).nextStartedActivity
            assertEquals(DashboardActivity::class.java.name, started.component!!.className)
            // Compared with ==, so any extra flag on either intent fails.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, started.flags)
        }
    }

    @Test
    fun ratingFromTheHomeCardSendsStarsCommentAndTheOrdersIdsThenReturnsHome() {
        val orderId = placeOrder()
        BackendServer.moveOrder(orderId, "Order Delivered")
        // The home cards show once the dashboard has the user's location (host setup: a fix).
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 25.2048; longitude = 55.2708; time = System.currentTimeMillis() })
        val dashboard = dashboard()
        // The carousel's pager fills at its first layout, a frame later: let the clock run.
        TestSupport.idleUntil {
            // Every pass moves the clock on by 50 ms, so frame-timed work runs while the test
            // waits.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // Safe calls, since the card may not be inflated on early passes.
            dashboard.findViewById<TextView>(R.id.tvView)?.text?.toString() == "Rate Now"
        }
        dashboard.findViewById<View>(R.id.tvView).performClick()
        val rateIntent = shadowOf(dashboard).nextStartedActivity
        assertEquals(RateExperienceActivity::class.java.name, rateIntent.component!!.className)

        val rate = Robolectric.buildActivity(RateExperienceActivity::class.java, rateIntent).setup().get()
        rate.findViewById<AppCompatRatingBar>(R.id.ratingView).rating = 4f
        rate.findViewById<TextInputEditText>(R.id.editTextComment).setText("Hot and quick")
        // Clearing the log first means the search below can only find this request's form.
        ShadowLog.clear()
        rate.findViewById<View>(R.id.textViewProceed).performClick()
        var home: Intent? = null
        TestSupport.idleUntil {
            // Drains started intents on each pass until the dashboard's start turns up among them.
            home = generateSequence { shadowOf(rate).nextStartedActivity }.firstOrNull { it.component?.className == DashboardActivity::class.java.name }
            home != null
        }

        val order = BackendServer.order(orderId)!!
        assertEquals(4f, order.rating)
        assertEquals("Hot and quick", order.feedback)
        // The form as sent (the app's request log): the order's brand, outlet and transaction.
        val sent = ShadowLog.getLogs().map { it.msg }.first { it.startsWith("iBrandID=") }
        // The transaction id is "COD" followed by the order id, and the rating goes as the float
        // 4.0; the message argument prints the whole form if the check fails.
        assertTrue(sent, sent.startsWith("iBrandID=101&iDealID=0&iOutletID=201&iTransactionID=COD$orderId&iRating=4.0"))
        assertTrue(home!!.getBooleanExtra("FromOrder", false))

        // Sent without stars: the server's refusal is shown and the user stays.
        val again = Robolectric.buildActivity(RateExperienceActivity::class.java, rateIntent).setup().get()
        again.findViewById<View>(R.id.textViewProceed).performClick()
        // The snackbar's text view exists only once a snackbar is shown, so its presence is the
        // signal.
        TestSupport.idleUntil { again.findViewById<TextView>(com.google.android.material.R.id.snackbar_text) != null }
        assertEquals("Please rate from 1 to 5 stars", again.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString())
        // Null means the screen started nothing after the refusal.
        assertEquals(null, shadowOf(again).nextStartedActivity)
    }
}
