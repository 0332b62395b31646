package no.dranefen.stallen.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Block
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.dranefen.stallen.Display
import no.dranefen.stallen.Eyebrow
import no.dranefen.stallen.PaperCard
import no.dranefen.stallen.Spec

/** The icons and colours the Fug widgets are given. */
object FugIcons {
    object Lucide {
        val Slash: ImageVector get() = Icons.Rounded.Block
    }

    /** The colour of icons that mark something taken away. */
    val DestructiveColor: Color get() = Spec.alarm
}

/** A titled card: the title as an eyebrow over the content. */
@Composable
fun FugSectionCard(title: String, modifier: Modifier, content: @Composable () -> Unit) {
    Column(modifier) {
        Eyebrow(title)
        Spacer(Modifier.height(6.dp))
        PaperCard { content() }
    }
}

/** The head of a popup about something removed: a round icon in [iconColorFamily], the title and what it was. */
@Composable
fun FugPopupHeroRemove(icon: ImageVector, iconColorFamily: Color, title: String, primary: String) {
    Column(Modifier.fillMaxWidth().padding(vertical = 12.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Box(
            Modifier.size(64.dp).clip(CircleShape).background(iconColorFamily.copy(alpha = 0.12f)),
            contentAlignment = Alignment.Center,
        ) {
            Icon(icon, contentDescription = null, modifier = Modifier.size(28.dp), tint = iconColorFamily)
        }
        Spacer(Modifier.height(10.dp))
        Text(title, color = Spec.ink, fontSize = 20.sp, fontWeight = FontWeight.SemiBold, fontFamily = Display, textAlign = TextAlign.Center)
        Text(primary, color = Spec.ink.copy(alpha = 0.6f), fontSize = 15.sp, textAlign = TextAlign.Center)
    }
}

/** Text where **…** is bold; nothing else of markdown is read. */
@Composable
fun FugMarkdownText(text: String) {
    val shown = buildAnnotatedString {
        text.split("**").forEachIndexed { i, part ->
            if (i % 2 == 1) withStyle(SpanStyle(fontWeight = FontWeight.SemiBold)) { append(part) } else append(part)
        }
    }
    Text(shown, color = Spec.ink.copy(alpha = 0.85f), fontSize = 15.sp, lineHeight = 21.sp, style = Balanced)
}

/** A filled, muted card for what can only be read. */
@Composable
fun FugNotEditableFilledCard(content: @Composable ColumnScope.() -> Unit) {
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(Spec.ink.copy(alpha = 0.05f)).padding(14.dp),
        content = content,
    )
}

/** Grey bars standing in for [count] rows still loading. */
@Composable
fun FugSkeletonRows(count: Int) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        repeat(count) { i ->
            Box(
                Modifier.fillMaxWidth(if (i % 2 == 0) 0.8f else 0.6f).height(14.dp)
                    .clip(RoundedCornerShape(7.dp)).background(Spec.ink.copy(alpha = 0.08f)),
            )
        }
    }
}
