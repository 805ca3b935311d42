/*
 * Exercises the dashboard's Profile tab against the stub backend. It covers editing the user's
 * details; adding, editing and deleting saved addresses through the map and form screens;
 * recommending an outlet; and the rows that open content pages, cards, favourites and support.
 * DeviceGeocoder stands in for Geocoder across the class, so every map point resolves to an
 * address that is known ahead. The dashboard is kept in a controller so the helpers can play the
 * host's part: open pauses and stops it when a screen goes on top, and backToDashboard delivers
 * the map's result and brings it back. The activity property always points at the screen in front,
 * and click, type, text and error all act on it.
 */
package com.garvatro

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.garvatro.activity.AddNewAddressActivity
import com.garvatro.activity.AddNewAddressMapActivity
import com.garvatro.activity.DashboardActivity
import com.garvatro.database.AddressDatabase
import com.garvatro.fragment.AddAddressFragment
import com.garvatro.fragment.EditAddressFragment
import com.garvatro.model.AddressModel
import com.garvatro.prefs.Prefs
import com.garvatro.stub.BackendServer
import com.garvatro.viewmodel.AddressViewModel
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import com.squareup.picasso.PicassoProvider
import java.time.Duration
import java.util.Locale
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ProfileTest.DeviceGeocoder::class])
class ProfileTest {

    /**
     * Reassigned whenever another screen comes to the front, so the view helpers always read the
     * front screen.
     */
    private lateinit var activity: Activity
    /**
     * Kept as a controller so its lifecycle can be stepped by hand as other screens cover it and
     * leave.
     */
    private lateinit var dashboard: ActivityController<DashboardActivity>

    @Before
    fun startBackend() {
        BackendServer.start()
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    /**
     * Lets this test's calls still on their way come in, then stops the server, so none reaches the
     * next test's. The user leaves the app first: a dashboard still in front, with no address saved
     * and the location allowed, asks for the address list again after each answer.
     */
    @After
    fun stopBackend() {
        // The map-fragment test never builds a dashboard, hence the isInitialized check; it only
        // steps the dashboard when resumed, so pause and stop come in lifecycle order.
        if (::dashboard.isInitialized && dashboard.get().lifecycle.currentState == Lifecycle.State.RESUMED) dashboard.pause().stop()
        TestSupport.stopBackend()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun click(id: Int) { activity.findViewById<View>(id).performClick(); idle() }
    private fun type(id: Int, text: String) { activity.findViewById<EditText>(id).setText(text); idle() }
    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
    private fun error(id: Int) = activity.findViewById<TextInputLayout>(id).error?.toString()
    /**
     * Always reads the dashboard's nav host, even while activity points at another screen.
     */
    private fun current() = dashboard.get().findNavController(R.id.fragmentDashboardNavHost).currentDestination!!.id

    /** Signed in, the dashboard as the code screen opens it, then the Profile tab. */
    private fun toProfile() {
        val app = RuntimeEnvironment.getApplication()
        TestSupport.signIn(app)
        dashboard = Robolectric.buildActivity(
            DashboardActivity::class.java, Intent(app, DashboardActivity::class.java).putExtra("FromOrder", false)
        ).setup()
        activity = dashboard.get()
        profileTab()
    }

    private fun profileTab() {
        activity = dashboard.get()
        idle()
        // The tab bar beside the pager (the orders page has a tab bar of its own).
        val main = activity.findViewById<ViewPager>(R.id.viewPager).parent as ViewGroup
        // Selects the sixth tab of the first TabLayout among the pager's siblings.
        main.children.filterIsInstance<TabLayout>().first().getTabAt(5)!!.select()
        idle()
    }

    /** The host's part when another activity covers the dashboard and when it closes again. */
    private fun <A : Activity> open(type: Class<A>, from: Activity, matches: (Intent) -> Boolean = { true }): A {
        // From the dashboard, looks for a started intent for the wanted class that also passes
        // matches. From any other screen it takes the next plain start, or else the next start for
        // a result.
        val intent = if (from === dashboard.get()) TestSupport.started(from) { it.component?.className == type.name && matches(it) }
            else shadowOf(from).nextStartedActivity ?: shadowOf(from).nextStartedActivityForResult.intent
        // A covered dashboard is paused and stopped before the new screen is set up, so it isn't
        // left resumed behind it.
        if (from === dashboard.get()) dashboard.pause().stop()
        return Robolectric.buildActivity(type, intent).setup().get().also { activity = it }
    }

    private fun backToDashboard(map: Activity) {
        // Answers the map's own request with RESULT_OK; the map finishes in response, which the
        // next line checks.
        shadowOf(map).receiveResult(shadowOf(map).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        assertTrue(map.isFinishing)
        // Restart, resume and visible bring the dashboard back in front, as when the map closes.
        dashboard.restart().resume().visible()
        activity = dashboard.get()
    }

    private fun rows() = activity.findViewById<RecyclerView>(R.id.recyclerViewAddress).also {
        // Moves the clock on by 100 ms, so the list's posted updates run before its rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    private fun mapTo(map: Activity, lat: Double, lng: Double) {
        // Moves the camera once the map is ready. The geocoder names the street after the point,
        // so 25.3, 55.3 reads "Street 25.3 55.3".
        map.findViewById<MapView>(R.id.mapView).getMapAsync { it.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(lat, lng), 18f)) }
        TestSupport.idleUntil { text(R.id.textViewAddress).endsWith("Street $lat $lng") }
    }

    @Test
    fun myDetailsShowsTheServersDetailsChecksThemAndSaves() {
        toProfile()
        click(R.id.textViewMyDetail)
        assertEquals(R.id.myDetailsFragment, current())
        // The form fills from the server after the screen opens, so the name is polled for.
        TestSupport.idleUntil { text(R.id.editTextName) == "Sam Lee" }
        assertEquals(listOf("sam@example.com", "+971", "501234567"),
            listOf(text(R.id.editTextEmail), text(R.id.editTextCountryCode), text(R.id.editTextMobile)))
        type(R.id.editTextName, "")
        click(R.id.textViewProceed)
        assertEquals("Enter your username", error(R.id.textInputName))
        type(R.id.editTextName, "Sam Leigh")
        type(R.id.editTextMobile, "")
        click(R.id.textViewProceed)
        assertEquals("Enter your mobile number", error(R.id.textInputMobile))

        click(R.id.editTextCountryCode)
        // Picking Qatar sets the code to +974, and the field then takes the eight-digit number.
        TestSupport.pickCountry("qatar")
        type(R.id.editTextMobile, "55512345")
        type(R.id.editTextEmail, "sam.leigh@example.com")
        click(R.id.textViewProceed)
        TestSupport.idleUntil { ShadowToast.getTextOfLatestToast() == "Profile updated successfully" }
        val user = BackendServer.user("sam.leigh@example.com")!!
        assertEquals(listOf("Sam Leigh", "+974", "55512345"), listOf(user.name, user.countryCode, user.mobile))
        val prefs = Prefs(activity)
        // Prefs stores the new email and the code joined with the number.
        assertEquals(listOf("Sam Leigh", "sam.leigh@example.com", "+97455512345"), listOf(prefs.userName, prefs.email, prefs.mobileNo))
    }

    @Test
    fun savedAddressesAddOnTheMapEditAndDelete() {
        toProfile()
        click(R.id.textViewMyAddress)
        assertEquals(R.id.myAddressFragment, current())
        click(R.id.textViewAddAddress)
        val app = RuntimeEnvironment.getApplication()
        // Permission and a device fix are given before the map opens, so its location request can
        // be answered.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 25.2; longitude = 55.27 })
        val map = open(AddNewAddressMapActivity::class.java, dashboard.get())
        // The map's first camera idle is answered before the user asks for the location, as a person is slower than its lookup.
        TestSupport.idleUntil { ViewModelProvider(map).get(AddressViewModel::class.java).state.value != null }

        // The device location, then a place search, then a pan: the pin follows each, and the pan is what is sent.
        click(R.id.textViewCurrentLocation)
        // The line joins the geocoder's feature name and its first address line.
        TestSupport.idleUntil { text(R.id.textViewAddress) == "Block 7, Street 25.2 55.27" }
        click(R.id.editTextSearch)
        // Answers the search's request for a result with a Place, as the Autocomplete screen
        // would.
        shadowOf(map).receiveResult(shadowOf(map).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putExtra(Autocomplete.EXTRA_PLACE, Place("p1", "Marina", "Marina Walk", LatLng(25.08, 55.14))))
        TestSupport.idleUntil { text(R.id.textViewAddress).endsWith("Street 25.08 55.14") }
        mapTo(map, 25.3, 55.3)
        click(R.id.textViewProceed)

        val form = open(AddNewAddressActivity::class.java, map)
        // The form fills from the geocoder: the city from its locality and the area from its
        // street line.
        TestSupport.idleUntil { text(R.id.editTextCity) == "Dubai" }
        assertEquals("Street 25.3 55.3", text(R.id.editTextArea))
        click(R.id.textViewHome)
        type(R.id.editTextBuilding, "Palm Court")
        type(R.id.editTextApartment, "Flat 12")
        click(R.id.chPrimaryAddress)
        click(R.id.textViewProceed)
        TestSupport.idleUntil { form.isFinishing }
        // single() fails unless the add produced exactly one saved address.
        val saved = BackendServer.addresses("sam@example.com").single()
        assertEquals(listOf("Home", "Palm Court", "Flat 12", "Dubai", 25.3, 55.3, true),
            listOf(saved.tag, saved.building, saved.flat, saved.city, saved.lat, saved.lng, saved.isDefault))
        backToDashboard(map)
        TestSupport.idleUntil { rows().childCount == 1 }
        // The local database marks the new address as the selected one under the server's id.
        assertEquals(saved.id, AddressDatabase.getDatabase(activity).addressDao().getSelectedAddress(true)?.uAddressID)

        // Edit: the map opens at the saved point and the form keeps what is not changed.
        rows().getChildAt(0).findViewById<View>(R.id.textViewEdit).performClick()
        // matches picks the edit start by its isEdit extra over the earlier add start.
        val map2 = open(AddNewAddressMapActivity::class.java, dashboard.get()) { it.getBooleanExtra("isEdit", false) }
        TestSupport.idleUntil { text(R.id.textViewAddress) == "Block 7, Street 25.3 55.3" }
        click(R.id.textViewProceed)
        val form2 = open(AddNewAddressActivity::class.java, map2)
        TestSupport.idleUntil { text(R.id.editTextCity) == "Dubai" }
        type(R.id.editTextBuilding, "Palm Court B")
        click(R.id.textViewProceed)
        TestSupport.idleUntil { form2.isFinishing }
        val edited = BackendServer.addresses("sam@example.com").single()
        // The same id shows the edit updated the address rather than adding another, and the
        // unchanged flat and default flag survive.
        assertEquals(listOf(saved.id, "Palm Court B", "Flat 12", true), listOf(edited.id, edited.building, edited.flat, edited.isDefault))
        backToDashboard(map2)

        rows().getChildAt(0).findViewById<View>(R.id.textViewDelete).performClick()
        idle()
        val alert = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Are you sure want to remove this address?", shadowOf(alert).message)
        // Confirming sends the delete; the empty-list layout shows once the list has reloaded.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestSupport.idleUntil { activity.findViewById<View>(R.id.layoutNoAddress).visibility == View.VISIBLE }
        assertTrue(BackendServer.addresses("sam@example.com").isEmpty())
    }

    /** Leaving the add or edit address screen before its map is ready ends the map with it. */
    @Test
    fun addressScreensLeftBeforeTheMapIsReadyEndTheirMap() {
        // A plain host, so each address fragment runs on its own without the app's activities.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val where = Location("").apply { latitude = 25.2; longitude = 55.27 }
        for (screen in listOf(AddAddressFragment(), EditAddressFragment())) {
            screen.arguments = bundleOf("location" to where, "isFromList" to false, "isEdit" to false, "AddressModel" to AddressModel())
            // Added and removed right away, before the map can report ready; the test passes as
            // long as nothing throws.
            host.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
            host.supportFragmentManager.beginTransaction().remove(screen).commitNow()
            idle()
        }
    }

    @Test
    fun recommendChecksTheFieldsThenSendsNameAndPlace() {
        toProfile()
        click(R.id.textViewRecommended)
        assertEquals(R.id.recommendFragment, current())
        click(R.id.textViewProceed)
        assertEquals("Please enter outlet name", error(R.id.textInputOutletName))
        type(R.id.editTextOutletName, "Spice Route")
        click(R.id.textViewProceed)
        assertEquals("Please enter outlet location", error(R.id.textInputLocation))
        click(R.id.editTextLocation)
        // Answers the place picker's request with a Place, as the search screen would.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putExtra(Autocomplete.EXTRA_PLACE, Place("p2", "Spice Route", "Jumeirah Beach Rd, Dubai", LatLng(25.2, 55.26))))
        idle()
        click(R.id.textViewProceed)
        // After sending, the dashboard returns to the main screen.
        TestSupport.idleUntil { current() == R.id.mainFragment }
        val sent = BackendServer.recommendations("sam@example.com").single()
        // The server stores latitude and longitude as the strings that were sent.
        assertEquals(listOf("Spice Route", "25.2", "55.26", "Jumeirah Beach Rd, Dubai"), listOf(sent.title, sent.lat, sent.lng, sent.location))
    }

    @Test
    fun profileRowsOpenTheirScreensAndSupportByMailOrChat() {
        toProfile()
        for ((row, page) in listOf(R.id.textViewFAQ to "faq-1", R.id.textViewPrivacyPolicy to "privacy-policy", R.id.textViewTerms to "terms-and-conditions")) {
            click(row)
            assertEquals(R.id.contentFragment, current())
            assertEquals("https://www.storefront.example/$page", shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
            click(R.id.imageViewBack)
            // Back from the content page leaves another tab in front, so the Profile tab is
            // selected again.
            profileTab()
        }
        for ((row, screen) in listOf(R.id.textViewMyCards to R.id.myCardsFragment, R.id.textViewMyFavourites to R.id.myFavouriteFragment)) {
            click(row)
            assertEquals(screen, current())
            activity.onBackPressed()
            profileTab()
        }

        click(R.id.textViewWrite)
        // The chooser wraps the send intent in EXTRA_INTENT.
        val mail = TestSupport.started(activity) { it.action == Intent.ACTION_CHOOSER }.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertEquals(listOf("support@shop.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())

        click(R.id.textViewNeedHelp)
        assertEquals("Conversation with support opened for Sam Lee.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    }

    /** The host's geocoder: every point is in Dubai, on a street named after its coordinates. */
    @Implements(Geocoder::class)
    class DeviceGeocoder {
        @Implementation
        fun getFromLocation(lat: Double, lng: Double, max: Int): List<Address> = listOf(Address(Locale.US).apply {
            locality = "Dubai"; featureName = "Block 7"; setAddressLine(0, "Street $lat $lng")
        })
    }
}
