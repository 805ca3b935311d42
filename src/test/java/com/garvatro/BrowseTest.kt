/*
 * Robolectric tests that drive DashboardActivity against BackendServer, which is started before
 * each test and stopped after it. Each test signs in with its own email through TestSupport and
 * adds addresses through the same REST calls the app makes. It then opens the dashboard and checks
 * what the lists, chips and empty layouts show. Server answers arrive asynchronously, so the
 * helpers run the paused main looper and wait for the rows to be laid out before reading them.
 * screen finds the current navigation destination, tab switches the ViewPager page, and titles
 * waits for an exact row count.
 */
package com.garvatro

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.garvatro.activity.DashboardActivity
import com.garvatro.database.AddressDatabase
import com.garvatro.fragment.DashboardFragment
import com.garvatro.fragment.DeliveryFilterFragment
import com.garvatro.fragment.DeliveryFragment
import com.garvatro.fragment.MainFragment
import com.garvatro.fragment.MyFavouriteFragment
import com.garvatro.fragment.ProfileFragment
import com.garvatro.fragment.SearchFragment
import com.garvatro.fragment.TakeAwayFragment
import com.garvatro.network.RestClient
import com.garvatro.prefs.Prefs
import com.garvatro.stub.BackendServer
import com.google.android.material.chip.Chip
import com.google.android.material.textfield.TextInputEditText
import com.squareup.picasso.PicassoProvider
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** The Delivery and Take-away tabs, offers by type, search and favourites, from a signed-in start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class BrowseTest {

    /**
     * Read on each use, so it is always the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A new service on each use. Calls made with execute run on the test thread and return only
     * after the server has answered.
     */
    private val api get() = RestClient.buildRetrofit().create(RestClient.NetworkCall::class.java)

    @Before
    fun setUp() {
        // Picasso's provider is set up by hand so that rows loading images have a context to work
        // with.
        BackendServer.start()
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // A fresh install: no addresses kept from an earlier test in this sandbox.
        AddressDatabase.getDatabase(app).addressDao().deleteAll()
    }

    /** Lets this test's calls still on their way come in, then stops the server, so none reaches the next test's. */
    @After
    fun stopBackend() = TestSupport.stopBackend()

    /** Signs [email] in with one saved address at [lat],[lng] (Dubai by default) and opens the dashboard. */
    private fun startSignedIn(email: String, lat: String = "25.2048", lng: String = "55.2708"): MainFragment {
        TestSupport.signIn(app, email)
        // execute blocks, so the address is on the server before the dashboard's first load asks
        // for it.
        RestClient.buildRetrofit().create(RestClient.NetworkCall::class.java)
            .addNewAddress("Home", "501234567", "12", "Tower A", "Main Road", "", "", lat, lng, "Yes", "Dubai").execute()
        // setup runs the activity through create, start, resume and visible; idle then runs what
        // those steps posted.
        val activity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        idle()
        return screen(activity) as MainFragment
    }

    /**
     * Runs only the tasks already due on the main looper. Answers still coming from other threads
     * need idleUntil or settle.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets any further answer arrive. */
    private fun settle() {
        // A fixed 1.5 seconds of looping, for checks that something did not happen, where there is
        // no state to wait for.
        val end = System.currentTimeMillis() + 1500
        while (System.currentTimeMillis() < end) { idle(); Thread.sleep(10) }
    }

    /**
     * Signs [email] in with Work (first) and Home (the default, second) and opens the dashboard. Home's
     * building is named as no other test's, since an earlier test's screens may still write their own
     * address to the shared address table.
     */
    private fun startWithDefaultSecond(email: String): MainFragment {
        TestSupport.signIn(app, email)
        // Work is added first, marked No, and Home second, marked Yes. A screen that took the
        // first row instead of the default would show Tower W instead of Tower H.
        api.addNewAddress("Work", "501234567", "3", "Tower W", "Work Road", "", "", "25.2", "55.27", "No", "Dubai").execute()
        api.addNewAddress("Home", "501234567", "12", "Tower H", "Main Road", "", "", "25.2048", "55.2708", "Yes", "Dubai").execute()
        // No idle is needed here, because screen idles before it reads the navigation host.
        return screen(Robolectric.buildActivity(DashboardActivity::class.java).setup().get()) as MainFragment
    }

    private fun label(f: Fragment) = f.requireView().findViewById<TextView>(R.id.textViewUserLocation).text.toString()

    /** The address sheet's rows, laid out. */
    private fun sheet(f: Fragment): RecyclerView {
        // Tapping Change opens the address sheet. Its list is measured and laid out by hand at 720
        // by 1000 so that getChildAt finds the rows.
        f.requireView().findViewById<View>(R.id.textViewChange).performClick()
        return rows(f, R.id.recyclerViewAddress).apply { measure(0, 0); layout(0, 0, 720, 1000) }
    }

    private fun openSearch(main: MainFragment): SearchFragment {
        // The search field sits in MainFragment's DashboardFragment child, and a tap on it
        // navigates to SearchFragment.
        main.childFragmentManager.fragments.first { it is DashboardFragment }
            .requireView().findViewById<View>(R.id.editTextSearch).performClick()
        return screen(main.requireActivity()) as SearchFragment
    }

    private fun screen(activity: androidx.fragment.app.FragmentActivity): Fragment {
        idle()
        // The current screen is the NavHostFragment's primary navigation fragment, which stays
        // null until navigation has run; that is why idle comes first.
        val host = activity.supportFragmentManager.findFragmentById(R.id.fragmentDashboardNavHost)!!
        return host.childFragmentManager.primaryNavigationFragment!!
    }

    private inline fun <reified T : Fragment> tab(main: MainFragment, position: Int): T {
        // The page numbers used here are 1 for Delivery, 2 for Take-away, 3 for Offers and 5 for
        // Profile.
        main.requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = position
        idle()
        // Returns the first child of the reified type, which the pager must already have created
        // once the looper has idled.
        return main.childFragmentManager.fragments.first { it is T } as T
    }

    private fun rows(f: Fragment, id: Int = R.id.recyclerViewSuggestion): RecyclerView = f.requireView().findViewById(id)

    /** The restaurant names the list shows, once it shows [count] rows. */
    private fun titles(f: Fragment, count: Int, id: Int = R.id.recyclerViewSuggestion): List<String> {
        val list = rows(f, id)
        // Waits until the adapter holds count items, the same number of row views exist and no
        // layout is pending, so the views read next match the data. Example: titles(f, 3) returns
        // only after three laid-out rows are on screen, and it never returns if the list settles
        // at a different count.
        TestSupport.idleUntil { list.adapter?.itemCount == count && list.childCount == count && !list.isLayoutRequested }
        return (0 until count).map { list.getChildAt(it).findViewById<TextView>(R.id.tvOfferTitle).text.toString() }
    }

    /** The Offers tab, choosing discount offers in its dialog. */
    private fun discountOffers(main: MainFragment): DeliveryFilterFragment {
        // Page 3 opens a dialog of offer types instead of a list. Choosing Discount and then
        // Proceed navigates to DeliveryFilterFragment.
        main.requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = 3
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.radioButtonDiscount).performClick()
        dialog.findViewById<View>(R.id.textViewProceed).performClick()
        return screen(main.requireActivity()) as DeliveryFilterFragment
    }

    /**
     * Opens the filter panel, lets choose pick an option in it, then taps Apply; the caller waits
     * for the result through titles.
     */
    private fun applyFilter(f: Fragment, choose: () -> Unit) {
        f.requireView().findViewById<View>(R.id.imageViewFilter).performClick()
        idle()
        choose()
        f.requireView().findViewById<View>(R.id.textViewApply).performClick()
    }

    private fun locateDeviceAt(lat: Double, lng: Double) {
        // Grants fine location, then sets a GPS fix with the current time. A fresh time makes it
        // the newest of the last-known locations.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lng; time = System.currentTimeMillis() })
    }

    @Test
    fun deliveryTabSortsFiltersAndSearchesWhatDeliversToTheAddress() {
        // With the Dubai address, three restaurants deliver, and this is the order the tab shows
        // them in by default.
        val delivery = tab<DeliveryFragment>(startSignedIn("j7@example.com"), 1)
        assertEquals(listOf("Dune Burger Co.", "Green Bowl", "Saffron Tandoor"), titles(delivery, 3))

        // The B1G1 filter keeps two of the three and writes its name on the sort chip; closing the
        // chip brings all three back.
        applyFilter(delivery) { delivery.requireView().findViewById<View>(R.id.radioB1G1).performClick() }
        assertEquals(listOf("Dune Burger Co.", "Green Bowl"), titles(delivery, 2))
        assertEquals("B1G1", delivery.requireView().findViewById<Chip>(R.id.chipSortBy).text)

        delivery.requireView().findViewById<Chip>(R.id.chipSortBy).performCloseIconClick()
        assertEquals(3, titles(delivery, 3).size)
        applyFilter(delivery) {
            val categories = rows(delivery, R.id.recyclerViewCategory)
            // Category rows come from the server, so the test waits for a second child before it
            // taps index 1.
            TestSupport.idleUntil { categories.childCount > 1 }
            categories.getChildAt(1).performClick() // Indian
        }
        assertEquals(listOf("Saffron Tandoor"), titles(delivery, 1))
        // The chosen category shows on its own chip, and closing that chip clears the category.
        assertEquals("Indian", delivery.requireView().findViewById<Chip>(R.id.chipCategory).text)
        delivery.requireView().findViewById<Chip>(R.id.chipCategory).performCloseIconClick()
        assertEquals(3, titles(delivery, 3).size)

        val search = delivery.requireView().findViewById<TextInputEditText>(R.id.editTextSearch)
        // The list narrows as the text changes, with no button to press.
        search.setText("Bowl")
        assertEquals(listOf("Green Bowl"), titles(delivery, 1))
        search.setText("zzzz")
        // A word that matches nothing shows the empty layout with the text "no offers found".
        TestSupport.idleUntil { delivery.requireView().findViewById<View>(R.id.layoutNoOffers).visibility == View.VISIBLE }
        assertEquals("no offers found", delivery.requireView().findViewById<TextView>(R.id.textViewSubText).text)
        // The filter icon, selected while a word is typed, clears it and the whole list returns.
        delivery.requireView().findViewById<View>(R.id.imageViewFilter).performClick()
        assertEquals(3, titles(delivery, 3).size)
    }

    @Test
    fun deliveryTabAppliesACategoryOnlyOnApplyAndLoadsAChosenAddressOnce() {
        val main = startSignedIn("j7b@example.com")
        // Work is added after the dashboard has opened, so it is the sheet's second row and not
        // the default.
        api.addNewAddress("Work", "501234567", "3", "Tower W", "Work Road", "", "", "25.2", "55.27", "No", "Dubai").execute()
        val delivery = tab<DeliveryFragment>(main, 1)
        titles(delivery, 3)
        // A category tapped, then Cancel: the search still covers every category.
        delivery.requireView().findViewById<View>(R.id.imageViewFilter).performClick()
        val categories = rows(delivery, R.id.recyclerViewCategory)
        TestSupport.idleUntil { categories.childCount > 1 }
        categories.getChildAt(1).performClick() // Indian
        // Cancel must drop the tapped category. If Indian were applied, searching Bowl would find
        // nothing, since the Indian filter above kept only Saffron Tandoor.
        delivery.requireView().findViewById<View>(R.id.textViewCancel).performClick()
        delivery.requireView().findViewById<TextInputEditText>(R.id.editTextSearch).setText("Bowl")
        assertEquals(listOf("Green Bowl"), titles(delivery, 1))
        // Work chosen in the sheet: its list comes once.
        sheet(delivery).getChildAt(1).findViewById<View>(R.id.constrainView).performClick()
        // settle gives a second load of Work's list time to arrive. If one did, the list would not
        // end at exactly one row and titles would not return.
        settle()
        assertTrue(label(delivery).contains("Tower W"))
        assertEquals(listOf("Green Bowl"), titles(delivery, 1))
    }

    @Test
    fun deliveryTabSaysComingSoonWhereNothingDelivers() {
        // London coordinates, where no restaurant delivers, so the coming-soon image shows over an
        // empty list.
        val delivery = tab<DeliveryFragment>(startSignedIn("far@example.com", "51.5072", "-0.1276"), 1)
        TestSupport.idleUntil { delivery.requireView().findViewById<View>(R.id.imageComingSoon).visibility == View.VISIBLE }
        assertEquals(0, rows(delivery).adapter!!.itemCount)
    }

    @Test
    fun takeAwayTabListsRestaurantsNearTheDevice() {
        // The fix is set before the dashboard opens, so the tab's first request already has the
        // device location.
        locateDeviceAt(25.2048, 55.2708)
        val takeAway = tab<TakeAwayFragment>(startSignedIn("j8@example.com"), 2)
        // Five restaurants near the device in the default order; the alphabetic sort then puts Al
        // Fanar Shawarma first.
        assertEquals(
            listOf("Dune Burger Co.", "Green Bowl", "Marina Sushi Bar", "Saffron Tandoor", "Al Fanar Shawarma"),
            titles(takeAway, 5)
        )
        applyFilter(takeAway) { takeAway.requireView().findViewById<View>(R.id.radioAlphabetic).performClick() }
        assertEquals("Al Fanar Shawarma", titles(takeAway, 5).first())
        // The search is lower-case and still finds Marina Sushi Bar.
        takeAway.requireView().findViewById<TextInputEditText>(R.id.editTextSearch).setText("sushi")
        assertEquals(listOf("Marina Sushi Bar"), titles(takeAway, 1))
    }

    @Test
    fun takeAwaySearchSendsOneRequestAtATimeAndStillAfterALateFix() {
        locateDeviceAt(25.2048, 55.2708)
        val main = startSignedIn("j8c@example.com")
        val takeAway = tab<TakeAwayFragment>(main, 2)
        // The test waits for the first list before the late permission answer arrives.
        titles(takeAway, 5)
        // Android's answer to the home's location question brings a fix after the list is in.
        main.requireActivity().onRequestPermissionsResult(1001, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_GRANTED))
        val search = takeAway.requireView().findViewById<TextInputEditText>(R.id.editTextSearch)
        search.setText("sushi")
        assertEquals(listOf("Marina Sushi Bar"), titles(takeAway, 1))
        // Typed quickly: no answer is added on top of another.
        search.setText("B"); search.setText("Bo"); search.setText("Bow")
        settle()
        // Whatever count the list ends up with, no restaurant name may appear twice.
        val shown = titles(takeAway, rows(takeAway).adapter!!.itemCount)
        assertEquals(shown.distinct(), shown)
    }

    /** The user refuses the location questions Android still has open. */
    private fun refuseLocation(activity: Activity) {
        while (true) {
            // Each activity started for a result stands for an open Android permission question;
            // one that carries no permission names is skipped.
            val asked = shadowOf(activity).nextStartedActivityForResult ?: return
            val names = asked.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES") ?: continue
            // Answers the way Android's permission screen would, denying every permission that was
            // asked for.
            shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(names.size) { PackageManager.PERMISSION_DENIED }))
        }
    }

    @Test
    fun takeAwayTabShowsTheMissingPermissionAndLoadsOnceGranted() {
        val main = startSignedIn("j8b@example.com")
        val takeAway = tab<TakeAwayFragment>(main, 2)
        // The tab asked for location when it opened; refusing shows the layout with the
        // location-permission text.
        refuseLocation(main.requireActivity())
        idle()
        assertEquals(View.VISIBLE, takeAway.requireView().findViewById<View>(R.id.layoutNoOffers).visibility)
        assertEquals(app.getString(R.string.location_permission), takeAway.requireView().findViewById<TextView>(R.id.textViewSubTitle).text)

        // The device is now placed somewhere else, where the tab, once the Grant permission button
        // is tapped, lists Al Fanar Shawarma first.
        locateDeviceAt(25.2697, 55.3095)
        takeAway.requireView().findViewById<View>(R.id.textViewGrantPermission).performClick()
        assertEquals("Al Fanar Shawarma", titles(takeAway, 5).first())
    }

    @Test
    fun offersTabListsTheRestaurantsOfTheChosenOfferType() {
        val main = startSignedIn("j9@example.com")
        val offers = discountOffers(main)
        // Among the discount offers, only Saffron Tandoor is expected, and the sort chip names the
        // type chosen in the dialog.
        assertEquals(listOf("Saffron Tandoor"), titles(offers, 1))
        assertEquals("Discount", offers.requireView().findViewById<Chip>(R.id.chipSortBy).text)
    }

    @Test
    fun searchFindsBrandsAndCategoriesFromFourLetters() {
        val main = startSignedIn("j10@example.com")
        main.childFragmentManager.fragments.first { it is DashboardFragment }
            .requireView().findViewById<View>(R.id.editTextSearch).performClick()
        val search = screen(main.requireActivity()) as SearchFragment
        val text = search.requireView().findViewById<TextInputEditText>(R.id.editTextSearch)
        // Three letters do not start a search, so the results area stays hidden.
        text.setText("Bur")
        idle()
        assertEquals(View.GONE, search.requireView().findViewById<View>(R.id.nestedScroll).visibility)
        // Four letters search, and "Burg" finds only Dune Burger Co.
        text.setText("Burg")
        assertEquals(listOf("Dune Burger Co."), titles(search, 1))

        rows(search).getChildAt(0).performClick()
        // Tapping a result starts DetailActivity with that brand's id in BrandId.
        val menu = shadowOf(main.requireActivity()).nextStartedActivity
        assertEquals("com.garvatro.activity.DetailActivity", menu.component!!.className)
        assertEquals("102", menu.getStringExtra("BrandId"))
        // The address sheet's "Add address" opens the map, as on the other lists.
        search.requireView().findViewById<View>(R.id.includeAddress).findViewById<View>(R.id.textViewAddAddress).performClick()
        assertEquals("com.garvatro.activity.AddNewAddressMapActivity", shadowOf(main.requireActivity()).nextStartedActivity.component!!.className)

        val categories = rows(search, R.id.recyclerCategories)
        // Exactly one category, Burgers, is expected for "Burg".
        TestSupport.idleUntil { categories.childCount == 1 }
        categories.getChildAt(0).performClick() // Burgers
        // Tapping a category navigates to the filtered list with that category on its chip.
        val filtered = screen(main.requireActivity()) as DeliveryFilterFragment
        assertEquals(listOf("Dune Burger Co."), titles(filtered, 1))
        assertEquals("Burgers", filtered.requireView().findViewById<Chip>(R.id.chipCategory).text)
    }

    @Test
    fun searchChoosesTheDefaultAddressAndKeepsFavouritesOnTheirRows() {
        val main = startWithDefaultSecond("j10b@example.com")
        val search = openSearch(main)
        // Home is the second row but the default, and the search screen's label must show it.
        TestSupport.idleUntil { label(search).contains("Tower H") }
        val text = search.requireView().findViewById<TextInputEditText>(R.id.editTextSearch)
        text.setText("Burg")
        titles(search, 1)
        // A heart, then a new word before the answer: the new results stay as the server gave them.
        rows(search).getChildAt(0).findViewById<View>(R.id.ivFavourite).performClick()
        text.setText("Sushi")
        // settle lets any late answer to the heart arrive, and the Sushi list must still be
        // exactly the server's one result.
        settle()
        assertEquals(listOf("Marina Sushi Bar"), titles(search, 1))
        // Removing the chosen address moves the choice to the one left.
        sheet(search).getChildAt(1).findViewById<View>(R.id.textViewDelete).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestSupport.idleUntil { label(search).contains("Tower W") }
    }

    @Test
    fun offersChooseTheDefaultAddress() {
        val main = startWithDefaultSecond("j9b@example.com")
        val offers = discountOffers(main)
        // The offers screen must also pick Home, the default, over Work, which was added first.
        TestSupport.idleUntil { label(offers).contains("Tower H") }
    }

    @Test
    fun searchWithoutAnAddressUsesTheLastPlaceThenTheAllowedLocation() {
        TestSupport.signIn(app, "j10c@example.com")
        // A place saved from an earlier session, with no address added, set before the dashboard
        // reads it.
        Prefs(app).latitude = "24.4764"
        Prefs(app).longitude = "54.3705"
        val activity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        val search = openSearch(screen(activity) as MainFragment)
        settle()
        // No fix yet: the last saved place, Abu Dhabi, where no sushi is near.
        val text = search.requireView().findViewById<TextInputEditText>(R.id.editTextSearch)
        text.setText("Sushi")
        // The empty layout proves that this search used the saved Abu Dhabi place.
        TestSupport.idleUntil { search.requireView().findViewById<View>(R.id.layoutNoOffers).visibility == View.VISIBLE }
        // The user allows the location; the device is in Dubai.
        locateDeviceAt(25.2048, 55.2708)
        activity.onRequestPermissionsResult(1001, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_GRANTED))
        // The fix reaches currentLocation only after the permission answer is handed on to the
        // fragments.
        TestSupport.idleUntil { search.currentLocation != null }
        // Clearing the field and typing the word again sends a new search, this time with the
        // Dubai location.
        text.setText("")
        text.setText("Sushi")
        assertEquals(listOf("Marina Sushi Bar"), titles(search, 1))
    }

    @Test
    fun favouritesTakeOneHeartAtATime() {
        val main = startSignedIn("j11b@example.com")
        val delivery = tab<DeliveryFragment>(main, 1)
        titles(delivery, 3)
        // Two hearts in turn, each waited for on the server before the next tap, so both are
        // taken.
        for (row in 0..1) {
            rows(delivery).getChildAt(row).findViewById<View>(R.id.ivFavourite).performClick()
            TestSupport.idleUntil { BackendServer.favourites("j11b@example.com").size == row + 1 }
        }
        tab<ProfileFragment>(main, 5).requireView().findViewById<View>(R.id.textViewMyFavourites).performClick()
        val favourites = screen(main.requireActivity()) as MyFavouriteFragment
        // Both favourites are listed, and before keeps their order so the test can check which one
        // is left.
        val before = titles(favourites, 2, R.id.recyclerView)
        // The second heart, tapped before the first answer, is not taken: only the first leaves.
        rows(favourites, R.id.recyclerView).run {
            getChildAt(0).findViewById<View>(R.id.ivFavourite).performClick()
            getChildAt(1).findViewById<View>(R.id.ivFavourite).performClick()
        }
        settle()
        // Only the first row's heart was taken, so the one left is the second name, and the server
        // keeps exactly one favourite.
        assertEquals(listOf(before[1]), titles(favourites, 1, R.id.recyclerView))
        assertEquals(1, BackendServer.favourites("j11b@example.com").size)
    }

    @Test
    fun heartKeepsTheRestaurantInMyFavouritesUntilUnliked() {
        val main = startSignedIn("j11@example.com")
        val delivery = tab<DeliveryFragment>(main, 1)
        titles(delivery, 3)
        val heart = rows(delivery).getChildAt(0).findViewById<View>(R.id.ivFavourite)
        heart.performClick()
        // The heart is taken once the server's list for this user is exactly brand 102.
        TestSupport.idleUntil { BackendServer.favourites("j11@example.com") == listOf("102") }
        idle()
        // The same row's heart must show as selected after the answer comes back.
        assertTrue(rows(delivery).getChildAt(0).findViewById<View>(R.id.ivFavourite).isSelected)

        tab<ProfileFragment>(main, 5).requireView().findViewById<View>(R.id.textViewMyFavourites).performClick()
        val favourites = screen(main.requireActivity()) as MyFavouriteFragment
        // The favourites screen lists just the liked restaurant.
        assertEquals(listOf("Dune Burger Co."), titles(favourites, 1, R.id.recyclerView))
        rows(favourites, R.id.recyclerView).getChildAt(0).findViewById<View>(R.id.ivFavourite).performClick()
        // Unliking the only favourite empties both the list and the server and shows the no-data
        // layout.
        TestSupport.idleUntil { favourites.requireView().findViewById<View>(R.id.layoutNoData).visibility == View.VISIBLE }
        assertEquals(emptyList<String>(), BackendServer.favourites("j11@example.com"))
        assertEquals(0, rows(favourites, R.id.recyclerView).adapter!!.itemCount)
    }
}
