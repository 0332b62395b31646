package no.dranefen.stallen.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Bedtime
import androidx.compose.material.icons.outlined.CleaningServices
import androidx.compose.material.icons.outlined.Grass
import androidx.compose.material.icons.outlined.Restaurant
import androidx.compose.material.icons.outlined.WbSunny
import androidx.compose.material.icons.outlined.WbTwilight
import androidx.compose.ui.graphics.vector.ImageVector

/** The icon of a round by its `Meal.icon` key (sunrise, sun, sunset, moon, broom, hay). */
fun mealIcon(icon: String): ImageVector = when (icon) {
    "sunrise", "sunset" -> Icons.Outlined.WbTwilight
    "sun" -> Icons.Outlined.WbSunny
    "moon" -> Icons.Outlined.Bedtime
    "broom" -> Icons.Outlined.CleaningServices
    "hay" -> Icons.Outlined.Grass
    else -> Icons.Outlined.Restaurant
}
