package no.dranefen.stallen.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.dranefen.stallen.Eyebrow
import no.dranefen.stallen.FarmStore
import no.dranefen.stallen.Haptic
import no.dranefen.stallen.Spec
import no.dranefen.stallen.display

/**
 * A full-screen page over the tabs (help, notification settings, the admin pages): a back arrow,
 * the stable's name above the [title], an optional [subtitle], and the [content] in a scrolling
 * column. The system back gesture closes it too.
 */
@Composable
fun AdminShell(
    title: String,
    onBack: () -> Unit,
    store: FarmStore,
    subtitle: String? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    BackHandler { onBack() }
    Column(
        Modifier
            .fillMaxSize()
            .background(Spec.paper)
            .windowInsetsPadding(WindowInsets.statusBars)
    ) {
        Row(
            Modifier.fillMaxWidth().padding(start = 4.dp, top = 4.dp, end = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                Modifier.size(48.dp).clickable { Haptic.tick(); onBack() },
                contentAlignment = Alignment.Center,
            ) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, "Tilbake", Modifier.size(22.dp), tint = Spec.ink)
            }
            Eyebrow(store.state?.farm?.name ?: "")
        }
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(title, color = Spec.ink, fontSize = 28.sp, fontWeight = FontWeight.SemiBold, fontFamily = display)
            subtitle?.let {
                Text(it, color = Spec.ink.copy(alpha = 0.6f), fontSize = 15.sp, lineHeight = 20.sp, style = balanced)
            }
            content()
            Spacer(Modifier.height(24.dp))
        }
    }
}
