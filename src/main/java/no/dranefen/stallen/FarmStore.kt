package no.dranefen.stallen

import android.app.Application
import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import no.dranefen.stallen.ui.Board
import no.dranefen.stallen.ui.PhoneCountry
import java.io.IOException
import java.time.LocalDate
import java.time.ZoneId
import java.util.UUID

/** A failed login or phone step: the server's error code, with its wait or attempts left. */
data class AuthError(val code: String?, val seconds: Int? = null, val attemptsLeft: Int? = null)

/**
 * The app's store: the session (token and user in the `elset` preferences), the stable's state
 * from `/v1/state`, and every call to the server. Mutations are `suspend` and give an error code,
 * or null when they went through.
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
    private var pendingLogin: Pair<String, String>? = null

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
            lastError = e.serverError ?: "http_${e.status}"
        } catch (e: IOException) {
            lastError = "offline"
        }
    }

    /** POSTs json to path with the token and reloads the state; gives the error code or null. */
    suspend fun postErr(path: String, json: String): String? {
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

    /** Follows the live link while the app is in front: each change reloads the state. */
    fun startLive() {
        val token = idToken ?: return
        LiveLink.start(Api.baseUrl, token, onChanged = { viewModelScope.launch { refresh() } })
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
        return authStep(
            "/v1/login",
            buildJsonObject { put("phone", phone); put("password", password); farmId?.let { put("farm_id", it) } }.toString(),
        )
    }

    suspend fun chooseFarm(choice: FarmChoice): AuthError? {
        val (phone, password) = pendingLogin ?: return AuthError("no_login")
        return login(phone, password, choice.id)
    }

    suspend fun verifyLoginCode(phone: String, code: String): AuthError? =
        authStep("/v1/login/verify", buildJsonObject { put("phone", phone); put("code", code) }.toString())

    suspend fun setNewPassword(phone: String, code: String, password: String): AuthError? =
        authStep("/v1/login/password", buildJsonObject { put("phone", phone); put("code", code); put("password", password) }.toString())

    suspend fun createStable(name: String, farmName: String, phone: String, password: String, code: String): AuthError? =
        authStep(
            "/v1/register",
            buildJsonObject { put("name", name); put("farm_name", farmName); put("phone", phone); put("password", password); put("code", code) }.toString(),
        )

    suspend fun joinStable(joinCode: String, name: String, phone: String, password: String): AuthError? =
        authStep(
            "/v1/join",
            buildJsonObject { put("join_code", joinCode); put("name", name); put("phone", phone); put("password", password) }.toString(),
        )

    suspend fun loginWithRecoveryCode(recoveryCode: String, phone: String, password: String): AuthError? =
        authStep(
            "/v1/login/recover",
            buildJsonObject { put("recovery_code", recoveryCode); put("phone", phone); put("password", password) }.toString(),
        )

    // --- the signed-in person's phone number (ui/PhoneField.kt PhoneSetupSheet) ------------------

    /** Sends an SMS code to a number being added; gives the error code or null. */
    suspend fun requestPhoneCode(phone: String): String? {
        val body = buildJsonObject { put("phone", PhoneCountry.international(phone, loginRegion)) }.toString()
        authCall("/v1/phone/code", body, idToken) ?: return authFailure?.code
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
        prefs.edit().putString("token", token).apply {
            res.user?.let { putInt("me_id", it.id) }
        }.apply()
        etag = null
        idToken = token
        loginUser = res.user
        needsPhone = res.needs_phone == 1
        freshRecoveryCode = res.recovery_code
        farmChoices = null
        pendingLogin = null
        refresh()
        return null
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
            if (!ok && store.lastError == null) store.lastError = "offline"
            return Unit
        }
    }
}
