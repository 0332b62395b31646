package no.dranefen.stallen.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.dranefen.stallen.Display
import no.dranefen.stallen.Eyebrow
import no.dranefen.stallen.PaperCard
import no.dranefen.stallen.Spec
import no.dranefen.stallen.StallenButton

/**
 * The stable's recovery code, shown once when it is made (a new stable, or a new code from the
 * settings): with it the owner gets in again without the phone. [onboardingNext] says the owner
 * guide follows; [onDone] is the only way on.
 */
@Composable
fun RecoveryCodeScreen(code: String, farmName: String?, onboardingNext: Boolean, onDone: () -> Unit) {
    val clipboard = LocalClipboardManager.current
    var copied by remember { mutableStateOf(false) }
    Column(
        Modifier
            .fillMaxSize()
            .background(Spec.paper)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp, vertical = 28.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        Eyebrow("Gjenopprettingskode")
        Text("Ta vare på koden", color = Spec.ink, fontSize = 27.sp, fontWeight = FontWeight.Bold, fontFamily = Display, style = Balanced)
        Text(
            "Mister du telefonen eller nummeret, logger du inn som eier av ${farmName ?: "stallen"} med denne koden. Skriv den ned og legg den et trygt sted — den vises ikke igjen.",
            color = Spec.ink.copy(alpha = 0.7f),
            fontSize = 15.5.sp,
            lineHeight = 21.sp,
            style = Balanced,
        )
        PaperCard {
            Text(
                code,
                Modifier.fillMaxWidth(),
                color = Spec.ink,
                fontSize = 26.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Monospace,
                letterSpacing = 2.sp,
                textAlign = TextAlign.Center,
            )
        }
        StallenButton(if (copied) "Kopiert" else "Kopier koden", color = Spec.brandGreen) {
            clipboard.setText(AnnotatedString(code))
            copied = true
        }
        StallenButton(if (onboardingNext) "Videre til oppsettet" else "Jeg har tatt vare på koden", onClick = onDone)
    }
}
