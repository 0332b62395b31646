package icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Message
import androidx.compose.ui.graphics.vector.ImageVector

// The carer board's icons (ui/CarerViews.kt), from the Material set.

/** Open messages on a horse. */
val MessageIcon: ImageVector get() = Icons.AutoMirrored.Rounded.Message
