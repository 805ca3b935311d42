package com.garvatro

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.location.Location
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.garvatro.activity.DashboardActivity
import com.garvatro.activity.DetailActivity
import com.garvatro.activity.InitialActivity
import com.garvatro.activity.OrderDetailActivity
import com.garvatro.common.extension.writeDataForMenu
import com.garvatro.database.AddressDatabase
import com.garvatro.dialog.DynamicPopupDialog
import com.garvatro.fragment.DashboardFragment
import com.garvatro.fragment.ImageHeaderFragment
import com.garvatro.fragment.MainFragment
import com.garvatro.fragment.MyOrderPagerFragment
import com.garvatro.model.SavedDataModel
import com.garvatro.network.RestClient
import com.garvatro.prefs.Prefs
import com.garvatro.stub.BackendServer
import com.squareup.picasso.PicassoProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestName
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** The home and the delivery address sheet, from the signed-in start. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {

    private val app = RuntimeEnvironment.getApplication()
    private val api get() = RestClient.buildRetrofit().create(RestClient.NetworkCall::class.java)
    // The server and the Room singleton outlive a test in this sandbox: each test has its own user.
    private var email = ""

    @get:Rule
    val name = TestName()

    @Before
    fun setUp() {
        BackendServer.start()
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        email = name.methodName.take(20) + "@example.com"
        TestSupport.signIn(app, email)
        AddressDatabase.getDatabase(app).addressDao().deleteAll()
        // The user granted the location permission earlier.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    /** Lets this test's calls still on their way come in, then stops the server, so none reaches the next test's. */
    @After
    fun stopBackend() = TestSupport.stopBackend()

    /** The device knows where it is. */
    private fun fix(lat: Double, lng: Double) {
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager
        shadowOf(manager).simulateLocation(Location("gps").apply { latitude = lat; longitude = lng; time = System.currentTimeMillis() })
    }

    /** The launcher, the splash video ending, and the dashboard it starts. */
    private fun launch(): ActivityController<DashboardActivity> {
        val launcher = Robolectric.buildActivity(InitialActivity::class.java).setup().get()
        StartTest.finishSplash(launcher)
        val next = shadowOf(launcher).nextStartedActivity
        return Robolectric.buildActivity(DashboardActivity::class.java, next).setup()
    }

    private fun start(): DashboardActivity = launch().get()

    /** Whether the banner pager, laid out, shows the pages of the adapter it holds. */
    private fun bannersCurrent(a: Activity): Boolean {
        val pager = a.findViewById<ViewPager>(R.id.pagerHeader)
        pager.measure(0, 0); pager.layout(0, 0, 1080, 600)
        return (pager.adapter as DashboardFragment.HeaderViewPagerAdapter).getItem(pager.currentItem).isAdded
    }

    private fun main(a: DashboardActivity) =
        a.supportFragmentManager.findFragmentById(R.id.fragmentDashboardNavHost)!!.childFragmentManager.fragments.first() as MainFragment

    private fun home(a: DashboardActivity) =
        main(a).childFragmentManager.fragments.filterIsInstance<DashboardFragment>().first()

    private fun groups(a: Activity): List<String> {
        val list = a.findViewById<RecyclerView>(R.id.recyclerFeaturedList)
        list.measure(0, 0); list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.textViewTitle).text.toString() }
    }

    private fun label(a: Activity) = a.findViewById<TextView>(R.id.textViewUserLocation).text.toString()

    private fun <T : Fragment> child(parent: Fragment, type: Class<T>) =
        parent.childFragmentManager.fragments.filterIsInstance(type).first()

    @Test
    fun homeShowsWhatTheServerComputesForTheLocation() {
        fix(25.2048, 55.2708)
        val a = start()
        TestSupport.idleUntil { groups(a).contains("Delivering to you") }
        assertEquals(listOf("Near You", "Takeaway on the Go", "Recommended Dishes", "Delivering to you"), groups(a))
        assertEquals(3, a.findViewById<ViewPager>(R.id.pagerHeader).adapter!!.count)
        assertTrue(a.findViewById<RecyclerView>(R.id.recyclerCategories).adapter!!.itemCount > 0)
        assertEquals(View.GONE, a.findViewById<View>(R.id.loader).visibility)

        // The promo popup comes up over the home.
        TestSupport.idleUntil { ShadowDialog.getLatestDialog() is DynamicPopupDialog }
        ShadowDialog.getLatestDialog().dismiss()

        // The first banner (delivery, a sub-category) opens the Delivery tab.
        val banner = child(home(a), ImageHeaderFragment::class.java)
        banner.requireView().findViewById<View>(R.id.imageViewHeader).performClick()
        assertEquals(1, a.findViewById<ViewPager>(R.id.viewPager).currentItem)

        // Back on another tab returns to the home; on the home it asks first.
        a.onBackPressedDispatcher.onBackPressed()
        assertEquals(0, a.findViewById<ViewPager>(R.id.viewPager).currentItem)
        a.onBackPressedDispatcher.onBackPressed()
        val ask = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Are you sure want to exit application?", shadowOf(ask).message)
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(a.isFinishing)
    }

    @Test
    fun homeLoadsOnceTheUserAllowsTheLocation() {
        val location = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app).denyPermissions(*location)
        val a = start()
        settle()
        // Android's question is answered: allowed, and the device knows where it is.
        shadowOf(app).grantPermissions(*location)
        fix(25.2048, 55.2708)
        a.onRequestPermissionsResult(1001, location, intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        TestSupport.idleUntil { groups(a).contains("Near You") }
    }

    @Test
    fun homeUsesTheLastSavedPlaceUntilTheDeviceKnowsWhereItIs() {
        // No address and no fix yet: an earlier fix in Abu Dhabi, where one restaurant is near.
        Prefs(app).latitude = "24.4764"
        Prefs(app).longitude = "54.3705"
        val a = start()
        TestSupport.idleUntil { groups(a).isNotEmpty() && label(a).startsWith("Delivering to") }
        val nearYou = a.findViewById<RecyclerView>(R.id.recyclerFeaturedList).getChildAt(0)
        assertEquals("Near You", nearYou.findViewById<TextView>(R.id.textViewTitle).text)
        assertEquals(1, nearYou.findViewById<RecyclerView>(R.id.recyclerItem).adapter!!.itemCount)
    }

    private fun order(): String {
        val items = """[{"itemID":"1041","count":"2"}]"""
        val total = api.getFinalPayment("102", items, "", "203", "25.1972", "55.2744").execute().body()!!.DATA!!.GrandTotal
        return api.makeOrder(items, "", "102", total, total, "0", "0", "", "", "0", "0", "o" + System.nanoTime(), "Yes", "", "", "0",
            "25.1972", "55.2744", "203", "Yes", "No").execute().body()!!.DATA!!.dOrderID
    }

    @Test
    fun bannerLoopRunsOnceAcrossResumesAndEndsWithTheHome() {
        fix(25.2048, 55.2708)
        val c = launch()
        val a = c.get()
        TestSupport.idleUntil { groups(a).contains("Delivering to you") }
        val pager = a.findViewById<ViewPager>(R.id.pagerHeader)
        val looper = shadowOf(Looper.getMainLooper())
        fun show(page: Int) { pager.currentItem = page; pager.measure(0, 0); pager.layout(0, 0, 1080, 600) }
        // The video banner (the third) starts the loop a second after it is made; the loop shows the first.
        show(1)
        looper.idleFor(Duration.ofMillis(1500))
        assertEquals(0, pager.currentItem)
        // Leaving and coming back keeps one loop: one step in ten seconds.
        c.pause().resume()
        looper.idleFor(Duration.ofMillis(10500))
        assertEquals(1, pager.currentItem)
        // The video banner made again, and the home closed within the second: nothing fires.
        show(0); show(1)
        c.pause().stop().destroy()
        looper.idleFor(Duration.ofMillis(1500))
    }

    @Test
    fun carouselShowsTheOngoingOrderTheSavedCartAndTheOrderToRate() {
        val ongoing = order()
        BackendServer.moveOrder(order(), "Order Delivered")
        writeDataForMenu(app, arrayListOf(SavedDataModel("102", false, "", null, "Yes", "Yes", "Yes", true, "4.5", "203",
            "Dune Burger Co.", ArrayList(), "", "", "1.20")))
        fix(25.2048, 55.2708)
        val a = start()
        TestSupport.idleUntil { a.findViewById<ViewPager>(R.id.pagerOrder).adapter?.count == 3 }
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.fmOrderView).visibility)
        // The pager makes its pages when it is measured.
        a.findViewById<ViewPager>(R.id.pagerOrder).run { measure(0, 0); layout(0, 0, 1080, 600) }

        child(home(a), MyOrderPagerFragment::class.java).requireView().findViewById<View>(R.id.tvView).performClick()
        val opened = TestSupport.started(a) { it.component?.className == OrderDetailActivity::class.java.name }
        assertEquals(OrderDetailActivity::class.java.name, opened.component!!.className)
        assertEquals(ongoing, opened.getStringExtra("OrderId"))
    }

    /** Lets any further answer arrive. */
    private fun settle() {
        val end = System.currentTimeMillis() + 1500
        while (System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
    }

    private fun address(tag: String, lat: String, lng: String, isDefault: String) =
        api.addNewAddress(tag, "", "1", "$tag Building", "$tag Road", "", "", lat, lng, isDefault, "Dubai").execute()

    private fun sheet(a: Activity): RecyclerView {
        a.findViewById<TextView>(R.id.textViewUserLocation).performClick()
        val rows = a.findViewById<RecyclerView>(R.id.recyclerViewAddress)
        rows.measure(0, 0); rows.layout(0, 0, 1080, 2000)
        return rows
    }

    @Test
    fun addressSheetChoosesDeletesAndEdits() {
        address("Home", "25.08", "55.14", "Yes")
        address("Work", "25.20", "55.27", "No")
        fix(25.21, 55.27)
        val a = start()
        val dao = AddressDatabase.getDatabase(app).addressDao()
        // The server's addresses, kept in Room; the nearest is chosen.
        TestSupport.idleUntil { groups(a).contains("Delivering to you") }
        assertTrue(bannersCurrent(a))
        assertEquals("Delivering to, 1,Work Building,\nWork Road", label(a))
        assertEquals(listOf("Work", "Home"), dao.getAllAddress()!!.map { it.uTags })

        // Choosing Home reloads the home once, for Home.
        sheet(a).getChildAt(1).findViewById<View>(R.id.constrainView).performClick()
        TestSupport.idleUntil { label(a).contains("Home") && groups(a).contains("Delivering to you") }
        settle()
        assertEquals("Delivering to, 1,Home Building,\nHome Road", label(a))
        assertEquals(1, groups(a).count { it == "Delivering to you" })
        // The banners shown are the new answer's, not the first answer's pages.
        assertTrue(bannersCurrent(a))
        assertEquals("Home", dao.getSelectedAddress(true)!!.uTags)

        // Deleting Home asks, removes it at the server and in Room, and the home moves to Work.
        sheet(a).getChildAt(1).findViewById<View>(R.id.textViewDelete).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestSupport.idleUntil { BackendServer.addresses(email).size == 1 && label(a).contains("Work") }
        assertEquals(listOf("Work"), dao.getAllAddress()!!.map { it.uTags })
        assertEquals(1, sheet(a).adapter!!.itemCount)

        // Edit opens the address map for that address.
        sheet(a).getChildAt(0).findViewById<View>(R.id.textViewEdit).performClick()
        val edit = shadowOf(a).nextStartedActivity
        assertEquals("com.garvatro.activity.AddNewAddressMapActivity", edit.component!!.className)
        assertEquals(true, edit.getBooleanExtra("isEdit", false))
    }

    @Test
    fun homeOpensTheFilteredOffersSearchAndTheMenu() {
        fix(25.2048, 55.2708)
        val a = start()
        TestSupport.idleUntil { groups(a).contains("Delivering to you") && ShadowDialog.getLatestDialog() is DynamicPopupDialog }
        val nav = a.findNavController(R.id.fragmentDashboardNavHost)

        // The promo popup's picture opens that brand's menu.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.imageViewPopUp).performClick()
        TestSupport.started(a) { it.component?.className == DetailActivity::class.java.name }

        // A category opens the offers filtered by it.
        val categories = a.findViewById<RecyclerView>(R.id.recyclerCategories)
        categories.measure(0, 0); categories.layout(0, 0, 1080, 300)
        categories.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.deliveryFilterFragment, nav.currentDestination!!.id)
        assertTrue(nav.currentBackStackEntry!!.arguments!!.getInt("SubCategoryId") > 0)
        nav.popBackStack()
        shadowOf(Looper.getMainLooper()).idle()

        // The search box opens the search.
        a.findViewById<View>(R.id.editTextSearch).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.searchFragment, nav.currentDestination!!.id)
    }
}
