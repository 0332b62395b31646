/*
 * Shows two modal dialogs: one asks the user to confirm a suspend action, the other collects a
 * name and passes it to a suspend action. Both use a private single-line text field. Each dialog
 * keeps its own error and working state. Its local run() launches the action in a remembered
 * coroutine scope and clears working when the action returns. A non-null result is shown as an
 * error and the dialog stays open; a null result calls onClose. While working, outside taps,
 * dismiss requests and the cancel text are ignored, so onClose cannot fire in the middle of an
 * action.
 */
package no.dranefen.stallen.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlinx.coroutines.launch
import no.dranefen.stallen.Display
import no.dranefen.stallen.Haptic
import no.dranefen.stallen.NB
import no.dranefen.stallen.QuietBar
import no.dranefen.stallen.Spec
import no.dranefen.stallen.StallenButton
import no.dranefen.stallen.paperGrain

/**
 * Shows a confirmation dialog whose action returns null on success or a message to display on
 * failure. The control it offers depends on the arguments. If the typed text does not yet match
 * typedConfirmation, a hint bar replaces it. Otherwise a non-null confirmLabel gives a slider.
 * Otherwise it shows a spinner while working, or a button.
 */
@Composable
fun ConfirmPopup(
    title: String,
    message: String,
    confirmLabel: String? = "Skyv for å fjerne",
    buttonLabel: String = "Bekreft",
    icon: ImageVector = Icons.Rounded.Delete,
    color: Color = Spec.alarm,
    typedConfirmation: String? = null,
    action: suspend () -> String?,
    onClose: () -> Unit,
) {
    // Set from the action's returned message and cleared when a new attempt starts.
    var error by remember { mutableStateOf<String?>(null) }
    // True from launch until the action returns; blocks re-entry into run() and every way of
    // closing.
    var working by remember { mutableStateOf(false) }
    // Counts failed attempts; it is the key of the slider, so each failure rebuilds it.
    var attempt by remember { mutableIntStateOf(0) }
    // Holds the confirmation text; only read when typedConfirmation is non-null.
    var typed by remember { mutableStateOf("") }
    // Matches ignoring surrounding spaces and case under the NB locale. For example, typed "
    // Stallen" against "stallen " gives "stallen" on both sides, so the check passes. It is always
    // true when no typed confirmation is required.
    val requiredOk = typedConfirmation == null ||
        typed.trim().lowercase(NB) == typedConfirmation.trim().lowercase(NB)
    // The scope is tied to this composition, so leaving it cancels a running action.
    val scope = rememberCoroutineScope()

    // Runs the action once at a time; a returned message is shown and the slider is reset.
    fun run() {
        // Guards against a second slide or tap arriving before recomposition hides or disables the
        // control.
        if (working) return
        working = true
        // Removes the previous failure text so it is not shown alongside a new attempt.
        error = null
        scope.launch {
            val failure = action()
            // Reset before branching so that, on failure, the cancel text and outside taps work
            // again.
            working = false
            if (failure != null) {
                error = failure
                // A new key value discards the slider's remembered state, so it reappears at its
                // start position ready for another try.
                attempt += 1
                Haptic.tick()
            } else onClose()
        }
    }

    // usePlatformDefaultWidth = false lets the content span the full window. The scrim Box then
    // covers the screen, and the card limits itself to 440dp.
    Dialog(
        onDismissRequest = { if (!working) onClose() },
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        // The dimmed backdrop closes the dialog when tapped, but not while an action is running.
        Box(
            Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.34f))
                .clickable { if (!working) onClose() },
            contentAlignment = Alignment.Center,
        ) {
            // The shadow is applied before clip so it is drawn outside the rounded shape instead
            // of being cut off. The padding comes last, so it insets the content inside the
            // border.
            Column(
                Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                    .widthIn(max = 440.dp)
                    .shadow(
                        24.dp,
                        RoundedCornerShape(28.dp),
                        ambientColor = Color.Black.copy(alpha = 0.2f),
                        spotColor = Color.Black.copy(alpha = 0.3f),
                    )
                    .clip(RoundedCornerShape(28.dp))
                    .background(Spec.card)
                    .paperGrain(28.dp)
                    .border(1.dp, Color.White.copy(alpha = 0.5f), RoundedCornerShape(28.dp))
                    .clickable(enabled = false) {}
                    .padding(22.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // A circular badge with the icon, filled with the accent color at 12% alpha.
                Box(
                    Modifier
                        .padding(top = 4.dp)
                        .size(66.dp)
                        .clip(CircleShape)
                        .background(color.copy(alpha = 0.12f)),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(icon, contentDescription = null, modifier = Modifier.size(28.dp), tint = color)
                }
                Text(
                    title,
                    color = Spec.ink,
                    fontSize = 25.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = Display,
                    textAlign = TextAlign.Center,
                    maxLines = 2,
                    style = Balanced,
                )
                Text(
                    message,
                    color = Spec.ink.copy(alpha = 0.7f),
                    fontSize = 15.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 21.sp,
                    style = Balanced,
                )
                // The failure message appears between the message and the control only after a
                // failed attempt.
                error?.let {
                    Text(
                        it,
                        color = Spec.alarm,
                        fontSize = 14.5.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center,
                        lineHeight = 20.sp,
                        style = Balanced,
                    )
                }
                // The field is shown only when a word must be typed; its placeholder quotes that
                // word. It is disabled while working so the text cannot change mid-action.
                if (typedConfirmation != null) {
                    PopupField(
                        value = typed,
                        placeholder = "Skriv «$typedConfirmation»",
                        enabled = !working,
                        onValueChange = { typed = it },
                    )
                }
                Box(
                    Modifier
                        .padding(top = 4.dp)
                        .fillMaxWidth(),
                    contentAlignment = Alignment.Center,
                ) {
                    // Branch order matters. With a slider, the working case is never reached, so
                    // the slider stays visible during the action and run()'s guard absorbs
                    // repeats. With confirmLabel = null and working = true, the spinner replaces
                    // the button.
                    when {
                        !requiredOk -> QuietBar("Skriv navnet for å fortsette")
                        confirmLabel != null -> key(attempt) {
                            // The label is uppercased with the same NB locale used for the typed
                            // comparison.
                            SlideToConfirm(confirmLabel.uppercase(NB), color, icon) { run() }
                        }
                        working -> CircularProgressIndicator(Modifier.size(28.dp), color, strokeWidth = 2.5.dp)
                        else -> StallenButton(buttonLabel, color = color) { run() }
                    }
                }
                // The 44dp minimum height gives a larger tap area. Because wrapContentHeight comes
                // after clickable, the text is centered vertically while the whole 44dp area
                // remains clickable.
                Text(
                    "Avbryt",
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 44.dp)
                        .clickable(enabled = !working) {
                            Haptic.tick()
                            onClose()
                        }
                        .wrapContentHeight(),
                    color = Spec.ink.copy(alpha = 0.65f),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}

/**
 * Shows a name-entry dialog. The action receives the trimmed name and returns null to close the
 * dialog or a message to show under the field.
 */
@Composable
fun NamePopup(
    title: String,
    placeholder: String,
    initial: String = "",
    confirmLabel: String = "Lagre",
    icon: ImageVector = Icons.Rounded.Edit,
    maxLength: Int = 40,
    action: suspend (String) -> String?,
    onClose: () -> Unit,
) {
    // Seeded from initial only once. remember has no key, so a later change to initial does not
    // overwrite what the user typed.
    var name by remember { mutableStateOf(initial) }
    var error by remember { mutableStateOf<String?>(null) }
    var working by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // Recomputed on every recomposition. Whitespace-only input becomes empty, which blocks saving
    // and shows the hint bar.
    val cleanName = name.trim()

    // Saves the trimmed name once at a time; a returned message is shown under the field.
    fun run() {
        // This also stops the keyboard's Done action from saving a blank name.
        if (cleanName.isEmpty() || working) return
        working = true
        error = null
        scope.launch {
            // The trimmed name is passed; the raw text with spaces stays only in the field.
            val failed = action(cleanName)
            working = false
            if (failed != null) {
                error = failed
                Haptic.tick()
            } else onClose()
        }
    }

    Dialog(
        onDismissRequest = { if (!working) onClose() },
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        // imePadding shrinks the backdrop above the on-screen keyboard so the centered card stays
        // visible.
        Box(
            Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.34f))
                .clickable { if (!working) onClose() }
                .imePadding(),
            contentAlignment = Alignment.Center,
        ) {
            Column(
                Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                    .widthIn(max = 440.dp)
                    .shadow(
                        24.dp,
                        RoundedCornerShape(28.dp),
                        ambientColor = Color.Black.copy(alpha = 0.2f),
                        spotColor = Color.Black.copy(alpha = 0.3f),
                    )
                    .clip(RoundedCornerShape(28.dp))
                    .background(Spec.card)
                    .paperGrain(28.dp)
                    .border(1.dp, Color.White.copy(alpha = 0.5f), RoundedCornerShape(28.dp))
                    .clickable(enabled = false) {}
                    .padding(22.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Box(
                    Modifier
                        .padding(top = 4.dp)
                        .size(66.dp)
                        .clip(CircleShape)
                        .background(Spec.forest.copy(alpha = 0.12f)),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(icon, contentDescription = null, modifier = Modifier.size(28.dp), tint = Spec.forest)
                }
                Text(
                    title,
                    color = Spec.ink,
                    fontSize = 25.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = Display,
                    textAlign = TextAlign.Center,
                    maxLines = 2,
                    style = Balanced,
                )
                // Edits are cut to maxLength before trimming, so spaces count toward the limit.
                // For example, pasting 50 characters with the default 40 keeps the first 40. Each
                // edit also clears a stale error. Keyboard Done calls run(), which behaves like
                // the save button.
                PopupField(
                    value = name,
                    placeholder = placeholder,
                    enabled = !working,
                    capitalize = true,
                    onDone = { run() },
                    onValueChange = {
                        name = it.take(maxLength)
                        error = null
                    },
                )
                error?.let {
                    Text(
                        it,
                        color = Spec.alarm,
                        fontSize = 14.5.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center,
                        lineHeight = 20.sp,
                        style = Balanced,
                    )
                }
                when {
                    // Checked first, so the spinner and save button only appear for a non-blank
                    // name.
                    cleanName.isEmpty() -> QuietBar("Skriv et navn")
                    // The spinner sits in a fixed 52dp full-width box rather than at its own 28dp
                    // size.
                    working -> Box(
                        Modifier
                            .fillMaxWidth()
                            .height(52.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        CircularProgressIndicator(Modifier.size(28.dp), Spec.forest, strokeWidth = 2.5.dp)
                    }
                    else -> StallenButton(confirmLabel, color = Spec.forest) { run() }
                }
                Text(
                    "Avbryt",
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 44.dp)
                        .clickable(enabled = !working) {
                            Haptic.tick()
                            onClose()
                        }
                        .wrapContentHeight(),
                    color = Spec.ink.copy(alpha = 0.65f),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}

/**
 * A single-line text field with a rounded background and an overlaid placeholder. The capitalize
 * flag also turns on autocorrect, so NamePopup gets sentence capitals and corrections. The typed
 * confirmation gets neither, so the keyboard does not alter the word being matched. Without an
 * onDone handler, the Done key falls back to the default Done behavior.
 */
@Composable
private fun PopupField(
    value: String,
    placeholder: String,
    enabled: Boolean = true,
    capitalize: Boolean = false,
    onDone: (() -> Unit)? = null,
    onValueChange: (String) -> Unit,
) {
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp)
            .clip(RoundedCornerShape(11.dp))
            .background(Spec.field)
            .border(1.dp, Spec.line, RoundedCornerShape(11.dp)),
        enabled = enabled,
        textStyle = TextStyle(color = Spec.ink, fontSize = 16.5.sp),
        keyboardOptions = KeyboardOptions(
            capitalization = if (capitalize) KeyboardCapitalization.Sentences else KeyboardCapitalization.None,
            autoCorrect = capitalize,
            imeAction = ImeAction.Done,
        ),
        keyboardActions = KeyboardActions(onDone = {
            if (onDone != null) onDone() else defaultKeyboardAction(ImeAction.Done)
        }),
        singleLine = true,
        cursorBrush = SolidColor(Spec.navy),
        decorationBox = { inner ->
            Box(
                Modifier
                    .fillMaxSize()
                    .padding(horizontal = 14.dp),
                contentAlignment = Alignment.CenterStart,
            ) {
                // The placeholder is visible only while the field is empty. It is composed before
                // inner(), so the text field is drawn above it.
                if (value.isEmpty()) {
                    Text(
                        placeholder,
                        color = Spec.ink.copy(alpha = 0.35f),
                        fontSize = 16.5.sp,
                        maxLines = 1,
                    )
                }
                // BasicTextField requires its decorationBox to call the inner text field exactly
                // once.
                inner()
            }
        },
    )
}
