package no.dranefen.stallen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp
import app.util.d2
import app.util.lg
import app.util.ng
import app.util.og
import app.util.r1_2
import app.util.ra_2

// Weather glyphs keyed by MET.no's weather symbol code (for example
// `clearsky_day`, `fair_night`, `lightrainshowers_day`, `snowshowers_night`).
// The day/night suffix is stripped and the stem is mapped to a Material icon
// and tint.

// "fair" and "partlycloudy" are drawn as a sun with a cloud in front of it;
// every other code is a single tinted icon.
@Composable
fun WeatherGlyph(code: String, size: Dp) {
    // A code without an underscore keeps its whole text as the stem, so "cloudy" and "cloudy_day"
    // map to the same glyph.
    val stem = code.substringBefore("_")
    // These two stems are handled here and never reach metIcon or metTint, so the ng icon and
    // brown tint listed there for them are not used by this composable.
    if (stem == "fair" || stem == "partlycloudy") {
        Box(Modifier.size(size), contentAlignment = Alignment.BottomEnd) {
            // The sun is drawn at 62% of the box and pinned to the top-start corner, while the box
            // aligns the cloud bottom-end. At size 40.dp, that is a 24.8.dp sun and a 32.dp cloud.
            Icon(
                og.a(),
                contentDescription = null,
                modifier = Modifier.size(size * 0.62f).align(Alignment.TopStart),
                tint = Color(0xFFD9A441),
            )
            // It is declared second, so it draws over the sun.
            Icon(
                ra_2.b(),
                contentDescription = null,
                modifier = Modifier.size(size * 0.8f),
                tint = Color(0xFFB08A5A),
            )
        }
        return
    }
    // Icon and tint are looked up separately, so both when-tables must list the same stems to stay
    // consistent.
    Icon(metIcon(code), contentDescription = null, modifier = Modifier.size(size), tint = metTint(code))
}

// Unknown stems fall back to the cloud icon unless the code mentions thunder.
fun metIcon(code: String): ImageVector = when (code.substringBefore("_")) {
    "clearsky" -> og.a()
    "fair", "partlycloudy" -> ng.a()
    "cloudy", "fog" -> ra_2.b()
    "rain", "lightrain", "heavyrain", "rainshowers", "lightrainshowers", "heavyrainshowers",
    "sleet", "lightsleet", "heavysleet", "sleetshowers" -> lg.a()
    "snow", "lightsnow", "heavysnow", "snowshowers" -> r1_2.a()
    else -> if (code.contains("thunder")) d2.a() else ra_2.b()
}

/**
 * There is no "cloudy" or "fog" branch, so those stems get the grey fallback. Thunder is checked
 * only for stems not matched above it.
 */
fun metTint(code: String): Color = when (code.substringBefore("_")) {
    "clearsky" -> Color(0xFFD9A441)
    "fair", "partlycloudy" -> Color(0xFFB08A5A)
    "rain", "lightrain", "heavyrain", "rainshowers", "lightrainshowers", "heavyrainshowers",
    "sleet", "lightsleet", "heavysleet", "sleetshowers" -> Color(0xFF5B8CA8)
    "snow", "lightsnow", "heavysnow", "snowshowers" -> Color(0xFF8FB4CC)
    else -> if (code.contains("thunder")) Color(0xFFD9A441) else Color(0xFF8A8073)
}
