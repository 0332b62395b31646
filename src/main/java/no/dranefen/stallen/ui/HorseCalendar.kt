package no.dranefen.stallen.ui

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

/**
 * Text style with balanced line breaking, so a wrapped paragraph leaves no lone word on its last
 * line. A field, not a property, so its JVM name does not clash with the getter of [balanced].
 */
@JvmField
val Balanced: TextStyle = TextStyle(
    lineBreak = LineBreak(
        strategy = LineBreak.Strategy.Balanced,
        strictness = LineBreak.Strictness.Normal,
        wordBreak = LineBreak.WordBreak.Default,
    ),
)

/** Lower-case spelling of [Balanced], the same value. */
val balanced: TextStyle get() = Balanced

/**
 * One line of text that shrinks to fit its width, down to [minScale] of [sizeSp]. When [text]
 * does not fit even then, [fallback] (a shorter wording) is shown if given; what still does not
 * fit ends in an ellipsis. [letterSpacing] is in sp.
 */
@Composable
fun OneLine(
    text: String,
    sizeSp: Float,
    weight: FontWeight,
    color: Color,
    modifier: Modifier = Modifier,
    minScale: Float = 0.7f,
    fontFamily: FontFamily? = null,
    align: TextAlign = TextAlign.Start,
    fallback: String? = null,
    letterSpacing: Float = 0f,
) {
    val measurer = rememberTextMeasurer()
    BoxWithConstraints(modifier) {
        val style = TextStyle(
            color = color,
            fontSize = sizeSp.sp,
            fontWeight = weight,
            fontFamily = fontFamily,
            letterSpacing = letterSpacing.sp,
            textAlign = align,
        )
        val maxWidth = if (constraints.hasBoundedWidth) constraints.maxWidth else Int.MAX_VALUE
        val (shown, scale) = remember(text, fallback, style, maxWidth, minScale) {
            fitOneLine(measurer, text, fallback, style, sizeSp, maxWidth, minScale)
        }
        Text(
            shown,
            modifier = if (align == TextAlign.Start) Modifier else Modifier.fillMaxWidth(),
            style = style.copy(fontSize = (sizeSp * scale).sp),
            maxLines = 1,
            softWrap = false,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/** The text to show and its scale: [text] if it fits at [minScale] or more, else [fallback]. */
private fun fitOneLine(
    measurer: TextMeasurer,
    text: String,
    fallback: String?,
    style: TextStyle,
    sizeSp: Float,
    maxWidth: Int,
    minScale: Float,
): Pair<String, Float> {
    fun width(s: String, scale: Float): Int =
        measurer.measure(s, style.copy(fontSize = (sizeSp * scale).sp), maxLines = 1, softWrap = false).size.width

    // Width grows about linearly with the font size; the loop corrects what rounding leaves over.
    fun fit(s: String): Float? {
        val full = width(s, 1f)
        if (full <= maxWidth) return 1f
        var scale = (maxWidth.toFloat() / full).coerceAtLeast(minScale)
        while (width(s, scale) > maxWidth) {
            if (scale <= minScale) return null
            scale = (scale - 0.02f).coerceAtLeast(minScale)
        }
        return scale
    }

    fit(text)?.let { return text to it }
    if (fallback != null) fit(fallback)?.let { return fallback to it }
    return (fallback ?: text) to minScale
}
