@file:JvmName("SheetsKt")
@file:JvmMultifileClass

package no.dranefen.stallen.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.dranefen.stallen.Display
import no.dranefen.stallen.Spec
import no.dranefen.stallen.hapticClick
import no.dranefen.stallen.paperGrain

/**
 * The app's bottom sheet: opens fully, paper background, a header with [title] and a close button,
 * and [content] in a scrolling column. Dismissing the sheet calls [onClose]. When [onBack] is
 * given, the header shows a back arrow that calls it. A new non-null [scrollTopKey] scrolls the
 * body back to the top (e.g. the step of a wizard).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StallenSheet(
    onClose: () -> Unit,
    title: String,
    scrollTopKey: Any? = null,
    onBack: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scroll = rememberScrollState()
    LaunchedEffect(scrollTopKey) { scrollStallenSheetToTop(scrollTopKey, scroll) }
    ModalBottomSheet(
        onDismissRequest = onClose,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 26.dp, topEnd = 26.dp),
        containerColor = Spec.paper,
        contentColor = Spec.ink,
        dragHandle = {
            Box(
                Modifier
                    .padding(top = 10.dp, bottom = 4.dp)
                    .size(width = 38.dp, height = 4.dp)
                    .clip(CircleShape)
                    .background(Spec.ink.copy(alpha = 0.2f)),
            )
        },
    ) {
        Column(Modifier.fillMaxWidth().paperGrain(22.dp)) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(start = if (onBack != null) 8.dp else 22.dp, end = 8.dp, top = 4.dp, bottom = 6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (onBack != null) {
                    SheetIconButton(Icons.AutoMirrored.Rounded.ArrowBack, "Tilbake", onBack)
                    Spacer(Modifier.width(4.dp))
                }
                Text(
                    title,
                    modifier = Modifier.weight(1f),
                    color = Spec.ink,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = Display,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                SheetIconButton(Icons.Rounded.Close, "Lukk", onClose)
            }
            Column(
                Modifier
                    .fillMaxWidth()
                    .verticalScroll(scroll)
                    .imePadding()
                    .padding(start = 20.dp, end = 20.dp, top = 6.dp, bottom = 32.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp),
                content = content,
            )
            Spacer(Modifier.height(8.dp))
        }
    }
}

/** A 44 dp round tap target with a muted icon; a tap gives a haptic click first. */
@Composable
private fun SheetIconButton(icon: ImageVector, description: String, onClick: () -> Unit) {
    Box(
        Modifier
            .size(44.dp)
            .clip(CircleShape)
            .clickable { hapticClick(onClick) },
        contentAlignment = Alignment.Center,
    ) {
        Icon(icon, contentDescription = description, modifier = Modifier.size(24.dp), tint = Spec.ink.copy(alpha = 0.6f))
    }
}
