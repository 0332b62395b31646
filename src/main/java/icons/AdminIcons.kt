package icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Description
import androidx.compose.material.icons.rounded.Tune
import androidx.compose.ui.graphics.vector.ImageVector

// The admin pages' slot icons (ui/AdminScreen.kt, ui/AdminPages.kt), from the Material set.

/** The icon of the admin menu's second-rank rows (settings of the stable's modules). */
object SecondaryIcon {
    fun secondary(): ImageVector = Icons.Rounded.Tune
}

/** A page of the register (journal, internal control). */
object PageIcon {
    fun page(): ImageVector = Icons.Rounded.Description
}
