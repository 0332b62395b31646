/*
 * Shows a feedback sheet where the user chooses bug report or suggestion, types a message and
 * sends it as JSON in a blocking HTTP POST. The composable holds all form state in remembered
 * flags. A tap on Send captures the farm and user names, runs postFeedback on the IO dispatcher,
 * then sets either sent or failed. Once sent is true, the form is replaced by a thank-you card for
 * as long as this composition lives.
 */
package no.dranefen.stallen.ui

import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.Haptic
import no.dranefen.stallen.PaperCard
import no.dranefen.stallen.QuietBar
import no.dranefen.stallen.Spec
import no.dranefen.stallen.StallenButton
import java.net.HttpURLConnection
import java.net.URL

/**
 * Tilbakemelding: en feilmelding eller et forslag sendes til /v1/feedback,
 * med navnet ditt, stallens navn og enhetsinfo vedlagt.
 */
@Composable
fun FeedbackSheet(store: FarmStore, onClose: () -> Unit) {
    // The scope is tied to this composition, so a send still in flight is cancelled when the sheet
    // leaves the tree.
    val scope = rememberCoroutineScope()
    // True means bug report and false means suggestion; this one flag drives the title, the
    // placeholder and the "[FEIL]" or "[FORSLAG]" prefix.
    var isBug by remember { mutableStateOf(true) }
    var message by remember { mutableStateOf("") }
    var sending by remember { mutableStateOf(false) }
    var sent by remember { mutableStateOf(false) }
    var failed by remember { mutableStateOf(false) }

    StallenSheet(onClose, title = if (isBug) "Meld en feil" else "Foreslå noe") {
        // Nothing here resets sent to false, so after one success the form comes back only when
        // the sheet is composed anew.
        if (sent) {
            PaperCard(padding = 22.dp) {
                Text("TAKK", color = Spec.ink, fontSize = 12.sp, fontWeight = FontWeight.W500)
                Text("Meldingen er sendt.", color = Spec.ink, fontSize = 17.sp,
                    modifier = Modifier.padding(top = 6.dp))
                Text(
                    "Vi leser den, og svarer på navnet ditt om vi skulle lure på noe. Takk for at du hjelper oss.",
                    color = Spec.ink, fontSize = 16.sp, modifier = Modifier.padding(top = 8.dp),
                    lineHeight = 16.sp * 1.45f)
            }
            Spacer(Modifier.height(16.dp))
            StallenButton("Lukk", onClick = { onClose() })
        } else {
            PaperCard {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Each pair is the isBug value a segment selects and its label, so exactly one
                    // of the two segments is highlighted at any time.
                    listOf(true to "Meld en feil", false to "Foreslå noe").forEach { (value, label) ->
                        val selected = isBug == value
                        Box(
                            Modifier.weight(1f).height(44.dp).clip(RoundedCornerShape(10.dp))
                                .background(if (selected) Spec.navy else Spec.field)
                                .clickable {
                                    Haptic.tick()
                                    // Switching the kind keeps the typed message and only changes
                                    // the prefix used when sending.
                                    isBug = value
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            Text(label, color = if (selected) Spec.paper else Spec.ink,
                                fontSize = 14.5.sp, fontWeight = FontWeight.W500)
                        }
                    }
                }
                Spacer(Modifier.height(14.dp))
                OutlinedTextField(
                    value = message,
                    onValueChange = { message = it },
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = TextStyle(color = Spec.ink, fontSize = 16.sp),
                    placeholder = {
                        Text(
                            if (isBug) "Hva gikk galt, og hvor i appen?" else "Hva burde Stallen kunne?",
                            color = Spec.ink.copy(alpha = 0.35f))
                    },
                    singleLine = false,
                    maxLines = 10,
                    minLines = 5,
                    shape = RoundedCornerShape(10.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedContainerColor = Spec.field,
                        unfocusedContainerColor = Spec.field,
                        cursorColor = Spec.navy,
                        focusedBorderColor = Spec.navy.copy(alpha = 0.5f),
                        unfocusedBorderColor = Spec.ink.copy(alpha = 0.14f))
                )
                Spacer(Modifier.height(10.dp))
                Text(
                    "Sendes med navnet ditt, stallens navn, appversjonen, Android-versjonen " +
                        "og telefonmodellen — så vi kan finne feilen og svare deg.",
                    color = Spec.ink.copy(alpha = 0.5f), fontSize = 13.sp, style = balanced)
            }
            // The error line stays until the next tap on Send, which clears failed before posting
            // again.
            if (failed) {
                Spacer(Modifier.height(10.dp))
                Text("Fikk ikke sendt — prøv igjen om litt.",
                    color = Spec.signal, fontSize = 14.sp)
            }
            Spacer(Modifier.height(16.dp))
            // The trimmed length must reach 3, so "  ok " (trimmed to "ok", length 2) still shows
            // the quiet bar. The !sending check keeps the button on screen during a send even if
            // the text is cleared meanwhile.
            if (message.trim().length < 3 && !sending) {
                QuietBar("Skriv litt mer")
            } else {
                // The early return guards against a second tap landing before recomposition has
                // applied enabled = false.
                StallenButton(if (sending) "Sender …" else "Send", enabled = !sending, onClick = {
                    if (sending) return@StallenButton
                    sending = true
                    failed = false
                    val kind = if (isBug) "FEIL" else "FORSLAG"
                    val farmName = store.state?.farm?.name ?: "?"
                    val contact = store.me?.name.orEmpty()
                    scope.launch {
                        // The blocking network call runs off the main thread. The trimmed message
                        // is read when this block runs, and the device line ends with " · " plus
                        // the farm name, or "?" when the store has no farm.
                        val ok = withContext(Dispatchers.IO) {
                            postFeedback("[$kind] ${message.trim()}", contact, "${deviceMeta()} · $farmName")
                        }
                        // After withContext returns, execution is back on the scope's dispatcher,
                        // so these state writes trigger recomposition.
                        sending = false
                        if (ok) {
                            sent = true
                        } else failed = true
                    }
                })
            }
            Spacer(Modifier.height(10.dp))
        }
    }
}

/**
 * Produces a line such as "Android <release> · <model> · Stallen 1.8.0"; the app version is a
 * fixed string, not read from the package.
 */
private fun deviceMeta(): String =
    "Android ${Build.VERSION.RELEASE} · ${Build.MODEL} · Stallen 1.8.0"

/**
 * Blocks the calling thread and returns true only when the server answers 200; any other status,
 * or any Throwable such as a timeout or an unreachable host, yields false.
 */
private fun postFeedback(body: String, contact: String, device: String): Boolean {
    return try {
        val conn = URL("https://feedback.example/v1/feedback")
            .openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.setRequestProperty("content-type", "application/json")
        // Connecting and reading are each capped at 10 seconds, so a stalled server fails the call
        // after roughly 20 seconds at most.
        conn.connectTimeout = 10_000
        conn.readTimeout = 10_000
        // Builds a flat JSON object with four string fields, serialized with proper escaping of
        // the free-text message.
        val json = buildJsonObject {
            put("app", "stallen")
            put("message", body)
            put("contact", contact)
            put("meta", device)
        }
        // Writing the body as UTF-8 sends the request; use closes the stream even if the write
        // throws.
        conn.outputStream.use { it.write(json.toString().toByteArray(Charsets.UTF_8)) }
        // Reading responseCode waits for the server's reply, and any status other than exactly
        // 200, including other 2xx codes, counts as failure.
        conn.responseCode == 200
    } catch (_: Throwable) {
        false
    }
}
