// Stand-in for the app's REST backend, which can't be had here: a small working replacement,
// written from the app's own calls (network/RestClient.kt, NetworkCall) and the models it reads.
// HTTPS on 127.0.0.1 with the JDK's HttpsServer, state in memory, seeded from backend-seed.json
// (a classpath resource beside this file). Every answer is computed from the request and that
// state. Restaurant-side order moves happen only through moveOrder(); one-time codes are "sent"
// by printing them and are readable through codeFor().
package com.garvatro.stub

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.FileInputStream
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.BindException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.security.MessageDigest
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.Executors
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

// ---- state visible to tests (copies are handed out) ----

data class User(
    val id: String, val email: String, val name: String, val countryCode: String, val mobile: String,
    val accessToken: String, val deviceType: String, val deviceToken: String, val udid: String
)

data class Address(
    val id: String, val tag: String, val flat: String, val building: String, val line1: String, val line2: String,
    val landmark: String, val mobile: String, val city: String, val lat: Double, val lng: Double, val isDefault: Boolean
)

data class Card(
    val id: String, val scheme: String, val bin: String, val last4: String, val expiryMonth: Int, val expiryYear: String,
    val fingerprint: String
)

/** One cart line as priced by the server; freeUnits of count are free under Buy 1 Get 1. */
data class OrderLine(val itemId: String, val name: String, val count: Int, val unitPrice: String, val subItemIds: List<String>, val freeUnits: Int)

data class Order(
    val id: String, val userId: String, val brandId: String, val outletId: String, val type: String,
    val address: String, val lines: List<OrderLine>, val totalAmount: String, val discountedAmount: String,
    val deliveryCharge: String, val serviceCharge: String, val grandTotal: String, val cashOnDelivery: Boolean,
    val transactionId: String, val cookingInstructions: String, val deliveryScheduleTime: String,
    val contactless: Boolean, val status: String, val rating: Float?, val feedback: String
)

data class Recommendation(val title: String, val lat: String, val lng: String, val location: String)

object BackendServer {
    /** The order statuses, as the app compares them. */
    val STATUSES = listOf("Awaiting Confirmation", "Order Accepted", "Order Ready", "Order Dispatched", "Order Delivered", "Order Declined")

    private var server: HttpsServer? = null
    private val lock = Any()
    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private val random = SecureRandom()

    /** When the last request came in or was answered, in milliseconds: the tests wait for quiet. */
    @Volatile var lastExchange = 0L
        private set

    val port: Int get() = server?.address?.port ?: error("BackendServer is not started")
    val baseUrl: String get() = "https://localhost:$port/ws6/"

    /**
     * Starts the server once (per class loader) and returns it. Reads `stub.keystore` and
     * `stub.keystore.password` (PKCS12), and `stub.port` if set (else a free port). Every call sets
     * the system property `api.base.url` to this server's base URL.
     */
    @JvmStatic
    fun start(): BackendServer = synchronized(this) {
        if (server == null) {
            if (seed == null) synchronized(lock) { loadSeed() }
            val path = System.getProperty("stub.keystore") ?: error("system property stub.keystore (PKCS12 file) is not set")
            val pass = (System.getProperty("stub.keystore.password") ?: "").toCharArray()
            val ks = KeyStore.getInstance("PKCS12").apply { FileInputStream(path).use { load(it, pass) } }
            val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(ks, pass) }
            val ssl = SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) } // default provider
            val wanted = System.getProperty("stub.port")?.toIntOrNull() ?: 0
            val srv = try { bind(wanted) } catch (e: BindException) { if (wanted == 0) throw e else bind(0) }
            srv.httpsConfigurator = HttpsConfigurator(ssl)
            srv.createContext("/") { ex -> handle(ex) }
            srv.executor = Executors.newFixedThreadPool(4) { r -> Thread(r, "backend-stand-in").apply { isDaemon = true } }
            // started from a daemon thread so that the dispatcher thread is a daemon too
            Thread { srv.start() }.apply { isDaemon = true; start(); join() }
            server = srv
        }
        System.setProperty("api.base.url", baseUrl)
        this
    }

    private fun bind(port: Int) = HttpsServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)

    @JvmStatic
    fun stop() = synchronized(this) { server?.stop(0); server = null }

    private fun loadSeed() {
        val text = BackendServer::class.java.classLoader.getResourceAsStream("backend-seed.json")
            ?.use { it.readBytes().toString(Charsets.UTF_8) } ?: error("resource backend-seed.json not found")
        seed = gson.fromJson(text, Seed::class.java)
    }

    // ---- hooks for tests ----

    /** The last one-time code sent to [email], or null. */
    fun codeFor(email: String): String? = synchronized(lock) { codes[email.trim().lowercase()] }

    /** Registers [email] if needed and opens a session, as a completed one-time-code login would. */
    fun signIn(email: String, name: String = "", countryCode: String = "+971", mobile: String = ""): User = synchronized(lock) {
        val u = userByEmail(email) ?: newUser(email.trim(), name, countryCode, mobile)
        newSession(u).copy()
    }

    /** The restaurant side: moves order [orderId] to [status] (one of [STATUSES]). */
    fun moveOrder(orderId: String, status: String) = synchronized(lock) {
        val o = orders.firstOrNull { it.id == orderId } ?: throw IllegalArgumentException("no order $orderId")
        val to = STATUSES.firstOrNull { it.equals(status.trim(), true) } ?: throw IllegalArgumentException("unknown status $status")
        require(o.status !in FINAL) { "order $orderId is already ${o.status}" }
        require(to == "Order Declined" || STATUSES.indexOf(to) > STATUSES.indexOf(o.status)) { "order $orderId can't go from ${o.status} to $to" }
        o.status = to
        o.statusChangedAt = System.currentTimeMillis()
        o.statusTimes[to] = o.statusChangedAt
    }

    /** Completes 3-D Secure for [payId] (default: the newest pending one), as the bank page would. */
    fun completeThreeDS(payId: String? = null, success: Boolean = true): Boolean = synchronized(lock) {
        val p = (if (payId != null) payments[payId] else payments.values.lastOrNull { it.status == "Pending" }) ?: return false
        finishThreeDS(p, success)
    }

    fun user(email: String): User? = synchronized(lock) { userByEmail(email)?.copy() }
    fun orders(email: String): List<Order> = synchronized(lock) { ordersOf(email).map { it.view() } }
    fun order(orderId: String): Order? = synchronized(lock) { orders.firstOrNull { it.id == orderId }?.view() }
    fun favourites(email: String): List<String> = synchronized(lock) { userByEmail(email)?.let { favourites[it.id]?.keys?.toList() } ?: emptyList() }
    fun addresses(email: String): List<Address> = synchronized(lock) { userByEmail(email)?.let { addresses[it.id]?.map { a -> a.copy() } } ?: emptyList() }
    fun cards(email: String): List<Card> = synchronized(lock) { userByEmail(email)?.let { cards[it.id]?.toList() } ?: emptyList() }
    fun recommendations(email: String): List<Recommendation> = synchronized(lock) { userByEmail(email)?.let { recommendations[it.id]?.toList() } ?: emptyList() }

    // ---- seed ----

    private class Seed(
        val projectId: String = "", val countryId: String = "10", val timeZone: String = "Asia/Dubai",
        val defaultLocation: Point = Point(), val nearbyKm: Double = 25.0,
        val subCategories: List<SubCategory> = emptyList(), val brands: List<Brand> = emptyList(),
        val banners: List<Banner> = emptyList(), val featuredGroups: List<FeaturedGroup> = emptyList(), val popup: Popup? = null
    )
    private class Point(val lat: Double = 0.0, val lng: Double = 0.0)
    private class SubCategory(val id: String = "", val name: String = "", val image: String = "")
    private class Deal(val id: String = "", val type: String = "Discount", val title: String = "", val discountPercent: Int = 0)
    private class Outlet(
        val id: String = "", val title: String = "", val area: String = "", val address: String = "", val lat: Double = 0.0,
        val lng: Double = 0.0, val phones: List<String> = emptyList(), val takeAway: Boolean = false, val delivery: Boolean = false
    )
    private class Option(val id: String = "", val name: String = "", val price: String = "0", val default: Boolean = false)
    private class Group(val id: String = "", val name: String = "", val type: String = "Selection", val max: Int = 1, val options: List<Option> = emptyList())
    private class Item(
        val id: String = "", val name: String = "", val price: String = "0", val image: String = "", val description: String = "",
        val veg: Boolean = false, val bestSeller: Boolean = false, val b1g1: Boolean = false, val available: Boolean = true,
        val groups: List<Group> = emptyList()
    )
    private class MenuCategory(val category: String = "", val items: List<Item> = emptyList())
    private class Brand(
        val id: String = "", val name: String = "", val logo: String = "", val image: String = "", val description: String = "",
        val cuisine: String = "", val subCategories: List<String> = emptyList(), val rating: Double = 0.0, val ratingCount: Int = 0,
        val display: Boolean = true, val cashOnDelivery: Boolean = false, val acceptingOrders: Boolean = true,
        val courierDelivery: Boolean = false, val opens: String = "00:00", val closes: String = "24:00", val openDays: String = "",
        val deal: Deal = Deal(), val deliveryCharge: String = "0", val freeDeliveryAbove: String? = null,
        val deliveryRadiusKm: Double = 0.0, val minimumOrder: String = "0", val serviceCharge: String = "0",
        val outlets: List<Outlet> = emptyList(), val menu: List<MenuCategory> = emptyList()
    ) {
        val b1g1 get() = deal.type.equals("B1G1", true)
        fun item(id: String) = menu.asSequence().flatMap { it.items.asSequence() }.firstOrNull { it.id == id }
    }
    private class Banner(val image: String = "", val menuFlow: String = "", val subCategoryId: String = "0", val brandId: String? = null)
    private class FeaturedGroup(val id: String = "", val title: String = "", val bannerType: String = "")
    private class Popup(
        val id: String = "", val title: String = "", val description: String = "", val image: String = "", val brandId: String = "",
        val outletId: String = "", val dealId: String = "", val menuFlow: String = "", val impressions: String = ""
    )

    // ---- state ----

    private var seed: Seed? = null
    private val s: Seed get() = seed!!
    private val users = mutableListOf<User>()
    private val sessions = HashMap<String, String>()               // access token -> user id
    private val codes = HashMap<String, String>()                  // e-mail (lower case) -> code
    private val addresses = HashMap<String, MutableList<Address>>()  // user id -> addresses
    private val cards = HashMap<String, MutableList<Card>>()
    private val favourites = HashMap<String, LinkedHashMap<String, String>>() // user id -> brand id -> outlet id
    private val orders = mutableListOf<OrderRec>()
    private val payments = LinkedHashMap<String, Payment>()
    private val recommendations = HashMap<String, MutableList<Recommendation>>()
    private val ratings = HashMap<String, MutableList<Float>>()   // brand id -> ratings given here

    private class Priced(
        val lines: List<OrderLine>, val total: Long, val discount: Long, val delivery: Long, val service: Long,
        val outlet: Outlet?, val problem: String?
    ) { val grand get() = total - discount + delivery + service }

    private class OrderRec(
        val id: String, val userId: String, val clientOrderId: String, val brand: Brand, val outlet: Outlet, val type: String,
        val address: String, val lat: Double?, val lng: Double?, val priced: Priced, val cash: Boolean, val transactionId: String,
        val cooking: String, val schedule: String, val contactless: Boolean, val placedAt: Long
    ) {
        var status = STATUSES[0]
        var statusChangedAt = placedAt
        val statusTimes = HashMap<String, Long>()
        var rating: Float? = null
        var feedback = ""
        fun view() = Order(
            id, userId, brand.id, outlet.id, type, address, priced.lines, money(priced.total), money(priced.discount),
            money(priced.delivery), money(priced.service), money(priced.grand), cash, transactionId, cooking, schedule,
            contactless, status, rating, feedback
        )
    }

    /** A card payment (kind "order") or a card check before saving it (kind "card"). */
    private class Payment(val id: String, val userId: String, val kind: String, val amount: Long, val card: Card) {
        var status = "Pending"   // Pending, Authenticated, Declined, Captured
    }

    private val FINAL = setOf("Order Delivered", "Order Declined")
    private val ANY_SUB_CATEGORY = setOf("", "0", "115")   // the app sends 0 or 115 for "no category"

    // ---- HTTP ----

    private class Req(val method: String, val path: String, val form: Map<String, List<String>>, val ex: HttpExchange) {
        fun p(name: String) = form[name]?.firstOrNull()?.trim() ?: ""
        fun has(name: String) = form.containsKey(name)
        fun header(name: String) = ex.requestHeaders.getFirst(name)?.trim() ?: ""
    }

    private class Unauthorized(msg: String) : Exception(msg)

    private enum class Auth { NONE, OPTIONAL, USER }

    private class Route(val method: String, val auth: Auth, val fn: (Req, User?) -> Map<String, Any?>)

    private fun handle(ex: HttpExchange) {
        lastExchange = System.currentTimeMillis()
        try {
            val path = ex.requestURI.path
            if (path.startsWith("/media/")) return media(ex, path)
            val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val form = LinkedHashMap<String, MutableList<String>>()
            for (part in listOfNotNull(ex.requestURI.rawQuery, body)) parseForm(part, form)
            val req = Req(ex.requestMethod.uppercase(), path, form, ex)
            val (code, json) = synchronized(lock) { route(req) }
            send(ex, code, "application/json; charset=utf-8", gson.toJson(json).toByteArray())
        } catch (e: Throwable) {
            e.printStackTrace()
            send(ex, 500, "application/json; charset=utf-8", gson.toJson(mapOf("status" to 0, "MESSAGE" to "stand-in error: $e")).toByteArray())
        } finally {
            ex.close()
            lastExchange = System.currentTimeMillis()
        }
    }

    private fun parseForm(text: String, into: MutableMap<String, MutableList<String>>) {
        for (pair in text.split('&')) {
            if (pair.isEmpty()) continue
            val i = pair.indexOf('=')
            val k = URLDecoder.decode(if (i < 0) pair else pair.substring(0, i), "UTF-8")
            val v = if (i < 0) "" else URLDecoder.decode(pair.substring(i + 1), "UTF-8")
            into.getOrPut(k) { mutableListOf() }.add(v)
        }
    }

    private fun send(ex: HttpExchange, code: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) }
    }

    // A 1x1 PNG for every image the seed names; other media (the banner video) is not served.
    private val PNG = java.util.Base64.getDecoder().decode(
        "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="
    )

    private fun media(ex: HttpExchange, path: String) {
        if (path.endsWith(".png") || path.endsWith(".jpg")) send(ex, 200, "image/png", PNG)
        else send(ex, 404, "text/plain", "not here".toByteArray())
        ex.close()
    }

    private fun route(r: Req): Pair<Int, Map<String, Any?>> {
        // The 3-D Secure redirect and the payment lookup are answered here, by this same server
        // and outside the route table, whatever the method or headers, with a JSON envelope. A
        // real 3-D Secure check instead runs on the card issuer's own page, where the cardholder
        // completes or fails it; here a single visit decides it.
        if (r.path.startsWith("/ws6/3ds/")) return 200 to threeDSPage(r.path.removePrefix("/ws6/3ds/"), r.p("result"))
        if (r.path.startsWith("/ws6/payments/")) return 200 to paymentInfo(r.path.removePrefix("/ws6/payments/"))
        val route = routes[r.path.removePrefix("/ws6/")] ?: return 404 to general(0, "No such call: ${r.path}")
        if (route.method != r.method) return 405 to general(0, "${r.path} takes ${route.method}")
        val user = try { caller(r, route.auth) } catch (e: Unauthorized) { return 401 to general(0, e.message ?: "Unauthorized") }
        return 200 to route.fn(r, user)
    }

    /** The user named by the accesstoken and iUserId headers; 401 only when they are really wrong. */
    private fun caller(r: Req, auth: Auth): User? {
        if (auth == Auth.NONE) return null
        val token = r.header("accesstoken")
        val id = r.header("iUserId")
        if (token.isEmpty() && id.isEmpty()) {
            if (auth == Auth.USER) throw Unauthorized("Please log in")
            return null
        }
        val uid = sessions[token] ?: throw Unauthorized("Unknown access token")
        if (uid != id) throw Unauthorized("The access token belongs to another user")
        return users.first { it.id == uid }
    }

    private fun envelope(status: Int, message: String) = linkedMapOf<String, Any?>("status" to status, "MESSAGE" to message)

    /** AppResponse: the lists the app declares non-null are always present. */
    private fun app(status: Int, message: String, data: Any? = null, vararg extra: Pair<String, Any?>): Map<String, Any?> =
        envelope(status, message).apply {
            if (data != null) put("DATA", data)
            put("PromoMessage", "")
            for (k in listOf("deliveryNearYou", "subCategoryList", "recommendedDishes", "headerImage", "OUTLET_LIST")) put(k, emptyList<Any>())
            extra.forEach { put(it.first, it.second) }
        }

    private fun general(status: Int, message: String, vararg extra: Pair<String, Any?>): Map<String, Any?> =
        envelope(status, message).apply {
            put("TOTAL_RESULT", 0); put("DiscountAmount", "0"); put("projectID", seed?.projectId ?: "")
            extra.forEach { put(it.first, it.second) }
        }

    private val routes: Map<String, Route> = mapOf(
        "key" to Route("POST", Auth.NONE) { _, _ -> apiKey() },
        "admin/checkEmail" to Route("POST", Auth.NONE) { r, _ -> checkEmail(r) },
        "admin/applogin" to Route("POST", Auth.NONE) { r, _ -> appLogin(r) },
        "admin/createvEndpointArn" to Route("POST", Auth.USER) { r, u -> endpoint(r, u!!) },
        "user/setting" to Route("GET", Auth.USER) { _, u -> app(1, "Profile", userJson(u!!)) },
        "user/editProfile" to Route("POST", Auth.USER) { r, u -> editProfile(r, u!!) },
        "user/alertText" to Route("POST", Auth.USER) { _, u -> alertText(u!!) },
        "user/dynamicPopUp" to Route("POST", Auth.OPTIONAL) { r, _ -> popup(r) },
        "user/addUserAddress" to Route("POST", Auth.USER) { r, u -> saveAddress(r, u!!, null) },
        "user/editUserAddress" to Route("POST", Auth.USER) { r, u -> saveAddress(r, u!!, r.p("uAddressID")) },
        "user/userAddressList" to Route("POST", Auth.USER) { _, u -> addressList(u!!) },
        "user/removeUserAddress" to Route("POST", Auth.USER) { r, u -> removeAddress(r, u!!) },
        "offer/featuredOfferList" to Route("POST", Auth.OPTIONAL) { r, u -> featured(r, u) },
        "offer/offerList" to Route("POST", Auth.OPTIONAL) { r, u -> offerList(r, u, takeAway = true) },
        "offer/deliveryOfferList" to Route("POST", Auth.OPTIONAL) { r, u -> offerList(r, u, takeAway = false) },
        "offer/myFavouriteOffers" to Route("POST", Auth.USER) { r, u -> myFavourites(r, u!!) },
        "offer/fevouriteOffer" to Route("POST", Auth.USER) { r, u -> favourite(r, u!!) },
        "offer/subCategoryList" to Route("POST", Auth.OPTIONAL) { r, _ -> subCategoryList(r) },
        "offer/deliveryListKeySearch" to Route("POST", Auth.OPTIONAL) { r, u -> search(r, u) },
        "offer/menuList" to Route("POST", Auth.OPTIONAL) { r, u -> menuList(r, u) },
        "offer/checkoutPayAmount" to Route("POST", Auth.USER) { r, u -> checkout(r, u!!) },
        "offer/transactionPrepare" to Route("POST", Auth.USER) { r, u -> transactionPrepare(r, u!!) },
        "offer/createOrder" to Route("POST", Auth.USER) { r, u -> createOrder(r, u!!) },
        "offer/orderList" to Route("POST", Auth.USER) { _, u -> orderList(u!!) },
        "offer/orderDetails" to Route("POST", Auth.USER) { r, u -> orderDetails(r, u!!) },
        "offer/orderRating" to Route("POST", Auth.USER) { r, u -> rate(r, u!!) },
        "offer/recommendOutlet" to Route("POST", Auth.USER) { r, u -> recommend(r, u!!) },
        "offer/saveCardList" to Route("GET", Auth.USER) { _, u -> app(1, "Saved cards", cardsOf(u!!).map { cardJson(it) }) },
        "offer/prepareSaveCard" to Route("POST", Auth.USER) { r, u -> prepareSaveCard(r, u!!) },
        "offer/saveCard" to Route("POST", Auth.USER) { r, u -> saveCard(r, u!!) },
        "offer/deleteSavedCard" to Route("POST", Auth.USER) { r, u -> deleteCard(r, u!!) }
    )

    // ---- users and login ----

    private fun token(bytes: Int) = ByteArray(bytes).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }

    private fun sha256(text: String) =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }

    private fun userByEmail(email: String) = users.firstOrNull { it.email.equals(email.trim(), true) }

    private fun ordersOf(email: String) = userByEmail(email)?.let { u -> orders.filter { it.userId == u.id } } ?: emptyList()

    private fun newUser(email: String, name: String, cc: String, mobile: String): User =
        User((1001 + users.size).toString(), email, name, cc, mobile, "", "", "", "").also { users.add(it) }

    private fun replaceUser(u: User): User { users[users.indexOfFirst { it.id == u.id }] = u; return u }

    private fun newSession(u: User): User {
        val t = token(20)
        sessions[t] = u.id
        return replaceUser(u.copy(accessToken = t))
    }

    private fun userJson(u: User) = linkedMapOf(
        "iUserID" to u.id, "vEmail" to u.email, "vUserName" to u.name, "eMaritalStatus" to "", "dBirthdate" to "", "iAge" to "",
        "vCountry" to "", "eGender" to "", "isRegistered" to "Yes", "vMobileCountryCode" to u.countryCode, "vMobileNo" to u.mobile,
        "UDID" to u.udid, "accesstoken" to u.accessToken, "iMembershipCode" to "", "vPromoCode" to ""
    )

    private fun apiKey() = general(1, "API key issued", "key" to token(16))

    private val EMAIL = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")

    private fun checkEmail(r: Req): Map<String, Any?> {
        val email = r.p("vEmail")
        if (!EMAIL.matches(email)) return general(0, "Please enter a valid e-mail address")
        var code: String
        do code = "%04d".format(random.nextInt(10000)) while (code == codes[email.lowercase()])
        codes[email.lowercase()] = code
        println("[backend stand-in] one-time code for $email: $code")
        val known = userByEmail(email) != null
        return general(
            1, if (known) "We have sent a 4-digit code to $email" else "We have sent a 4-digit code to $email to finish your registration",
            "DATA" to if (known) "registered" else "new"
        )
    }

    private fun appLogin(r: Req): Map<String, Any?> {
        val email = r.p("vEmail")
        val code = codes[email.lowercase()] ?: return app(0, "Please ask for a code first")
        if (r.p("projectID") != s.projectId) return app(0, "Unknown project; please restart the app")
        if (!r.p("appOTP").equals(sha256(code), true)) return app(0, "The code is not correct")
        var u = userByEmail(email)
        val welcome: String
        if (u == null) {
            if (r.p("vUserName").isEmpty()) return app(0, "There is no account for $email yet. Please register first")
            u = newUser(email, r.p("vUserName"), r.p("vMobileCountryCode"), r.p("vMobileNo"))
            welcome = "Welcome, ${u.name}! Your account is ready"
        } else {
            welcome = "Welcome back${if (u.name.isEmpty()) "" else ", " + u.name}"
        }
        codes.remove(email.lowercase())
        u = replaceUser(u.copy(udid = r.p("UDID"), deviceType = r.p("eDeviceType"), deviceToken = r.p("vDeviceToken")))
        return app(1, welcome, userJson(newSession(u)))
    }

    private fun endpoint(r: Req, u: User): Map<String, Any?> {
        replaceUser(u.copy(deviceType = r.p("eDeviceType"), deviceToken = r.p("vDeviceToken"), udid = r.p("UDID").ifEmpty { u.udid }))
        val arn = "arn:stand-in:endpoint/${r.p("eDeviceType").ifEmpty { "unknown" }}/${u.id}/${sha256(r.p("vDeviceToken")).take(12)}"
        return general(1, "Device registered", "DATA" to arn)
    }

    private fun editProfile(r: Req, u: User): Map<String, Any?> {
        val email = r.p("vEmail")
        if (!EMAIL.matches(email)) return app(0, "Please enter a valid e-mail address")
        if (r.p("vUserName").isEmpty()) return app(0, "Please enter your name")
        if (users.any { it.id != u.id && it.email.equals(email, true) }) return app(0, "$email belongs to another account")
        val n = replaceUser(u.copy(email = email, name = r.p("vUserName"), countryCode = r.p("vMobileCountryCode"), mobile = r.p("vMobileNo")))
        return app(1, "Your details are saved", userJson(n))
    }

    // ---- places ----

    private fun coord(text: String): Double? = text.trim().toDoubleOrNull()?.takeIf { it.isFinite() }

    private fun distanceKm(aLat: Double, aLng: Double, bLat: Double, bLng: Double): Double {
        val dLat = Math.toRadians(bLat - aLat)
        val dLng = Math.toRadians(bLng - aLng)
        val h = Math.sin(dLat / 2).let { it * it } +
            Math.cos(Math.toRadians(aLat)) * Math.cos(Math.toRadians(bLat)) * Math.sin(dLng / 2).let { it * it }
        return 6371.0 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h))
    }

    /** The point a list is for: the user's address [addressId], else lat/lng, else the seed's default. */
    private fun where(lat: String, lng: String, addressId: String?, u: User?): Pair<Double, Double> {
        val a = if (u != null && !addressId.isNullOrEmpty()) addresses[u.id]?.firstOrNull { it.id == addressId } else null
        if (a != null) return a.lat to a.lng
        val la = coord(lat)
        val lo = coord(lng)
        return if (la != null && lo != null) la to lo else s.defaultLocation.lat to s.defaultLocation.lng
    }

    private fun dist(o: Outlet, at: Pair<Double, Double>) = distanceKm(at.first, at.second, o.lat, o.lng)

    /** The nearest outlet of [b] that can serve [at]: take-away within nearbyKm, or delivery within the brand's radius. */
    private fun serving(b: Brand, at: Pair<Double, Double>, takeAway: Boolean): Outlet? =
        b.outlets.filter { if (takeAway) it.takeAway && dist(it, at) <= s.nearbyKm else it.delivery && dist(it, at) <= b.deliveryRadiusKm }
            .minByOrNull { dist(it, at) }

    private fun nearest(b: Brand, at: Pair<Double, Double>) = b.outlets.minByOrNull { dist(it, at) }

    private fun media(name: String) = if (name.isEmpty() || name.startsWith("http")) name else "https://localhost:$port/media/$name"

    private fun open(b: Brand): Boolean {
        val now = Calendar.getInstance(TimeZone.getTimeZone(s.timeZone))
        val minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)
        fun m(t: String) = t.split(":").let { it[0].toInt() * 60 + it[1].toInt() }
        val from = m(b.opens)
        val to = m(b.closes)
        return if (from <= to) minute in from until to else minute >= from || minute < to
    }

    private fun storeStatus(b: Brand) = if (open(b) && b.acceptingOrders) "Currently Open" else "Currently Closed"

    private fun averageRating(b: Brand): Float {
        val given = ratings[b.id] ?: emptyList<Float>()
        val n = b.ratingCount + given.size
        val avg = if (n == 0) 0.0 else (b.rating * b.ratingCount + given.sum()) / n
        return BigDecimal(avg).setScale(1, RoundingMode.HALF_UP).toFloat()
    }

    private fun counted(n: Int, one: String, many: String = one + "s") = "$n ${if (n == 1) one else many}"
    private fun km(d: Double) = String.format(Locale.US, "%.2f", d)
    private fun yn(b: Boolean) = if (b) "Yes" else "No"

    private fun isFavourite(u: User?, b: Brand) = if (u != null && favourites[u.id]?.containsKey(b.id) == true) 1 else 0

    private fun subCategoryNames(b: Brand) = b.subCategories.mapNotNull { id -> s.subCategories.firstOrNull { it.id == id }?.name }

    /** One OfferModel row: a brand's deal at one outlet, [d] km away. */
    private fun offerJson(b: Brand, o: Outlet, d: Double, u: User?, dish: Item? = null) = linkedMapOf<String, Any?>(
        "deal_title" to b.deal.title, "tDescription" to b.description, "hdealType" to b.deal.type, "hOrginalPrice" to "",
        "hOfferPrice" to "", "hWebSideLink" to "", "hExpireNote" to "", "isPrive" to "No",
        "isOnlineOrder" to yn(b.outlets.any { it.delivery }), "isSelfPickUp" to yn(b.outlets.any { it.takeAway }),
        "iDealID" to b.deal.id, "freeForAll" to "Yes", "iBrandID" to b.id, "iOutletID" to o.id, "isMenuOnly" to "No",
        "isFevouriteOffer" to isFavourite(u, b), "vBrandName" to b.name, "vDealImage" to media(b.image), "id" to b.deal.id,
        "iSubCategoryID" to b.subCategories.firstOrNull().orEmpty(), "vSubCategoryName" to subCategoryNames(b).firstOrNull().orEmpty(),
        "vIconImage" to media(b.logo), "vPinImage" to media(b.logo), "vDealTitle" to b.deal.title,
        "tOffer" to (dish?.name ?: b.deal.title), "vBrandImage" to media(b.logo),
        "DiscountPercentage" to (if (b.b1g1) "0" else b.deal.discountPercent.toString()), "menuType" to (if (b.b1g1) "B1G1" else "Discount"),
        "isChkoutApplicable" to "Yes", "chkoutLimit" to "", "vFeaturedImage" to media(b.image), "vAreaName" to o.area,
        "cuisineTypes" to b.cuisine, "Distance" to emptyList<Any>(), "averageRating" to averageRating(b), "type" to 0,
        "deal_images" to media(b.image), "min_dist" to km(d), "StoreStatus" to storeStatus(b), "vBrandDisplay" to yn(b.display)
    ).apply { if (dish != null) put("ItemDetails", itemJson(b, dish, null)) }

    private fun outletJson(o: Outlet, d: Double?) = linkedMapOf<String, Any?>(
        "iOutletID" to o.id, "vOutletTitle" to o.title, "vAreaName" to o.area, "vOutletAddress" to o.address,
        "vOutletLatitude" to o.lat.toString(), "vOutletLongitude" to o.lng.toString(), "distance" to (d?.let { km(it) } ?: ""),
        "isSelected" to false, "outletPhoneNumber" to o.phones.firstOrNull().orEmpty(), "tPhoneNo" to o.phones.joinToString(",")
    )

    private fun categoryJson(c: SubCategory) = linkedMapOf(
        "iSubCategoryID" to c.id, "vSubCategoryName" to c.name, "vSubCatBackgroundImage" to media(c.image), "iBrandID" to "", "iCountryID" to s.countryId
    )

    /** MenuItemModel; with [selected] (an order line) only the chosen sub-items are listed. */
    private fun itemJson(b: Brand, i: Item, selected: OrderLine?) = linkedMapOf<String, Any?>(
        "itemID" to i.id, "itemName" to i.name, "itemPrice" to money(cents(i.price)), "itemImage" to media(i.image),
        "isB1G1Applicable" to yn(b.b1g1 && i.b1g1), "tDescription" to i.description, "itemStatus" to if (i.available) "Available" else "Unavailable",
        "iBrandID" to b.id, "isVeg" to yn(i.veg), "eStatus" to "Active", "isBestSeller" to yn(i.bestSeller),
        "isFree" to if (selected == null) "" else yn(selected.freeUnits > 0), "count" to (selected?.count ?: 0),
        "MenuCategory" to i.groups.mapNotNull { g ->
            val opts = if (selected == null) g.options else g.options.filter { it.id in selected.subItemIds }
            if (opts.isEmpty()) null else linkedMapOf(
                "subMenuCategoryID" to g.id, "menuCategoryName" to g.name, "tDescription" to "", "sCategoryType" to g.type,
                "itemMaxCount" to g.max.toString(), "eStatus" to "Active",
                "MenuItem" to opts.map { o ->
                    linkedMapOf(
                        "subMenuItemID" to o.id, "itemID" to i.id, "subMenuCategoryID" to g.id, "menuItemName" to o.name,
                        "tDescription" to "", "defaultSelect" to yn(if (selected == null) o.default else true),
                        "subItemPrice" to plain(cents(o.price)), "eStatus" to "Active"
                    )
                }
            )
        }
    )

    // ---- lists ----

    private fun brandMatches(b: Brand, keyword: String): Boolean {
        if (keyword.isEmpty()) return true
        val k = keyword.lowercase()
        return b.name.lowercase().contains(k) || b.cuisine.lowercase().contains(k) ||
            subCategoryNames(b).any { it.lowercase().contains(k) } ||
            b.menu.any { c -> c.category.lowercase().contains(k) || c.items.any { it.name.lowercase().contains(k) } }
    }

    private fun offerList(r: Req, u: User?, takeAway: Boolean): Map<String, Any?> {
        if (r.has("iCountryID") && r.p("iCountryID") != s.countryId) return app(0, "We are coming soon to your country", emptyList<Any>(), "TOTAL_RESULT" to 0)
        val at = where(r.p("dCurrentLat"), r.p("dCurrentLong"), if (takeAway) null else r.p("uAddressID"), u)
        val served = s.brands.mapNotNull { b -> serving(b, at, takeAway)?.let { Triple(b, it, dist(it, at)) } }
        if (served.isEmpty()) return app(0, "We are coming soon to your area", emptyList<Any>(), "TOTAL_RESULT" to 0)
        val sub = r.p("iSubCategoryID")
        val sort = r.p("sortBy").lowercase()
        val keyword = r.p("vKeyword")
        var rows = served.filter { (b, _, _) ->
            (sub in ANY_SUB_CATEGORY || sub in b.subCategories) && brandMatches(b, keyword) &&
                (sort != "b1g1" || b.b1g1) && (sort != "discount" || !b.b1g1)
        }
        rows = when (sort) {
            "alphabatic" -> rows.sortedBy { it.first.name.lowercase() }
            "discount" -> rows.sortedWith(compareByDescending<Triple<Brand, Outlet, Double>> { it.first.deal.discountPercent }.thenBy { it.third })
            else -> rows.sortedBy { it.third }
        }
        if (rows.isEmpty()) return app(2, "No offers found", emptyList<Any>(), "TOTAL_RESULT" to 0)
        val start = r.p("start").toIntOrNull()?.coerceAtLeast(0) ?: 0
        val limit = r.p("limit").toIntOrNull()?.takeIf { it > 0 } ?: 20
        val page = rows.drop(start).take(limit)
        if (page.isEmpty()) return app(2, "No more offers", emptyList<Any>(), "TOTAL_RESULT" to rows.size)
        return app(1, counted(rows.size, "offer"), page.map { (b, o, d) -> offerJson(b, o, d, u) }, "TOTAL_RESULT" to rows.size)
    }

    private fun featured(r: Req, u: User?): Map<String, Any?> {
        val at = where(r.p("dCurrentLat"), r.p("dCurrentLong"), null, u)
        val near = s.brands.filter { b -> b.outlets.any { dist(it, at) <= s.nearbyKm } }
        fun rows(list: List<Brand>, takeAway: Boolean) =
            list.mapNotNull { b -> serving(b, at, takeAway)?.let { Triple(b, it, dist(it, at)) } }.sortedBy { it.third }
        val groups = s.featuredGroups.mapNotNull { g ->
            val deals = when (g.bannerType.lowercase()) {
                "takeaway" -> rows(near, true)
                "discount" -> rows(near.filter { !it.b1g1 }, false).sortedByDescending { it.first.deal.discountPercent }
                "b1g1" -> rows(near.filter { it.b1g1 }, false)
                else -> rows(near, false)
            }
            if (deals.isEmpty()) null else linkedMapOf(
                "group_id" to g.id, "group_title" to g.title, "category_title" to g.title, "isCategory" to "No", "isSpecial" to "No",
                "isExclusive" to "No", "bannerType" to g.bannerType, "isTab" to "No", "sequence" to g.id, "iCategoryID" to "1",
                "iSubCategoryID" to "0", "group_description" to "", "group_image" to "", "isPrive" to "No",
                "dealList" to deals.map { (b, o, d) -> offerJson(b, o, d, u) }
            )
        }
        val delivering = rows(s.brands, false)
        val dishes = delivering.flatMap { (b, o, d) ->
            b.menu.flatMap { it.items }.filter { it.bestSeller && it.available }.map { offerJson(b, o, d, u, it) }
        }.take(10)
        val cats = s.subCategories.filter { c -> near.any { c.id in it.subCategories } }
        return app(
            1, if (near.isEmpty()) "We are coming soon to your area" else "Featured near you", groups,
            "headerImage" to s.banners.map {
                linkedMapOf("iCategoryID" to "1", "iSubCategoryID" to it.subCategoryId, "menuFlow" to it.menuFlow, "hBannerImage" to media(it.image), "iBrandID" to it.brandId)
            },
            "subCategoryList" to cats.map { categoryJson(it) },
            "deliveryNearYou" to delivering.take(10).map { (b, o, d) -> offerJson(b, o, d, u) },
            "recommendedDishes" to dishes
        )
    }

    private fun subCategoryList(r: Req): Map<String, Any?> {
        if (r.p("iCountryID") != s.countryId) return app(0, "We are coming soon to your country")
        val used = s.subCategories.filter { c -> s.brands.any { c.id in it.subCategories } }
        return if (used.isEmpty()) app(0, "No categories yet") else app(1, counted(used.size, "category", "categories"), used.map { categoryJson(it) })
    }

    private fun search(r: Req, u: User?): Map<String, Any?> {
        val k = r.p("tOffer")
        if (k.isEmpty()) return app(0, "Please type what you are looking for")
        val at = where(r.p("dCurrentLat"), r.p("dCurrentLong"), null, u)
        val brands = s.brands.filter { b -> brandMatches(b, k) }
            .mapNotNull { b -> nearest(b, at)?.let { Triple(b, it, dist(it, at)) } }
            .filter { it.third <= s.nearbyKm }.sortedBy { it.third }
        val cats = s.subCategories.filter { it.name.lowercase().contains(k.lowercase()) }
        if (brands.isEmpty() && cats.isEmpty()) return app(0, "Nothing found for \"$k\"")
        return app(1, counted(brands.size + cats.size, "result"), linkedMapOf(
            "SubCategorySearch" to cats.map { categoryJson(it) },
            "BrandSearch" to brands.map { (b, o, d) -> offerJson(b, o, d, u) }
        ))
    }

    private fun myFavourites(r: Req, u: User): Map<String, Any?> {
        val at = where(r.p("dCurrentLat"), r.p("dCurrentLong"), null, u)
        val favs = favourites[u.id].orEmpty().mapNotNull { (brandId, outletId) ->
            val b = s.brands.firstOrNull { it.id == brandId } ?: return@mapNotNull null
            val o = nearest(b, at) ?: b.outlets.first { it.id == outletId }
            Triple(b, o, dist(o, at))
        }.sortedBy { it.third }
        if (favs.isEmpty()) return app(0, "You have no favourites yet")
        return app(1, counted(favs.size, "favourite"), favs.map { (b, o, d) -> offerJson(b, o, d, u) })
    }

    private fun favourite(r: Req, u: User): Map<String, Any?> {
        val b = s.brands.firstOrNull { it.id == r.p("iMerchantID") } ?: s.brands.firstOrNull { it.deal.id == r.p("iDealID") }
            ?: return app(0, "This offer is no longer available")
        val outlet = b.outlets.firstOrNull { it.id == r.p("vOutletID") } ?: b.outlets.first()
        val mine = favourites.getOrPut(u.id) { LinkedHashMap() }
        return when (r.p("favourite")) {
            "1" -> { mine[b.id] = outlet.id; app(1, "${b.name} is in your favourites", 1) }
            "0" -> { mine.remove(b.id); app(1, "${b.name} is no longer in your favourites", 0) }
            else -> app(0, "favourite must be 1 or 0")
        }
    }

    private fun popup(r: Req): Map<String, Any?> {
        val p = s.popup
        if (p == null || r.p("iCountryID") != s.countryId) return app(0, "No offers to show")
        val b = s.brands.firstOrNull { it.id == p.brandId } ?: return app(0, "No offers to show")
        return app(1, p.title, listOf(linkedMapOf(
            "iPopupID" to p.id, "iPopupTitle" to p.title, "tDescription" to p.description, "iCountryID" to s.countryId,
            "iPopupImage" to media(p.image), "vImpressionsAllowed" to p.impressions, "iBrandID" to b.id, "vBrandName" to b.name,
            "isSelfPickUp" to yn(b.outlets.any { it.takeAway }), "menuFlow" to p.menuFlow, "isOnlineOrder" to yn(b.outlets.any { it.delivery }),
            "iSubCategoryID" to b.subCategories.firstOrNull().orEmpty(), "iOutletID" to p.outletId, "iDealID" to p.dealId
        )))
    }

    // ---- menu and checkout ----

    private fun brandInfoJson(b: Brand, o: Outlet, u: User?, p: Priced? = null, tempId: String = "", canPay: Boolean = false) = linkedMapOf<String, Any?>(
        "iBrandID" to b.id, "iDeliveryCharge" to money(cents(b.deliveryCharge)),
        "DiscountPercentage" to (if (b.b1g1) "0" else b.deal.discountPercent.toString()), "AmountMinimum" to money(cents(b.minimumOrder)),
        "totalAmount" to money(p?.total ?: 0), "deliveryCharge" to money(p?.delivery ?: 0), "discountedAmount" to money(p?.discount ?: 0),
        "GrandTotal" to money(p?.grand ?: 0), "checkoutTransactionID" to tempId, "storeOpeningTime" to b.opens,
        "storeClosingTime" to b.closes, "openDays" to b.openDays, "StoreStatus" to storeStatus(b), "brandName" to b.name,
        "outletAddress" to outletJson(o, null), "StatusText" to if (open(b)) "Open until ${b.closes}" else "Opens at ${b.opens}",
        "vBrandImage" to media(b.logo), "menuType" to (if (b.b1g1) "B1G1" else "Discount"), "isCashOnDelivery" to yn(b.cashOnDelivery),
        "isAcceptingOrder" to yn(b.acceptingOrders), "allowPay" to yn(canPay), "serviceCharge" to money(p?.service ?: 0),
        "cuisineTypes" to b.cuisine, "vDealImage" to media(b.image), "isFevouriteOffer" to isFavourite(u, b),
        "tDescription" to b.description, "iTempCheckoutID" to tempId
    )

    private fun menuList(r: Req, u: User?): Map<String, Any?> {
        val b = s.brands.firstOrNull { it.id == r.p("iBrandID") } ?: return app(0, "This restaurant is not available")
        val address = if (u != null) addresses[u.id]?.firstOrNull { it.id == r.p("uAddressID") } else null
        val at = where(r.p("dCurrentLat"), r.p("dCurrentLong"), address?.id, u)
        if (address != null && serving(b, at, false) == null)
            return app(0, "${b.name} does not deliver to your selected address. Would you like to choose another address?")
        val asked = b.outlets.firstOrNull { it.id == r.p("iOutletID") }
        val outlets = listOfNotNull(asked) + b.outlets.filter { it !== asked }.sortedBy { dist(it, at) }
        val first = if (address != null) serving(b, at, false)!! else outlets.first()
        return app(
            1, b.name,
            b.menu.map { c -> linkedMapOf("MenuCategory" to c.category, "MenuList" to c.items.map { itemJson(b, it, null) }) },
            "OUTLET_LIST" to outlets.map { outletJson(it, dist(it, at)) },
            "DELIVERYINFO" to brandInfoJson(b, first, u, canPay = open(b) && b.acceptingOrders)
        )
    }

    private fun cents(text: String): Long = BigDecimal(text.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).toLong()
    private fun money(c: Long): String = BigDecimal.valueOf(c, 2).toPlainString()
    private fun plain(c: Long): String = if (c == 0L) "0" else money(c)

    private fun str(e: JsonElement?) = if (e == null || e.isJsonNull) "" else if (e.isJsonPrimitive) e.asString.trim() else ""

    /**
     * Prices a cart from the app's itemDetails JSON (either the flat or the grouped form) with the
     * seed's own prices: each line is (item + chosen sub-items) x count; Buy 1 Get 1 brands give the
     * cheaper half of their B1G1 units free; discount brands take their percentage off; delivery
     * adds the brand's delivery charge (free above freeDeliveryAbove) and service charge.
     */
    private fun price(b: Brand, itemDetails: String, delivery: Boolean, at: Pair<Double, Double>?, outletId: String): Priced {
        val lines = ArrayList<OrderLine>()
        val tree = try { gson.fromJson(itemDetails, JsonElement::class.java) } catch (e: Exception) { null }
        var problem: String? = if (tree == null || !tree.isJsonArray) "The cart could not be read" else null
        for (e in tree?.takeIf { it.isJsonArray }?.asJsonArray ?: emptyList<JsonElement>()) {
            val o = e as? JsonObject ?: continue
            val count = str(o.get("count")).toIntOrNull() ?: 0
            if (count <= 0) continue
            val item = b.item(str(o.get("itemID")))
            if (item == null) { problem = "An item in your cart is not on ${b.name}'s menu"; continue }
            if (!item.available) { problem = "${item.name} is not available right now"; continue }
            val subIds = ArrayList<String>()
            o.get("MenuItem")?.takeIf { it.isJsonArray }?.asJsonArray?.forEach { m ->
                val mo = m as? JsonObject ?: return@forEach
                if (mo.has("subMenuItemID")) subIds.add(str(mo.get("subMenuItemID")))
                mo.get("submenu")?.takeIf { it.isJsonArray }?.asJsonArray?.forEach { sm -> (sm as? JsonObject)?.let { subIds.add(str(it.get("subMenuItemID"))) } }
            }
            val options = subIds.distinct().map { id -> item.groups.flatMap { it.options }.firstOrNull { it.id == id } }
            if (options.any { it == null }) { problem = "A choice for ${item.name} is no longer offered"; continue }
            val unit = cents(item.price) + options.sumOf { cents(it!!.price) }
            lines.add(OrderLine(item.id, item.name, count, money(unit), subIds.distinct(), 0))
        }
        if (lines.isEmpty() && problem == null) problem = "Your cart is empty"
        val total = lines.sumOf { cents(it.unitPrice) * it.count }
        var discount = 0L
        if (b.b1g1) {
            val units = lines.indices.filter { b.item(lines[it].itemId)!!.b1g1 }
                .flatMap { i -> List(lines[i].count) { i } }.sortedBy { cents(lines[it].unitPrice) }
            val free = units.take(units.size / 2)
            free.forEach { i -> lines[i] = lines[i].copy(freeUnits = lines[i].freeUnits + 1) }
            discount = free.sumOf { cents(lines[it].unitPrice) }
        } else if (b.deal.discountPercent > 0) {
            discount = BigDecimal(total).multiply(BigDecimal(b.deal.discountPercent)).divide(BigDecimal(100), 0, RoundingMode.HALF_UP).toLong()
        }
        val outlet: Outlet?
        var delCharge = 0L
        var service = 0L
        if (delivery) {
            outlet = if (at == null) b.outlets.firstOrNull { it.id == outletId && it.delivery } ?: b.outlets.firstOrNull { it.delivery }
            else b.outlets.firstOrNull { it.id == outletId && it.delivery && dist(it, at) <= b.deliveryRadiusKm } ?: serving(b, at, false)
            if (outlet == null && problem == null) problem = "${b.name} does not deliver to this address"
            val freeAbove = b.freeDeliveryAbove?.let { cents(it) }
            delCharge = if (freeAbove != null && total >= freeAbove) 0 else cents(b.deliveryCharge)
            service = cents(b.serviceCharge)
            if (problem == null && total < cents(b.minimumOrder)) problem = "The minimum order for delivery is AED ${money(cents(b.minimumOrder))}"
        } else {
            outlet = b.outlets.firstOrNull { it.id == outletId && it.takeAway }
            if (outlet == null && problem == null) problem = "Please choose an outlet to pick up from"
        }
        if (problem == null && !(open(b) && b.acceptingOrders)) problem = "${b.name} is not taking orders right now"
        return Priced(lines, total, discount, delCharge, service, outlet, problem)
    }

    private fun checkout(r: Req, u: User): Map<String, Any?> {
        val b = s.brands.firstOrNull { it.id == r.p("iBrandID") } ?: return app(0, "This restaurant is not available")
        val address = addresses[u.id]?.firstOrNull { it.id == r.p("uAddressID") }
        val la = coord(r.p("dCurrentLat"))
        val lo = coord(r.p("dCurrentLong"))
        val at = if (la != null && lo != null) la to lo else address?.let { it.lat to it.lng }
        val p = price(b, r.p("itemDetails"), at != null, at, r.p("iOutletID"))
        val temp = "TC" + token(6)
        val o = p.outlet ?: b.outlets.firstOrNull { it.id == r.p("iOutletID") } ?: b.outlets.first()
        return app(1, p.problem ?: "Ready to pay AED ${money(p.grand)}", brandInfoJson(b, o, u, p, temp, p.problem == null))
    }

    private fun transactionPrepare(r: Req, u: User): Map<String, Any?> {
        val b = s.brands.firstOrNull { it.id == r.p("iBrandID") } ?: return app(0, "This restaurant is not available")
        val delivery = r.p("uAddressID").isNotEmpty() && !r.p("uAddressID").startsWith("null")
        val p = price(b, r.p("itemDetails"), delivery, null, r.p("iOutletID"))
        if (p.problem != null) return app(0, p.problem)
        if (cents(r.p("GrandTotal").ifEmpty { "0" }) != p.grand) return app(0, "Your total is now AED ${money(p.grand)}. Please review your cart")
        val source = r.p("transaction_id")
        val card = cardsOf(u).firstOrNull { it.id == source } ?: cardFromToken(source) ?: return app(0, "The card could not be read")
        val pay = Payment("pay_" + token(10), u.id, "order", p.grand, card).also { payments[it.id] = it }
        return app(1, "Please confirm the payment with your bank", linkedMapOf("interceptor" to payJson(pay)))
    }

    private fun createOrder(r: Req, u: User): Map<String, Any?> {
        val b = s.brands.firstOrNull { it.id == r.p("iBrandID") } ?: return app(0, "This restaurant is not available")
        orders.firstOrNull { it.userId == u.id && it.clientOrderId.isNotEmpty() && it.clientOrderId == r.p("order_id") }
            ?.let { return app(1, "Your order ${it.id} is already placed", orderJson(it, false)) }
        val la = coord(r.p("dCurrentLat"))
        val lo = coord(r.p("dCurrentLong"))
        val at = if (la != null && lo != null) la to lo else null
        val p = price(b, r.p("itemDetails"), at != null, at, r.p("iOutletID"))
        if (p.problem != null) return app(0, p.problem)
        if (cents(r.p("GrandTotal").ifEmpty { "0" }) != p.grand) return app(0, "Your total is now AED ${money(p.grand)}. Please review your cart")
        val tx = r.p("transaction_id")
        val cash = tx == "0"
        val payment = if (cash) null else payments[tx]?.takeIf { it.userId == u.id && it.kind == "order" }
        if (cash && (at == null || !b.cashOnDelivery)) return app(0, "Cash on delivery is not available for this order")
        if (!cash) {
            if (payment == null || payment.status == "Captured") return app(0, "We could not find your payment. Please pay again")
            if (payment.status == "Declined") return app(0, "Your bank declined the payment")
            if (payment.amount != p.grand) return app(0, "The payment does not match the order total")
            payment.status = "Captured"
        }
        val id = (50001 + orders.size).toString()
        val rec = OrderRec(
            id, u.id, r.p("order_id"), b, p.outlet!!, if (at != null) "Delivery" else "Self-Pickup",
            if (at != null) r.p("uAddressID") else "", la, lo, p, cash, if (cash) "COD$id" else tx,
            r.p("tCookingInstructions"), r.p("deliveryScheduleTime").takeIf { it != "null" }.orEmpty(),
            r.p("isContactlessDelivery").equals("Yes", true), System.currentTimeMillis()
        )
        rec.statusTimes[rec.status] = rec.placedAt
        orders.add(rec)
        return app(1, "Your order $id is placed", orderJson(rec, false))
    }

    // ---- orders ----

    private fun utc(t: Long?) = if (t == null) "0000-00-00 00:00:00"
        else SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(t))

    private fun orderJson(o: OrderRec, withRecommendations: Boolean): Map<String, Any?> {
        val p = o.priced
        val u = users.firstOrNull { it.id == o.userId }
        val card = payments[o.transactionId]?.card
        val recommended = if (!withRecommendations || o.status != "Order Declined") emptyList() else {
            val at = if (o.lat != null && o.lng != null) o.lat to o.lng else o.outlet.lat to o.outlet.lng
            s.brands.filter { it.id != o.brand.id }.mapNotNull { b -> serving(b, at, o.type == "Self-Pickup")?.let { Triple(b, it, dist(it, at)) } }
                .sortedBy { it.third }.take(5).map { (b, out, d) -> offerJson(b, out, d, u) }
        }
        return linkedMapOf(
            "dOrderID" to o.id, "iBrandID" to o.brand.id, "uAddressID" to o.address,
            "itemDetails" to p.lines.map { itemJson(o.brand, o.brand.item(it.itemId)!!, it) },
            "payTapTransactionID" to o.transactionId, "GrandTotal" to money(p.grand), "cartTotalAmount" to money(p.total),
            "discountedAmount" to money(p.discount), "deliveryCharge" to money(p.delivery), "deliveryStatus" to o.status,
            "addressInfo" to o.address, "orderStatusChangedTime" to utc(o.statusChangedAt), "vBrandName" to o.brand.name,
            "vBrandImage" to media(o.brand.logo), "orderTime" to utc(o.placedAt), "brandDetails" to brandInfoJson(o.brand, o.outlet, u, p),
            "outletPhoneNumber" to o.outlet.phones.firstOrNull().orEmpty(), "orderType" to o.type,
            "outletInfo" to listOf(outletJson(o.outlet, null)), "iTransactionID" to o.transactionId, "iOutletID" to o.outlet.id,
            "ratingCount" to (o.rating?.toString() ?: "0"),
            "paymentTypeMessage" to if (o.cash) "Cash on delivery" else "Paid by card ${card?.scheme.orEmpty()} ending ${card?.last4.orEmpty()}".replace("  ", " "),
            "isCashOnDeliveryOrder" to yn(o.cash), "address_info" to o.address, "serviceCharge" to money(p.service),
            "orderAcceptedTime" to utc(o.statusTimes["Order Accepted"]), "orderReadyTime" to utc(o.statusTimes["Order Ready"]),
            "orderDispatchTime" to utc(o.statusTimes["Order Dispatched"]), "orderDeliveryTime" to utc(o.statusTimes["Order Delivered"]),
            "RecommendOfferList" to recommended, "isChkoutDelivery" to yn(o.type == "Delivery" && o.brand.courierDelivery)
        )
    }

    private fun orderList(u: User): Map<String, Any?> {
        val mine = orders.filter { it.userId == u.id }.sortedByDescending { it.placedAt }
        if (mine.isEmpty()) return app(0, "You have no orders yet")
        val groups = listOf(
            "Current Order(s)" to mine.filter { it.status !in FINAL },
            "Previous Order(s)" to mine.filter { it.status == "Order Delivered" },
            "Declined Order(s)" to mine.filter { it.status == "Order Declined" }
        ).filter { it.second.isNotEmpty() }
        return app(1, counted(mine.size, "order"), groups.map { (title, list) -> linkedMapOf("deliveryStatus" to title, "Order" to list.map { orderJson(it, false) }) })
    }

    private fun orderDetails(r: Req, u: User): Map<String, Any?> {
        val o = orders.firstOrNull { it.userId == u.id && it.id == r.p("dOrderID") } ?: return app(0, "Order not found")
        return app(1, o.status, orderJson(o, true))
    }

    private fun alertText(u: User): Map<String, Any?> {
        val mine = orders.filter { it.userId == u.id }.sortedByDescending { it.placedAt }
        val ongoing = mine.filter { it.status !in FINAL }
        val toRate = mine.filter { it.status == "Order Delivered" && it.rating == null }
        val text = when {
            ongoing.size == 1 -> "Your order from ${ongoing[0].brand.name}: ${ongoing[0].status}"
            ongoing.size > 1 -> "You have ${ongoing.size} orders on the way"
            toRate.isNotEmpty() -> "How was your order from ${toRate[0].brand.name}?"
            else -> ""
        }
        val first = toRate.firstOrNull()
        return app(1, text.ifEmpty { "Nothing new" }, linkedMapOf(
            "Alerttext" to text, "coverImage" to "", "coverImage2" to "", "colorCode" to "", "menuBar" to "", "textColor" to "",
            "festivalPopup" to "",
            "isUserRated" to linkedMapOf("status" to if (first == null) 0 else 1, "records" to first?.let {
                linkedMapOf("iDealID" to it.brand.deal.id, "offerRatingCount" to "0", "iTransactionID" to it.transactionId, "iOutletID" to it.outlet.id,
                    "iBrandID" to it.brand.id, "vOutletTitle" to it.outlet.title, "vBrandImage" to media(it.brand.logo), "ratingCount" to "0")
            }),
            "onGoingOrder" to ongoing.map { orderJson(it, false) }, "toBeRatedOrders" to toRate.map { orderJson(it, false) }
        ))
    }

    private fun rate(r: Req, u: User): Map<String, Any?> {
        val o = orders.firstOrNull { it.userId == u.id && r.p("dOrderID").isNotEmpty() && it.id == r.p("dOrderID") }
            ?: orders.firstOrNull { it.userId == u.id && r.p("iTransactionID").isNotEmpty() && it.transactionId == r.p("iTransactionID") }
            ?: return app(0, "Order not found")
        val stars = r.p("iRating").toFloatOrNull() ?: return app(0, "Please choose a rating")
        if (stars < 1f || stars > 5f) return app(0, "Please rate from 1 to 5 stars")
        if (o.status != "Order Delivered") return app(0, "You can rate an order once it is delivered")
        if (o.rating != null) return app(0, "You have already rated this order")
        o.rating = stars
        o.feedback = r.p("iFeedBack")
        ratings.getOrPut(o.brand.id) { mutableListOf() }.add(stars)
        return app(1, "Thank you for rating ${o.brand.name}", "Thank you for your feedback")
    }

    // ---- addresses ----

    private fun addressJson(a: Address, u: User) = linkedMapOf(
        "primaryId" to 0, "uAddressID" to a.id, "iUserID" to u.id, "isDefault" to yn(a.isDefault), "uLong" to a.lng.toString(),
        "uLat" to a.lat.toString(), "uLocalityLandMark" to a.landmark, "uAddressLine_2" to a.line2, "uAddressLine_1" to a.line1,
        "uApartmentBuildingName" to a.building, "uFlatOfficeNo" to a.flat, "uMobileNo" to a.mobile, "uTags" to a.tag,
        "eStatus" to "Active", "uCityName" to a.city
    )

    private var nextAddressId = 7001

    private fun saveAddress(r: Req, u: User, id: String?): Map<String, Any?> {
        val mine = addresses.getOrPut(u.id) { mutableListOf() }
        val old = id?.let { i -> mine.firstOrNull { it.id == i } ?: return app(0, "Address not found") }
        val lat = coord(r.p("uLat"))
        val lng = coord(r.p("uLong"))
        if (lat == null || lng == null) return app(0, "Please pick the location on the map")
        if (r.p("uAddressLine_1").isEmpty() && r.p("uApartmentBuildingName").isEmpty()) return app(0, "Please enter the address")
        val isDefault = r.p("isDefault").equals("Yes", true) || mine.none { it !== old }
        val a = Address(
            old?.id ?: (nextAddressId++).toString(), r.p("uTags").ifEmpty { "Other" }, r.p("uFlatOfficeNo"), r.p("uApartmentBuildingName"),
            r.p("uAddressLine_1"), r.p("uAddressLine_2"), r.p("uLocalityLandMark"), r.p("uMobileNo"), r.p("uCityName"), lat, lng, isDefault
        )
        if (isDefault) mine.replaceAll { it.copy(isDefault = false) }
        if (old != null) mine[mine.indexOfFirst { it.id == old.id }] = a else mine.add(a)
        if (mine.none { it.isDefault }) mine[0] = mine[0].copy(isDefault = true)
        val text = if (old == null) "Your address is saved" else "Your address is updated"
        return app(1, text, text)
    }

    private fun addressList(u: User): Map<String, Any?> {
        val mine = addresses[u.id].orEmpty()
        return if (mine.isEmpty()) app(0, "You have no saved addresses") else app(1, counted(mine.size, "address", "addresses"), mine.map { addressJson(it, u) })
    }

    private fun removeAddress(r: Req, u: User): Map<String, Any?> {
        val mine = addresses[u.id] ?: mutableListOf()
        val a = mine.firstOrNull { it.id == r.p("uAddressID") } ?: return app(0, "Address not found")
        mine.remove(a)
        if (a.isDefault && mine.isNotEmpty()) mine[0] = mine[0].copy(isDefault = true)
        return app(1, "Address removed", "Address removed")
    }

    // ---- cards and payments ----

    private fun cardsOf(u: User) = cards.getOrPut(u.id) { mutableListOf() }

    private val PAN = Regex("(\\d{12,19})(?:\\D+(\\d{1,2})\\D+(\\d{2,4}))?")

    /** The card a payment token stands for: a token carrying a card number (tok_4242424242424242_12_2030) gives that card, any other a Visa test card. */
    private fun cardFromToken(tokenText: String): Card? {
        if (tokenText.isEmpty() || tokenText == "null") return null
        // No Luhn check-digit test is made on the digits found, so a run of 12 to 19 digits that
        // no card network would issue is still accepted as a card number.
        val m = PAN.find(tokenText)
        val pan = m?.groupValues?.get(1) ?: ("424242" + "%010d".format(Math.floorMod(tokenText.hashCode().toLong(), 10_000_000_000L)))
        val month = m?.groupValues?.get(2)?.toIntOrNull()?.takeIf { it in 1..12 } ?: 12
        val year = m?.groupValues?.get(3)?.takeIf { it.isNotEmpty() }?.let { if (it.length == 2) "20$it" else it }
            ?: (Calendar.getInstance().get(Calendar.YEAR) + 3).toString()
        // The prefixes tested here are a subset of those the card networks publish. A real card
        // number outside them, such as a Discover number in the 622126 to 622925 range, is
        // labelled Unknown here.
        val scheme = when {
            pan.startsWith("4") -> "Visa"
            pan.take(2).toInt() in 51..55 || pan.take(4).toInt() in 2221..2720 -> "MasterCard"
            pan.startsWith("34") || pan.startsWith("37") -> "American Express"
            pan.startsWith("36") || pan.startsWith("38") || pan.take(3).toInt() in 300..305 -> "Diners Club International"
            pan.take(4).toInt() in 3528..3589 -> "JCB"
            pan.startsWith("6011") || pan.startsWith("65") || pan.take(3).toInt() in 644..649 -> "Discover"
            else -> "Unknown"
        }
        return Card("src_" + token(8), scheme, pan.take(6), pan.takeLast(4), month, year, sha256(pan + month + year).take(16))
    }

    private fun cardJson(c: Card) = linkedMapOf(
        "product_type" to "", "product_id" to "", "issuer_country" to "AE", "issuer" to "", "card_category" to "Consumer",
        "card_type" to "Credit", "bin" to c.bin, "last4" to c.last4, "scheme" to c.scheme, "expiry_year" to c.expiryYear,
        "fingerprint" to c.fingerprint, "type" to "card", "id" to c.id, "cardBrand" to c.scheme, "cardLast4" to c.last4,
        "cardFirst4" to c.bin.take(4), "customer_name" to "", "expiry_month" to c.expiryMonth, "saveCardID" to c.id
    )

    private fun payJson(p: Payment) = linkedMapOf(
        "payID" to p.id, "self" to "https://localhost:$port/ws6/payments/${p.id}", "redirect" to "https://localhost:$port/ws6/3ds/${p.id}"
    )

    private fun finishThreeDS(p: Payment, success: Boolean): Boolean {
        // A payment that has already left Pending keeps its status. A repeat call returns true
        // only when the payment is Authenticated and success is asked again, so a repeated visit
        // can neither decline an authenticated payment nor save its card twice.
        if (p.status != "Pending") return p.status == "Authenticated" && success
        p.status = if (success) "Authenticated" else "Declined"
        if (success && p.kind == "card") addCard(p.userId, p.card)
        return success
    }

    private fun addCard(userId: String, c: Card): Boolean {
        val mine = cards.getOrPut(userId) { mutableListOf() }
        if (mine.any { it.fingerprint == c.fingerprint }) return false
        mine.add(c)
        return true
    }

    /** The bank's 3-D Secure page (the redirect URL): visiting it completes the check; ?result=fail declines. */
    private fun threeDSPage(payId: String, result: String): Map<String, Any?> {
        val p = payments[payId] ?: return app(0, "No such payment")
        val ok = finishThreeDS(p, !result.equals("fail", true))
        return app(if (ok) 1 else 0, if (ok) "3-D Secure check passed" else "3-D Secure check failed", p.status)
    }

    private fun paymentInfo(payId: String): Map<String, Any?> {
        val p = payments[payId] ?: return app(0, "No such payment")
        return app(1, p.status, linkedMapOf("id" to p.id, "status" to p.status, "amount" to money(p.amount), "kind" to p.kind))
    }

    private fun prepareSaveCard(r: Req, u: User): Map<String, Any?> {
        val card = cardFromToken(r.p("transaction_id")) ?: return app(0, "The card could not be read")
        if (cardsOf(u).any { it.fingerprint == card.fingerprint }) return app(0, "This card is already saved")
        val pay = Payment("pay_" + token(10), u.id, "card", 100, card).also { payments[it.id] = it }
        return app(1, "Please confirm the card with your bank", payJson(pay))
    }

    private fun saveCard(r: Req, u: User): Map<String, Any?> {
        val t = r.p("transaction_id")
        val p = payments[t]?.takeIf { it.userId == u.id && it.kind == "card" }
        if (p != null && p.status == "Declined") return app(0, "Your bank declined this card")
        val card = p?.card ?: cardFromToken(t) ?: return app(0, "The card could not be read")
        p?.status = "Authenticated"
        return if (addCard(u.id, card)) app(1, "Your card is saved", "Your card is saved") else app(0, "This card is already saved")
    }

    private fun deleteCard(r: Req, u: User): Map<String, Any?> {
        val mine = cardsOf(u)
        return if (mine.removeAll { it.id == r.p("srcID") }) app(1, "Your card is removed", "Your card is removed") else app(0, "Card not found")
    }

    // ---- recommendations ----

    private fun recommend(r: Req, u: User): Map<String, Any?> {
        val title = r.p("rOutletTitle")
        if (title.isEmpty()) return app(0, "Please tell us the restaurant's name")
        recommendations.getOrPut(u.id) { mutableListOf() }.add(Recommendation(title, r.p("dLat"), r.p("dLong"), r.p("rOutletLocation")))
        return app(1, "Thanks! We will reach out to $title", "Thanks! We will reach out to $title")
    }
}
