package no.dranefen.stallen

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.add
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import no.dranefen.stallen.ui.Board
import no.dranefen.stallen.ui.FixedPatch
import no.dranefen.stallen.ui.FarmApi
import no.dranefen.stallen.ui.PhoneCountry
import java.io.IOException
import java.net.URLEncoder
import java.time.LocalDate
import java.time.ZoneId
import java.util.UUID

/** A failed login or phone step: the server's error code, with its wait or attempts left. */
data class AuthError(val code: String?, val seconds: Int? = null, val attemptsLeft: Int? = null)

/**
 * The app's store: the session (token and user in the `elset` preferences), the stable's state
 * from `/v1/state`, and every call to the server. Mutations are `suspend` and give the error as a
 * sentence for the screen ([errorText]), or null when they went through.
 */
class FarmStore(application: Application) : AndroidViewModel(application) {
    private val prefs = application.getSharedPreferences("elset", Context.MODE_PRIVATE)
    private var etag: String? = null

    var state: FarmState? by mutableStateOf(null)
        private set
    var lastError: String? by mutableStateOf(null)
    var idToken: String? by mutableStateOf(prefs.getString("token", null))
        private set
    private var loginUser: LoginUser? by mutableStateOf(null)

    /** The signed-in person: from the login answer, else from the state's own row. */
    val me: LoginUser?
        get() = loginUser ?: state?.me?.let { LoginUser(it.id, it.name, it.horse_name, it.is_admin, it.external) }
    val isLoggedIn: Boolean
        get() = idToken != null

    var blockedByPaywall by mutableStateOf(false)
    var needsPhone by mutableStateOf(false)
    var freshRecoveryCode: String? by mutableStateOf(null)
    var loginRegion by mutableStateOf("NO")

    /** Farms to pick from when one phone has several; the login is repeated for the chosen one. */
    var farmChoices: List<FarmChoice>? by mutableStateOf(null)
        private set
    /** Whether the stable signed in to is the person's own ([FarmChoice.personal]), kept with the session. */
    var personalFarm by mutableStateOf(prefs.getBoolean("personal", false))
        private set
    private var pendingLogin: Pair<String, String>? = null
    private var pendingVerify: Pair<String, String>? = null

    // Requests for the UI, set by notifications and the store and cleared by the screen that acts.
    var uiRoute: String? by mutableStateOf(null)
    var uiBoard: Board? by mutableStateOf(null)
    var uiMeal: String? by mutableStateOf(null)
    var chatOpen: ChatScope? by mutableStateOf(null)
    var chatInbox by mutableStateOf(false)
    var openAlarmWhere: String? by mutableStateOf(null)

    /** Today's date in Oslo, yyyy-MM-dd. */
    val today: String
        get() = LocalDate.now(ZoneId.of("Europe/Oslo")).toString()

    fun newClientId(): String = UUID.randomUUID().toString()

    /** Loads `/v1/state`; a 304 keeps the state. Throws on failure, and a 401 logs out. */
    suspend fun refreshAll() {
        val token = idToken ?: return
        val res = try {
            withContext(Dispatchers.IO) { Api.requestState(token, etag) }
        } catch (e: ApiError) {
            if (e.status == 401) logout()
            throw e
        }
        val body = res.body ?: return
        state = Api.json.decodeFromString(FarmState.serializer(), body)
        etag = res.etag
    }

    /** As [refreshAll], with a failure kept in [lastError]. */
    suspend fun refresh() {
        try {
            refreshAll()
        } catch (e: ApiError) {
            lastError = errorText(e.serverError ?: "http_${e.status}")
        } catch (e: IOException) {
            lastError = NO_CONTACT_TEXT
        }
    }

    /** POSTs json to path with the token and reloads the state; gives the error's sentence ([errorText]) or null. */
    suspend fun postErr(path: String, json: String): String? = postCode(path, json)?.let { errorText(it) }

    /** As [postErr], with the server's error code, for a caller that tells the codes apart itself. */
    private suspend fun postCode(path: String, json: String): String? {
        try {
            withContext(Dispatchers.IO) { Api.request(path, "POST", json, idToken) }
        } catch (e: ApiError) {
            if (e.isReadOnly) blockedByPaywall = true
            if (e.status == 401) logout()
            return e.serverError ?: "http_${e.status}"
        } catch (e: IOException) {
            return "offline"
        }
        refresh()
        return null
    }

    /**
     * Follows the live link while the app is in front: each change reloads the state, and so does
     * the link coming up again (changes made while it was down sent no frame).
     */
    fun startLive() {
        val token = idToken ?: return
        LiveLink.start(
            Api.baseUrl, token, onChanged = { viewModelScope.launch { refresh() } }, onTyping = ::onTypingFrame,
            onConnected = { up -> if (up) viewModelScope.launch { refresh() } },
        )
    }

    fun stopLive() {
        LiveLink.stop()
    }

    /** Takes back a round marked fed: only the horses that marking changed. */
    fun undoMarkAll(ids: List<Int>, meal: Meal, day: String) {
        viewModelScope.launch {
            lastError = postErr(
                "/v1/feed/mark-all",
                buildJsonObject {
                    put("meal", meal.key); put("day", day); put("on", false)
                    putJsonArray("ids") { ids.forEach { add(it) } }
                }.toString(),
            )
        }
    }

    fun logout() {
        stopLive()
        prefs.edit().remove("token").remove("me_id").apply()
        idToken = null
        loginUser = null
        state = null
        etag = null
        farmChoices = null
        pendingLogin = null
        pendingVerify = null
    }

    // --- login steps (ui/Step.java) --------------------------------------------------------------

    /** Whether the number has an account, and whether that account has a password. */
    suspend fun checkPhone(phone: String): Pair<Boolean, Boolean>? {
        val body = buildJsonObject { put("phone", phone) }.toString()
        val answer = authCall("/v1/login/check", body) ?: return null
        val o = Api.json.parseToJsonElement(answer) as? kotlinx.serialization.json.JsonObject ?: return null
        fun flag(key: String) = o[key]?.toString()?.let { it == "true" || it == "1" } ?: false
        return flag("known") to flag("has_password")
    }

    suspend fun requestLoginCode(phone: String): AuthError? =
        authStep("/v1/login/code", buildJsonObject { put("phone", phone) }.toString(), login = false)

    suspend fun login(phone: String, password: String, farmId: Int? = null): AuthError? {
        pendingLogin = phone to password
        pendingVerify = null
        return authStep(
            "/v1/login",
            buildJsonObject { put("phone", phone); put("password", password); farmId?.let { put("farm_id", it) } }.toString(),
        )
    }

    suspend fun chooseFarm(choice: FarmChoice): AuthError? {
        val verify = pendingVerify
        val pending = pendingLogin
        val result = when {
            verify != null -> verifyCode(verify.first, verify.second, choice.id)
            pending != null -> login(pending.first, pending.second, choice.id)
            else -> return AuthError("no_login")
        }
        return result.also {
            if (it == null && isLoggedIn) {
                personalFarm = choice.personal == 1
                prefs.edit().putBoolean("personal", personalFarm).apply()
            }
        }
    }

    suspend fun verifyLoginCode(phone: String, code: String): AuthError? = verifyCode(phone, code, null)

    private suspend fun verifyCode(phone: String, code: String, farmId: Int?): AuthError? {
        pendingLogin = null
        pendingVerify = phone to code
        return authStep(
            "/v1/login/verify",
            buildJsonObject { put("phone", phone); put("code", code); farmId?.let { put("farm_id", it) } }.toString(),
        )
    }

    suspend fun setNewPassword(phone: String, code: String, password: String): AuthError? =
        authStep("/v1/login/password", buildJsonObject { put("phone", phone); put("code", code); put("password", password) }.toString())

    suspend fun createStable(name: String, farmName: String, phone: String, password: String, code: String): AuthError? =
        authStep(
            "/v1/register",
            buildJsonObject { put("name", name); put("farm_name", farmName); put("phone", phone); put("password", password); put("code", code) }.toString(),
        ).also { if (it == null && isLoggedIn) startOnboarding(no.dranefen.stallen.ui.OnboardingKind.OWNER) }

    suspend fun joinStable(joinCode: String, name: String, phone: String, password: String): AuthError? =
        authStep(
            "/v1/join",
            buildJsonObject { put("join_code", joinCode); put("name", name); put("phone", phone); put("password", password) }.toString(),
        ).also { if (it == null && isLoggedIn) startOnboarding(no.dranefen.stallen.ui.OnboardingKind.RIDER) }

    suspend fun loginWithRecoveryCode(recoveryCode: String, phone: String, password: String): AuthError? =
        authStep(
            "/v1/login/recover",
            buildJsonObject { put("recovery_code", recoveryCode); put("phone", phone); put("password", password) }.toString(),
        )

    // --- the signed-in person's phone number (ui/PhoneField.kt PhoneSetupSheet) ------------------

    /** Sends an SMS code to a number being added; gives the error's sentence or null. */
    suspend fun requestPhoneCode(phone: String): String? {
        val body = buildJsonObject { put("phone", PhoneCountry.international(phone, loginRegion)) }.toString()
        authCall("/v1/phone/code", body, idToken) ?: return authFailure?.let { errorText(it.code.orEmpty(), it.seconds) }
        return null
    }

    /** Saves the number with its SMS code (and the password when the number has an account). */
    suspend fun setPhone(phone: String, password: String?, code: String): AuthError? {
        val body = buildJsonObject {
            put("phone", PhoneCountry.international(phone, loginRegion))
            password?.let { put("password", it) }
            put("code", code)
        }.toString()
        authCall("/v1/phone", body, idToken) ?: return authFailure
        needsPhone = false
        refresh()
        return null
    }

    /** Why the last login or phone call failed, for a caller that got only null (as [checkPhone]). */
    var authFailure: AuthError? = null
        private set

    /** A POST, with the token when given; null with [authFailure] set when it failed. */
    private suspend fun authCall(path: String, body: String, token: String? = null): String? = try {
        authFailure = null
        withContext(Dispatchers.IO) { Api.request(path, "POST", body, token) }
    } catch (e: ApiError) {
        authFailure = AuthError(e.serverError ?: "http_${e.status}", e.retrySeconds, e.attemptsLeft)
        null
    } catch (e: IOException) {
        authFailure = AuthError("offline")
        null
    }

    /** Runs one login step; a reply with a token starts the session. */
    private suspend fun authStep(path: String, body: String, login: Boolean = true): AuthError? {
        val answer = authCall(path, body) ?: return authFailure
        if (!login) return null
        val res = Api.json.decodeFromString(LoginResponse.serializer(), answer)
        farmChoices = res.choose?.takeIf { it.isNotEmpty() && res.token == null }
        val token = res.token ?: return if (farmChoices != null) null else AuthError("no_token")
        prefs.edit().putString("token", token).putBoolean("personal", false).apply {
            res.user?.let { putInt("me_id", it.id) }
        }.apply()
        personalFarm = false
        etag = null
        idToken = token
        loginUser = res.user
        needsPhone = res.needs_phone == 1
        freshRecoveryCode = res.recovery_code
        farmChoices = null
        pendingLogin = null
        pendingVerify = null
        refresh()
        return null
    }

    // --- Stallen tab: feeding, in/out, mucking, care ---

    /** Who is on duty for a round that day, as the rota names them; null when no one is set. */
    fun dutyFor(day: String, meal: Meal): String? =
        state?.rota?.firstOrNull { it.day == day && it.meal == meal.key && it.user_id != null }?.name

    /** The approved helpers of a horse. */
    fun helpersOn(horseId: Int): List<HorseHelper> =
        state?.helpers.orEmpty().filter { it.horse_id == horseId && it.isApproved }

    /** The horse's own care items (rugs and gear only it uses). */
    fun personalCareItems(userId: Int): List<CareItem> =
        careItemsFor(userId).filter { it.user_id == userId }

    /** Why a new personal item can't have this name (blank, or the horse already has it); null when it can. */
    fun personalCareNameError(userId: Int, name: String, kind: String): String? = when {
        name.isBlank() -> "Skriv et navn"
        careItemsFor(userId).any { it.name.equals(name.trim(), ignoreCase = true) && (it.kind == kind || !it.isPersonal) } ->
            "«${name.trim()}» finnes allerede"
        else -> null
    }

    /** Adds a personal item of a kind (a rug) to the horse. */
    fun savePersonalCareItem(userId: Int, kind: String, horseKind: String, name: String) {
        viewModelScope.launch {
            lastError = postErr(
                "/v1/horse/care-item",
                buildJsonObject { put("user_id", userId); put("name", name); put("kind", kind); put("horse_kind", horseKind) }.toString(),
            )
        }
    }

    /** Saves the day the shavings were last delivered; [action] gets the error, or null when saved. */
    fun saveFarm(day: String, action: (String?) -> Unit) {
        viewModelScope.launch { action(saveFarmNow(this@FarmStore) { put("flis_delivered", day) }) }
    }

    /** Adds a care item for the horse, or renames item [id]. */
    fun saveHorseCareItem(userId: Int, id: Int?, name: String) {
        viewModelScope.launch {
            lastError = postErr(
                "/v1/horse/care-item",
                buildJsonObject { put("user_id", userId); put("id", id); put("name", name) }.toString(),
            )
        }
    }

    /** The next round of a kind: its meal, the day it falls on, and whether that day is tomorrow. */
    data class NextFeeding(val meal: Meal, val day: String, val tomorrow: Boolean)

    /** The answer of `GET /v1/feed/history`: every feeding the stable has logged. */
    @Serializable
    class FeedHistoryResp(val logs: List<FeedLog> = emptyList())

    /** Horses are the user rows with a horse name. */
    val horses: List<FarmUser>
        get() = state?.users.orEmpty().filter { it.horse_name.isNotBlank() }

    /** Feeding and hay rounds (not mucking), in the stable's order. */
    val feedMeals: List<Meal>
        get() = state?.meals.orEmpty().filter { !it.isMuck }.sortedBy { it.sort }

    val muckMeals: List<Meal>
        get() = state?.meals.orEmpty().filter { it.isMuck }.sortedBy { it.sort }

    /** Mucking is on for the stable and it has a muck round. */
    val hasMuck: Boolean
        get() = state?.farm?.muck_on == 1 && muckMeals.isNotEmpty()

    fun meal(key: String): Meal? = state?.meals?.find { it.key == key }

    /** Horses fed in a round: those at home, less those that skip hay when it is a hay round. */
    fun horsesFor(meal: Meal): List<FarmUser> = horses.filter { !it.isAway && !(meal.isHay && it.skipsHay) }

    private fun feedLog(userId: Int, meal: Meal, day: String): FeedLog? =
        state?.feedLogs?.find { it.user_id == userId && it.meal == meal.key && it.day == day }

    fun isFed(userId: Int, meal: Meal, day: String): Boolean = feedLog(userId, meal, day) != null

    fun fedBy(userId: Int, meal: Meal, day: String = today): String? = feedLog(userId, meal, day)?.fed_by

    fun fedAt(userId: Int, meal: Meal, day: String = today): Double? = feedLog(userId, meal, day)?.at

    fun plan(userId: Int, meal: Meal): FeedPlan? = state?.plans?.find { it.user_id == userId && it.meal == meal.key }

    /**
     * The first round of today that is not done and not more than an hour past its time; when none
     * is left, the first round of tomorrow.
     */
    private fun nextOf(meals: List<Meal>): NextFeeding? {
        val sorted = meals.sortedBy { it.at_hour }
        if (sorted.isEmpty()) return null
        val now = java.time.LocalTime.now(ZoneId.of("Europe/Oslo"))
        val hour = now.hour + now.minute / 60.0
        val day = today
        sorted.firstOrNull { m -> m.at_hour + 1 >= hour && horsesFor(m).any { !isFed(it.id, m, day) } }
            ?.let { return NextFeeding(it, day, false) }
        return NextFeeding(sorted.first(), LocalDate.parse(day).plusDays(1).toString(), true)
    }

    fun nextFeeding(): NextFeeding? = nextOf(feedMeals)

    fun nextMuck(): NextFeeding? = nextOf(muckMeals)

    /** Marks one horse fed (or not) for a round. */
    fun markFed(userId: Int, meal: Meal, fed: Boolean, day: String) {
        viewModelScope.launch {
            lastError = postErr(
                "/v1/feed/mark",
                buildJsonObject { put("user_id", userId); put("meal", meal.key); put("on", fed); put("day", day) }.toString(),
            )
        }
    }

    /** Marks every horse of the round; gives the ids it changed, which an undo takes back. */
    fun markAllFed(meal: Meal, fed: Boolean, day: String): List<Int> {
        val ids = horsesFor(meal).filter { isFed(it.id, meal, day) != fed }.map { it.id }
        if (ids.isEmpty()) return ids
        viewModelScope.launch {
            lastError = postErr(
                "/v1/feed/mark-all",
                buildJsonObject {
                    put("meal", meal.key); put("day", day); put("on", fed)
                    putJsonArray("ids") { ids.forEach { add(it) } }
                }.toString(),
            )
        }
        return ids
    }

    /** Takes back every feeding logged for the round that day. */
    suspend fun undoRound(meal: Meal, day: String): String? =
        postErr("/v1/feed/undo", buildJsonObject { put("meal", meal.key); put("day", day) }.toString())

    private var feedHistory: List<FeedLog> by mutableStateOf(emptyList())

    var feedHistoryLoaded by mutableStateOf(false)
        private set

    /** Fetches the stable's whole feeding log; a failure is kept in [lastError]. */
    suspend fun loadFeedHistory() {
        try {
            val body = withContext(Dispatchers.IO) { Api.request("/v1/feed/history", "GET", null, idToken) }
            feedHistory = Api.json.decodeFromString(FeedHistoryResp.serializer(), body).logs
        } catch (e: ApiError) {
            lastError = errorText(e.serverError ?: "http_${e.status}")
        } catch (e: IOException) {
            lastError = NO_CONTACT_TEXT
        }
        feedHistoryLoaded = true
    }

    /** The state's recent feedings and the loaded history, each once, newest first. */
    fun feedHistoryMerged(): List<FeedLog> =
        (state?.feedLogs.orEmpty() + feedHistory).distinctBy { Triple(it.day, it.meal, it.user_id) }.sortedByDescending { it.at }

    suspend fun archiveFeedItem(id: Int): String? =
        postErr("/v1/admin/feed-item/archive", buildJsonObject { put("id", id) }.toString())

    suspend fun deleteMeal(key: String): String? =
        postErr("/v1/admin/meals", buildJsonObject { put("key", key); put("delete", true) }.toString())

    /** Saves the hay round (a meal of kind hay) with the farm's hay note and kilos per horse. */
    suspend fun saveHayRound(name: String, hour: Double, icon: String, sort: Int, qual: String, total: Double?): String? =
        postErr(
            "/v1/admin/hay",
            buildJsonObject {
                put("name", name); put("at_hour", hour); put("icon", icon); put("sort", sort); put("hay_note", qual)
                total?.let { put("hay_kg", it) }
            }.toString(),
        )

    /** Sets (or with null clears) the reminder text of a round. */
    suspend fun savePurring(meal: Meal, remindAt: String?): String? =
        postErr("/v1/admin/meals/remind", buildJsonObject { put("key", meal.key); put("remind_at", remindAt) }.toString())

    fun stamp(userId: Int): InoutStamp? = state?.inoutStamps?.find { it.user_id == userId }

    /** Out when the horse's latest stamp says so. */
    fun isOut(userId: Int): Boolean = stamp(userId)?.let { !it.isInne } ?: false

    fun paddockOf(userId: Int): PaddockAssign? = state?.paddocks?.find { it.user_id == userId }

    fun horseIn(userId: Int) {
        viewModelScope.launch {
            lastError = postErr("/v1/horse/in", buildJsonObject { put("user_id", userId) }.toString())
        }
    }

    /** Puts the horse out; with no paddock named the stable uses the horse's home paddock. */
    fun horseOut(userId: Int, paddock: String?) {
        viewModelScope.launch {
            lastError = postErr("/v1/horse/out", buildJsonObject { put("user_id", userId); put("paddock", paddock) }.toString())
        }
    }

    /** Says the signed-in person takes the horses in that evening, or takes it back. */
    suspend fun claimEvening(on: Boolean, day: String) {
        claimDayNow(this, on, day)?.let { lastError = it }
    }

    /** The card's button: tonight's claim is taken back when I have one, else made. */
    fun toggleInnClaim(iAmIn: Boolean) {
        viewModelScope.launch { claimEvening(!iAmIn, today) }
    }

    /** The stable's care items and the horse's own. */
    fun careItemsFor(userId: Int): List<CareItem> =
        state?.careItems.orEmpty().filter { it.user_id == null || it.user_id == userId }.sortedWith(compareBy({ it.sort }, { it.id }))

    /** Today's care when set for today, else the horse's lasting care: (items, note, set for today). */
    fun effectiveCare(userId: Int): Triple<List<CareItem>, String, Boolean> {
        val items = careItemsFor(userId)
        state?.care?.find { it.user_id == userId && it.day == today }?.let {
            return Triple(careChips(it.chips, items), it.note.orEmpty(), true)
        }
        val horse = state?.users?.find { it.id == userId }
        return Triple(careChips(horse?.care_chips, items), horse?.care_note.orEmpty(), false)
    }

    /**
     * Saves the horse's care: for the day given (today), or as its lasting setup with each item's
     * weekdays in doses.
     */
    suspend fun saveHorseCare(
        today: Boolean, userId: Int, id: Int?, items: List<CareItem>, note: String, day: String, doses: Map<Int, String>,
    ): String? =
        if (today) saveCareTodayNow(this, userId, items, note, day) else saveCareNow(this, userId, items, note, doses)

    /** Marks one owner's extras of a month invoiced, or not. */
    suspend fun flisInvoiced(month: String, ownerId: Int, invoiced: Boolean): String? =
        postErr("/v1/flis/invoiced", buildJsonObject { put("month", month); put("owner_id", ownerId); put("on", invoiced) }.toString())

    /** The extras of a month with what is left unbilled; null when it could not be loaded. */
    suspend fun flisMonth(month: String): FlisMonth? = try {
        val body = withContext(Dispatchers.IO) { Api.request("/v1/flis?month=$month", "GET", null, idToken) }
        Api.json.decodeFromString(FlisMonth.serializer(), body)
    } catch (e: ApiError) {
        lastError = errorText(e.serverError ?: "http_${e.status}")
        null
    } catch (e: IOException) {
        lastError = NO_CONTACT_TEXT
        null
    }

    /** Sends the person to Min hest, where a horse is registered. */
    fun openMyHorse() {
        uiRoute = "minhest"
    }

    // --- home: dashboard, weather, notes, areas, map ---

    /** The forecast for the stable's place, from [loadWeather]; null until one has come. */
    var weather: WeatherNow? by mutableStateOf(null)
        private set

    /** Fetches the forecast for the stable's lat/lon; a failed fetch keeps the last one. */
    suspend fun loadWeather() {
        val farm = state?.farm ?: return
        val lat = farm.lat ?: return
        val lon = farm.lon ?: return
        withContext(Dispatchers.IO) { Weather.fetch(lat, lon) }?.let { weather = it }
    }

    /** Moves a post-it to (x, y), as fractions of the board. */
    suspend fun moveNote(id: Int, x: Double, y: Double): String? =
        postErr("/v1/notes", buildJsonObject { put("id", id); put("x", x); put("y", y) }.toString())

    /** Takes a post-it down. */
    suspend fun deleteNote(id: Int): String? =
        postErr("/v1/notes", buildJsonObject { put("id", id); put("delete", true) }.toString())

    suspend fun deleteArea(id: String): String? =
        postErr("/v1/admin/area", buildJsonObject { put("id", id); put("delete", true) }.toString())

    /** The farm map's drawn features, from [syncFeaturesIfNeeded]; null until fetched. */
    var features: List<FarmFeature>? by mutableStateOf(null)
        private set
    private var featuresVersion: FeaturesVersion? = null

    /** Fetches the map's features when the server's version (v, n) differs from the one held. */
    suspend fun syncFeaturesIfNeeded() {
        val token = idToken ?: return
        try {
            val version = withContext(Dispatchers.IO) {
                Api.json.decodeFromString(FeaturesVersion.serializer(), Api.request("/v1/features/version", token = token))
            }
            if (version == featuresVersion && features != null) return
            val res = withContext(Dispatchers.IO) {
                Api.json.decodeFromString(FeaturesResponse.serializer(), Api.request("/v1/features", token = token))
            }
            features = res.features
            featuresVersion = version
        } catch (e: ApiError) {
            if (e.status == 401) logout()
            lastError = errorText(e.serverError ?: "http_${e.status}")
        } catch (e: IOException) {
            lastError = NO_CONTACT_TEXT
        }
    }

    // --- horses, health journal, Equipe ---

    /** The stable's rounds in their order: meals, hay and muck. */
    val meals: List<Meal>
        get() = state?.meals.orEmpty().sortedBy { it.sort }

    /** My help with another's horse: "pending", "approved", or null when I have not asked. */
    fun myHelperStatus(horseId: Int): String? {
        val meId = me?.id ?: return null
        return state?.helpers?.find { it.horse_id == horseId && it.user_id == meId }?.status
    }

    /** Asks the owner to let me help with the horse. */
    fun askToHelp(horseId: Int) {
        viewModelScope.launch { lastError = setHelping(horseId, true) }
    }

    /** Takes back my request, or stops helping. */
    fun stopHelping(horseId: Int) {
        viewModelScope.launch { lastError = setHelping(horseId, false) }
    }

    private suspend fun setHelping(horseId: Int, on: Boolean): String? =
        postErr("/v1/helper", buildJsonObject { put("horse_id", horseId); put("on", on) }.toString())

    /** The owner's answer to one who asked to help with the horse: yes, or no (which also lets a helper go). */
    fun answerHelper(horseId: Int, userId: Int, yes: Boolean) {
        viewModelScope.launch {
            lastError = postErr("/v1/helper/answer", buildJsonObject { put("horse_id", horseId); put("user_id", userId); put("yes", yes) }.toString())
        }
    }

    /** Saves the horse's plan for one meal: every item's amount and the meal's note. */
    fun saveFeedPlan(horseId: Int, meal: String, items: Map<Int, Double>, note: String) {
        viewModelScope.launch {
            val body = buildJsonObject {
                put("user_id", horseId)
                put("meal", meal)
                put("items", buildJsonObject { items.forEach { (id, amount) -> put(id.toString(), amount) } })
                put("note", note)
            }
            lastError = postErr("/v1/plan", body.toString())
        }
    }

    /**
     * Saves one wizard step of a horse: the fields, and the photos uploaded on the way. With no id
     * the horse is made first ([own]: it is my own horse, not one I manage). Gives the error or null.
     */
    suspend fun saveHorse(id: Int?, fields: Map<String, String>, own: Boolean, avatarUrl: String?, bannerUrl: String?): String? {
        var horseId = id
        if (horseId == null) {
            val name = fields["horse_name"]?.trim().orEmpty()
            if (name.isEmpty()) return "Hesten trenger et navn."
            horseId = createHorse(name, own) ?: return lastHorseError ?: errorText("offline")
        }
        saveHorseProfileErr(this, horseId, fields)?.let { return it }
        // Pictures uploaded before the horse had an id are put on it now.
        for ((url, cover) in listOf(avatarUrl to false, bannerUrl to true)) {
            if (url == null) continue
            postErr("/v1/horse/photo", buildJsonObject { put("user_id", horseId); put("url", url); put("cover", cover) }.toString())
                ?.let { return it }
        }
        return null
    }

    /** Why the last horse could not be made; null when it was. */
    var lastHorseError: String? by mutableStateOf(null)
        private set

    /** Makes a horse (or finds mine of that name): its id, or null with [lastHorseError] set. */
    private suspend fun createHorseRaw(name: String, own: Boolean): Pair<Int, Boolean>? = try {
        val body = buildJsonObject { put("horse_name", name); put("own", own) }.toString()
        val answer = withContext(Dispatchers.IO) { Api.request("/v1/horse/create", "POST", body, idToken) }
        val o = Api.json.decodeFromString(HorseCreated.serializer(), answer)
        lastHorseError = null
        refresh()
        o.id to o.existing
    } catch (e: ApiError) {
        lastHorseError = errorText(e.serverError ?: "http_${e.status}")
        null
    } catch (e: IOException) {
        lastHorseError = errorText("offline")
        null
    }

    private suspend fun createHorse(name: String, own: Boolean): Int? = createHorseRaw(name, own)?.first

    /** Makes the horse or finds mine of that name; [onDone] gets its id (null: failed) and whether it was there. */
    fun createHorseOrFind(name: String, onDone: (Int?, Boolean) -> Unit) {
        viewModelScope.launch {
            val made = createHorseRaw(name, true)
            onDone(made?.first, made?.second ?: false)
        }
    }

    @Serializable
    private class HorseCreated(val id: Int, val existing: Boolean = false)

    @Serializable
    private class PhotoSaved(val url: String? = null)

    /**
     * Uploads a horse picture as JPEG: the profile photo, or with [wide] the cover. Gives its
     * address, or null when it failed. Without an id the picture waits on the server for the
     * horse that is saved next.
     */
    suspend fun uploadHorsePhoto(id: Int?, image: androidx.compose.ui.graphics.ImageBitmap, wide: Boolean): String? = try {
        val b64 = withContext(Dispatchers.Default) { jpegBase64(image) }
        val body = buildJsonObject { put("user_id", id); put("photo_b64", b64); put("cover", wide) }.toString()
        val answer = withContext(Dispatchers.IO) { Api.request("/v1/horse/photo", "POST", body, idToken) }
        refresh()
        Api.json.decodeFromString(PhotoSaved.serializer(), answer).url
    } catch (e: ApiError) {
        lastError = errorText(e.serverError ?: "http_${e.status}")
        null
    } catch (e: IOException) {
        lastError = NO_CONTACT_TEXT
        null
    }

    /** Saves the horse's photo or cover (base64); false with [lastError] set when it failed. */
    suspend fun saveHorseImagesNow(horseId: Int, photoB64: String?, coverB64: String?): Boolean {
        val body = buildJsonObject {
            put("user_id", horseId)
            photoB64?.let { put("photo_b64", it) }
            coverB64?.let { put("cover_b64", it) }
        }
        val err = postErr("/v1/horse/photo", body.toString())
        if (err != null) lastError = err
        return err == null
    }

    /** The horse's training, health journal and moves; null when it could not be loaded. */
    suspend fun horseLogOrNull(horseId: Int, fresh: Boolean): HorseLog? {
        if (!fresh) horseLogs[horseId]?.let { return it }
        return try {
            val body = withContext(Dispatchers.IO) { Api.request("/v1/horse/log?user_id=$horseId", "GET", null, idToken) }
            Api.json.decodeFromString(HorseLog.serializer(), body).also { horseLogs[horseId] = it }
        } catch (e: ApiError) {
            null
        } catch (e: IOException) {
            null
        }
    }

    private val horseLogs = mutableMapOf<Int, HorseLog>()

    /**
     * Logs or plans a health journal entry (farrier, vet, vaccine, ...): [planned] for a coming
     * one, else done on [day]; the texts are what, dose, vet and withdrawal date; [notify] and
     * [shared] ask for a reminder and show it to the stable. [formId] keeps a retried form from
     * saving twice. False with [lastError] set when it failed.
     */
    suspend fun saveCalendarEntry(
        horseId: Int, id: String?, kind: String, planned: Boolean, day: String,
        what: String, dose: String, vetName: String, withdrawalUntil: String,
        notify: Boolean, shared: Boolean, formId: String,
    ): Boolean = healthPost(buildJsonObject {
        put("user_id", horseId); put("id", id); put("kind", kind); put("planned", planned); put("day", day)
        put("what", what); put("dose", dose); put("vet_name", vetName); put("withdrawal_until", withdrawalUntil.ifEmpty { null })
        put("notify", notify); put("shared", shared); put("form_id", formId)
    }.toString(), horseId)

    /** Marks a planned entry done today. */
    suspend fun finishCalendarEntry(id: String): Boolean =
        healthPost(buildJsonObject { put("id", id); put("finish", true) }.toString(), null)

    suspend fun deleteCalendarEntry(id: String): Boolean =
        healthPost(buildJsonObject { put("id", id); put("delete", true) }.toString(), null)

    private suspend fun healthPost(body: String, horseId: Int?): Boolean {
        val err = postErr("/v1/horse/health", body)
        if (horseId != null) horseLogs.remove(horseId) else horseLogs.clear()
        if (err != null) lastError = err
        return err == null
    }

    /** My Equipe link and results, once loaded. */
    var equipe: EquipeData? by mutableStateOf(null)
        private set
    var equipeFailed by mutableStateOf(false)
        private set

    /** Loads my Equipe results; [force] has the server fetch them anew from Equipe. */
    suspend fun loadEquipe(force: Boolean = false) {
        try {
            val body = withContext(Dispatchers.IO) {
                Api.request(if (force) "/v1/equipe?refresh=1" else "/v1/equipe", "GET", null, idToken)
            }
            equipe = Api.json.decodeFromString(EquipeData.serializer(), body)
            equipeFailed = false
        } catch (e: ApiError) {
            equipeFailed = true
        } catch (e: IOException) {
            equipeFailed = true
        }
    }

    @Serializable
    private class LoginUrl(val url: String? = null)

    /** The address where I log in at Equipe to link my results; null when it could not be had. */
    suspend fun startEquipe(): String? = try {
        val body = withContext(Dispatchers.IO) { Api.request("/v1/equipe/start", "POST", "{}", idToken) }
        Api.json.decodeFromString(LoginUrl.serializer(), body).url
    } catch (e: ApiError) {
        lastError = errorText(e.serverError ?: "http_${e.status}")
        null
    } catch (e: IOException) {
        lastError = NO_CONTACT_TEXT
        null
    }

    /** Removes the link to Equipe; false with [lastError] set when it failed. */
    suspend fun unlinkEquipe(): Boolean {
        val err = postErr("/v1/equipe/unlink", "{}")
        if (err != null) {
            lastError = err
            return false
        }
        loadEquipe()
        return true
    }

    // --- training and rides ---

    /** My horses: my own and those I manage. */
    val myHorses: List<FarmUser>
        get() {
            val meId = me?.id ?: return emptyList()
            return state?.users.orEmpty().filter { it.horse_name.isNotBlank() && (it.id == meId || it.managed_by == meId) }
        }

    /** Others' horses the owner has let me help with. */
    val horsesIHelpWith: List<FarmUser>?
        get() {
            val st = state ?: return null
            val meId = me?.id ?: return null
            val ids = st.helpers.filter { it.user_id == meId && it.isApproved }.map { it.horse_id }.toSet()
            return st.users.filter { it.id in ids }
        }

    /** Logs a session by hand; [formId] keeps a retried form from saving twice. False with [lastError] set when it failed. */
    suspend fun addTrainingNow(
        userId: Int, kind: String, minutes: Int, note: String, intensity: Int?, distanceM: Int?, formId: String,
    ): Boolean {
        val err = postErr(
            "/v1/training",
            buildJsonObject {
                put("user_id", userId); put("kind", kind); put("minutes", minutes); put("note", note)
                put("intensity", intensity); put("distance_m", distanceM); put("form_id", formId)
            }.toString(),
        )
        horseLogs.remove(userId)
        if (err != null) lastError = err
        return err == null
    }

    suspend fun deleteTrainingNow(id: String): Boolean {
        val err = postErr("/v1/training", buildJsonObject { put("id", id); put("delete", true) }.toString())
        horseLogs.clear()
        if (err != null) lastError = err
        return err == null
    }

    @Serializable
    private class Added(val added: Int = 0)

    /** Imports sessions from a watch or app ([source]) for the horse; the number added, null when it failed. */
    suspend fun importTraining(horseId: Int, source: String, sessions: List<Map<String, Any?>>): Int? {
        val body = buildJsonObject {
            put("horse_id", horseId); put("source", source)
            putJsonArray("sessions") {
                sessions.forEach { m ->
                    add(buildJsonObject {
                        m.forEach { (k, v) ->
                            when (v) {
                                is Number -> put(k, v)
                                is String -> put(k, v)
                                else -> put(k, null as String?)
                            }
                        }
                    })
                }
            }
        }
        val added = trainingCall("/v1/training/import", "POST", body.toString()) ?: return null
        horseLogs.remove(horseId)
        refresh()
        return Api.json.decodeFromString(Added.serializer(), added).added
    }

    /** The Polar and Garmin links of the signed-in person; null when it could not be loaded. */
    suspend fun trackingStatus(): TrackingStatus? =
        trainingCall("/v1/tracking", "GET", null)?.let { Api.json.decodeFromString(TrackingStatus.serializer(), it) }

    /** The address of Polar's login that links my account to the horse; null when it could not be had. */
    suspend fun startPolar(userId: Int): String? = linkUrl("/v1/polar/start", userId)

    suspend fun startGarmin(userId: Int): String? = linkUrl("/v1/garmin/start", userId)

    private suspend fun linkUrl(path: String, userId: Int): String? =
        trainingCall(path, "POST", buildJsonObject { put("user_id", userId) }.toString())
            ?.let { Api.json.decodeFromString(LoginUrl.serializer(), it).url }

    @Serializable
    private class SyncMessage(val message: String? = null)

    /** Fetches new sessions from Polar; the text to show. */
    suspend fun syncPolar(): String? {
        val body = trainingCall("/v1/polar/sync", "POST", "{}") ?: return "Fikk ikke hentet fra Polar."
        horseLogs.clear()
        refresh()
        return Api.json.decodeFromString(SyncMessage.serializer(), body).message
    }

    /** A call whose answer the caller reads; null when it failed, with the reason in [lastError]. */
    private suspend fun trainingCall(path: String, method: String, json: String?): String? = try {
        withContext(Dispatchers.IO) { Api.request(path, method, json, idToken) }
    } catch (e: ApiError) {
        if (e.status == 401) logout()
        lastError = errorText(e.serverError ?: "http_${e.status}")
        null
    } catch (e: IOException) {
        lastError = NO_CONTACT_TEXT
        null
    }

    /** A ride's route and samples, for the charts of a GPS session; null when it has none or failed. */
    suspend fun rideTrack(trainingId: String): RideTrack? =
        trainingCall("/v1/ride/track?id=" + URLEncoder.encode(trainingId, "UTF-8"), "GET", null)
            ?.let { Api.json.decodeFromString(RideTrack.serializer(), it) }

    /** HTTP status of the last [rideStop]: 0 when offline. */
    var rideStopStatus: Int = 0
        private set

    /** Opens the ride live on the server, so the stable sees who is out riding. */
    suspend fun rideStart(horseId: Int, rideId: String, startedAt: Long) {
        ridePost("/v1/ride/start", buildJsonObject { put("horse_id", horseId); put("ride_id", rideId); put("started_at", startedAt) }.toString())
    }

    /** The live ride's progress; the route (`[lat, lon]` pairs) only now and then. */
    suspend fun rideUpdate(
        rideId: String, distanceM: Int, seconds: Int, kmh: Double, lat: Double?, lon: Double?, paused: Boolean, route: List<List<Double>>?,
    ) {
        ridePost(
            "/v1/ride/live",
            buildJsonObject {
                put("ride_id", rideId); put("distance_m", distanceM); put("seconds", seconds); put("kmh", kmh)
                put("lat", lat); put("lon", lon); put("paused", paused)
                if (route != null) putJsonArray("route") { route.forEach { p -> add(kotlinx.serialization.json.buildJsonArray { p.forEach { add(it) } }) } }
            }.toString(),
        )
    }

    /** Uploads a finished ride card: saved, queued (offline or the server busy) or failed ([rideStopStatus]). */
    suspend fun rideStop(body: String): RideSave {
        val status = ridePost("/v1/ride", body)
        rideStopStatus = status
        return when {
            status in 200..299 -> RideSave.SAVED
            status == 0 || status >= 500 -> RideSave.QUEUED
            else -> RideSave.FAILED
        }
    }

    suspend fun rideDiscard(horseId: Int, rideId: String) {
        ridePost("/v1/ride/discard", buildJsonObject { put("horse_id", horseId); put("ride_id", rideId) }.toString())
    }

    /** A ride POST without reloading the state: the HTTP status, 0 when offline. */
    private suspend fun ridePost(path: String, json: String): Int = try {
        withContext(Dispatchers.IO) { Api.request(path, "POST", json, idToken) }
        200
    } catch (e: ApiError) {
        if (e.isReadOnly) blockedByPaywall = true
        e.status
    } catch (e: IOException) {
        0
    }

    // --- duties and calendar ---

    /** The rounds that carry a duty (feeding and muck rounds, not hay), in the day's order. */
    val dutyMeals: List<Meal>
        get() = state?.meals.orEmpty().filter { !it.isHay }.sortedBy { it.sort }

    /** Whether a mutation went through; a failure is kept in [lastError] for the form to show. */
    private fun dutyDone(error: String?): Boolean {
        if (error != null) lastError = error
        return error == null
    }

    /** Puts [who] on the weekend starting [friday]; [clear] takes the weekend duty away. */
    suspend fun setWeekendNow(friday: String, who: Int?, clear: Boolean = false): Boolean = dutyDone(
        postErr("/v1/duty/weekend", buildJsonObject { put("friday", friday); put("user_id", who); put("clear", clear) }.toString()),
    )

    /** Gives one round of [day] to [who] in place of the rota; [clear] gives it back to the rota. */
    suspend fun setOverrideNow(day: String, meal: Meal, who: Int?, clear: Boolean = false): Boolean = dutyDone(
        postErr("/v1/duty/override", buildJsonObject { put("day", day); put("meal", meal.key); put("user_id", who); put("clear", clear) }.toString()),
    )

    /** Asks [userId] to take the signed-in person's round; it is theirs once they say yes. */
    suspend fun askSwapNow(day: String, mealKey: String, userId: Int): Boolean = dutyDone(
        postErr("/v1/duty/swap", buildJsonObject { put("day", day); put("meal", mealKey); put("to_user", userId) }.toString()),
    )

    /** Answers a swap asked of the signed-in person, or takes back one they asked. */
    fun answerSwap(swap: DutySwap, accept: Boolean) {
        viewModelScope.launch {
            lastError = postErr(
                "/v1/duty/swap/answer",
                buildJsonObject { put("day", swap.day); put("meal", swap.meal); put("from_user", swap.from_user); put("accept", accept) }.toString(),
            )
        }
    }

    suspend fun addEventNow(title: String, at: Long, note: String, eventId: String): Boolean = dutyDone(
        postErr("/v1/event", buildJsonObject { put("id", eventId); put("title", title.trim()); put("note", note.trim()); put("at", at) }.toString()),
    )

    suspend fun deleteEventNow(id: String): Boolean = dutyDone(
        postErr("/v1/event", buildJsonObject { put("id", id); put("delete", true) }.toString()),
    )

    /** Adds a standing duty: [weekdays] is seven '1'/'0' from Monday, the dates bound it when set. */
    suspend fun addStanding(userId: Int, mealKey: String, weekdays: String, fromDay: String?, toDay: String?): String? =
        postErr(
            "/v1/duty/standing",
            buildJsonObject {
                put("user_id", userId); put("meal", mealKey); put("weekdays", weekdays); put("from_day", fromDay); put("to_day", toDay)
            }.toString(),
        )

    suspend fun deleteStanding(id: Int): String? =
        postErr("/v1/duty/standing", buildJsonObject { put("id", id); put("delete", true) }.toString())

    /** Puts the signed-in person's [meals] of [day] out for someone else to take. */
    suspend fun putOutHelpNow(day: String, meals: List<Meal>, note: String): Boolean = dutyDone(
        postErr(
            "/v1/help/slot",
            buildJsonObject { put("day", day); putJsonArray("meals") { meals.forEach { add(it.key) } }; put("note", note) }.toString(),
        ),
    )

    /** Offers to take a round put out for help, or takes the offer back. */
    fun applyHelp(day: String, meal: Meal, apply: Boolean) {
        viewModelScope.launch {
            lastError = postErr("/v1/help/apply", buildJsonObject { put("day", day); put("meal", meal.key); put("apply", apply) }.toString())
        }
    }

    /** Gives the round to the person who offered ([approve]), or turns the offer down. */
    suspend fun decideHelp(day: String, meal: Meal, userId: Int, approve: Boolean): String? =
        postErr("/v1/help/decide", buildJsonObject { put("day", day); put("meal", meal.key); put("user_id", userId); put("approve", approve) }.toString())

    /** Turns the duty ledger (who took how many rounds) on or off for the stable. */
    suspend fun setLedgerNow(enabled: Boolean): String? = saveFarmNow(this) { put("ledger_enabled", enabled) }

    /** The rounds each person took in the last [days] days; null with [lastError] set when it failed. */
    suspend fun loadLedger(days: Int = 30): Ledger? = try {
        val body = withContext(Dispatchers.IO) { Api.request("/v1/ledger?days=$days", "GET", null, idToken) }
        Api.json.decodeFromString(Ledger.serializer(), body)
    } catch (e: ApiError) {
        lastError = errorText(e.serverError ?: "http_${e.status}")
        null
    } catch (e: IOException) {
        lastError = NO_CONTACT_TEXT
        null
    }

    // --- chat, posts, contacts ---

    /** Unsent text per chat (scope key), also kept in the preferences so it outlives the app. */
    private val chatDrafts = mutableStateMapOf<String, String>()

    fun draft(scope: ChatScope): String = chatDrafts[scope.key] ?: prefs.getString("draft_${scope.key}", "") ?: ""

    fun setDraft(scope: ChatScope, text: String) {
        chatDrafts[scope.key] = text
        prefs.edit().putString("draft_${scope.key}", text).apply()
    }

    /**
     * Sends text and/or a picture (base64) to a channel or a person, optionally as a reply; false
     * when it failed, with the reason in [lastError].
     */
    suspend fun sendChat(text: String, imageB64: String?, scope: ChatScope, replyTo: ChatMessage?): Boolean {
        val err = postErr(
            "/v1/chat",
            buildJsonObject {
                put("text", text.trim())
                imageB64?.let { put("image_b64", it) }
                when (scope) {
                    is ChatScope.Channel -> put("channel_id", scope.id)
                    is ChatScope.Direct -> put("to_user", scope.userId)
                }
                replyTo?.let { put("reply_to", it.id) }
                put("client_id", newClientId())
            }.toString(),
        )
        if (err != null) lastError = err
        return err == null
    }

    /** Marks a chat read up to [at] (epoch ms); a mark not later than the stored one isn't sent. */
    suspend fun markChatRead(scope: ChatScope, at: Double): String? {
        val known = state?.readMarks?.find { it.scope == scope.key }?.at ?: 0.0
        if (at <= known) return null
        return postErr("/v1/chat/read", buildJsonObject { put("scope", scope.key); put("at", at) }.toString())
    }

    /** Puts my [emoji] on a message, or takes it off when it is already there. */
    fun react(msgId: String, emoji: String) {
        viewModelScope.launch {
            postErr("/v1/chat/react", buildJsonObject { put("msg_id", msgId); put("emoji", emoji) }.toString())
                ?.let { lastError = it }
        }
    }

    fun muteChannel(id: Int, on: Boolean) {
        viewModelScope.launch {
            postErr("/v1/channel/mute", buildJsonObject { put("id", id); put("on", on) }.toString())
                ?.let { lastError = it }
        }
    }

    suspend fun archiveChannel(id: Int): String? =
        postErr("/v1/channel/archive", buildJsonObject { put("id", id) }.toString())

    /** Who has seen a message and who hasn't yet. */
    suspend fun chatSeen(msgId: String): ChatSeen? =
        chatGet("/v1/chat/seen?id=${URLEncoder.encode(msgId, "UTF-8")}")?.let { Api.json.decodeFromString(ChatSeen.serializer(), it) }

    private val chatImages = HashMap<String, Bitmap>()

    /** The picture of a chat message ("m…" id) or of a contact message ("k<id>"), fetched once. */
    suspend fun chatImage(key: String): Bitmap? {
        chatImages[key]?.let { return it }
        val path = if (key.startsWith("k")) "/v1/contacts/image?id=${key.drop(1)}" else "/v1/chat/image?id=${URLEncoder.encode(key, "UTF-8")}"
        val b64 = chatGet(path)?.let { Api.json.parseToJsonElement(it).jsonObject["image_b64"]?.jsonPrimitive?.contentOrNull } ?: return null
        val bytes = Base64.decode(b64, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)?.also { chatImages[key] = it }
    }

    /** Who is typing in which chat (scope key), as the live link's typing frames tell, with when each was heard. */
    val typing = mutableStateMapOf<String, List<Pair<TypingUser, Long>>>()

    /** A typing frame: a direct scope names me, so it is filed under the writer's own "d" key. */
    fun onTypingFrame(user: Int, name: String, scope: String?, stop: Boolean) {
        val key = when {
            scope == null -> return
            scope.startsWith("d") -> "d$user"
            else -> scope
        }
        val others = typing[key].orEmpty().filter { it.first.user_id != user }
        typing[key] = if (stop) others else others + (TypingUser(user, name) to System.currentTimeMillis())
    }

    private var typingSentAt = 0L

    /** Tells the others that I am writing in [scope], at most every four seconds. */
    fun sendTyping(scope: ChatScope) {
        val now = System.currentTimeMillis()
        if (now - typingSentAt < 4_000) return
        typingSentAt = now
        val token = idToken ?: return
        viewModelScope.launch(Dispatchers.IO) {
            try {
                Api.request("/v1/chat/typing", "POST", buildJsonObject { put("scope", scope.key) }.toString(), token)
            } catch (_: IOException) {
            } catch (_: ApiError) {
            }
        }
    }

    /** Saves a post (id 0 = new); until is epoch ms, 0 = no expiry. False with [lastError] set when it failed. */
    suspend fun savePostNow(
        id: Int, title: String, body: String, icon: String, color: String, pinned: Boolean, until: Double, notify: Boolean,
    ): Boolean {
        val err = postErr(
            "/v1/post",
            buildJsonObject {
                put("id", id); put("title", title); put("body", body); put("icon", icon); put("color", color)
                put("pinned", pinned); put("until", until); put("notify", notify)
            }.toString(),
        )
        if (err != null) lastError = err
        return err == null
    }

    suspend fun deletePostNow(id: Int): String? = postErr("/v1/post/delete", buildJsonObject { put("id", id) }.toString())

    /** Marks posts read; nothing is sent when all of them already are. */
    fun markPostsRead(ids: List<Int>) {
        val read = state?.postsRead.orEmpty()
        val unread = ids.filter { it !in read }
        if (unread.isEmpty()) return
        viewModelScope.launch {
            postErr("/v1/post/read", buildJsonObject { putJsonArray("ids") { unread.forEach { add(it) } } }.toString())
        }
    }

    suspend fun contactsOverview(): ContactsOverview? =
        chatGet("/v1/contacts")?.let { Api.json.decodeFromString(ContactsOverview.serializer(), it) }

    suspend fun contactThread(accountId: Int): ContactThread? =
        chatGet("/v1/contacts/thread?with=$accountId")?.let { Api.json.decodeFromString(ContactThread.serializer(), it) }

    /** Looks a person up by username in every stable. */
    suspend fun findContact(username: String): ContactFind? =
        chatGet("/v1/contacts/find?q=${URLEncoder.encode(username.trim().removePrefix("@"), "UTF-8")}")
            ?.let { Api.json.decodeFromString(ContactFind.serializer(), it) }

    suspend fun checkUsername(username: String): UsernameCheck? =
        chatGet("/v1/contacts/username/check?u=${URLEncoder.encode(username.trim(), "UTF-8")}")
            ?.let { Api.json.decodeFromString(UsernameCheck.serializer(), it) }

    suspend fun setUsername(username: String): String? =
        postErr("/v1/contacts/username", buildJsonObject { put("username", username.trim()) }.toString())

    suspend fun requestContact(accountId: Int, message: String): String? =
        postErr("/v1/contacts/request", buildJsonObject { put("account_id", accountId); put("message", message) }.toString())

    suspend fun answerContactRequest(requestId: Int, yes: Boolean): String? =
        postErr("/v1/contacts/answer", buildJsonObject { put("id", requestId); put("yes", yes) }.toString())

    suspend fun reportContact(accountId: Int, reason: String): String? =
        postErr("/v1/contacts/report", buildJsonObject { put("account_id", accountId); put("reason", reason) }.toString())

    suspend fun sendContactMessage(accountId: Int, text: String, imageB64: String?, clientId: String): String? =
        postErr(
            "/v1/contacts/message",
            buildJsonObject {
                put("account_id", accountId); put("text", text.trim()); imageB64?.let { put("image_b64", it) }; put("client_id", clientId)
            }.toString(),
        )

    /** GETs path with the token; null when it failed, with the reason in [lastError]. */
    private suspend fun chatGet(path: String): String? = try {
        withContext(Dispatchers.IO) { Api.request(path, "GET", null, idToken) }
    } catch (e: ApiError) {
        if (e.status == 401) logout()
        lastError = errorText(e.serverError ?: "http_${e.status}")
        null
    } catch (e: IOException) {
        lastError = NO_CONTACT_TEXT
        null
    }

    // --- booking ---

    /**
     * The lessons of the next two weeks: every session for those who run the booking, else the
     * person's own as instructor. null when they could not be loaded.
     */
    suspend fun bookingSessions(): List<BookingSession>? =
        bookingGet("/v1/booking/sessions")?.let { Api.json.decodeFromString(BookingSessions.serializer(), it).sessions }

    /** As [bookingSessions], for the days from..to (yyyy-MM-dd, both included). */
    suspend fun bookingSessionsBetween(from: String, to: String): List<BookingSession>? =
        bookingGet("/v1/booking/sessions?from=$from&to=$to")
            ?.let { Api.json.decodeFromString(BookingSessions.serializer(), it).sessions }

    /** The sign-ups of a session on a day; empty when they could not be loaded. */
    suspend fun bookingEntries(sessionId: Int, day: String): List<BookingEntry> =
        bookingGet("/v1/booking/entries?session=$sessionId&day=$day")
            ?.let { Api.json.decodeFromString(BookingEntriesResp.serializer(), it).entries }.orEmpty()

    /** The sign-ups of an event; null when they could not be loaded. */
    suspend fun eventEntries(event: BookingEvent): List<BookingEntry>? =
        bookingGet("/v1/booking/entries?session=${event.session_id}&day=${event.day}")
            ?.let { Api.json.decodeFromString(BookingEntriesResp.serializer(), it).entries }

    /** Marks a rider as attended (1), not attended (0) or not yet marked (null). */
    suspend fun setAttendance(entryId: Int, attended: Int?): String? =
        postErr("/v1/booking/attended", buildJsonObject { put("id", entryId); put("attended", attended) }.toString())

    /** The horse a rider rides in a lesson; null for none. */
    suspend fun setHorse(entryId: Int, horseId: Int?): String? =
        postErr("/v1/booking/horse", buildJsonObject { put("id", entryId); put("horse_id", horseId) }.toString())

    /** Sign-ups that wait for the stable's answer; empty when they could not be loaded. */
    internal suspend fun fetchPendingAll(): List<no.dranefen.stallen.ui.PendingEntry> =
        bookingGet("/v1/booking/pending")?.let { Api.json.decodeFromString(PendingResp.serializer(), it).entries }.orEmpty()
            .map { no.dranefen.stallen.ui.PendingEntry(it.id, it.rider, it.title, it.day, it.start, it.course == 1) }

    /** Answers a pending sign-up: "confirmed" or "declined". */
    suspend fun decideBookingEntry(id: Int, status: String): String? =
        postErr("/v1/booking/decide", buildJsonObject { put("id", id); put("status", status) }.toString())

    /**
     * Creates (no id) or changes (id) an event from the editor's JSON body; gives the saved event's
     * link, or the error code.
     */
    suspend fun saveEvent(body: String): Pair<EventSaved?, String?> {
        val answer = try {
            withContext(Dispatchers.IO) { Api.request("/v1/booking/event", "POST", body, idToken) }
        } catch (e: ApiError) {
            if (e.isReadOnly) blockedByPaywall = true
            if (e.status == 401) logout()
            return null to errorText(e.serverError ?: "http_${e.status}")
        } catch (e: IOException) {
            return null to errorText("offline")
        }
        refresh()
        return Api.json.decodeFromString(EventSaved.serializer(), answer) to null
    }

    /** Cancels an event; the people signed up are told. */
    suspend fun cancelEvent(id: Int): String? =
        postErr("/v1/booking/event/cancel", buildJsonObject { put("id", id) }.toString())

    /** Signs the person up to an event. */
    suspend fun attend(event: BookingEvent): String? = going(event.session_id, event.day, true)

    /** Takes the person's sign-up to an event back. */
    suspend fun cancelAttendance(event: BookingEvent): String? = going(event.session_id, event.day, false)

    /** Signs up to an event's session; [asManager] lets one who runs the booking in past a full event. */
    suspend fun attendEvent(sessionId: Int, asManager: Boolean): String? =
        postErr(
            "/v1/booking/event/going",
            buildJsonObject { put("session_id", sessionId); put("on", true); put("manager", asManager) }.toString(),
        )

    /** Signs up to an event ([join]) or off it; throws with the error code when that failed. */
    suspend fun setGoing(event: BookingEvent, join: Boolean) {
        going(event.session_id, event.day, join)?.let { throw IllegalStateException(it) }
    }

    private suspend fun going(sessionId: Int, day: String, on: Boolean): String? =
        postErr(
            "/v1/booking/event/going",
            buildJsonObject { put("session_id", sessionId); put("day", day); put("on", on) }.toString(),
        )

    /** Where an event's photo is fetched; null when it has none. */
    fun bookingPhotoUrl(key: String?): String? =
        key?.takeIf { it.isNotBlank() }?.let { "${Api.baseUrl}/v1/booking/photo?k=${URLEncoder.encode(it, "UTF-8")}" }

    /** The answer of `GET /v1/booking/entries`. */
    @Serializable
    class BookingEntriesResp(val entries: List<BookingEntry> = emptyList())

    /** The answer of `GET /v1/booking/pending`: sign-ups with their session's title and time; course is 0/1. */
    @Serializable
    class PendingResp(val entries: List<PendingRow> = emptyList())

    @Serializable
    class PendingRow(
        val id: Int, val rider: String = "", val title: String = "", val day: String = "", val start: String = "", val course: Int = 0,
    )

    /** GETs a booking path with the token; null when it failed (a 401 logs out). */
    private suspend fun bookingGet(path: String): String? = try {
        withContext(Dispatchers.IO) { Api.request(path, "GET", null, idToken) }
    } catch (e: ApiError) {
        if (e.status == 401) logout()
        null
    } catch (e: IOException) {
        null
    }

    // --- carer board ---

    init {
        // The carer board's direct calls (ui/FarmApi.kt) go out with this store's session.
        FarmApi.instance = FarmApi { idToken }
    }

    /** The last failure, as the carer board's module switches read it. */
    val error: String?
        get() = lastError

    /** The carer plan of one day (tomorrow's, when the board shows it). */
    suspend fun getCarer(day: String): Result<CarerDay> = runCatching {
        val body = withContext(Dispatchers.IO) { Api.request("/v1/carer?day=$day", "GET", null, idToken) }
        Api.json.decodeFromString(CarerDay.serializer(), body)
    }

    /** Gives a horse (taskId null) or one of its tasks to a person on a day; userId null takes it back. */
    suspend fun carerAssign(horseId: Int, taskId: Int?, userId: Int?, day: String): String? =
        postErr(
            "/v1/carer/assign",
            buildJsonObject { put("horse_id", horseId); put("task_id", taskId); put("user_id", userId); put("day", day) }.toString(),
        )

    /** Ticks a horse's task done, or takes the tick back, on a day. */
    suspend fun carerTick(horseId: Int, task: CarerTask, done: Boolean, day: String): String? =
        postErr(
            "/v1/carer/tick",
            buildJsonObject { put("horse_id", horseId); put("task_id", task.task_id); put("done", done); put("day", day) }.toString(),
        )

    /** Marks a message on a horse as taken care of. */
    suspend fun carerMessageDone(id: Int): String? =
        postErr("/v1/carer/message/done", buildJsonObject { put("id", id) }.toString())

    /** Makes (defId null) or changes a standing care task; horseId null means every horse. */
    suspend fun carerSaveTask(defId: Int?, name: String, icon: String, mealKey: String, horseId: Int?): String? =
        postErr(
            "/v1/carer/task",
            buildJsonObject {
                put("id", defId); put("name", name); put("icon", icon); put("meal_key", mealKey); put("horse_id", horseId)
            }.toString(),
        )

    suspend fun carerDeleteTask(id: Int): String? =
        postErr("/v1/carer/task", buildJsonObject { put("id", id); put("delete", true) }.toString())

    suspend fun carerDeleteStanding(id: Int): String? =
        postErr("/v1/carer/standing", buildJsonObject { put("id", id); put("delete", true) }.toString())

    /** Sets up a fixed carer for a horse on the given weekdays (Monday first); throws on failure. */
    suspend fun addFixed(horseId: Int, userId: Int, days: List<Boolean>) {
        postErr(
            "/v1/carer/standing",
            buildJsonObject { put("horse_id", horseId); put("user_id", userId); put("weekdays", carerWeekdays(days)) }.toString(),
        )?.let { throw IOException(it) }
    }

    /** Changes a fixed carer's person and weekdays; throws on failure. */
    suspend fun patchFixed(standingId: Int, patch: FixedPatch) {
        postErr(
            "/v1/carer/standing",
            buildJsonObject { put("id", standingId); put("user_id", patch.userId); put("weekdays", carerWeekdays(patch.days)) }.toString(),
        )?.let { throw IOException(it) }
    }

    private fun carerWeekdays(days: List<Boolean>): String = days.joinToString("") { if (it) "1" else "0" }

    /** Adds a horse the stable owns itself, in a section or none. */
    suspend fun addFarmHorse(name: String, section: String?): String? =
        postErr("/v1/carer/farm-horse", buildJsonObject { put("name", name); put("section", section) }.toString())

    // --- alarms and push ---

    /** The alarm chip pressed ("hestlos" or "sos"): while set, the alarm screen covers the app. */
    var alarmCountdown: String? by mutableStateOf(null)

    /** The alarm screen's run ([AlarmOutbox.screenId]), so a return to the screen sends no second alarm. */
    var alarmSession: String? by mutableStateOf(null)

    /** Alarms raised on this phone that the server hasn't taken yet. */
    val pendingAlarms: List<PendingAlarm>
        get() = AlarmOutbox.pending

    init {
        // Alarms left unsent by an earlier run go out now.
        AlarmOutbox.restore(application)
        // A push that arrives reloads the state, so a new alarm shows at once.
        viewModelScope.launch(Dispatchers.Main) {
            PushBus.INSTANCE.arrived.collect { refresh() }
        }
        // An alarm the server has taken (a retried one too) shows in the state at once.
        viewModelScope.launch(Dispatchers.Main) {
            AlarmOutbox.taken.collect { refresh() }
        }
    }

    /** Takes an alarm down for everyone; its sender or an admin may. */
    suspend fun clearAlarm(alarmId: String): String? =
        postErr("/v1/alarm/clear", buildJsonObject { put("id", alarmId) }.toString())

    /** Sends the unsent alarms now instead of at the next try. */
    fun retryAlarmNow() {
        AlarmOutbox.retryNow()
    }

    // --- settings and profile ---

    /** The last answer of the update check; `required` puts the update gate over the app. */
    var appUpdate: AppUpdate.Status? by mutableStateOf(null)
        private set

    /** Asks the server whether this build must or may be updated; a failed check keeps the last answer. */
    fun checkUpdate() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) { AppUpdate.fetch() }?.let { appUpdate = it }
        }
    }

    /** Saves own name (null = unchanged) and Equipe id; false with [lastError] set when it failed. */
    suspend fun saveProfileNow(name: String?, equipe: String): Boolean {
        val err = postErr(
            "/v1/profile",
            buildJsonObject { name?.let { put("name", it) }; put("equipe_id", equipe) }.toString(),
        )
        lastError = err
        return err == null
    }

    suspend fun changePassword(old: String, new: String): String? =
        postCode("/v1/password", buildJsonObject { put("old", old); put("new", new) }.toString())

    /** Sets the four-digit PIN of the wall mode. */
    suspend fun setPin(code: String): String? =
        postCode("/v1/pin", buildJsonObject { put("pin", code) }.toString())

    /** Deletes the own account from the stable; when it went through, the session ends. */
    suspend fun deleteMe(): String? {
        val err = postErr("/v1/me/delete", "{}")
        if (err == null) {
            logout()
            lastError = null
        }
        return err
    }

    /** One notification switch of the signed-in person (`notif_*`). */
    fun setPref(key: String, on: Boolean) {
        viewModelScope.launch {
            lastError = postErr("/v1/prefs", buildJsonObject { put(key, on) }.toString())
        }
    }

    /** The stable's weather warnings; a null value is left as it is. */
    fun saveFarm(
        warnFrost: Boolean? = null,
        warnWind: Boolean? = null,
        warnRain: Boolean? = null,
        warnHeat: Boolean? = null,
    ) {
        viewModelScope.launch {
            lastError = saveFarmNow(this@FarmStore) {
                warnFrost?.let { put("warn_frost", it) }
                warnWind?.let { put("warn_wind", it) }
                warnRain?.let { put("warn_rain", it) }
                warnHeat?.let { put("warn_heat", it) }
            }
        }
    }

    // --- admin ---

    /** Deletes a person (and the horses they manage) from the stable. */
    suspend fun deletePerson(id: Int): String? =
        postErr("/v1/admin/person", buildJsonObject { put("id", id); put("delete", true) }.toString())

    /** Turns the stable's biosecurity notice on or off with its prompt; [onResult] gets the error or null. */
    fun saveFarm(
        biosecActive: Boolean? = null,
        biosecPrompt: String? = null,
        onResult: (String?) -> Unit = {},
    ) {
        viewModelScope.launch {
            val err = saveFarmNow(this@FarmStore) {
                biosecActive?.let { put("biosecurity", it) }
                biosecPrompt?.let { put("biosecurity_note", it) }
            }
            lastError = err
            onResult(err)
        }
    }

    /** Patches farm settings (the module switches); a failure is kept in [lastError]. */
    suspend fun farmPatch(patch: Map<String, Any?>): Result<Unit> {
        val err = saveFarmNow(this) {
            for ((k, v) in patch) when (v) {
                is Boolean -> put(k, v)
                is Number -> put(k, v)
                else -> put(k, v?.toString())
            }
        }
        lastError = err
        return if (err == null) Result.success(Unit) else Result.failure(IllegalStateException(err))
    }

    /** Who was active in the app per day while biosecurity has been on; empty when it failed. */
    suspend fun fetchBiosecLog(): BiosecLog =
        adminGet("/v1/biosec/log")?.let { Api.json.decodeFromString(BiosecLog.serializer(), it) } ?: BiosecLog()

    /** The animal-keeping journal: movements, open stays and the facility number. */
    suspend fun journalReport(): JournalReport? =
        adminGet("/v1/journal")?.let { Api.json.decodeFromString(JournalReport.serializer(), it) }

    /** Marks a stay as registered with Mattilsynet, or not; true when it went through. */
    suspend fun setMovementRegistered(id: String, registered: Boolean): Boolean {
        val err = postErr("/v1/horse/move/registered", buildJsonObject { put("id", id); put("registered", registered) }.toString())
        lastError = err
        return err == null
    }

    /** Saves the facility number (anleggsnummer) from Mattilsynet. */
    suspend fun setAnleggsnr(nr: String): String? =
        postErr("/v1/journal/anleggsnr", buildJsonObject { put("anleggsnr", nr) }.toString())

    /** Records a horse moving in to or out of the stable. */
    suspend fun addMovement(
        userId: Int, direction: String, day: String, reason: String, place: String, note: String, reported: Boolean,
    ): String? =
        postErr(
            "/v1/horse/move",
            buildJsonObject {
                put("user_id", userId); put("direction", direction); put("day", day); put("reason", reason)
                put("place", place); put("note", note); put("registered", reported)
            }.toString(),
        )

    /** Records an internal-control check of the stable. */
    suspend fun addFarmCheck(kind: String, day: String, note: String): String? =
        postErr("/v1/checks", buildJsonObject { put("kind", kind); put("day", day); put("note", note) }.toString())

    /** The internal-control checks done; null when they could not be loaded. */
    suspend fun farmChecks(): ChecksWrap? =
        adminGet("/v1/checks")?.let { Api.json.decodeFromString(ChecksWrap.serializer(), it) }

    /** The feed store: kinds with their stock, the barn, statistics and the latest events. */
    suspend fun stockReport(): StockReport? =
        adminGet("/v1/stock")?.let { Api.json.decodeFromString(StockReport.serializer(), it) }

    /**
     * Creates ([id] null) or updates a stock kind. The server keeps the names [StockKindRow] reads:
     * the type is `kind`, the bale weight `unit_kg`, the floor stack `slots`, the feed conversion
     * `kg_per_feed_unit`, and the mix (grams per kilo) goes as `mix_pct` (percent, g/kg ÷ 10).
     */
    suspend fun stockKindWriteNow(
        id: Int?,
        name: String,
        type: String,
        shape: String,
        bale_weight_kg: Double,
        floor_stack_max_layers: Int,
        feed_item_id: Int?,
        converts_to_feed_kg: Double,
        mix_g_per_kg: Double?,
        price_per_unit: Double?,
        sort: Int,
    ): String? =
        postErr(
            "/v1/stock/kind",
            buildJsonObject {
                id?.let { put("id", it) }
                put("name", name); put("kind", type); put("shape", shape); put("unit_kg", bale_weight_kg)
                put("slots", floor_stack_max_layers); feed_item_id?.let { put("feed_item_id", it) }
                put("kg_per_feed_unit", converts_to_feed_kg); put("sort", sort)
                put("mix_pct", mix_g_per_kg?.let { it / 10.0 }); put("price_per_unit", price_per_unit)
            }.toString(),
        )

    /** Sets up the usual stock kinds (hay from the stable's feed items); true when it went through. */
    suspend fun stockSetupDefaults(): Boolean {
        val err = postErr("/v1/stock/setup", "{}")
        lastError = err
        return err == null
    }

    /** Teaches the store which kind (and how many units) a package's barcode stands for. */
    suspend fun barcodeLearn(code: String, kindId: Int, qty: Double, label: String): Boolean {
        val err = postErr(
            "/v1/stock/barcode",
            buildJsonObject { put("code", code); put("kind_id", kindId); put("qty", qty); put("label", label) }.toString(),
        )
        lastError = err
        return err == null
    }

    /** What a scanned or typed barcode stands for; null when the code is unknown or the call failed. */
    suspend fun barcodeLookup(code: String): BarcodeMatch? {
        val body = adminGet("/v1/stock/barcode?code=" + URLEncoder.encode(code, "UTF-8")) ?: return null
        val match = Api.json.parseToJsonElement(body).jsonObject["match"]
        return if (match == null || match is JsonNull) null else Api.json.decodeFromJsonElement(BarcodeMatch.serializer(), match)
    }

    /**
     * GETs [path] and gives the answer; null with [lastError] set when it failed or came back
     * empty (so the JSON decoders never see a blank body).
     */
    private suspend fun adminGet(path: String, body: String? = null): String? = try {
        withContext(Dispatchers.IO) { Api.request(path, if (body == null) "GET" else "POST", body, idToken) }
            .ifBlank { null }.also { if (it == null) lastError = errorText("no_answer") }
    } catch (e: ApiError) {
        if (e.isReadOnly) blockedByPaywall = true
        lastError = errorText(e.serverError ?: "http_${e.status}")
        null
    } catch (e: IOException) {
        lastError = NO_CONTACT_TEXT
        null
    }

    // --- owner plan, onboarding ---

    /** The guide to show, for the session (token) that created or joined the stable. */
    private var onboarding: Pair<String, no.dranefen.stallen.ui.OnboardingKind>? by mutableStateOf(null)

    /** The first-run guide to show over the app: OWNER after creating a stable, RIDER after joining one. */
    val pendingOnboarding: no.dranefen.stallen.ui.OnboardingKind?
        get() = onboarding?.takeIf { it.first == idToken }?.second

    private fun startOnboarding(kind: no.dranefen.stallen.ui.OnboardingKind) {
        onboarding = idToken?.let { it to kind }
    }

    /** Ends the first-run guide; the app shows its tabs. */
    fun finishOnboarding() {
        onboarding = null
    }

    /** A new recovery code for the stable (its creator only); null when the server said no or was out of reach. */
    suspend fun newRecoveryCode(): String? = try {
        val answer = withContext(Dispatchers.IO) { Api.request("/v1/recovery-code", "POST", "{}", idToken) }
        Api.json.parseToJsonElement(answer).jsonObject["recovery_code"]?.jsonPrimitive?.contentOrNull
    } catch (e: ApiError) {
        null
    } catch (e: IOException) {
        null
    }

    /** Why the last [createPerson] gave null, in words for the form. */
    var lastPersonError: String? by mutableStateOf(null)
        private set

    /** Adds a person (with horse and section when given) and gives the invite with its join code; null on failure. */
    suspend fun createPerson(
        name: String,
        role: String,
        horseName: String,
        section: String,
        phone: String = "",
        email: String = "",
        address: String = "",
    ): Invite? {
        lastPersonError = null
        val body = buildJsonObject {
            put("name", name); put("role", role); put("horse_name", horseName); put("section", section)
            put("phone", phone); put("email", email); put("address", address)
        }.toString()
        val answer = try {
            withContext(Dispatchers.IO) { Api.request("/v1/admin/person/create", "POST", body, idToken) }
        } catch (e: ApiError) {
            if (e.isReadOnly) blockedByPaywall = true
            lastPersonError = when (e.serverError) {
                "subscription_lapsed" -> "Stallen er i lesemodus til abonnementet er i orden."
                "not_admin" -> "Bare administratorer kan legge inn folk."
                "missing_name" -> "Skriv navnet."
                else -> errorText(e.serverError ?: "http_${e.status}")
            }
            return null
        } catch (e: IOException) {
            lastPersonError = "Ingen nettforbindelse. Prøv igjen."
            return null
        }
        refresh()
        return Api.json.decodeFromString(Invite.serializer(), answer)
    }

    /** The web page to buy the solo owner's plan, monthly or yearly, as (link, error). */
    suspend fun ownerCheckout(yearly: Boolean): Pair<String?, String?> =
        ownerLink("/v1/owner/checkout", buildJsonObject { put("yearly", yearly) }.toString())

    /** The web page where a paying owner changes card or plan, or cancels, as (link, error). */
    suspend fun ownerPortal(): Pair<String?, String?> = ownerLink("/v1/owner/portal", "{}")

    /** The plan sheet's "Administrer abonnementet": the same page as [ownerPortal]. */
    suspend fun adminLink(): Pair<String?, String?> = ownerPortal()

    /** The plan sheet's "Fortsett for …": checkout for the chosen period. */
    suspend fun changePlan(yearly: Boolean): Pair<String?, String?> = ownerCheckout(yearly)

    /** Asks the server for a payment page; the payment itself happens there, never in the app. */
    private suspend fun ownerLink(path: String, body: String): Pair<String?, String?> = try {
        val answer = withContext(Dispatchers.IO) { Api.request(path, "POST", body, idToken) }
        val url = Api.json.parseToJsonElement(answer).jsonObject["url"]?.jsonPrimitive?.contentOrNull
        if (url.isNullOrEmpty()) null to "Fikk ingen lenke fra serveren. Prøv igjen." else url to null
    } catch (e: ApiError) {
        if (e.status == 401) logout()
        null to when (e.serverError) {
            "demo" -> "Dette er en demostall. Abonnementet kan ikke endres her."
            "no_plan" -> "Du har ikke noe abonnement å endre ennå."
            else -> errorText(e.serverError ?: "http_${e.status}")
        }
    } catch (e: IOException) {
        null to "Ingen nettforbindelse. Prøv igjen."
    }

    /** The importable horses with the session and stable they were loaded for. */
    private var importable: Pair<String, List<ImportableHorse>>? by mutableStateOf(null)
    private var importableAsked: String? = null
    private val importableKey: String?
        get() = state?.farm?.id?.let { "$idToken/$it" }

    /**
     * The signed-in person's horses in their other stables, with `already` = 1 once brought here.
     * Read by the screen: the first read for a session and stable loads the list.
     */
    val importableHorses: List<ImportableHorse>
        get() {
            val key = importableKey ?: return emptyList()
            if (key != importableAsked) {
                importableAsked = key
                viewModelScope.launch { loadImportableHorses() }
            }
            return importable?.takeIf { it.first == key }?.second.orEmpty()
        }

    suspend fun loadImportableHorses() {
        val key = importableKey ?: return
        val body = try {
            withContext(Dispatchers.IO) { Api.request("/v1/horses/importable", "GET", null, idToken) }
        } catch (e: ApiError) {
            return
        } catch (e: IOException) {
            return
        }
        importable = key to Api.json.decodeFromString(ImportableHorses.serializer(), body).horses
    }

    /** Copies a horse from another stable of mine into this one; true when it came. */
    suspend fun importHorseToStable(horseId: Int): Boolean {
        val from = importableHorses.find { it.horse_id == horseId } ?: return false
        val err = postErr(
            "/v1/horses/import",
            buildJsonObject { put("farm_id", from.farm_id); put("horse_id", horseId) }.toString(),
        )
        if (err != null) return false
        loadImportableHorses()
        return true
    }

    companion object {
        /** Turns a named feature of the stable on or off. */
        @JvmStatic
        fun setFeatureEnabled(store: FarmStore, name: String, enabled: Boolean): Any {
            store.viewModelScope.launch {
                store.lastError = saveFarmNow(store) { put(name, enabled) }
            }
            return Unit
        }

        /** Hands an id and its new on/off value to a toggle that takes them as a pair. */
        @JvmStatic
        fun forwardToggle(toggle: (Pair<Int, Boolean>) -> Any?, id: Int, on: Boolean): Any? = toggle(id to on)

        /** A refresh that finished: a failure is shown as the last error. */
        @JvmStatic
        fun onRefreshResult(store: FarmStore, ok: Boolean): Any {
            if (!ok && store.lastError == null) store.lastError = NO_CONTACT_TEXT
            return Unit
        }
    }
}
