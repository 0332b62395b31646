package no.dranefen.stallen.ui

import androidx.compose.foundation.Image
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import icons.HorseIcon
import no.dranefen.stallen.R

/**
 * Shows the given icon with the given tint; the horse icon is drawn from the horse drawable instead.
 */
@Composable
fun StallIcon(icon: ImageVector, modifier: Modifier = Modifier, tint: Color) =
    if (icon == HorseIcon) {
        // The horse comes from a drawable rather than a vector, so the tint goes through a color
        // filter.
        Image(painterResource(R.drawable.ic_horse), null, modifier, colorFilter = ColorFilter.tint(tint))
    } else {
        // A null content description leaves the icon out of accessibility text.
        Icon(icon, null, modifier, tint = tint)
    }
