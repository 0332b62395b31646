/*
 * Draws the login card for the current Step and sends every button through thunks that each build
 * a LoginForm over the same remembered MutableStates, so all actions read and write one set of
 * state owned by LoginScreen. Server work always passes through runLoginStep, which turns away a
 * second step while busy and leaves the step's AuthError in error, where ErrorLine words it. A
 * LaunchedEffect sends the first SMS code when a code step is reached, with sends and codeSentTo
 * recording what went out. While the store holds farm choices, the picker takes the form's place.
 */
package no.dranefen.stallen.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import no.dranefen.stallen.AuthError
import no.dranefen.stallen.Display
import no.dranefen.stallen.FarmChoice
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.Haptic
import no.dranefen.stallen.NB
import no.dranefen.stallen.OSLO
import no.dranefen.stallen.PaperCard
import no.dranefen.stallen.Spec
import no.dranefen.stallen.StallenButton
import no.dranefen.stallen.badCodeText
import no.dranefen.stallen.paperGrain
import no.dranefen.stallen.tooManyText
import java.text.SimpleDateFormat
import java.util.Date

/*
 * The login, in the steps of Step: the number first; then the password (PASSWORD) or a code on
 * SMS (CODE) for a known number, or, for a number without an account (UNKNOWN), a new stable
 * (CREATE, confirmed by SMS in VERIFY) or joining one with the code from its owner (JOIN). A
 * forgotten password is replaced after an SMS code (NEW_PASSWORD), and the stable's owner can log in
 * with the recovery code (RECOVER). A number in several stables picks one first.
 *
 * The screen's actions are the Java thunks over its states (LoginActionInvoker and the others):
 * each calls one of the functions below, which share the same states in the same order.
 */

/** The steps where a code on SMS is typed; entering one sends the code if none went to the number. */
private val CODE_STEPS = setOf(Step.CODE, Step.NEW_PASSWORD, Step.VERIFY)

/**
 * All the form's state is remembered here and handed to the actions as MutableStates rather than
 * values, so writes made by an action redraw this screen. The state survives recomposition but not
 * leaving the composition.
 */
@Composable
fun LoginScreen(store: FarmStore) {
    // Every login starts at the number step; go, reset and back move it from there.
    val step = remember { mutableStateOf(Step.NUMBER) }
    // The number as typed, without country; number below is the form the server takes.
    val phone = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val code = remember { mutableStateOf("") }
    val name = remember { mutableStateOf("") }
    val farmName = remember { mutableStateOf("") }
    // The join code in JOIN, the recovery code in RECOVER.
    val key = remember { mutableStateOf("") }
    // Null means there is nothing to show; runLoginStep sets it from the step's result.
    val error = remember { mutableStateOf<AuthError?>(null) }
    // True while a server step runs: buttons and links are disabled, the footer shows the spinner,
    // and runLoginStep and navigateBack turn away new work.
    val busy = remember { mutableStateOf(false) }
    // When each SMS code of this code step went out; the last one starts the resend wait.
    val sends = remember { mutableStateOf(emptyList<Long>()) }
    // The number the last first-time code went to.
    val codeSentTo = remember { mutableStateOf<String?>(null) }
    // Lets the login button and the number check close the keyboard, and lets the NEW_PASSWORD
    // code box move on to the password field.
    val focusManager = LocalFocusManager.current
    // Read from the store on each recomposition, so picking another country in the chip changes
    // number and with it the key of the code effect below.
    val region = store.loginRegion
    val number = PhoneCountry.international(phone.value, region)

    // Built anew on each recomposition, over every form state and the given kind.
    @Suppress("UNCHECKED_CAST")
    fun action(kind: Int) =
        LoginActionInvoker(step, store, phone, password, code, name, farmName, key, error, busy, sends, kind) as () -> Unit

    // Captures phone.value and region as they stand at this recomposition. Its argument is true
    // only from the "Logg inn med kode på SMS" link.
    @Suppress("UNCHECKED_CAST")
    val checkNumber = LoginStepHandler(
        store, focusManager, phone.value, region,
        step, phone, password, code, name, farmName, key, error, busy, sends,
    ) as (Boolean) -> Unit

    // Captures number and the current step, so a call from the effect below targets the number on
    // screen and stays on that step. The effect always passes false, for a first code.
    @Suppress("UNCHECKED_CAST")
    val sendCode = LoginStepHandler(
        number, step.value, store,
        step, phone, password, code, name, farmName, key, error, busy, sends, codeSentTo,
    ) as (Boolean) -> Unit

    // Gets the phone and password texts at call time, and also clears codeSentTo, which the action
    // thunks do not hold.
    @Suppress("UNCHECKED_CAST")
    val logIn = LoginCredentialsHandler(
        store, step, phone, password, code, name, farmName, key, error, busy, sends, codeSentTo,
    ) as (String, String) -> Unit

    // The heading reads phone and step; the footer below reads busy and step.
    @Suppress("UNCHECKED_CAST")
    val heading = LoginFormAdapter(step, phone, 0) as @Composable () -> Unit

    @Suppress("UNCHECKED_CAST")
    val footer = LoginFormAdapter(step, busy, 1) as @Composable () -> Unit

    // A non-null list of choices means a login is waiting for the user to pick a stable, and the
    // picker is drawn instead of the steps.
    val choosing = store.farmChoices != null
    // System back is taken only when there is somewhere to go: out of the farm choice, or one step
    // back from any step after NUMBER. At NUMBER with no choice pending, back goes to the system.
    BackHandler(enabled = choosing || step.value != Step.NUMBER, onBack = action(if (choosing) 10 else 12))

    // A code step sends its first code itself, unless one already went to this number.
    LaunchedEffect(step.value, number) {
        // Example: from PASSWORD, "Logg inn med kode på SMS" goes to CODE, and this sends to the
        // number and records it in codeSentTo. Going back and into CODE again sends nothing,
        // because codeSentTo already equals number; the resend link is left for that.
        if (step.value in CODE_STEPS && codeSentTo.value != number) sendCode(false)
    }

    // Read once, so the whole card draws from one reading of step, busy and error.
    val current = step.value
    val working = busy.value
    val failure = error.value
    Column(
        Modifier
            .fillMaxSize()
            .background(Spec.paper)
            .paperGrain(22.dp)
            .verticalScroll(rememberScrollState())
            .imePadding()
            .padding(horizontal = 20.dp, vertical = 36.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The form keeps at most 440dp of width on wide screens and fills narrower ones.
        Column(Modifier.widthIn(max = 440.dp).fillMaxWidth()) {
            Text(
                "Stallen",
                modifier = Modifier.fillMaxWidth(),
                color = Spec.ink,
                fontSize = 40.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = Display,
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(24.dp))
            PaperCard(padding = 20.dp) {
                // Cancelling the choice runs through the same thunk as system back while choosing.
                if (choosing) {
                    showFarmPicker(store, error, busy)
                    LoginLink("Avbryt", !working, action(10))
                } else {
                    heading()
                    Spacer(Modifier.height(16.dp))
                    when (current) {
                        Step.NUMBER -> {
                            // Typing clears the error, so a message about an earlier number does
                            // not stay under a changed one. A new country goes straight to the
                            // store.
                            PhoneLoginField(
                                phone.value,
                                region,
                                imeAction = ImeAction.Go,
                                onSubmit = action(11),
                                onRegion = { store.loginRegion = it },
                                onValue = {
                                    phone.value = it
                                    error.value = null
                                },
                            )
                            // Shows the step's failure, with a retry link only when the server was
                            // out of reach.
                            ErrorLine(failure, action(6))
                            // "Fortsett" asks the server about the number; the keyboard's Go
                            // action does the same through onSubmit.
                            StallenButton("Fortsett", enabled = !working, onClick = { checkNumber(false) })
                        }
                        Step.PASSWORD -> {
                            SecureLoginField(password.value, "Passord") {
                                password.value = it
                                error.value = null
                            }
                            ErrorLine(failure, action(6))
                            Spacer(Modifier.height(12.dp))
                            // Focus is cleared first, so the keyboard closes before the request
                            // starts and the spinner is visible.
                            StallenButton("Logg inn", enabled = !working) {
                                focusManager.clearFocus()
                                logIn(phone.value, password.value)
                            }
                            Spacer(Modifier.height(6.dp))
                            LoginLink("Glemt passordet?", !working, action(0))
                            // Goes to CODE without asking the server again; the effect above then
                            // sends the code, unless one already went to this number.
                            LoginLink("Logg inn med kode på SMS", !working) { checkNumber(true) }
                            LoginLink("Har du gjenopprettingskoden til stallen?", !working, action(8))
                            LoginLink("Bytt nummer", !working, action(5))
                        }
                        Step.CODE -> {
                            // Completing the six digits runs the same action as the "Logg inn"
                            // button below.
                            CodeBox(code, failure, sends.value, action(2))
                            ErrorLine(failure, action(6))
                            Spacer(Modifier.height(12.dp))
                            StallenButton("Logg inn", enabled = !working, onClick = action(2))
                            // The wait before resending counts from the last send; before any send
                            // the time is null.
                            ResendCodeLink(sends.value.lastOrNull(), !working, onResend = action(3))
                            LoginLink("Bytt nummer", !working, action(5))
                        }
                        Step.NEW_PASSWORD -> {
                            // Completing the code here only moves focus to the password field,
                            // because this step needs both before it can be sent.
                            CodeBox(code, failure, sends.value) { focusManager.moveFocus(FocusDirection.Down) }
                            Spacer(Modifier.height(12.dp))
                            SecureLoginField(password.value, "Nytt passord") {
                                password.value = it
                                error.value = null
                            }
                            ErrorLine(failure, action(6))
                            Spacer(Modifier.height(12.dp))
                            StallenButton("Lagre passordet og logg inn", enabled = !working, onClick = action(4))
                            ResendCodeLink(sends.value.lastOrNull(), !working, onResend = action(3))
                            LoginLink("Tilbake", !working, action(12))
                        }
                        Step.UNKNOWN -> {
                            // Both choices set the step directly rather than through go, so the
                            // code and error states are left as they were.
                            StallenButton("Opprett en ny stall", enabled = !working, onClick = { step.value = Step.CREATE })
                            Spacer(Modifier.height(10.dp))
                            StallenButton(
                                "Jeg har en kode fra stallen",
                                color = Spec.brandGreen,
                                enabled = !working,
                                onClick = { step.value = Step.JOIN },
                            )
                            Spacer(Modifier.height(6.dp))
                            LoginLink("Bytt nummer", !working, action(5))
                        }
                        Step.CREATE -> {
                            LoginTextField(name.value, "Navnet ditt", words = true) { name.value = it }
                            LoginTextField(farmName.value, "Navnet på stallen", words = true) { farmName.value = it }
                            SecureLoginField(password.value, "Velg et passord") {
                                password.value = it
                                error.value = null
                            }
                            ErrorLine(failure, action(6))
                            Spacer(Modifier.height(12.dp))
                            StallenButton("Send kode på SMS", enabled = !working, onClick = action(4))
                            LoginLink("Jeg har en kode fra stallen", !working, action(8))
                            LoginLink("Tilbake", !working, action(12))
                        }
                        Step.VERIFY -> {
                            // As in CODE, filling in the code does what the button does.
                            CodeBox(code, failure, sends.value, action(7))
                            ErrorLine(failure, action(6))
                            Spacer(Modifier.height(12.dp))
                            StallenButton("Opprett stallen", enabled = !working, onClick = action(7))
                            ResendCodeLink(sends.value.lastOrNull(), !working, onResend = action(3))
                            LoginLink("Tilbake", !working, action(12))
                        }
                        Step.JOIN -> {
                            // The join code is typed in capitals; key is cleared by toggle when
                            // switching to RECOVER, so the recovery code never starts out holding
                            // a join code.
                            LoginTextField(key.value, "Koden fra stallen", caps = true) { key.value = it }
                            LoginTextField(name.value, "Navnet ditt", words = true) { name.value = it }
                            SecureLoginField(password.value, "Velg et passord") {
                                password.value = it
                                error.value = null
                            }
                            ErrorLine(failure, action(6))
                            Spacer(Modifier.height(12.dp))
                            StallenButton("Bli med", enabled = !working, onClick = action(9))
                            LoginLink("Opprett en ny stall i stedet", !working, action(8))
                            LoginLink("Tilbake", !working, action(12))
                        }
                        Step.RECOVER -> {
                            // The recovery code shares the key state with the join code, and is
                            // typed in capitals too.
                            LoginTextField(key.value, "Gjenopprettingskode", caps = true) { key.value = it }
                            SecureLoginField(password.value, "Nytt passord") {
                                password.value = it
                                error.value = null
                            }
                            ErrorLine(failure, action(6))
                            Spacer(Modifier.height(12.dp))
                            StallenButton("Logg inn", enabled = !working, onClick = action(4))
                            LoginLink("Logg inn med passord", !working, action(8))
                        }
                    }
                }
            }
            footer()
        }
    }
}

// --- the screen's actions, as the Java thunks call them ------------------------------------------

/** The form's states, in the order the thunks hand them over. */
private class LoginForm(
    val store: FarmStore,
    val step: MutableState<Step>,
    val phone: MutableState<String>,
    val password: MutableState<String>,
    val code: MutableState<String>,
    val name: MutableState<String>,
    val farmName: MutableState<String>,
    val key: MutableState<String>,
    val error: MutableState<AuthError?>,
    val busy: MutableState<Boolean>,
    val sends: MutableState<List<Long>>,
) {
    /** The typed number as the server takes it, in the chosen country. */
    val number: String
        get() = PhoneCountry.international(phone.value, store.loginRegion)

    /**
     * Every server step of the form goes through runLoginStep with this form's store, error and
     * busy.
     */
    fun launch(work: suspend () -> AuthError?) = runLoginStep(store, error, busy, work)

    /**
     * Sets a validation failure straight away, without a server call, a busy phase or the haptic
     * tick that runLoginStep gives server failures.
     */
    fun fail(code: String) {
        error.value = AuthError(code)
    }

    /**
     * Changing step always clears the typed code and the error, so neither carries over into the
     * next step; other fields keep their text.
     */
    fun go(to: Step) {
        step.value = to
        code.value = ""
        error.value = null
    }

    /** NUMBER: is the number known, and with a password? Then the step that fits. */
    fun check(text: String, region: String) {
        // A text that does not look like a number stops here with need_phone, before any request
        // is made.
        if (!PhoneCountry.looksLikeNumber(text)) return fail("need_phone")
        val number = PhoneCountry.international(text, region)
        launch {
            // A null answer means the server gave none: the error is the store's own failure if it
            // set one, else "offline".
            val (known, hasPassword) = store.checkPhone(number)
                ?: return@launch store.authFailure ?: AuthError("offline")
            password.value = ""
            // An unknown number goes to UNKNOWN, a known one with a password to PASSWORD, and a
            // known one without a password to CODE, where the effect sends the code.
            go(if (!known) Step.UNKNOWN else if (hasPassword) Step.PASSWORD else Step.CODE)
            // Null tells runLoginStep there was no failure, so error ends up null after go.
            null
        }
    }

    fun logIn(text: String, secret: String) {
        // Only an empty password is refused here; the server judges the rest, and a weak_password
        // answer gets its own message.
        if (secret.isEmpty()) return fail("need_password")
        // The region is taken from the store at call time, not from when the screen was drawn.
        val number = PhoneCountry.international(text, store.loginRegion)
        launch { store.login(number, secret) }
    }

    fun verifyCode() {
        // The code must be exactly six characters; whether they are digits is left to the server,
        // which answers bad_code.
        if (code.value.length != 6) return fail("need_code")
        launch { store.verifyLoginCode(number, code.value) }
    }

    fun newPassword() {
        // The code is checked before the password, so an empty form shows need_code first.
        if (code.value.length != 6) return fail("need_code")
        if (password.value.isEmpty()) return fail("need_password")
        launch { store.setNewPassword(number, code.value, password.value) }
    }

    /** CREATE: the form is complete; VERIFY then sends the code that confirms the number. */
    fun createForm() {
        // Only the form is checked here, in the order name, stable, password. When it is complete,
        // go moves to VERIFY, and since VERIFY is a code step, the effect in LoginScreen sends the
        // SMS.
        when {
            name.value.isBlank() -> fail("need_name")
            farmName.value.isBlank() -> fail("need_farm")
            password.value.isEmpty() -> fail("need_password")
            else -> go(Step.VERIFY)
        }
    }

    fun create() {
        if (code.value.length != 6) return fail("need_code")
        // Names are trimmed but the password is sent as typed. The code confirms that the number
        // is the user's own.
        launch { store.createStable(name.value.trim(), farmName.value.trim(), number, password.value, code.value) }
    }

    fun join() {
        when {
            // The first missing field wins: with key and name both blank, only need_join shows.
            key.value.isBlank() -> fail("need_join")
            name.value.isBlank() -> fail("need_name")
            password.value.isEmpty() -> fail("need_password")
            else -> launch { store.joinStable(key.value.trim(), name.value.trim(), number, password.value) }
        }
    }

    fun recover() {
        when {
            // The recovery code is trimmed before sending, the new password is not.
            key.value.isBlank() -> fail("need_recovery")
            password.value.isEmpty() -> fail("need_password")
            else -> launch { store.loginWithRecoveryCode(key.value.trim(), number, password.value) }
        }
    }

    /** The current step's main button. */
    fun submit() {
        // Dispatches on the step. NUMBER reads the store's region at call time, and UNKNOWN goes
        // on to CREATE without any server call.
        when (step.value) {
            Step.NUMBER -> check(phone.value, store.loginRegion)
            Step.PASSWORD -> logIn(phone.value, password.value)
            Step.CODE -> verifyCode()
            Step.NEW_PASSWORD -> newPassword()
            Step.UNKNOWN -> go(Step.CREATE)
            Step.CREATE -> createForm()
            Step.JOIN -> join()
            Step.RECOVER -> recover()
            Step.VERIFY -> create()
        }
    }

    /** A first code to [to], then the step [target] where it is typed. */
    fun sendFirst(to: String, target: Step, sentTo: MutableState<String?>) {
        // If the request fails, its error is returned and nothing else changes. If it succeeds,
        // the number is recorded in sentTo, sends starts over with this single time, the code is
        // cleared and the target step is set.
        launch {
            // A non-null answer from requestLoginCode is the failure and ends the step here.
            store.requestLoginCode(to)?.let { return@launch it }
            sentTo.value = to
            sends.value = listOf(System.currentTimeMillis())
            code.value = ""
            step.value = target
            null
        }
    }

    /**
     * Another code to the form's number, in the store's region. Its time is appended, so the
     * resend wait counts from it and CodeBox shows the "sent again" line. For example, one send at
     * 14.02 and a resend at 14.05 give two entries, and the line shows 14.05.
     */
    fun resend() {
        launch {
            store.requestLoginCode(number)?.let { return@launch it }
            sends.value = sends.value + System.currentTimeMillis()
            // The old code is cleared, so the new one is typed into an empty box.
            code.value = ""
            null
        }
    }

    /** The step before: the number, the password, the choice for a new number, or the form. */
    fun back() {
        // NEW_PASSWORD and RECOVER go back to PASSWORD, CREATE and JOIN to UNKNOWN, VERIFY to
        // CREATE, and every other step to NUMBER. Because go clears only the code and the error,
        // the name, stable and password typed in CREATE are still there after leaving VERIFY.
        go(
            when (step.value) {
                Step.NEW_PASSWORD, Step.RECOVER -> Step.PASSWORD
                Step.CREATE, Step.JOIN -> Step.UNKNOWN
                Step.VERIFY -> Step.CREATE
                else -> Step.NUMBER
            },
        )
    }

    /** Password or recovery code; a new stable or joining one. */
    fun toggle() {
        // Any step other than these four returns without changing anything.
        val other = when (step.value) {
            Step.PASSWORD -> Step.RECOVER
            Step.RECOVER -> Step.PASSWORD
            Step.CREATE -> Step.JOIN
            Step.JOIN -> Step.CREATE
            else -> return
        }
        // Key holds the join code in JOIN and the recovery code in RECOVER, so it is emptied
        // before the switch, together with the password.
        key.value = ""
        password.value = ""
        go(other)
    }

    fun reset() {
        // Every typed field and the send times are emptied. codeSentTo is not held by LoginForm,
        // so it keeps its value across a reset.
        listOf(phone, password, code, name, farmName, key).forEach { it.value = "" }
        sends.value = emptyList()
        go(Step.NUMBER)
    }
}

/** Runs one server step at a time: [busy] meanwhile, then its failure (or none) in [error]. */
private fun runLoginStep(
    store: FarmStore,
    error: MutableState<AuthError?>,
    busy: MutableState<Boolean>,
    work: suspend () -> AuthError?,
) {
    // A second step while one is running is dropped, not queued.
    if (busy.value) return
    busy.value = true
    error.value = null
    // Runs in the store's viewModelScope, so the work keeps going across recomposition of this
    // screen.
    store.viewModelScope.launch {
        // A null result means success; whatever the store changed on success is left to the store.
        val failure = work()
        busy.value = false
        error.value = failure
        // A failure gives a haptic tick, while the validation failures set through LoginForm.fail
        // give none.
        if (failure != null) Haptic.tick()
    }
}

/** PASSWORD "Glemt passordet?": a new password after a code on SMS. */
fun onSendCode(
    step: MutableState<Step>,
    store: FarmStore,
    phone: MutableState<String>,
    password: MutableState<String>,
    code: MutableState<String>,
    name: MutableState<String>,
    farmName: MutableState<String>,
    key: MutableState<String>,
    error: MutableState<AuthError?>,
    busy: MutableState<Boolean>,
    sends: MutableState<List<Long>>,
): Any {
    // The password is cleared before the new one is typed. No SMS goes out here: the effect in
    // LoginScreen sends it, because NEW_PASSWORD is a code step, unless a code already went to
    // this number.
    password.value = ""
    // Returns Unit typed as Any, like the other actions below.
    LoginForm(store, step, phone, password, code, name, farmName, key, error, busy, sends).go(Step.NEW_PASSWORD)
    return Unit
}

/** Back to an empty number step. */
fun resetLoginFields(
    step: MutableState<Step>,
    store: FarmStore,
    phone: MutableState<String>,
    password: MutableState<String>,
    code: MutableState<String>,
    name: MutableState<String>,
    farmName: MutableState<String>,
    key: MutableState<String>,
    error: MutableState<AuthError?>,
    busy: MutableState<Boolean>,
    sends: MutableState<List<Long>>,
): Any {
    // Delegates to LoginForm.reset, which empties the fields and send times and returns to the
    // number step.
    LoginForm(store, step, phone, password, code, name, farmName, key, error, busy, sends).reset()
    return Unit
}

/** CODE: logs in with the code from the SMS. */
fun onVerifyCode(
    step: MutableState<Step>,
    store: FarmStore,
    phone: MutableState<String>,
    password: MutableState<String>,
    code: MutableState<String>,
    name: MutableState<String>,
    farmName: MutableState<String>,
    key: MutableState<String>,
    error: MutableState<AuthError?>,
    busy: MutableState<Boolean>,
    sends: MutableState<List<Long>>,
): Any {
    // Checks for six characters, then verifies the code for the form's number.
    LoginForm(store, step, phone, password, code, name, farmName, key, error, busy, sends).verifyCode()
    return Unit
}

/** "Send koden på nytt" in a code step. */
fun onResendCode(
    step: MutableState<Step>,
    store: FarmStore,
    phone: MutableState<String>,
    password: MutableState<String>,
    code: MutableState<String>,
    name: MutableState<String>,
    farmName: MutableState<String>,
    key: MutableState<String>,
    error: MutableState<AuthError?>,
    busy: MutableState<Boolean>,
    sends: MutableState<List<Long>>,
): Any {
    // Appends the new send time if the request succeeds.
    LoginForm(store, step, phone, password, code, name, farmName, key, error, busy, sends).resend()
    return Unit
}

/** The current step's main button (new password, new stable form, recovery code, …). */
fun onSubmit(
    step: MutableState<Step>,
    store: FarmStore,
    phone: MutableState<String>,
    password: MutableState<String>,
    code: MutableState<String>,
    name: MutableState<String>,
    farmName: MutableState<String>,
    key: MutableState<String>,
    error: MutableState<AuthError?>,
    busy: MutableState<Boolean>,
    sends: MutableState<List<Long>>,
): Any {
    // The step decides what runs; see LoginForm.submit.
    LoginForm(store, step, phone, password, code, name, farmName, key, error, busy, sends).submit()
    return Unit
}

/** "Bytt nummer": back to the number step with the number kept for editing. */
fun onChangeEmail(
    step: MutableState<Step>,
    store: FarmStore,
    phone: MutableState<String>,
    password: MutableState<String>,
    code: MutableState<String>,
    name: MutableState<String>,
    farmName: MutableState<String>,
    key: MutableState<String>,
    error: MutableState<AuthError?>,
    busy: MutableState<Boolean>,
    sends: MutableState<List<Long>>,
): Any {
    // The number stays for editing, but the password and send times are dropped, so no resend wait
    // carries over to another number.
    password.value = ""
    sends.value = emptyList()
    LoginForm(store, step, phone, password, code, name, farmName, key, error, busy, sends).go(Step.NUMBER)
    return Unit
}

/** "Prøv igjen" after a failure: the current step's main button once more. */
fun onRetry(
    step: MutableState<Step>,
    store: FarmStore,
    phone: MutableState<String>,
    password: MutableState<String>,
    code: MutableState<String>,
    name: MutableState<String>,
    farmName: MutableState<String>,
    key: MutableState<String>,
    error: MutableState<AuthError?>,
    busy: MutableState<Boolean>,
    sends: MutableState<List<Long>>,
): Any = onSubmit(step, store, phone, password, code, name, farmName, key, error, busy, sends)

/** VERIFY: creates the stable with the code that confirmed the number, and logs in. */
fun confirmLogin(
    step: MutableState<Step>,
    store: FarmStore,
    phone: MutableState<String>,
    password: MutableState<String>,
    code: MutableState<String>,
    name: MutableState<String>,
    farmName: MutableState<String>,
    key: MutableState<String>,
    error: MutableState<AuthError?>,
    busy: MutableState<Boolean>,
    sends: MutableState<List<Long>>,
): Any {
    // Needs a six-character code; name, stable and password were checked in CREATE before VERIFY
    // was reached.
    LoginForm(store, step, phone, password, code, name, farmName, key, error, busy, sends).create()
    return Unit
}

/** Switches password and recovery code, or a new stable and joining one. */
fun onToggleMode(
    step: MutableState<Step>,
    store: FarmStore,
    phone: MutableState<String>,
    password: MutableState<String>,
    code: MutableState<String>,
    name: MutableState<String>,
    farmName: MutableState<String>,
    key: MutableState<String>,
    error: MutableState<AuthError?>,
    busy: MutableState<Boolean>,
    sends: MutableState<List<Long>>,
): Any {
    // Does nothing outside PASSWORD, RECOVER, CREATE and JOIN.
    LoginForm(store, step, phone, password, code, name, farmName, key, error, busy, sends).toggle()
    return Unit
}

/** JOIN: joins the stable with the code from it, and logs in. */
fun onSubmitClick(
    step: MutableState<Step>,
    store: FarmStore,
    phone: MutableState<String>,
    password: MutableState<String>,
    code: MutableState<String>,
    name: MutableState<String>,
    farmName: MutableState<String>,
    key: MutableState<String>,
    error: MutableState<AuthError?>,
    busy: MutableState<Boolean>,
    sends: MutableState<List<Long>>,
): Any {
    // Checks join code, name and password in that order before the request.
    LoginForm(store, step, phone, password, code, name, farmName, key, error, busy, sends).join()
    return Unit
}

/** "Avbryt" in the farm choice: drops the pending login and starts over. */
fun onCancelLogin(
    step: MutableState<Step>,
    store: FarmStore,
    phone: MutableState<String>,
    password: MutableState<String>,
    code: MutableState<String>,
    name: MutableState<String>,
    farmName: MutableState<String>,
    key: MutableState<String>,
    error: MutableState<AuthError?>,
    busy: MutableState<Boolean>,
    sends: MutableState<List<Long>>,
): Any {
    // Not logged in yet: logout only forgets the farm choice and the login waiting for it.
    store.logout()
    // The emptied number step follows the logout, so the picker disappears together with the
    // pending login.
    return resetLoginFields(step, store, phone, password, code, name, farmName, key, error, busy, sends)
}

/** The number field's keyboard action: checks the number as "Fortsett" does. */
fun startLogin(
    step: MutableState<Step>,
    store: FarmStore,
    phone: MutableState<String>,
    password: MutableState<String>,
    code: MutableState<String>,
    name: MutableState<String>,
    farmName: MutableState<String>,
    key: MutableState<String>,
    error: MutableState<AuthError?>,
    busy: MutableState<Boolean>,
    sends: MutableState<List<Long>>,
): Any {
    // Uses phone.value and the store's region as they are when the key is pressed.
    LoginForm(store, step, phone, password, code, name, farmName, key, error, busy, sends)
        .check(phone.value, store.loginRegion)
    return Unit
}

/** Back one step (also the system back). */
fun navigateBack(
    step: MutableState<Step>,
    store: FarmStore,
    phone: MutableState<String>,
    password: MutableState<String>,
    code: MutableState<String>,
    name: MutableState<String>,
    farmName: MutableState<String>,
    key: MutableState<String>,
    error: MutableState<AuthError?>,
    busy: MutableState<Boolean>,
    sends: MutableState<List<Long>>,
): Any {
    // While a step runs, back does nothing, so the step cannot change underneath a request whose
    // result is still to come.
    if (busy.value) return Unit
    LoginForm(store, step, phone, password, code, name, farmName, key, error, busy, sends).back()
    return Unit
}

/**
 * PASSWORD: logs in with [phoneText] and [passwordText]. A code that went out for this number is
 * no longer waited for once the password is right.
 */
fun loginWithCredentials(
    step: MutableState<Step>,
    store: FarmStore,
    phone: MutableState<String>,
    password: MutableState<String>,
    code: MutableState<String>,
    name: MutableState<String>,
    farmName: MutableState<String>,
    key: MutableState<String>,
    error: MutableState<AuthError?>,
    busy: MutableState<Boolean>,
    sends: MutableState<List<Long>>,
    codeSentTo: MutableState<String?>,
    phoneText: String,
    passwordText: String,
): Any {
    // Refused before runLoginStep, so an empty password neither sets busy nor gives a tick.
    if (passwordText.isEmpty()) {
        error.value = AuthError("need_password")
        return Unit
    }
    val number = PhoneCountry.international(phoneText, store.loginRegion)
    runLoginStep(store, error, busy) {
        // On success codeSentTo is cleared, so a later code step for this number sends a first
        // code by itself again. On failure it stays, and no second first code goes out.
        store.login(number, passwordText).also { if (it == null) codeSentTo.value = null }
    }
    return Unit
}

/**
 * Sends the first SMS code of a code step to [label] and goes to [target]; [again] sends another
 * code for the step the screen is on.
 */
fun sendVerifyCodeAction(
    label: String,
    target: Step,
    store: FarmStore,
    step: MutableState<Step>,
    phone: MutableState<String>,
    password: MutableState<String>,
    code: MutableState<String>,
    name: MutableState<String>,
    farmName: MutableState<String>,
    key: MutableState<String>,
    error: MutableState<AuthError?>,
    busy: MutableState<Boolean>,
    sends: MutableState<List<Long>>,
    codeSentTo: MutableState<String?>,
    again: Boolean,
): Any {
    // A fresh LoginForm over the given states; codeSentTo is passed on only to sendFirst.
    val form = LoginForm(store, step, phone, password, code, name, farmName, key, error, busy, sends)
    // A resend goes to the form's number, not to label, and does not touch codeSentTo.
    if (again) form.resend() else form.sendFirst(label, target, codeSentTo)
    return Unit
}

/**
 * NUMBER "Fortsett": checks [phoneText] in [region] and goes on to the step for it. With
 * [useCode] (PASSWORD "Logg inn med kode på SMS") it goes to the code step instead, which sends the
 * code.
 */
fun loginScreenBody(
    store: FarmStore,
    focusManager: FocusManager,
    phoneText: String,
    region: String,
    step: MutableState<Step>,
    phone: MutableState<String>,
    password: MutableState<String>,
    code: MutableState<String>,
    name: MutableState<String>,
    farmName: MutableState<String>,
    key: MutableState<String>,
    error: MutableState<AuthError?>,
    busy: MutableState<Boolean>,
    sends: MutableState<List<Long>>,
    useCode: Boolean,
): Any {
    // Closes the keyboard before the step changes or the check starts.
    focusManager.clearFocus()
    val form = LoginForm(store, step, phone, password, code, name, farmName, key, error, busy, sends)
    // With useCode, the server is not asked again and the password is dropped. The effect in
    // LoginScreen sends the code once CODE is set.
    if (useCode) {
        password.value = ""
        form.go(Step.CODE)
    } else {
        form.check(phoneText, region)
    }
    return Unit
}

/** A farm from the choice: logs in to it. */
fun selectFarmChoice(
    store: FarmStore,
    choice: FarmChoice,
    error: MutableState<AuthError?>,
    busy: MutableState<Boolean>,
): Any {
    // Goes through runLoginStep, so a tap while busy is ignored and a failure shows under the
    // choices.
    runLoginStep(store, error, busy) { store.chooseFarm(choice) }
    return Unit
}

// --- the screen's parts -------------------------------------------------------------------------

/** The step's title and what it asks for, over the form. */
@Composable
fun loginFormContent(step: MutableState<Step>, phone: MutableState<String>): Any {
    // The number is shown as typed, trimmed, not in the international form the server gets.
    val shown = phone.value.trim()
    // Every Step has its own title and text, so a new Step needs an entry here.
    val (title, text) = when (step.value) {
        Step.NUMBER -> "Logg inn" to "Skriv mobilnummeret ditt. Er du ny på Stallen, hjelper vi deg i gang."
        Step.PASSWORD -> "Velkommen tilbake" to "Skriv passordet ditt for $shown."
        Step.CODE -> "Kode på SMS" to "Skriv koden vi sendte til $shown."
        Step.NEW_PASSWORD -> "Nytt passord" to "Skriv koden vi sendte til $shown, og velg et nytt passord."
        Step.UNKNOWN -> "Ny på Stallen?" to
            "$shown har ingen konto ennå. Opprett en stall, eller bli med i stallen din med koden du har fått."
        Step.CREATE -> "Ny stall" to
            "Du blir eier og administrator av stallen. Vi sender en kode på SMS til $shown for å bekrefte nummeret."
        Step.VERIFY -> "Bekreft nummeret" to "Skriv koden vi sendte til $shown."
        Step.JOIN -> "Bli med i stallen" to "Skriv koden du fikk fra stallen, navnet ditt og et passord."
        Step.RECOVER -> "Gjenopprettingskode" to
            "Koden fikk du da stallen ble opprettet. Med den logger du inn som eier og velger et nytt passord."
    }
    Text(
        title,
        color = Spec.ink,
        fontSize = 25.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = Display,
        style = Balanced,
    )
    Spacer(Modifier.height(6.dp))
    Text(text, color = Spec.ink.copy(alpha = 0.7f), fontSize = 15.5.sp, lineHeight = 21.sp, style = Balanced)
    return Unit
}

/** Under the card: a step under way, or the hint for numbers from abroad. */
@Composable
fun loginFormFooter(step: MutableState<Step>, busy: MutableState<Boolean>): Any {
    Spacer(Modifier.height(16.dp))
    // The spinner takes the hint's place while a step runs, even on the number step.
    if (busy.value) {
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            CircularProgressIndicator(Modifier.size(18.dp), Spec.forest, strokeWidth = 2.dp)
            Spacer(Modifier.width(10.dp))
            Text("Et øyeblikk …", color = Spec.ink.copy(alpha = 0.6f), fontSize = 14.sp)
        }
    } else if (step.value == Step.NUMBER) {
        Text(
            "Utenfor Norge: velg land i brikken, eller skriv nummeret med landkode, for eksempel +46.",
            modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
            color = Spec.ink.copy(alpha = 0.5f),
            fontSize = 13.sp,
            textAlign = TextAlign.Center,
            style = Balanced,
        )
    }
    return Unit
}

/** The stables of a number in several: one tap logs in to that one. */
@Composable
fun showFarmPicker(
    store: FarmStore,
    error: MutableState<AuthError?>,
    busy: MutableState<Boolean>,
): Any {
    // A null list draws the heading with no rows.
    val choices = store.farmChoices.orEmpty()
    Text(
        "Velg stall",
        color = Spec.ink,
        fontSize = 25.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = Display,
    )
    Spacer(Modifier.height(6.dp))
    Text(
        "Nummeret ditt er med i flere staller. Hvilken vil du logge inn i?",
        color = Spec.ink.copy(alpha = 0.7f),
        fontSize = 15.5.sp,
        style = Balanced,
    )
    Spacer(Modifier.height(14.dp))
    for (choice in choices) {
        Column(
            Modifier
                .fillMaxWidth()
                .heightIn(min = 52.dp)
                .padding(vertical = 4.dp)
                .background(LoginFieldFill, RoundedCornerShape(12.dp))
                .clickable(enabled = !busy.value) {
                    Haptic.tick()
                    selectFarmChoice(store, choice, error, busy)
                }
                .padding(horizontal = 16.dp, vertical = 12.dp),
        ) {
            Text(choice.name, color = Spec.ink, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
            // A choice with personal equal to 1 is marked as the user's own account.
            if (choice.personal == 1) {
                Text("Din egen konto", color = Spec.ink.copy(alpha = 0.55f), fontSize = 13.5.sp)
            }
        }
    }
    // A failed choice shows its message under the list.
    error.value?.let { loginErrorText(loginErrorMessage(it)) }
    return Unit
}

/** An error line under a form. */
@Composable
fun loginErrorText(text: String): Any {
    Text(
        text,
        modifier = Modifier.padding(top = 10.dp),
        color = Spec.alarm,
        fontSize = 14.5.sp,
        fontWeight = FontWeight.Medium,
        style = Balanced,
    )
    return Unit
}

/** The Norwegian text for a failed step, from its code as PhoneSetupSheet words them. */
private fun loginErrorMessage(e: AuthError): String = when (e.code) {
    "offline" -> "Fikk ikke kontakt med Stallen. Prøv igjen."
    "locked", "http_429" -> tooManyText(e.code, e.seconds)
    "bad_password", "http_401" -> "Feil passord."
    "bad_code" -> badCodeText(e.attemptsLeft)
    "no_code" -> "Koden er for gammel. Be om en ny kode."
    "bad_phone", "http_400" -> "Skriv et gyldig mobilnummer. Utenfor Norge: med landkode, for eksempel +46."
    "unknown_phone" -> "Nummeret har ingen konto på Stallen."
    "weak_password" -> "Passordet er for kort. Bruk minst seks tegn."
    "account_exists" -> "Dette nummeret har allerede en konto på Stallen. Skriv passordet til den."
    "bad_join_code" -> "Fant ingen stall med den koden. Sjekk koden du fikk."
    "already_member" -> "Du er allerede med i denne stallen. Logg inn med passordet ditt."
    "bad_recovery_code" -> "Feil gjenopprettingskode."
    "no_stable" -> "Nummeret er ikke med i noen stall ennå."
    "not_member" -> "Du er ikke med i den stallen."
    "demo" -> "Ikke i demostallen."
    "need_phone" -> "Skriv mobilnummeret ditt."
    "need_password" -> "Skriv passordet ditt."
    "need_code" -> "Skriv de seks sifrene fra SMS-en."
    "need_name" -> "Skriv navnet ditt."
    "need_farm" -> "Skriv navnet på stallen."
    "need_join" -> "Skriv koden du fikk fra stallen."
    "need_recovery" -> "Skriv gjenopprettingskoden."
    else -> "Noe gikk galt (${e.code})."
}

/** The error of the step, with "Prøv igjen" when the server was out of reach. */
@Composable
private fun ErrorLine(error: AuthError?, onRetry: () -> Unit) {
    // No error means no line and no link.
    if (error == null) return
    loginErrorText(loginErrorMessage(error))
    // Only "offline" offers a retry, since other failures need the user to change what was typed.
    if (error.code == "offline") LoginLink("Prøv igjen", true, onRetry)
}

/** The SMS code box, marked after a wrong code, with the "new code sent" line after a resend. */
@Composable
private fun CodeBox(
    code: MutableState<String>,
    error: AuthError?,
    sends: List<Long>,
    onComplete: () -> Unit,
) {
    // The "sent again" line appears only once a second code has gone out in this step, with the
    // clock time of the latest send.
    if (sends.size > 1) {
        CodeResentLine(clockAt(sends.last()), Spec.forest, false)
        Spacer(Modifier.height(8.dp))
    }
    // The box is marked only for a wrong code, not for a missing or expired one.
    SmsCodeField(
        code.value,
        marked = error?.code == "bad_code",
        onCode = { code.value = it },
        onComplete = onComplete,
    )
}

/** "HH.mm" in Oslo time of [ms], like [sentClock]. */
private fun clockAt(ms: Long): String =
    SimpleDateFormat("HH.mm", NB).apply { timeZone = OSLO }.format(Date(ms))

/** A plain text field styled as the other login fields. */
@Composable
private fun LoginTextField(
    value: String,
    placeholder: String,
    words: Boolean = false,
    caps: Boolean = false,
    onValue: (String) -> Unit,
) {
    // The height is fixed at 54dp, and the field is single line with a Next action.
    OutlinedTextField(
        value = value,
        onValueChange = onValue,
        modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp).height(54.dp),
        textStyle = TextStyle(color = Spec.ink, fontSize = 17.sp),
        placeholder = { Text(placeholder, color = Spec.ink.copy(alpha = 0.35f), fontSize = 17.sp) },
        keyboardOptions = KeyboardOptions(
            capitalization = when {
                // Capitals take precedence when both caps and words are set.
                caps -> KeyboardCapitalization.Characters
                words -> KeyboardCapitalization.Words
                else -> KeyboardCapitalization.None
            },
            autoCorrectEnabled = false,
            imeAction = ImeAction.Next,
        ),
        singleLine = true,
        shape = RoundedCornerShape(12.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = Spec.ink,
            unfocusedTextColor = Spec.ink,
            focusedContainerColor = LoginFieldFill,
            unfocusedContainerColor = LoginFieldFill,
            cursorColor = Spec.forest,
            focusedBorderColor = Spec.ink.copy(alpha = 0.3f),
            unfocusedBorderColor = Spec.ink.copy(alpha = 0.14f),
        ),
    )
}

/** A quiet text link under the form. */
@Composable
private fun LoginLink(text: String, enabled: Boolean, onClick: () -> Unit) {
    // A touch height of at least 44dp, dimmed to alpha 0.35 when disabled. A tap gives the haptic
    // tick before the action runs.
    Text(
        text,
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 44.dp)
            .clickable(enabled = enabled) {
                Haptic.tick()
                onClick()
            }
            .padding(vertical = 12.dp),
        color = Spec.ink.copy(alpha = if (enabled) 0.65f else 0.35f),
        fontSize = 15.sp,
        fontWeight = FontWeight.Medium,
        textAlign = TextAlign.Center,
    )
}
