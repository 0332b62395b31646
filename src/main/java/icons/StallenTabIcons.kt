package icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Logout
import androidx.compose.material.icons.rounded.EmojiEvents
import androidx.compose.material.icons.rounded.SwapHoriz
import androidx.compose.ui.graphics.vector.ImageVector

// The Stallen tab's icons (ui/HesterScreen.kt), from the Material set.

/** A horse away (at a show or elsewhere). */
val AwayIcon: ImageVector get() = Icons.Rounded.EmojiEvents

/** The in & out board. */
val InOutIcon: ImageVector get() = Icons.Rounded.SwapHoriz

/** Lets every horse out at once. */
val releaseAllIcon: ImageVector get() = Icons.AutoMirrored.Rounded.Logout
