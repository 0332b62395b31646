/*
 * Holds the app's shared look: the heading font, locale and time zone, and Compose pieces for
 * labels, cards, buttons, placeholder bars and avatars, plus a paper-grain modifier. PaperCard
 * paints its background, grain and border inside one rounded clip. Avatar falls back from a base64
 * photo, to a remote picture, to initials. The two Recompose functions let Java callers re-run
 * PaperCard and QuietBar: each wraps the call in a composable lambda and invokes it as a
 * (Composer, Int) function with FORCE.
 */
package no.dranefen.stallen

import android.graphics.BitmapFactory
import android.util.Base64
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.PointMode
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs

/**
 * The heading face. The app bundles no display font, so the platform serif stands in. A field,
 * not a property, so its JVM name does not clash with the getter of [display].
 */
@JvmField
val Display: FontFamily = FontFamily.Serif

/** Lower-case spelling of [Display], the same value; Java reads it as `ThemeKt.getDisplay()`. */
val display: FontFamily get() = Display

/** Norwegian bokmål, for dates, upper-casing and number formats. */
val NB: Locale = Locale("nb", "NO")

/** The farm's wall clock: dates and times are read and shown in Oslo time. */
val OSLO: TimeZone = TimeZone.getTimeZone("Europe/Oslo")

/** Gives a haptic click, then runs [action] and returns what it returns. */
fun <T> hapticClick(action: () -> T): T {
    // The tick comes before the action, so it is felt even if the action throws.
    Haptic.tick()
    return action()
}

/**
 * Small upper-case label over a group or card, in tan with wide letter spacing.
 */
@Composable
fun Eyebrow(text: String, modifier: Modifier = Modifier) {
    // Upper-casing uses NB, so Norwegian letters convert by bokmål rules.
    Text(
        text.uppercase(NB),
        modifier = modifier,
        color = Spec.tan,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
        letterSpacing = 1.6.sp,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}

/**
 * The app's card: full width, the palette's card colour with a faint paper grain and a hairline
 * border. [modifier] goes inside the rounded clip, so a clickable ripple keeps the card's shape.
 */
@Composable
fun PaperCard(
    modifier: Modifier = Modifier,
    padding: Dp = 16.dp,
    radius: Dp = 18.dp,
    content: @Composable ColumnScope.() -> Unit,
) {
    val shape = RoundedCornerShape(radius)
    // Order matters. Background comes before paperGrain so the specks draw on top of it, and
    // padding comes last so the caller's modifier covers the whole card, padding included.
    Column(
        Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(Spec.card)
            .paperGrain(22.dp)
            .border(1.dp, Spec.line, shape)
            .then(modifier)
            .padding(padding),
        content = content,
    )
}

/**
 * Restart entry of [PaperCard] for Java callers: runs the card again with the given arguments.
 * The defaults were already applied to them and none depends on state, so [defaultFlags] needs no
 * reading; the call below works out the card's changed flags itself ([changedFlags] are not
 * needed), and [changed] is not read, as in any restart lambda.
 */
@Suppress("UNUSED_PARAMETER")
fun paperCardRecompose(
    modifier: Modifier,
    padding: Float,
    content: @Composable ColumnScope.() -> Unit,
    changedFlags: Int,
    defaultFlags: Int,
    composer: Composer,
    changed: Int,
): Any {
    // padding arrives as a plain dp Float and is wrapped back into Dp; radius takes PaperCard's
    // default.
    val card: @Composable () -> Unit = { PaperCard(modifier, Dp(padding), content = content) }
    @Suppress("UNCHECKED_CAST")
    (card as (Composer, Int) -> Unit)(composer, FORCE)
    return Unit
}

/**
 * The muted bar that stands where a button will appear, telling what is still missing
 * ("Skriv et navn"). [color] tints text and icon; unspecified means the muted ink.
 */
@Composable
fun QuietBar(
    text: String,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    color: Color = Color.Unspecified,
) {
    // The default is the palette's ink at 55% alpha, read at each composition.
    val tint = if (color.isSpecified) color else Spec.ink.copy(alpha = 0.55f)
    // The fill reuses the tint at 8% alpha, so one colour tints the text, the icon and the
    // background.
    Row(
        modifier
            .fillMaxWidth()
            .heightIn(min = 52.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(tint.copy(alpha = 0.08f))
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (icon != null) {
            Icon(icon, contentDescription = null, modifier = Modifier.size(18.dp), tint = tint)
            Spacer(Modifier.width(8.dp))
        }
        Text(
            text,
            color = tint,
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Restart entry of [QuietBar] for Java callers, like [paperCardRecompose]. [color] is the colour's
 * packed value; when the colour was left to its default, the default is chosen again so it follows
 * the palette.
 */
@Suppress("UNUSED_PARAMETER")
fun quietBarRecompose(
    text: String,
    modifier: Modifier,
    icon: ImageVector?,
    color: Long,
    changedFlags: Int,
    defaultFlags: Int,
    composer: Composer,
    changed: Int,
): Any {
    // When the 0b1000 bit of defaultFlags is set, Unspecified goes in and QuietBar picks its muted
    // ink itself. Otherwise the Long's bits are read as the Color's packed value.
    val tint = if (defaultFlags and 0b1000 != 0) Color.Unspecified else Color(color.toULong())
    val bar: @Composable () -> Unit = { QuietBar(text, modifier, icon, tint) }
    @Suppress("UNCHECKED_CAST")
    (bar as (Composer, Int) -> Unit)(composer, FORCE)
    return Unit
}

/**
 * The app's main button: full width, filled with [color], cream text. A tap gives a haptic click
 * before [onClick]; a disabled button is faded and ignores taps.
 */
@Composable
fun StallenButton(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Spec.forest,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(14.dp)
    // The shadow comes before the clip so it is not cut off, and clickable comes after the clip so
    // the ripple is rounded. A disabled button drops its shadow and fills at 45% alpha.
    Box(
        modifier
            .fillMaxWidth()
            .heightIn(min = 52.dp)
            .shadow(if (enabled) 6.dp else 0.dp, shape, spotColor = color.copy(alpha = 0.45f))
            .clip(shape)
            .background(if (enabled) color else color.copy(alpha = 0.45f))
            .clickable(enabled = enabled, role = Role.Button) { hapticClick(onClick) }
            .padding(horizontal = 18.dp, vertical = 14.dp),
        contentAlignment = Alignment.Center,
    ) {
        // Long labels wrap to at most two lines.
        Text(
            text,
            color = Spec.cream,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.3.sp,
            textAlign = TextAlign.Center,
            maxLines = 2,
        )
    }
}

/**
 * Round picture of a person or horse: [photo] (a base64 image) when it decodes, otherwise the
 * picture at [url], else the initials of [name] on a colour picked from the name.
 */
@Composable
fun Avatar(name: String, photo: String?, size: Dp, url: String?) {
    // The base64 photo is decoded once per photo string, not on every recomposition.
    val local: ImageBitmap? = remember(photo) { photo?.let(::decodePhoto) }
    // When the local photo decodes, the remote picture is never requested.
    val image = local ?: rememberRemoteImage(url)
    val shape = CircleShape
    val base = Modifier
        .size(size)
        .clip(shape)
        .border(1.5.dp, Color.White.copy(alpha = 0.6f), shape)
    if (image != null) {
        Image(image, contentDescription = name, modifier = base, contentScale = ContentScale.Crop)
        return
    }
    val tones = listOf(Spec.forest, Spec.navy, Spec.leather, Spec.tan)
    // hashCode can be negative, so abs of the remainder keeps the index in 0..3. Trimming and
    // lower-casing first give "Blakken" and " blakken " the same tone.
    val tone = tones[abs(name.trim().lowercase(NB).hashCode() % tones.size)]
    Box(base.background(tone), contentAlignment = Alignment.Center) {
        Text(
            initials(name),
            color = Spec.cream,
            fontSize = with(LocalDensity.current) { (size * 0.38f).toSp() },
            fontWeight = FontWeight.SemiBold,
            fontFamily = Display,
            maxLines = 1,
        )
    }
}

/** Up to two initials, e.g. "Kari Nordmann" gives "KN" and "Blakken" gives "B". */
private fun initials(name: String): String =
    name.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }.take(2)
        .joinToString("") { it.take(1) }.uppercase(NB).ifEmpty { "?" }

/** A data URL prefix is allowed; a photo that does not decode gives null. */
private fun decodePhoto(b64: String): ImageBitmap? = runCatching {
    // substringAfter returns the whole string when "base64," is absent, so plain base64 works too.
    // A decode error throws and is caught by runCatching.
    val bytes = Base64.decode(b64.substringAfter("base64,"), Base64.DEFAULT)
    // decodeByteArray gives null for bytes that are not an image.
    BitmapFactory.decodeByteArray(bytes, 0, bytes.size)?.asImageBitmap()
}.getOrNull()

/**
 * Faint paper grain over what is drawn before it (put it after the background): a few specks in
 * each [cell], placed the same way on every draw. [strength] is the specks' alpha; [light] draws
 * them white, for dark backgrounds.
 */
fun Modifier.paperGrain(cell: Dp, strength: Float = 0.05f, light: Boolean = false): Modifier =
    drawWithCache {
        // Clamped to 1 px so a zero or negative cell cannot make the loops run without end.
        val step = cell.toPx().coerceAtLeast(1f)
        // The +1 covers the partial cell at the right and bottom edges. Example: a 300×120 px card
        // with 60 px cells gives 6 columns and 3 rows, room for 54 specks.
        val cols = (size.width / step).toInt() + 1
        val rows = (size.height / step).toInt() + 1
        val specks = ArrayList<Offset>(cols * rows * GRAIN_PER_CELL)
        for (row in 0 until rows) {
            for (col in 0 until cols) {
                // The seed depends only on row and column, so a cell gets the same specks on every
                // draw, and a resize only adds or drops cells.
                var h = (row * 73856093) xor (col * 19349663)
                repeat(GRAIN_PER_CELL) {
                    // Int arithmetic wraps on overflow, so this step is well defined for any h.
                    h = h * 1103515245 + 12345
                    // Bits 8 to 15 and 16 to 23 become fractions from 0 to 1 of the cell, so fx =
                    // 0 is the cell's left edge and 1 its right edge.
                    val fx = ((h ushr 8) and 0xFF) / 255f
                    val fy = ((h ushr 16) and 0xFF) / 255f
                    val x = (col + fx) * step
                    val y = (row + fy) * step
                    // Specks that fall past the edge in the partial cells are dropped.
                    if (x < size.width && y < size.height) specks += Offset(x, y)
                }
            }
        }
        // The tint is fixed when the cache is built; drawWithCache rebuilds it when the size
        // changes.
        val tint = (if (light) Color.White else Spec.ink).copy(alpha = strength)
        val dot = 1.2.dp.toPx()
        // drawBehind draws after the modifiers before this one and before the content, so the
        // specks sit over the background but under the text.
        onDrawBehind {
            drawPoints(specks, PointMode.Points, tint, strokeWidth = dot, cap = StrokeCap.Round)
        }
    }

/**
 * With 22 dp cells this gives about three specks per 22 dp square.
 */
private const val GRAIN_PER_CELL = 3

/** Bit 0 of a composable's changed flags: run it again even when nothing changed. */
private const val FORCE = 0b1
