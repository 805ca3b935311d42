/*
 * Robolectric tests that drive the checkout screen from a brand menu through totals, order
 * placement and card payment, and drive the My Cards list from the dashboard. Each test signs in
 * through TestSupport, sets up data over the REST API, and clicks real views. It then checks the
 * result either on screen or in the orders and cards that BackendServer records. The backend is
 * started before each test, and PaymentForm.paid is reset after it. Most helpers build or lay out
 * views and then wait with TestSupport.idleUntil, because responses arrive asynchronously.
 */
package com.garvatro

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garvatro.activity.AddCardPaymentActivity
import com.garvatro.activity.CheckoutActivity
import com.garvatro.activity.DashboardActivity
import com.garvatro.activity.DetailActivity
import com.garvatro.activity.TransactionPrepareActivity
import com.garvatro.android_sdk.PaymentForm
import com.garvatro.databinding.ListItemMyCardsBinding
import com.garvatro.dialog.ProgressDialog
import com.garvatro.network.RestClient
import com.garvatro.prefs.Prefs
import com.garvatro.stub.BackendServer
import com.squareup.picasso.PicassoProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/**
 * Checkout, paying and placing the order, and saved cards, against the backend
 * stand-in. Checkout is reached from a brand's menu (View cart), opened as the restaurant lists
 * open it; saved cards from Profile, My Cards.
 */
@RunWith(RobolectricTestRunner::class)
class CheckoutTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * A getter rather than a stored value, so each use builds a new client from
     * RestClient.buildRetrofit(). The calls below use execute(), which runs them synchronously on
     * the test thread.
     */
    private val api get() = RestClient.buildRetrofit().create(RestClient.NetworkCall::class.java)

    @Before
    fun setUp() {
        // The backend must be running before any sign-in or API call, so it starts before each
        // test.
        BackendServer.start()
        // Registers Picasso's content provider, so activities that load images through Picasso can
        // get a context under Robolectric.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    @After
    fun tearDown() {
        // PaymentForm.paid is static and some tests set it to true. Without this reset, a later
        // test's card form would succeed where it expects a refusal.
        PaymentForm.paid = false
        TestSupport.stopBackend()
    }

    /**
     * Opens the brand's menu as the delivery list (to a saved address at [at]) or the take-away list
     * does, adds [items] by name (a dish with choices through its sheet, taking [choice] too) and
     * views the cart: the checkout the menu starts.
     */
    private fun checkoutFromMenu(brandId: String, outletId: String, delivery: Boolean, vararg items: String,
                                 choice: String = "", at: Pair<String, String> = "25.2048" to "55.2708",
                                 before: DetailActivity.() -> Unit = {}): ActivityController<CheckoutActivity> {
        // Stays empty for take-away, and the menu gets it as the AddressId extra.
        var addressId = ""
        if (delivery) {
            api.addNewAddress("Home", "501234567", "12", "Tower A", "Main St", "", "", at.first, at.second, "Yes", "Dubai").execute()
            // Takes the last address in the list as the one just added, so this relies on the
            // server appending new addresses at the end.
            addressId = api.getAddressList().execute().body()!!.DATA!!.last().uAddressID
        }
        val menu = Robolectric.buildActivity(DetailActivity::class.java, Intent(context, DetailActivity::class.java)
            .putExtra("BrandId", brandId).putExtra("OutletId", outletId).putExtra("AddressId", addressId)
            .putExtra("IsDelivery", "Yes").putExtra("IsSelfPickUp", "Yes").putExtra("IsFromDelivery", delivery)).setup().get()
        // Waits for the menu to load and, for delivery, for the address to be resolved. Clicking
        // before then would find no rows.
        TestSupport.idleUntil { menu.menuList.isNotEmpty() && (!delivery || menu.addressModel != null) }
        for (name in items) {
            // A name that is not on the menu gives -1 here, so the lookup on the next line throws.
            val category = menu.menuList.indexOfFirst { c -> c.MenuList.any { it.itemName == name } }
            val dish = menu.menuList[category].MenuList.first { it.itemName == name }
            // Each category row holds a nested list that reuses the recyclerViewMenu id. The first
            // add uses imageViewAddItem and later ones use +. For example, the second "Paneer
            // Tikka" taps + because qty is already 1.
            menu.findViewById<RecyclerView>(R.id.recyclerViewMenu).row(category).findViewById<RecyclerView>(R.id.recyclerViewMenu)
                .row(menu.menuList[category].MenuList.indexOf(dish))
                .findViewById<View>(if (dish.qty == 0) R.id.imageViewAddItem else R.id.imageViewAdd).performClick()
            // A dish with choice groups opens the customise sheet. The same choice applies to
            // every such dish in the items. With the default empty choice, the group index is -1
            // and the row lookup fails.
            if (dish.MenuCategory.size > 0) {
                val group = dish.MenuCategory.indexOfFirst { g -> g.menuItem.any { it.subMenuItemID == choice } }
                menu.findViewById<RecyclerView>(R.id.recyclerViewCustomizeOptions).row(group).findViewById<RecyclerView>(R.id.recyclerViewItem)
                    .row(dish.MenuCategory[group].menuItem.indexOfFirst { it.subMenuItemID == choice }).performClick()
                menu.findViewById<View>(R.id.textViewAddCustomize).performClick()
            }
        }
        // Runs after the items are added and before the cart is opened, so state set here, such as
        // scheduleTime, goes into the checkout intent.
        menu.before()
        menu.findViewById<View>(R.id.constrainCart).performClick()
        // The menu starts checkout for a result, so the intent is taken from the result queue and
        // the checkout screen is built from it by hand.
        val controller = Robolectric.buildActivity(CheckoutActivity::class.java, shadowOf(menu).nextStartedActivityForResult.intent).setup()
        // Removes the same start from the plain started-activity queue, so later reads of that
        // queue don't return it.
        shadowOf(menu).nextStartedActivity
        // An empty grand total means the totals response has not arrived yet.
        TestSupport.idleUntil { controller.get().findViewById<TextView>(R.id.textViewGrandTotal).text.isNotEmpty() }
        return controller
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun RecyclerView.row(position: Int): View {
        // findViewHolderForAdapterPosition returns null until a layout pass has run. The 1000 x
        // 4000 bounds decide how many rows get bound, and a position outside them throws on the
        // !!.
        measure(0, 0); layout(0, 0, 1000, 4000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun CheckoutActivity.grandTotalAfter(click: () -> Unit): String {
        val before = text(R.id.textViewGrandTotal)
        click()
        // Waits for a new total. A click that leaves the total unchanged never satisfies this
        // wait.
        TestSupport.idleUntil { text(R.id.textViewGrandTotal) != before }
        return text(R.id.textViewGrandTotal)
    }

    /** Taps + on the cart line at [position] and, once the totals are back, reads its free badge's visibility. */
    private fun CheckoutActivity.freeBadgeAfterAdding(position: Int): Int {
        val items = findViewById<RecyclerView>(R.id.recyclerViewItems)
        items.row(position).findViewById<View>(R.id.imageViewAdd).performClick()
        // The spinner stays up while the totals are fetched again. The row is looked up anew
        // afterwards because the adapter rebinds it.
        TestSupport.idleUntil { noSpinner() }
        return items.row(position).findViewById<View>(R.id.ivB1G1).visibility
    }

    /**
     * The cast assumes an android.app.AlertDialog was shown since the last reset of Robolectric's
     * dialog tracking.
     */
    private fun latestAlert() = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog

    private fun alertText(dialog: AlertDialog) = shadowOf(dialog).message.toString()

    /**
     * Also true when no dialog has been shown at all.
     */
    private fun noSpinner() = ShadowDialog.getShownDialogs().none { it is ProgressDialog && it.isShowing }

    @Test
    fun checkoutShowsTheCartAndReasksTheTotals() {
        TestSupport.signIn(context, "j13@example.com")
        // two Paneer Tikka and a Butter Chicken with extra cheese (+6.00), for delivery at 10:30, as
        // the menu's schedule dialog sets it
        val activity = checkoutFromMenu("101", "201", true, "Paneer Tikka", "Paneer Tikka", "Butter Chicken", choice = "4014") {
            scheduleTime = "10:30"
        }.get()

        // 2 x 32 + (45 + 6) = 115, 20% off, delivery 7 and service 2
        assertEquals("101.00", activity.text(R.id.textViewGrandTotal))
        // 20% of 115 is 23. Then 115 - 23 + 7 + 2 gives the 101.00 grand total above.
        assertEquals("-23.00", activity.text(R.id.textViewDiscount))
        assertEquals("Delivery Scheduled for TODAY at 10:30", activity.text(R.id.tvScheduleDelivery))
        // Cancelling the schedule hides its whole row.
        activity.findViewById<View>(R.id.ivCancel).performClick()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.llSchedule).visibility)

        val items = activity.findViewById<RecyclerView>(R.id.recyclerViewItems)
        // Two lines because both Paneer Tikka merge into one line with quantity 2, and Butter
        // Chicken is the other.
        assertEquals(2, items.adapter!!.itemCount)
        // a third Paneer Tikka, then the customised Butter Chicken taken out
        assertEquals("126.60", activity.grandTotalAfter { items.row(0).findViewById<View>(R.id.imageViewAdd).performClick() })
        val customisation = items.row(1).findViewById<RecyclerView>(R.id.recyclerViewCustomize).row(0)
        // Only the three Paneer Tikka remain: 96, less 19.20, plus 9 gives 85.80. Removing the
        // only customised entry drops the whole line.
        assertEquals("85.80", activity.grandTotalAfter { customisation.findViewById<View>(R.id.imageViewRemove).performClick() })
        assertEquals(1, items.adapter!!.itemCount)

        activity.findViewById<View>(R.id.tvDeliveryCharge).performClick()
        // 9.00 equals the delivery charge of 7 plus the service charge of 2 used in the totals.
        assertEquals("9.00", (ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.textViewTotalAmount)).text.toString())
        ShadowDialog.getLatestDialog().dismiss()

        activity.findViewById<TextView>(R.id.editTextCookingInstruction).text = "Less spicy"
        // Setting the text alone must reach Prefs, with no other action, so the screen saves the
        // instruction as it is typed.
        assertEquals("Less spicy", Prefs(activity).cookingInstruction)

        activity.findViewById<View>(R.id.textViewAddCards).performClick()
        val addCard = shadowOf(activity).nextStartedActivityForResult
        assertEquals(AddCardPaymentActivity::class.java.name, addCard.intent.component!!.className)
        // The add-card screen must be started for a result with this request code, which checkout
        // matches when the result comes back.
        assertEquals(1002, addCard.requestCode)
    }

    @Test
    fun buyOneGetOneMarksTheCheaperBurgerFree() {
        TestSupport.signIn(context, "b1g1@example.com")
        val activity = checkoutFromMenu("102", "203", false, "Crispy Chicken Burger", "Mushroom Swiss Burger").get()
        // 26 + 27, the cheaper one free, taken away: no delivery or service charge
        assertEquals("27.00", activity.text(R.id.textViewGrandTotal))
        val items = activity.findViewById<RecyclerView>(R.id.recyclerViewItems)
        // Row 0, the first burger added, carries the free badge, and row 1 does not.
        assertEquals(View.VISIBLE, items.row(0).findViewById<View>(R.id.ivB1G1).visibility)
        assertEquals(View.GONE, items.row(1).findViewById<View>(R.id.ivB1G1).visibility)
        // Take-away replaces the delivery address with the outlet line.
        assertTrue(activity.text(R.id.textViewAddress).startsWith("You will Takeaway from"))
    }

    @Test
    fun addingABurgerBesideCustomisedFriesMarksItsFreeOne() {
        TestSupport.signIn(context, "b1g1fries@example.com")
        // the fries (12.00) come first, then the burger
        val activity = checkoutFromMenu("102", "203", false, "Crinkle Fries", "Crispy Chicken Burger", choice = "4051").get()
        // The fries take row 0, so the newly added burger is at position 1.
        assertEquals(View.VISIBLE, activity.freeBadgeAfterAdding(1))
    }

    @Test
    fun aThirdPlainBurgerBesideACustomisedOneKeepsItsFreeOne() {
        TestSupport.signIn(context, "b1g1smash@example.com")
        // Both the customised burger line and the plain one are in the cart before the extra
        // burger is added at row 0.
        val activity = checkoutFromMenu("102", "203", false, "Crispy Chicken Burger", "Crispy Chicken Burger", "Classic Smash Burger", choice = "4041").get()
        assertEquals(View.VISIBLE, activity.freeBadgeAfterAdding(0))
    }

    @Test
    fun payingIsRefusedWithTheServersReasonBelowTheMinimumOrder() {
        TestSupport.signIn(context, "minimum@example.com")
        val activity = checkoutFromMenu("104", "207", true, "Green Juice").get()
        // Tapping the cart button on checkout places the order. Here the server refuses it, and
        // its message is shown word for word.
        activity.findViewById<View>(R.id.constrainCart).performClick()
        assertEquals("The minimum order for delivery is AED 20.00", alertText(latestAlert()))
    }

    @Test
    fun cashOnDeliveryAsksToConfirmAndPlacesTheOrder() {
        val user = TestSupport.signIn(context, "cash@example.com")
        val activity = checkoutFromMenu("101", "201", true, "Dal Makhani").get()
        // contactless ticked, then unticked
        activity.findViewById<CheckBox>(R.id.checkBoxContactLess).isChecked = true
        // Ticked then unticked, so the order must record the final unticked state, not the first
        // toggle.
        activity.findViewById<CheckBox>(R.id.checkBoxContactLess).isChecked = false
        activity.findViewById<TextView>(R.id.editTextCookingInstruction).text = "No onions"
        activity.findViewById<View>(R.id.constrainCart).performClick()
        // Cash on delivery asks for confirmation before placing the order.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.buttonYes).performClick()

        TestSupport.idleUntil { BackendServer.orders(user.email).isNotEmpty() }
        val order = BackendServer.orders(user.email).single()
        assertTrue(order.cashOnDelivery && !order.contactless)
        assertEquals("No onions", order.cookingInstructions)
        // After the order is placed, checkout opens the order's tracking screen asynchronously, so
        // the test waits for it.
        TestSupport.idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val tracking = shadowOf(activity).nextStartedActivity
        assertEquals("com.garvatro.activity.OrderDetailActivity", tracking.component!!.className)
        assertEquals(order.id, tracking.getStringExtra("OrderId"))
    }

    /** Starts [screen] with [intent] and presses the card form's [button]. */
    private fun <A : Activity> pay(screen: Class<A>, intent: Intent, button: String = "Pay"): ActivityController<A> {
        val controller = Robolectric.buildActivity(screen, intent).setup()
        val form = controller.get().findViewById<PaymentForm>(R.id.mPaymentForm)
        (0 until form.childCount).map { form.getChildAt(it) }.first { it is Button && it.text == button }.performClick()
        return controller
    }

    @Test
    fun aNewCardIsRefusedUnpaidAndPlacesTheOrderWhenPaid() {
        val user = TestSupport.signIn(context, "newcard@example.com")
        // a brand without cash on delivery, to an address in the Marina
        val activity = checkoutFromMenu("103", "205", true, "California Roll", "Avocado Maki", at = "25.0805" to "55.1403").get()
        activity.findViewById<CheckBox>(R.id.checkBoxContactLess).isChecked = true
        activity.findViewById<View>(R.id.constrainCart).performClick()
        // no saved card: the dialog leads to the card form
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.textViewConfirm).performClick()
        val payment = shadowOf(activity).nextStartedActivityForResult
        assertEquals(1001, payment.requestCode)

        val unpaid = pay(TransactionPrepareActivity::class.java, payment.intent)
        // PaymentForm.paid is still false, so the form refuses and shows an alert.
        TestSupport.idleUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals("Card payments are not available", alertText(latestAlert()))
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Runs the queued main-thread work so the finish requested by the alert button takes
        // effect before it is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(unpaid.get().isFinishing)
        // The cancelled result is fed back to checkout by hand, which must then say the payment
        // was never started.
        shadowOf(activity).receiveResult(payment.intent, Activity.RESULT_CANCELED, null)
        assertEquals("Seems like Payment has not been initiated, Please try after sometime", alertText(latestAlert()))

        PaymentForm.paid = true
        val paid = pay(TransactionPrepareActivity::class.java, payment.intent)
        TestSupport.idleUntil { paid.get().isFinishing }
        val result = shadowOf(paid.get())
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // The result, including its Token extra, goes back to checkout. Checkout then places the
        // order with that token as the transaction id.
        shadowOf(activity).receiveResult(payment.intent, result.resultCode, result.resultIntent)
        TestSupport.idleUntil { BackendServer.orders(user.email).isNotEmpty() }
        val order = BackendServer.orders(user.email).single()
        assertEquals(result.resultIntent.getStringExtra("Token"), order.transactionId)
        // The contactless tick from before the payment is still carried into the order.
        assertTrue(order.contactless)
    }

    @Test
    fun aSavedCardPaysATakeAwayOrderAtTheChosenOutlet() {
        val user = TestSupport.signIn(context, "savedcard@example.com")
        // A status of 1 is what the server returns when a card is saved.
        assertEquals(1, api.saveUserCard("tok_4242424242424242_12_2030").execute().body()!!.status)
        PaymentForm.paid = true
        val activity = checkoutFromMenu("102", "203", false, "Onion Rings", "Onion Rings").get()
        val cards = activity.findViewById<RecyclerView>(R.id.recyclerViewCards)
        // The saved card list loads separately from the totals, so the test waits for its single
        // row.
        TestSupport.idleUntil { cards.adapter!!.itemCount == 1 }
        // the other outlet, from the outlet sheet
        activity.findViewById<View>(R.id.textViewChange).performClick()
        // Outlet row 1 replaces the menu's outlet 203. The order must go to 204.
        activity.findViewById<RecyclerView>(R.id.recyclerViewOutlet).row(1).performClick()
        cards.row(0).performClick()
        activity.findViewById<View>(R.id.constrainCart).performClick()

        val payment = shadowOf(activity).nextStartedActivityForResult
        // With a saved card, the form is never pressed. The prepare screen finishes by itself once
        // paid is true.
        val paid = Robolectric.buildActivity(TransactionPrepareActivity::class.java, payment.intent).setup()
        TestSupport.idleUntil { paid.get().isFinishing }
        val result = shadowOf(paid.get())
        shadowOf(activity).receiveResult(payment.intent, result.resultCode, result.resultIntent)
        TestSupport.idleUntil { BackendServer.orders(user.email).isNotEmpty() }
        val order = BackendServer.orders(user.email).single()
        assertEquals("204", order.outletId)
        assertEquals("Self-Pickup", order.type)
    }

    @Test
    fun aPaymentThatCannotBePreparedShowsWhyWithoutTheSpinner() {
        TestSupport.signIn(context, "offline@example.com")
        api.saveUserCard("tok_4242424242424242_12_2030").execute()
        val activity = checkoutFromMenu("102", "203", false, "Onion Rings", "Onion Rings").get()
        val cards = activity.findViewById<RecyclerView>(R.id.recyclerViewCards)
        TestSupport.idleUntil { cards.adapter!!.itemCount == 1 }
        cards.row(0).performClick()
        activity.findViewById<View>(R.id.constrainCart).performClick()
        // the connection drops before the payment is prepared
        BackendServer.stop()
        Robolectric.buildActivity(TransactionPrepareActivity::class.java, shadowOf(activity).nextStartedActivityForResult.intent).setup()
        TestSupport.idleUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        // The alert must come with the progress dialog already dismissed.
        assertTrue(noSpinner())
    }

    @Test
    fun savedCardsStopLoadingWhenTheServerRefusesTheSession() {
        TestSupport.signIn(context, "cards@example.com")
        // An access token the server will refuse, so the cards request fails.
        Prefs(context).checkOutAccessToken = "expired"
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        dashboard.findViewById<View>(R.id.textViewMyCards).performClick()
        TestSupport.idleUntil { dashboard.findViewById<View>(R.id.textViewCardAlert)?.isShown == true }
        // Goes from the alert up two parents to the cards screen, whose loader must be hidden once
        // the alert shows.
        val screen = dashboard.findViewById<View>(R.id.textViewCardAlert).parent.parent as View
        assertFalse(screen.findViewById<View>(R.id.loader).isShown)
    }

    @Test
    fun savedCardsAreListedAddedAfterThreeDSecureAndDeleted() {
        val user = TestSupport.signIn(context, "cards@example.com")
        api.saveUserCard("tok_5555555555554444_01_2031").execute()
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Profile, My Cards
        dashboard.findViewById<View>(R.id.textViewMyCards).performClick()
        TestSupport.idleUntil { dashboard.findViewById<RecyclerView>(R.id.recyclerViewMyCards)?.adapter?.itemCount == 1 }

        dashboard.findViewById<View>(R.id.textViewAddCards).performClick()
        val add = shadowOf(dashboard).nextStartedActivityForResult.intent
        // PaymentForm.paid is still false, so adding the card is refused first.
        pay(AddCardPaymentActivity::class.java, add, "ADD")
        TestSupport.idleUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals("Card payments are not available", alertText(latestAlert()))

        PaymentForm.paid = true
        val paid = pay(AddCardPaymentActivity::class.java, add, "ADD")
        TestSupport.idleUntil { paid.get().isFinishing }
        // The server must already hold both cards before the result reaches the dashboard.
        assertEquals(2, BackendServer.cards(user.email).size)
        shadowOf(dashboard).receiveResult(add, Activity.RESULT_OK, shadowOf(paid.get()).resultIntent)
        val list = dashboard.findViewById<RecyclerView>(R.id.recyclerViewMyCards)
        TestSupport.idleUntil { list.adapter?.itemCount == 2 }

        val row = list.row(0)
        // Reads the card bound to row 0 before tapping it, so the deleted card can be identified
        // afterwards.
        val shown = DataBindingUtil.getBinding<ListItemMyCardsBinding>(row)!!.model!!
        // Tapping a card row asks before deleting the card.
        row.performClick()
        assertEquals("Are you sure you want to delete this card?", alertText(latestAlert()))
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestSupport.idleUntil { list.adapter?.itemCount == 1 }
        // the card of the row tapped is gone, the other stays
        assertNotEquals(shown.id, BackendServer.cards(user.email).single().id)
    }
}
