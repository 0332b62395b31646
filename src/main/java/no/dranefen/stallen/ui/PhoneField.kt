/*
 * These are the Compose inputs for phone sign-in: a phone field with a country chip, a masked
 * password field, a six-digit SMS-code box, a resend link with a 30-second countdown, and a sheet
 * that combines them. PhoneSetupSheet owns all state and passes phone, region and code down,
 * taking edits back through callbacks. The sheet first asks store.requestPhoneCode for a code,
 * then sends number, optional password and code to store.setPhone. The code step lasts only while
 * the trimmed number matches the number the code went to, and a busy flag stops overlapping
 * requests.
 */
package no.dranefen.stallen.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.ContentType
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.contentType
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.Haptic
import no.dranefen.stallen.NB
import no.dranefen.stallen.OSLO
import no.dranefen.stallen.Spec
import no.dranefen.stallen.StallenButton
import no.dranefen.stallen.badCodeText
import no.dranefen.stallen.tooManyText
import java.text.SimpleDateFormat
import java.util.Date

/*
 * One phone-number pattern:
 *  - country code picker (flag + dial code) + auto-grouping number field
 *  - app-owned SMS-code box with keyboard OTP suggestions where supported
 *  - 30-second "Send koden på nytt" cooldown
 */

/** Mobilnummerfelt med landbrikke (flagg + landskode); sifrene grupperes mens de skrives. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun PhoneLoginField(
    phone: String,
    region: String,
    label: String = "Mobilnummer",
    imeAction: ImeAction = ImeAction.Next,
    onSubmit: (() -> Unit)? = null,
    accent: Color = Spec.forest,
    onRegion: (String) -> Unit,
    onValue: (String) -> Unit,
) {
    // Controls whether the country list under the field is open; the chip toggles it and picking a
    // country closes it.
    var showCountries by remember { mutableStateOf(false) }
    // Et nummer skrevet med landkode (+...) overstyrer landet i brikken.
    val typingInternational = phone.startsWith("+")
    Column(Modifier.fillMaxWidth()) {
        // Grouping runs only when the new text is longer than the current text, so typing and
        // pasting get grouped for the current region but deletions pass through as typed. The chip
        // label falls back to the raw region code when PhoneCountry.list has no entry for it.
        OutlinedTextField(
            value = phone,
            onValueChange = { v -> onValue(if (v.length > phone.length) PhoneCountry.group(v, region) else v) },
            modifier = Modifier.fillMaxWidth().height(54.dp),
            textStyle = TextStyle(color = Spec.ink, fontSize = 17.sp),
            placeholder = { Text(label, color = Spec.ink.copy(alpha = 0.35f), fontSize = 17.sp) },
            leadingIcon = {
                val name = PhoneCountry.list.firstOrNull { it.code == region }?.name ?: region
                Box(
                    Modifier
                        .padding(start = 6.dp)
                        .heightIn(min = 44.dp)
                        .clickable {
                            Haptic.tick()
                            // The Box around the chip is at least 44 dp tall so the tap target is
                            // larger than the 36 dp chip drawn inside it.
                            showCountries = !showCountries
                        }
                        .semantics { contentDescription = "Land: $name" },
                    contentAlignment = Alignment.Center,
                ) {
                    Row(
                        Modifier
                            .height(36.dp)
                            .clip(RoundedCornerShape(9.dp))
                            .background(Spec.ink.copy(alpha = 0.06f))
                            .padding(horizontal = 10.dp),
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // A leading "+" means the typed country code overrides the region, so the
                        // chip is dimmed and shows a globe placeholder instead of the flag and
                        // dial code.
                        val tint = if (typingInternational) Spec.ink.copy(alpha = 0.35f) else accent
                        Text(
                            if (typingInternational) "🌐 +…"
                            else "${PhoneCountry.flag(region)} ${PhoneCountry.prefixFor(region)}",
                            color = tint,
                            fontSize = 15.5.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                        // The icon has no description of its own because the surrounding Box
                        // already announces the country through its semantics.
                        Icon(
                            if (showCountries) Icons.Filled.ExpandLess else Icons.Filled.ExpandMore,
                            null,
                            Modifier.size(16.dp),
                            tint,
                        )
                    }
                }
            },
            keyboardOptions = KeyboardOptions(
                autoCorrectEnabled = false,
                keyboardType = KeyboardType.Phone,
                imeAction = imeAction,
            ),
            keyboardActions = KeyboardActions(
                onDone = { onSubmit?.invoke() },
                onGo = { onSubmit?.invoke() },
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
        // The picker and its hint appear only while the list is open and push the content below
        // them downward.
        if (showCountries) {
            Spacer(Modifier.height(8.dp))
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                for (country in PhoneCountry.list) {
                    // No pill is highlighted while an international number is being typed, because
                    // the chosen region does not apply then.
                    val selected = country.code == region && !typingInternational
                    Box(
                        Modifier
                            .heightIn(min = 44.dp)
                            .clickable {
                                Haptic.tick()
                                // Changing the region reports the new code only; the digits
                                // already in the field are not regrouped until the next edit that
                                // lengthens the text.
                                onRegion(country.code)
                                showCountries = false
                            },
                        contentAlignment = Alignment.Center,
                    ) {
                        Box(
                            Modifier
                                .height(36.dp)
                                .clip(CircleShape)
                                .background(if (selected) Spec.forest else Spec.ink.copy(alpha = 0.06f))
                                .padding(horizontal = 12.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(
                                "${PhoneCountry.flag(country.code)} ${country.name} ${country.prefix}",
                                color = if (selected) Spec.cream else Spec.ink.copy(alpha = 0.8f),
                                fontSize = 14.5.sp,
                                fontWeight = FontWeight.SemiBold,
                                maxLines = 1,
                            )
                        }
                    }
                }
            }
            Spacer(Modifier.height(8.dp))
            // Points users from other countries to typing a "+" prefix, which the field treats as
            // overriding the chip.
            Text(
                "Annet land: skriv nummeret med landkode, for eksempel +46.",
                modifier = Modifier.padding(horizontal = 4.dp),
                color = Spec.ink.copy(alpha = 0.55f),
                fontSize = 13.5.sp,
                style = Balanced,
            )
        }
        // The trailing space is always added, whether or not the picker is open.
        Spacer(Modifier.height(14.dp))
    }
}

/** "HH.mm" på norsk klokkeslett, til "ny kode sendt"-linja. */
fun sentClock(): String =
    SimpleDateFormat("HH.mm", NB).apply {
        // The time zone is fixed to OSLO, so the clock reads the same whatever zone the device
        // uses; each call builds a new formatter.
        timeZone = OSLO
    }.format(Date())

/** 30 s ventetid før ny kode. */
private const val RESEND_WAIT_MS = 30_000L

/**
 * Shows a link that stays disabled for 30 seconds after sentAt and counts down the remaining
 * seconds. It keeps its own clock in now, which an effect refreshes until the wait is over. When
 * sentAt is null it shows the plain link, clickable at once unless enabled is false.
 */
@Composable
fun ResendCodeLink(
    sentAt: Long?,
    enabled: Boolean = true,
    color: Color = Spec.ink,
    onResend: () -> Unit,
) {
    // Local wall-clock time; the effect below updates it, and every update recomposes the
    // countdown.
    var now by remember { mutableStateOf(System.currentTimeMillis()) }
    // Keyed on sentAt, so a new send cancels the old loop and starts a fresh one; a null sentAt
    // runs no loop at all.
    LaunchedEffect(sentAt) {
        while (sentAt != null) {
            now = System.currentTimeMillis()
            // The loop stops once the wait has passed, so no more updates run while the link sits
            // idle.
            if (now >= sentAt + RESEND_WAIT_MS) break
            // A 250 ms poll lets the shown second change within a quarter second of the true
            // boundary.
            delay(250)
        }
    }
    // Remaining milliseconds are rounded up to whole seconds: 12 001 ms gives (12 001 + 999) /
    // 1000 = 13, 1 ms gives 1, and 0 or less gives 0. The clamp keeps the value between 0 and 30
    // if the device clock jumps.
    val seconds = if (sentAt == null) 0
        else ((sentAt + RESEND_WAIT_MS - now + 999) / 1000).toInt().coerceIn(0, 30)
    val waiting = seconds > 0
    Box(
        Modifier
            .fillMaxWidth()
            .heightIn(min = 44.dp)
            .clickable(enabled = enabled && !waiting) {
                Haptic.tick()
                onResend()
            }
            .padding(vertical = 4.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The minutes part is always "0" because seconds never go above 30, so 7 seconds reads
        // "0:07".
        val label = if (waiting) "Send koden på nytt om 0:${seconds.toString().padStart(2, '0')}"
            else "Send koden på nytt"
        Text(
            label,
            color = color.copy(alpha = if (waiting) 0.45f else 0.7f),
            fontSize = 15.sp,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Confirms a resend with the clock from sentClock; when centered, the text fills the width so that
 * the center alignment takes effect.
 */
@Composable
fun CodeResentLine(
    clock: String,
    color: Color = Spec.brandGreen,
    centered: Boolean = true,
) {
    Text(
        "Ny kode sendt kl. $clock.",
        color = color,
        fontSize = 14.5.sp,
        fontWeight = FontWeight.Medium,
        textAlign = if (centered) TextAlign.Center else TextAlign.Start,
        modifier = if (centered) Modifier.fillMaxWidth() else Modifier,
    )
}

/** Bakgrunn for innloggingsfeltene: feltfargen om natta, ellers halvgjennomsiktig hvit. */
val LoginFieldFill: Color
    get() = if (Spec.nightNow) Spec.field else Color.White.copy(alpha = 0.58f)

/**
 * A single-line field whose text is masked by PasswordVisualTransformation and that asks for a
 * password keyboard. It sets no keyboard actions, so the Done key does not submit anything through
 * this field.
 */
@Composable
fun SecureLoginField(
    value: String,
    placeholder: String,
    onValue: (String) -> Unit,
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValue,
        modifier = Modifier.fillMaxWidth().height(54.dp),
        textStyle = TextStyle(color = Spec.ink, fontSize = 17.sp),
        placeholder = { Text(placeholder, color = Spec.ink.copy(alpha = 0.35f), fontSize = 17.sp) },
        visualTransformation = PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(
            autoCorrectEnabled = false,
            keyboardType = KeyboardType.Password,
            imeAction = ImeAction.Done,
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

/** Boks for SMS-koden: bare sifre, maks seks, og [onComplete] når en ny sekssifret kode er skrevet. */
@Composable
fun SmsCodeField(
    code: String,
    autoFocus: Boolean = true,
    marked: Boolean = false,
    onCode: (String) -> Unit,
    onComplete: () -> Unit,
) {
    // Used only to request focus on first appearance when autoFocus is set.
    val focus = remember { FocusRequester() }
    // Drives the border strength: stronger when focused, unless the red marked border takes over.
    var focused by remember { mutableStateOf(false) }
    // The local value keeps the cursor and selection between edits. It is set up once, with the
    // whole code selected if it starts marked, so a new entry replaces the wrong code. When the
    // code changes from outside, the text no longer matches and the new code is shown with the
    // cursor at the end.
    var fieldValue by remember {
        mutableStateOf(
            TextFieldValue(code, if (marked) TextRange(0, code.length) else TextRange(code.length, code.length)),
        )
    }
    // Endres koden utenfra, vises den nye med markøren til slutt.
    val shown = if (fieldValue.text == code) fieldValue
        else TextFieldValue(code, TextRange(code.length, code.length))
    // Focus is requested once when the field enters composition; runCatching swallows the
    // exception requestFocus throws if the requester is not yet attached.
    if (autoFocus) {
        LaunchedEffect(Unit) {
            runCatching { focus.requestFocus() }
        }
    }
    // The same style is used for the placeholder, with only the colour changed, so the hint lines
    // up with the digits.
    val style = TextStyle(
        color = Spec.ink,
        fontSize = 22.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = FontFamily.Monospace,
        textAlign = TextAlign.Center,
    )
    // Non-digits are removed and the text is cut to six digits: pasting "123 456" gives "123456".
    // When filtering changed the text, the value is rebuilt with the cursor at the end. onCode
    // runs before onComplete so the parent already holds the new code when its completion handler
    // reads it. Completion fires only when the six digits differ from the current code, so cursor
    // moves or repeated values do not submit again.
    BasicTextField(
        value = shown,
        onValueChange = { v ->
            val digits = v.text.filter { it.isDigit() }.take(6)
            val complete = digits.length == 6 && digits != code
            fieldValue = if (digits != v.text) TextFieldValue(digits, TextRange(digits.length, digits.length)) else v
            onCode(digits)
            if (complete) onComplete()
        },
        modifier = Modifier
            .fillMaxWidth()
            .height(54.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(LoginFieldFill)
            .border(
                if (marked) 1.5.dp else 1.dp,
                if (marked) Spec.alarm else Spec.ink.copy(alpha = if (focused) 0.3f else 0.14f),
                RoundedCornerShape(12.dp),
            )
            .focusRequester(focus)
            .onFocusChanged { focused = it.isFocused }
            .semantics { contentType = ContentType.SmsOtpCode },
        textStyle = style,
        keyboardOptions = KeyboardOptions(
            autoCorrectEnabled = false,
            keyboardType = KeyboardType.NumberPassword,
            imeAction = ImeAction.Done,
        ),
        singleLine = true,
        cursorBrush = SolidColor(Spec.forest),
        decorationBox = { inner ->
            Box(
                Modifier.fillMaxSize().padding(horizontal = 16.dp),
                contentAlignment = Alignment.Center,
            ) {
                // The inner field must always be composed for the cursor and input to work; the
                // placeholder only sits next to it.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // While the code is empty the text field is squeezed to 2 dp, so the cursor
                    // sits just left of the placeholder; otherwise it fills the width and the
                    // digits are centered.
                    Box(
                        if (code.isEmpty()) Modifier.width(2.dp) else Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.Center,
                    ) { inner() }
                    if (code.isEmpty()) {
                        Text("Kode fra SMS", style = style.copy(color = Spec.ink.copy(alpha = 0.3f)))
                    }
                }
            }
        },
    )
}

/** Ark for å legge inn eller bytte mobilnummeret: nummer, eventuelt passord, så kode på SMS. */
@Composable
fun PhoneSetupSheet(
    store: FarmStore,
    changing: Boolean = false,
    onClose: () -> Unit,
) {
    // The sheet's state lives here so that it survives recomposition; it resets only when the
    // sheet leaves composition.
    var phone by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var needPassword by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }
    var busy by remember { mutableStateOf(false) }
    var code by remember { mutableStateOf("") }
    // The trimmed number the last code went to; it is set only after a send succeeds.
    var codeSentTo by remember { mutableStateOf<String?>(null) }
    // The time of the last successful send; it starts the resend countdown.
    var codeSentAt by remember { mutableStateOf<Long?>(null) }
    // Set only by a resend, so the "new code sent" line does not appear after the first send.
    var newCodeAt by remember { mutableStateOf<String?>(null) }
    // Stays true only while a code request runs, which lets the button tell sending apart from
    // saving while both use busy.
    var sending by remember { mutableStateOf(false) }
    // Set after a wrong-code reply to give the code box a red border; it clears when the code
    // changes.
    var codeMarked by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val title = if (changing) "Bytt mobilnummer" else "Mobilnummeret ditt"
    StallenSheet(onClose, title) {
        // Read inside the composable scope so that save's coroutine can clear focus after an
        // error.
        val focusManager = LocalFocusManager.current

        fun trimmed() = phone.trim()

        // Kodesteget gjelder bare så lenge nummeret er det koden ble sendt til.
        fun codeStep() = codeSentTo != null && codeSentTo == trimmed()

        // Does nothing if a request is already running. On failure, the message from the store is
        // shown and the earlier codeSentTo and code stay as they were. On success, the box is
        // emptied, the mark and error are cleared, and the countdown restarts.
        fun sendCode(again: Boolean) {
            if (busy) return
            busy = true
            sending = true
            val p = trimmed()
            scope.launch {
                val failure = store.requestPhoneCode(p)
                busy = false
                sending = false
                if (failure != null) {
                    error = failure
                    return@launch
                }
                codeSentTo = p
                code = ""
                codeMarked = false
                error = null
                codeSentAt = System.currentTimeMillis()
                // Only a resend records the clock time; a first send or a send after the number
                // changed leaves the line hidden.
                newCodeAt = if (again) sentClock() else null
            }
        }

        // Checks run in this order: number, password, code step, code length, then saving. While
        // no code has gone to the current number, a tap sends one and returns, so the first tap of
        // the button means "send code" and later taps mean "save".
        fun save() {
            if (busy) return
            if (!PhoneCountry.looksLikeNumber(phone)) {
                error = "Skriv mobilnummeret ditt."
                return
            }
            // A password is needed when changing the number, or once the server has answered
            // account_exists.
            if ((needPassword || changing) && password.isEmpty()) {
                error = "Skriv passordet ditt."
                return
            }
            if (!codeStep()) {
                sendCode(again = false)
                return
            }
            // If the code box was filled by autocomplete, onComplete has already placed six digits
            // in code before this runs.
            if (code.length != 6) {
                error = "Skriv de seks sifrene fra SMS-en."
                return
            }
            busy = true
            val p = trimmed()
            val c = code
            scope.launch {
                // An empty password is sent as null, not as an empty string.
                val e = store.setPhone(p, password.ifEmpty { null }, c)
                busy = false
                // A null result or a result without a code counts as success and closes the sheet.
                if (e?.code == null) {
                    onClose()
                    return@launch
                }
                // Each known code maps to a message; "locked" and "http_429" both use the store's
                // cooldown text with the seconds it returns.
                when (e.code) {
                    "offline" -> error = "Fikk ikke kontakt med Stallen. Prøv igjen."
                    "locked" -> error = tooManyText(e.code, e.seconds)
                    "phone_taken" -> error = "Nummeret er allerede i bruk av en annen."
                    "http_400" -> error = "Skriv et gyldig mobilnummer. Utenfor Norge: med landkode, for eksempel +46."
                    "http_401" -> error = "Feil passord."
                    "http_429" -> error = tooManyText(e.code, e.seconds)
                    "demo" -> error = "Ikke i demostallen."
                    "bad_password" -> error = "Feil passord."
                    "account_exists" -> {
                        // The password field now shows up. codeSentTo is unchanged, so the sheet
                        // stays in the code step with the entered code kept for the next submit.
                        needPassword = true
                        error = "Dette nummeret har allerede en konto på Stallen. Skriv passordet til den, så kobles denne stallen til kontoen."
                    }
                    "bad_phone" -> error = "Skriv et gyldig mobilnummer. Utenfor Norge: med landkode, for eksempel +46."
                    "bad_code" -> {
                        error = badCodeText(e.attemptsLeft)
                        // The code box turns red until the user changes the code.
                        codeMarked = true
                    }
                    else -> error = "Noe gikk galt (${e.code})."
                }
                // Runs after every error path, so focus leaves the fields once the message
                // appears.
                focusManager.clearFocus()
            }
        }

        Text(
            if (changing) "Skriv det nye nummeret og passordet ditt. Du får en kode på SMS til det nye nummeret, og fra da logger du inn med det."
            else "Fra nå logger du inn med mobilnummer og passord — ikke navnet. Legg inn nummeret ditt én gang; du får en kode på SMS som bekrefter det.",
            color = Spec.ink.copy(alpha = 0.7f),
            fontSize = 15.5.sp,
            style = Balanced,
        )
        Spacer(Modifier.height(14.dp))
        // The region is read from and written to store.loginRegion, so it lives outside this
        // sheet; Done on the keyboard calls save.
        PhoneLoginField(
            phone,
            store.loginRegion,
            "Mobilnummer",
            ImeAction.Done,
            onSubmit = { save() },
            onRegion = { store.loginRegion = it },
            onValue = { phone = it },
        )
        // The password field is shown when changing the number, or when the server reported an
        // existing account.
        if (needPassword || changing) {
            SecureLoginField(password, "Passordet ditt", { password = it })
            Spacer(Modifier.height(12.dp))
        }
        Text(
            "Utenfor Norge: velg land i brikken, eller skriv nummeret med landkode, for eksempel +46.",
            color = Spec.ink.copy(alpha = 0.5f),
            fontSize = 13.sp,
            style = Balanced,
        )
        // Worked out once per composition, so the whole layout below uses a single answer even
        // while the number is being edited.
        val step = codeStep()
        if (step) {
            Spacer(Modifier.height(14.dp))
            Text(
                "Skriv koden vi sendte til ${PhoneCountry.pretty(trimmed(), store.loginRegion)}.",
                color = Spec.ink.copy(alpha = 0.75f),
                fontSize = 15.sp,
                style = Balanced,
            )
            newCodeAt?.let { clock ->
                Spacer(Modifier.height(6.dp))
                CodeResentLine(clock, Spec.forest, false)
            }
            // In the code step the error appears above the code box, near where the user is
            // typing; otherwise it appears under the hint.
            error?.let { message ->
                Spacer(Modifier.height(8.dp))
                Text(message, color = Spec.alarm, fontSize = 14.5.sp, style = Balanced)
            }
            Spacer(Modifier.height(10.dp))
            SmsCodeField(
                code,
                marked = codeMarked,
                onCode = {
                    if (it != code) codeMarked = false
                    code = it
                },
                onComplete = { save() },
            )
        } else {
            error?.let { message ->
                Spacer(Modifier.height(8.dp))
                Text(message, color = Spec.alarm, fontSize = 14.5.sp, style = Balanced)
            }
        }
        Spacer(Modifier.height(12.dp))
        // In the code step, "sending" means a resend is running and "busy" alone means a save is
        // running. Outside it, busy can only come from the first code request.
        val label = when {
            step -> if (sending) "Sender kode…" else if (busy) "Lagrer…" else "Lagre"
            busy -> "Sender kode…"
            else -> "Send kode"
        }
        // The button is disabled while any request runs, matching the busy guards in sendCode and
        // save.
        StallenButton(label, color = Spec.forest, enabled = !busy, onClick = { save() })
        if (step) {
            Spacer(Modifier.height(4.dp))
            // The countdown starts from the last successful send, and the link is also disabled
            // while a save or send runs.
            ResendCodeLink(codeSentAt, !busy, onResend = { sendCode(again = true) })
        }
        // "Later" is offered only when first adding a number; it closes the sheet without saving
        // anything.
        if (!changing) {
            Spacer(Modifier.height(6.dp))
            Text(
                "Senere",
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 44.dp)
                    .clickable { onClose() }
                    .padding(vertical = 12.dp),
                color = Spec.ink.copy(alpha = 0.6f),
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
            )
        }
    }
}
