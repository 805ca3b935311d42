/*
 * Robolectric tests that drive the brand menu screen against the stub backend, which is started
 * before each test and stopped after it. Each test builds the screen from an intent carrying the
 * extras a restaurant list sends, and waits until the menu has arrived. It then clicks views and
 * checks the shown text, the cart, the intents started and what the stub server recorded. Clicks
 * are followed by idling the main looper so posted work runs, while answers from the server are
 * awaited with polling. The row and option helpers can only see children that have been laid out,
 * so the screen-size qualifier matters.
 */
package com.garvatro

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.NumberPicker
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.garvatro.activity.CheckoutActivity
import com.garvatro.activity.DetailActivity
import com.garvatro.common.extension.readDataForMenu
import com.garvatro.model.AddressModel
import com.garvatro.model.MenuItemTitleModel
import com.garvatro.network.RestClient
import com.garvatro.stub.BackendServer
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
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
import org.robolectric.shadows.ShadowDialog
import java.io.Serializable
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar

/** A brand's menu and the cart, opened as the restaurant lists open it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class MenuTest {

    /**
     * The application context, used for building intents and for reading the cart kept on the
     * device.
     */
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Each test starts the server, registers Picasso's provider so image loads find a context, and
     * signs in, in that order.
     */
    @Before
    fun setUp() {
        BackendServer.start()
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        TestSupport.signIn(context)
    }

    /** Lets this test's calls still on their way come in, then stops the server, so none reaches the next test's. */
    @After
    fun stopBackend() = TestSupport.stopBackend()

    /**
     * Covers the full path: load the menu, add to the cart, schedule, go to checkout, leave,
     * reopen from the kept cart, and hand the cart over.
     */
    @Test
    fun menuLoadsTheCartGoesToCheckoutAndIsKeptOnLeaving() {
        val near = addAddress(25.2466, 55.3069)
        // menuIntent derives DealId from the brand by swapping its first digit for 5, so brand
        // "101" gives deal "501".
        val activity = open(menuIntent("101", "201", near, true))
        // Both the menu and the resolved address must be present before the header and address
        // labels are checked.
        TestSupport.idleUntil { activity.menuList.isNotEmpty() && activity.addressModel != null }

        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("Starters", "Curries", "Desserts"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(listOf("Paneer Tikka", "Butter Chicken"), activity.bestSellerList.map { it.itemName })
        assertEquals("Saffron Tandoor", text(activity, R.id.textViewTitle))
        assertEquals("Delivering to, Flat 5, Karama Tower, Karama Road", text(activity, R.id.textViewAddress))

        // Two Paneer Tikka at 32.00, 20% off.
        row(activity, "Paneer Tikka").findViewById<View>(R.id.imageViewAddItem).performClick()
        // The first tap adds the dish and the second raises its count, so the looper is idled
        // between them for the row to rebind.
        idle()
        row(activity, "Paneer Tikka").findViewById<View>(R.id.imageViewAdd).performClick()
        idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.constrainCart).visibility)
        assertEquals("2 items", text(activity, R.id.tvItem))
        // The total is 2 × 32.00 × 0.8 = 51.20.
        assertEquals("AED 51.20", text(activity, R.id.textViewTotalAmount))

        // Schedule for tomorrow at 12:30.
        activity.findViewById<View>(R.id.tvScheduleDelivery).performClick()
        // The schedule choice is the latest dialog shown, so it is read right after the click that
        // opens it.
        val schedule = ShadowDialog.getLatestDialog()
        schedule.findViewById<RadioButton>(R.id.radioDeliveryLater).performClick()
        schedule.findViewById<View>(R.id.textViewProceed).performClick()
        idle()
        // The time picker is a DialogFragment found by its tag, and its AlertDialog is reached
        // through it to get at the pickers and buttons.
        val picker = activity.supportFragmentManager.findFragmentByTag("DIALOG_TIME_PICKER") as androidx.fragment.app.DialogFragment
        val pickerDialog = picker.dialog as androidx.appcompat.app.AlertDialog
        // Today and tomorrow, the days the label can name.
        assertEquals(1, pickerDialog.findViewById<NumberPicker>(R.id.pickerDay)!!.maxValue)
        // Day 1 is tomorrow, matching the "TOMORROW" label asserted below.
        pickerDialog.findViewById<NumberPicker>(R.id.pickerDay)!!.value = 1
        pickerDialog.findViewById<NumberPicker>(R.id.pickerHour)!!.value = 12
        // The minute picker is set by index rather than by minute, and the label below expects
        // index 6 to read as 30.
        pickerDialog.findViewById<NumberPicker>(R.id.pickerMinute)!!.value = 6
        pickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("TOMORROW\nAT 12:30", text(activity, R.id.tvScheduleDelivery))
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 1) }.time
        // The stored schedule is the full date in yyyy-MM-dd plus the time. Taking tomorrow from
        // the device calendar makes the check hold on any run day.
        assertEquals(SimpleDateFormat("yyyy-MM-dd").format(tomorrow) + " 12:30", activity.scheduleDate)

        activity.findViewById<View>(R.id.constrainCart).performClick()
        // Checkout is started for a result, so it is read from the started-for-result record and
        // not from nextStartedActivity.
        val checkout = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(CheckoutActivity::class.java.name, checkout.component!!.className)
        assertEquals(true, checkout.getBooleanExtra("IsDelivery", false))
        assertEquals(near, checkout.getStringExtra("AddressId"))
        assertEquals(near, (checkout.getSerializableExtra("AddressModel") as AddressModel).uAddressID)
        assertEquals("12:30", checkout.getStringExtra("ScheduleTime"))
        assertEquals(true, checkout.getBooleanExtra("isFutureDate", false))
        @Suppress("UNCHECKED_CAST")
        val sent = checkout.getSerializableExtra("MenuList") as ArrayList<MenuItemTitleModel>
        // The whole menu is sent to checkout, and the ordered quantity is read back from the dish
        // inside it.
        assertEquals(2, sent.flatMap { it.MenuList }.first { it.itemName == "Paneer Tikka" }.qty)

        // Leaving keeps the cart; the home's "continue your order" opens it again.
        activity.onBackPressed()
        // Back press writes the cart to the device store, and its first entry carries the brand
        // and title.
        val kept = readDataForMenu(context)!![0]
        assertEquals("101", kept.iBrandID)
        assertEquals("Saffron Tandoor", kept.dealTitle)
        // The kept cart's fields are sent back as the same extras, the way the home's reminder
        // reopens the menu.
        val again = open(
            Intent(context, DetailActivity::class.java)
                .putExtra("BrandId", kept.iBrandID).putExtra("IsSelfPickUp", kept.isPickUp)
                .putExtra("IsDelivery", kept.isOnlineOrder).putExtra("OutletId", kept.outletId)
                .putExtra("AddressId", kept.addressID).putExtra("Title", kept.dealTitle)
                .putExtra("IsFromDelivery", kept.isFromDelivery).putExtra("AverageRating", kept.rating)
                .putExtra("Far", kept.distance).putExtra("OfferImage", kept.dealImage).putExtra("isFavouriteOffer", 0)
        )
        // The reopened screen restores the kept count and total only once its own menu has loaded.
        TestSupport.idleUntil { again.menuList.isNotEmpty() }
        assertEquals("2 items", text(again, R.id.tvItem))
        assertEquals("AED 51.20", text(again, R.id.textViewTotalAmount))
        // The checkout takes the cart over, so an order placed there leaves none kept.
        again.findViewById<View>(R.id.constrainCart).performClick()
        // Opening checkout from the restored cart clears the kept list.
        assertEquals(0, readDataForMenu(context)!!.size)
    }

    /**
     * Brand 103 without an address, so no delivery address is resolved.
     */
    @Test
    fun searchFromTheThirdLetterAndTheVegSwitchFilterTheMenu() {
        val activity = open(menuIntent("103", "205", "", false))
        TestSupport.idleUntil { activity.menuList.isNotEmpty() }
        val menu = activity.findViewById<RecyclerView>(R.id.recyclerViewMenu)
        val search = activity.findViewById<TextView>(R.id.searchView)

        // Two letters do not filter: all three dishes still show.
        search.text = "ro"
        idle()
        assertEquals(listOf("California Roll", "Avocado Maki", "Salmon Poke"), shownItems(activity))
        // From the third letter on, only matching dishes remain.
        search.text = "roll"
        idle()
        assertEquals(listOf("California Roll"), shownItems(activity))
        search.text = ""
        idle()
        // Clearing the search brings the categories back; the adapter counts category rows, not
        // dishes.
        assertEquals(2, menu.adapter!!.itemCount)

        val veg = activity.findViewById<com.google.android.material.switchmaterial.SwitchMaterial>(R.id.switchVeg)
        // The switch is marked pressed before its check changes, as a touch would leave it.
        veg.isPressed = true
        veg.isChecked = true
        idle()
        assertEquals(listOf("Avocado Maki"), shownItems(activity))
        veg.isChecked = false
        idle()
        // Turning veg off restores all three dishes.
        assertEquals(3, shownItems(activity).size)
    }

    /**
     * A dish with choices opens the customise sheet instead of adding straight to the cart.
     */
    @Test
    fun aDishWithChoicesOpensThemAndItsCustomisationsCanBeRepeatedAndRemoved() {
        val activity = open(menuIntent("101", "201", "", false))
        TestSupport.idleUntil { activity.menuList.isNotEmpty() }

        row(activity, "Butter Chicken").findViewById<View>(R.id.imageViewAddItem).performClick()
        idle()
        val sheet = activity.findViewById<View>(R.id.scrollViewBottomSheetCustomize)
        // The sheet must be expanded before its options are laid out and can be clicked.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(sheet).state)
        option(sheet, "Medium").performClick()
        option(sheet, "Butter naan").performClick()
        option(sheet, "Garlic naan").performClick()
        idle()
        // The customise total includes the chosen spice level and both breads.
        assertEquals("AED 58.00", text(sheet, R.id.textViewCustomizeAmount))
        sheet.findViewById<View>(R.id.textViewAddCustomize).performClick()
        idle()
        // The dish is read from the second category's model, Curries, so the counts below come
        // from the data and not from the views.
        val dish = activity.menuList[1].MenuList.first { it.itemName == "Butter Chicken" }
        assertEquals(1, dish.qty)
        // showSelectedItems puts one line per choice group, with the choices joined by commas.
        assertEquals("Spice level:  Medium\nAdd bread:  Butter naan, Garlic naan", dish.newCustomizationList[0].showSelectedItems())

        // "+" offers the customisations: one more of it, then a new one at the defaults.
        row(activity, "Butter Chicken").findViewById<View>(R.id.imageViewAdd).performClick()
        idle()
        // With a customisation already in the cart, "+" shows a dialog listing it rather than
        // adding one.
        val repeat = ShadowDialog.getLatestDialog()
        val lines = repeat.findViewById<RecyclerView>(R.id.recyclerViewNewCustomize)
        // The row's "+" raises the first customisation to 2. Proceed then opens the sheet, where
        // adding makes a second one at the defaults.
        lines.getChildAt(0).findViewById<View>(R.id.imageViewAdd).performClick()
        repeat.findViewById<View>(R.id.textViewProceed).performClick()
        idle()
        sheet.findViewById<View>(R.id.textViewAddCustomize).performClick()
        idle()
        assertEquals(listOf(2, 1), dish.newCustomizationList.map { it.qty })
        assertEquals("Spice level:  Mild", dish.newCustomizationList[1].showSelectedItems())
        assertEquals("3 items", text(activity, R.id.tvItem))
        // Three items: two of the Medium customisation and one Mild, so the total sums their
        // differing prices.
        assertEquals("AED 128.80", text(activity, R.id.textViewTotalAmount))

        // "-" lowers a customisation; on its last one it asks, then takes it out of the cart, and
        // the one left still takes "+".
        row(activity, "Butter Chicken").findViewById<View>(R.id.imageViewRemove).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        val lines2 = dialog.findViewById<RecyclerView>(R.id.recyclerViewNewCustomize)
        // The first "-" lowers the Medium customisation from 2 to 1. The second, on its last one,
        // asks before removing it.
        lines2.getChildAt(0).findViewById<View>(R.id.imageViewRemove).performClick()
        idle()
        lines2.getChildAt(0).findViewById<View>(R.id.imageViewRemove).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // After removal the one remaining row sits at index 0 in the same list, and its "+" still
        // works.
        idle()
        lines2.getChildAt(0).findViewById<View>(R.id.imageViewAdd).performClick()
        idle()
        assertEquals(listOf("Spice level:  Mild"), dish.newCustomizationList.map { it.showSelectedItems() })
        // Quantity 2 is the Mild customisation raised once by the "+" above.
        assertEquals(2, dish.qty)
        assertEquals("2 items", text(activity, R.id.tvItem))
    }

    /**
     * Brand 102, whose two dishes share a choice group layout on the customise sheet.
     */
    @Test
    fun aChoiceGroupCollapsedOnOneDishShowsOpenOnTheNextDishesSheet() {
        val activity = open(menuIntent("102", "203", "", false))
        TestSupport.idleUntil { activity.menuList.isNotEmpty() }
        row(activity, "Classic Smash Burger").findViewById<View>(R.id.imageViewAddItem).performClick()
        idle()
        val groups = activity.findViewById<RecyclerView>(R.id.recyclerViewCustomizeOptions)
        // Tapping the group's title collapses it, and the sheet is closed before the next dish is
        // opened.
        groups.getChildAt(0).findViewById<View>(R.id.textViewTitle).performClick()
        activity.findViewById<View>(R.id.imageViewCustomizeClose).performClick()
        row(activity, "Crinkle Fries").findViewById<View>(R.id.imageViewAddItem).performClick()
        idle()
        // The sheet's list is reused, so the same child is checked for the group showing open
        // again.
        assertEquals(View.VISIBLE, groups.getChildAt(0).findViewById<View>(R.id.recyclerViewItem).visibility)
    }

    /**
     * Without an address the header shows the pick-up outlet.
     */
    @Test
    fun theOutletSheetChangesTheOutletCallDialsItAndTheHeartTogglesTheFavourite() {
        val activity = open(menuIntent("101", "201", "", false))
        TestSupport.idleUntil { activity.menuList.isNotEmpty() }
        assertEquals("Pick up from, Saffron Tandoor Karama, Karama", text(activity, R.id.textViewAddress))

        // Two numbers: the picker, then the dialer.
        activity.findViewById<View>(R.id.imageViewCall).performClick()
        idle()
        val numbers = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recyclerView)
        // The second number is picked, and the dialer intent carries it.
        numbers.getChildAt(1).performClick()
        assertEquals("tel:+97143350102", shadowOf(activity).nextStartedActivity.data.toString())

        activity.findViewById<View>(R.id.textViewAddress).performClick()
        idle()
        val outlets = activity.findViewById<NestedScrollView>(R.id.scrollViewBottomSheetOutlet)
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(outlets).state)
        // Picking the second outlet changes outletId, the label, and the single number dialed
        // directly afterwards.
        outlets.findViewById<RecyclerView>(R.id.recyclerViewOutlet).getChildAt(1).performClick()
        idle()
        assertEquals("202", activity.outletId)
        assertEquals("Pick up from, Saffron Tandoor JLT, Jumeirah Lake Towers", text(activity, R.id.textViewAddress))
        activity.findViewById<View>(R.id.imageViewCall).performClick()
        assertEquals("tel:+97144210101", shadowOf(activity).nextStartedActivity.data.toString())

        val heart = activity.findViewById<View>(R.id.imageViewFavourite)
        heart.performClick()
        // The heart's selected state follows the server's answer, so the check waits for it before
        // reading the stub's favourites.
        TestSupport.idleUntil { heart.isSelected }
        assertEquals(listOf("101"), BackendServer.favourites("sam@example.com"))
        heart.performClick()
        TestSupport.idleUntil { !heart.isSelected }
        assertEquals(emptyList<String>(), BackendServer.favourites("sam@example.com"))
    }

    /**
     * Two addresses are saved; the screen opens with the far one and delivery on.
     */
    @Test
    fun anAddressTheRestaurantCannotReachAsksForAnotherOne() {
        val far = addAddress(24.4764, 54.3705)
        val near = addAddress(25.2466, 55.3069)
        val activity = open(menuIntent("101", "201", far, true))
        // The unreachable address brings up an alert before the menu shows, and its positive
        // button opens the address sheet.
        TestSupport.idleUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val sheet = activity.findViewById<NestedScrollView>(R.id.scrollViewBottomSheet)
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(sheet).state)

        val rows = sheet.findViewById<RecyclerView>(R.id.recyclerViewAddress)
        // Both saved addresses are listed once the sheet has loaded them from the server.
        TestSupport.idleUntil { rows.childCount == 2 }
        rows.getChildAt(1).findViewById<View>(R.id.constrainView).performClick()
        TestSupport.idleUntil { activity.menuList.isNotEmpty() }
        assertEquals(near, activity.addressId)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.recyclerViewMenu).visibility)
    }

    /**
     * A shorter screen, so the list is longer than the view and can scroll.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun theTabsFollowTheListAndATabTapScrollsToItsCategory() {
        val activity = open(menuIntent("101", "201", "", false))
        TestSupport.idleUntil { activity.menuList.isNotEmpty() }
        val menu = activity.findViewById<RecyclerView>(R.id.recyclerViewMenu)
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)

        // The user drags the list up.
        val t = SystemClock.uptimeMillis()
        // The drag runs down the list's horizontal middle so the touch lands inside it.
        val x = menu.width / 2f
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 1000f, 0))
        // Thirty moves of 80 px, 20 ms apart, drag the list up 2400 px from y=1000.
        for (i in 1..30) menu.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, 1000f - i * 80, 0))
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, 1000f - 30 * 80, 0))
        // A short idle lets the scroll settle before the first visible row and the tab are
        // compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val first = activity.menuLayoutManager!!.findFirstVisibleItemPosition()
        assertTrue(first > 0)
        // Each list row is one category, so the first visible position equals the selected tab
        // index.
        assertEquals(first, tabs.selectedTabPosition)

        // A search that finds nothing leaves an empty list.
        activity.findViewById<TextView>(R.id.searchView).text = "xyz"
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // A search with no match leaves no category rows at all.
        assertEquals(0, menu.adapter!!.itemCount)
        activity.findViewById<TextView>(R.id.searchView).text = ""
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

        // A tap on the first tab takes the list back to its category.
        val tab = tabs.getTabAt(0)!!.view
        // The tap's times follow the drag's so the event sequence moves forward.
        tab.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        tab.dispatchTouchEvent(MotionEvent.obtain(t, t + 850, MotionEvent.ACTION_UP, 5f, 5f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(0, tabs.selectedTabPosition)
        // The tap scrolls the list back to the first category.
        assertEquals(0, activity.menuLayoutManager!!.findFirstVisibleItemPosition())
    }

    /**
     * Builds and runs the activity through create, start and resume, and returns it.
     */
    private fun open(intent: Intent): DetailActivity =
        Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()

    /** The extras DeliveryFragment puts for a restaurant row. */
    private fun menuIntent(brand: String, outlet: String, addressId: String, fromDelivery: Boolean) =
        Intent(context, DetailActivity::class.java)
            .putExtra("DealId", "5" + brand.substring(1)).putExtra("BrandId", brand)
            .putExtra("IsSelfPickUp", "Yes").putExtra("IsDelivery", "Yes").putExtra("OutletId", outlet)
            .putExtra("AddressId", addressId).putExtra("Title", "Today's deal").putExtra("IsFromDelivery", fromDelivery)
            .putExtra("AverageRating", "4.4").putExtra("Far", "1.20").putExtra("OfferImage", "")
            .putExtra("isFavouriteOffer", 0 as Serializable?)

    /**
     * Adds an address through the real network client against the stub and returns the stub's id
     * for it.
     */
    private fun addAddress(lat: Double, lng: Double): String {
        RestClient.buildRetrofit().create(RestClient.NetworkCall::class.java).addNewAddress(
            "Home", "501234567", "Flat 5", "Karama Tower", "Karama Road", "", "", lat.toString(), lng.toString(), "No", "Dubai"
        ).execute()
        // The id is read from the stub's list for the user signed in by setUp; the new address is
        // taken as the last one.
        return BackendServer.addresses("sam@example.com").last().id
    }

    /**
     * Runs only what is already queued on the main looper; server answers are awaited with
     * TestSupport.idleUntil.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Searches from the activity or from a view; any other root fails the cast.
     */
    private fun text(root: Any, id: Int): String =
        (if (root is DetailActivity) root.findViewById<TextView>(id) else (root as View).findViewById<TextView>(id)).text.toString()

    /** The dish rows as the menu list shows them. */
    private fun rows(activity: DetailActivity): List<View> {
        // The outer list has one row per category, and each holds an inner list of dishes under
        // the same id.
        val menu = activity.findViewById<RecyclerView>(R.id.recyclerViewMenu)
        // Only laid-out children are visited, so dishes scrolled out of view are not returned.
        return (0 until menu.childCount).flatMap { i ->
            val inner = menu.getChildAt(i).findViewById<RecyclerView>(R.id.recyclerViewMenu)
            (0 until inner.childCount).map { inner.getChildAt(it) }
        }
    }

    /**
     * Throws if no laid-out row shows the name.
     */
    private fun row(activity: DetailActivity, name: String) =
        rows(activity).first { it.findViewById<TextView>(R.id.textViewItemName).text.toString() == name }

    /**
     * Names in display order, so the search and veg checks compare order as well.
     */
    private fun shownItems(activity: DetailActivity) =
        rows(activity).map { it.findViewById<TextView>(R.id.textViewItemName).text.toString() }

    /**
     * Finds an option row on the customise sheet by its shown text.
     */
    private fun option(sheet: View, name: String): View {
        val groups = sheet.findViewById<RecyclerView>(R.id.recyclerViewCustomizeOptions)
        // A row may use either text view, so each is looked up with a null check and the first row
        // matching either one is returned.
        return (0 until groups.childCount).flatMap { i ->
            val items = groups.getChildAt(i).findViewById<RecyclerView>(R.id.recyclerViewItem)
            (0 until items.childCount).map { items.getChildAt(it) }
        }.first { row ->
            listOf(R.id.textViewItem, R.id.textViewItemChoose).any { row.findViewById<TextView>(it)?.text?.toString() == name }
        }
    }
}
