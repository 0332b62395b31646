/*
 * Small stateless composables for a chat screen: three section headers that each draw an Eyebrow
 * label followed by an 8dp gap, an empty-state icon and hint text, and a wrapper around
 * ChannelGlyph. None takes parameters, so every call draws the same fixed content, and the caller
 * decides order and placement.
 */
package no.dranefen.stallen.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import no.dranefen.stallen.Eyebrow
import no.dranefen.stallen.Spec
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Forum

/**
 * The LazyItemScope receiver means this can only be called from lazy list item content. The body
 * never uses the receiver.
 */
@Composable internal fun LazyItemScope.startConversationItem() {
    Eyebrow("Start en samtale")
    Spacer(Modifier.height(8.dp))
}

@Composable internal fun LazyItemScope.directChannelItem() {
    Eyebrow("Direkte")
    Spacer(Modifier.height(8.dp))
}

@Composable internal fun LazyItemScope.channelsItem() {
    Eyebrow("Kanaler")
    Spacer(Modifier.height(8.dp))
}

@Composable internal fun emptyStateIcon() {
    // A null contentDescription keeps the icon out of accessibility output. The tint is Spec.ink
    // at 40% alpha, the same as the hint text below.
    Icon(Icons.Rounded.Forum, null, Modifier.size(20.dp), Spec.ink.copy(0.4f))
}

@Composable internal fun writeNameHint() {
    Text("Skriv et navn for å starte en samtale",
        color = Spec.ink.copy(0.4f))
}

@Composable private fun channelGlyphItem() {
    ChannelGlyph()
}
