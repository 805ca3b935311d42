/*
 * Drives the first-run screens in Robolectric against a stub backend that starts before each test
 * and stops after it. The splash and the tour lead to Register; Register and Login each lead to
 * the code screen, and a correct code signs the user in. Every test reaches its first screen
 * through toRegister or toLogin, then clicks views and types into fields, idling the main looper
 * after each step so navigation and callbacks run. Results are read from the nav controller's
 * destination, field errors, toasts, dialogs, saved Prefs and the stub's records, which also hold
 * the codes the server issued.
 */
package com.garvatro

import android.app.Dialog
import android.os.Looper
import android.text.Spanned
import android.view.View
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.garvatro.activity.DashboardActivity
import com.garvatro.activity.InitialActivity
import com.garvatro.prefs.Prefs
import com.garvatro.stub.BackendServer
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {

    @Before
    fun startBackend() {
        BackendServer.start()
    }

    /** Lets this test's calls still on their way come in, then stops the server, so none reaches the next test's. */
    @After
    fun stopBackend() = TestSupport.stopBackend()

    /**
     * Assigned only by toRegister, so every helper below reads an uninitialised property until
     * toRegister has run.
     */
    private lateinit var activity: InitialActivity

    /**
     * Id of the nav host's current destination; the !! fails the test if the controller has no
     * destination yet.
     */
    private fun current() = activity.findNavController(R.id.fragmentInitialNavHost).currentDestination!!.id
    /**
     * Runs every task already queued on the main looper, without moving the clock forward.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Idling after the click lets the listeners' posted work finish before the caller asserts
     * anything.
     */
    private fun click(id: Int) { activity.findViewById<View>(id).performClick(); idle() }
    private fun type(id: Int, text: String) { activity.findViewById<EditText>(id).setText(text); idle() }
    /**
     * Null while the layout shows no error, so a passing field reads as null.
     */
    private fun error(id: Int) = activity.findViewById<TextInputLayout>(id).error?.toString()

    /** The app as it starts, through the splash and the tour (Skip, or Next on each page) to Register, which fetches the key. */
    private fun toRegister(viaNext: Boolean = false) {
        activity = Robolectric.buildActivity(InitialActivity::class.java).setup().get()
        StartTest.finishSplash(activity)
        // Three Next clicks step through the tour pages one by one; Skip gets there in a single
        // click.
        if (viaNext) repeat(3) { click(R.id.textViewNext) } else click(R.id.textViewSkip)
        assertEquals(R.id.registerFragment, current())
        // Blocks until Register's fetch has written the value to Prefs, so later steps that send
        // requests don't race that call.
        TestSupport.idleUntil { !Prefs(activity).checkOutProjectId.isNullOrEmpty() }
    }

    @Test
    fun registerChecksEachFieldPicksTheCountryAndTheCodeMakesTheAccount() {
        toRegister(viaNext = true)
        // With every field empty, only the first failing field gets an error; the steps below fill
        // them in order: name, then email, then mobile.
        click(R.id.textViewProceed)
        assertEquals("Enter your username", error(R.id.textInputName))
        type(R.id.editTextName, "Ana Diaz")
        type(R.id.editTextEmail, "ana@")
        click(R.id.textViewProceed)
        assertEquals("Enter valid email address", error(R.id.textInputEmail))
        type(R.id.editTextEmail, "ana@example.com")
        click(R.id.textViewProceed)
        assertEquals("Enter your mobile number", error(R.id.textInputMobile))

        click(R.id.editTextCountryCode)
        // The country field opens a dialog rather than a keyboard, so the dialog is taken from
        // ShadowDialog.
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.edSearch).setText("oman")
        idle()
        val list = dialog.findViewById<RecyclerView>(R.id.recyclerView)
        // The search filter must narrow the list to one row, so row 0 is the match.
        assertEquals(1, list.adapter!!.itemCount)
        list.getChildAt(0).performClick()
        idle()
        assertEquals("+968", activity.findViewById<EditText>(R.id.editTextCountryCode).text.toString())

        type(R.id.editTextMobile, "9123456789")
        // Once this country is picked the field keeps eight digits: ten digits typed, "91234567"
        // stays.
        assertEquals("91234567", activity.findViewById<EditText>(R.id.editTextMobile).text.toString())
        click(R.id.textViewProceed)
        TestSupport.idleUntil { current() == R.id.verifyOTPFragment }
        assertEquals("ana@example.com", activity.findViewById<TextView>(R.id.textViewEmail).text.toString())
        // Character i of the server's code goes into box OTP[i], so the four boxes hold the code
        // in order.
        BackendServer.codeFor("ana@example.com")!!.forEachIndexed { i, c -> type(OTP[i], c.toString()) }
        click(R.id.textViewValidateOTP)
        TestSupport.idleUntil { Prefs(activity).isLogin }
        val user = BackendServer.user("ana@example.com")!!
        // The server's account must hold the picked code and the eight-digit number, not the ten
        // digits that were typed.
        assertEquals(listOf("Ana Diaz", "+968", "91234567"), listOf(user.name, user.countryCode, user.mobile))
    }

    /** Qatar's numbers have 8 digits; back from the code screen, asking again answers once. */
    @Test
    fun registerTakesQatarsEightDigitsAndBackFromTheCodeAsksOnce() {
        toRegister()
        click(R.id.editTextCountryCode)
        TestSupport.pickCountry("qatar")
        type(R.id.editTextMobile, "55512345")
        assertEquals("55512345", activity.findViewById<EditText>(R.id.editTextMobile).text.toString())
        type(R.id.editTextName, "Noor Ali")
        type(R.id.editTextEmail, "noor@example.com")
        // Each round must add exactly one toast and reach the code screen, and back must return to
        // Register. The second round shows that the return left no extra reply behind.
        repeat(2) {
            val toasts = ShadowToast.shownToastCount()
            click(R.id.textViewProceed)
            TestSupport.idleUntil { current() == R.id.verifyOTPFragment }
            assertEquals(toasts + 1, ShadowToast.shownToastCount())
            activity.onBackPressedDispatcher.onBackPressed()
            idle()
            assertEquals(R.id.registerFragment, current())
        }
    }

    /** From Register's link: the e-mail check, then the code the server printed signs the user in. */
    @Test
    fun loginWithTheCodeSignsInAndOpensTheDashboard() {
        // Seeds an existing account on the stub, so the login has a user to find and a code to
        // issue.
        BackendServer.signIn("kim@example.com", "Kim Park", "+971", "501112222")
        toLogin()
        BackendServer.codeFor("kim@example.com")!!.forEachIndexed { i, c -> type(OTP[i], c.toString()) }
        click(R.id.textViewValidateOTP)
        TestSupport.idleUntil { Prefs(activity).isLogin }
        val prefs = Prefs(activity)
        val user = BackendServer.user("kim@example.com")!!
        assertEquals(user.accessToken, prefs.checkOutAccessToken)
        assertEquals(user.id, prefs.checkOutUserId)
        assertEquals("Kim Park", prefs.userName)
        assertEquals("kim@example.com", prefs.email)
        // Prefs keeps the country code and the number joined into one string.
        assertEquals("+971501112222", prefs.mobileNo)
        // The dashboard start is taken from the shadow's queue of intents this activity started.
        assertEquals(DashboardActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /** Back from the code screen stays on the login; asking again answers once and opens the code screen. */
    @Test
    fun backFromTheCodeScreenStaysOnTheLoginAndAsksOnce() {
        BackendServer.signIn("kim@example.com", "Kim Park", "+971", "501112222")
        toLogin()
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(R.id.loginFragment, current())
        val toasts = ShadowToast.shownToastCount()
        click(R.id.textViewProceed)
        TestSupport.idleUntil { current() == R.id.verifyOTPFragment }
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
    }

    @Test
    fun theCodeScreenRefusesShortAndWrongCodesResendsAndOpensHelp() {
        BackendServer.signIn("kim@example.com", "Kim Park", "+971", "501112222")
        toLogin()
        type(R.id.editTextOTP1, "1")
        // Typing one digit moves focus to the next box.
        assertTrue(activity.findViewById<EditText>(R.id.editTextOTP2).hasFocus())
        click(R.id.textViewValidateOTP)
        // With only one box filled, the check fails on the device and a toast is shown.
        assertEquals("Please enter 4 digit code", ShadowToast.getTextOfLatestToast())

        // Each digit d becomes (d + 1) % 10, so every position differs from the real code: "4709"
        // becomes "5810".
        BackendServer.codeFor("kim@example.com")!!.map { '0' + (it - '0' + 1) % 10 }
            .forEachIndexed { i, c -> type(OTP[i], c.toString()) }
        click(R.id.textViewValidateOTP)
        TestSupport.idleUntil { ShadowToast.getTextOfLatestToast() == "The code is not correct" }
        assertFalse(Prefs(activity).isLogin)

        // The current code is kept so that the resend can be detected as a change on the server.
        val first = BackendServer.codeFor("kim@example.com")
        click(R.id.textViewResendOTP)
        TestSupport.idleUntil { BackendServer.codeFor("kim@example.com") != first }

        // Help opens straight away, with no server wait, so a plain click is enough.
        click(R.id.textViewNeedHelp)
        assertEquals("Support chat", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
    }

    @Test
    fun termsAndPrivacyLinksLoadTheirPages() {
        toRegister()
        // Index 0 is the first clickable span in the text and index 1 the second, so the order of
        // the links in the text decides which page loads.
        link(R.id.textViewTerms, 0)
        assertEquals(R.id.contentFragment, current())
        assertEquals("Terms & Conditions", activity.findViewById<TextView>(R.id.textViewTitle).text.toString())
        assertEquals("https://www.storefront.example/terms-and-conditions", loadedUrl())
        click(R.id.imageViewBack)
        // Back leads to Register, and its link opens the login screen, which has a textViewTerms
        // of its own.
        click(R.id.textViewAlreadyAccount)
        link(R.id.textViewTerms, 1)
        assertEquals("https://www.storefront.example/privacy-policy", loadedUrl())
    }

    /**
     * Every test that starts here also checks the login's email error once before sending the
     * valid address.
     */
    private fun toLogin() {
        toRegister()
        click(R.id.textViewAlreadyAccount)
        assertEquals(R.id.loginFragment, current())
        type(R.id.editTextEmail, "kim@")
        click(R.id.textViewProceed)
        assertEquals("Enter valid email address", error(R.id.textInputEmail))
        type(R.id.editTextEmail, "kim@example.com")
        click(R.id.textViewProceed)
        TestSupport.idleUntil { current() == R.id.verifyOTPFragment }
    }

    /**
     * Collects the clickable spans over the whole text and calls onClick on the chosen one, as a
     * tap on that stretch of text would.
     */
    private fun link(id: Int, index: Int) {
        val text = activity.findViewById<TextView>(id)
        (text.text as Spanned).getSpans(0, text.text.length, ClickableSpan::class.java)[index].onClick(text)
        idle()
    }

    /**
     * The last URL that the WebView's shadow recorded as loaded.
     */
    private fun loadedUrl() = shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl

    companion object {
        /**
         * The code boxes in the order the digits go in.
         */
        val OTP = listOf(R.id.editTextOTP1, R.id.editTextOTP2, R.id.editTextOTP3, R.id.editTextOTP4)
    }
}
