package icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowRight
import androidx.compose.material.icons.rounded.LocationOff
import androidx.compose.material.icons.rounded.NotificationsActive
import androidx.compose.material.icons.rounded.NotificationsOff
import androidx.compose.material.icons.rounded.Schedule
import androidx.compose.ui.graphics.vector.ImageVector

// The alarm banners' icons (ui/AlarmBanner.kt), from the Material set.

/** A standing alarm. */
val AlarmIcon: ImageVector get() = Icons.Rounded.NotificationsActive

/** Opens the list of all standing alarms. */
val ChevronIcon: ImageVector get() = Icons.AutoMirrored.Rounded.KeyboardArrowRight

/** Takes an alarm down. */
val ClearAlarmIcon: ImageVector get() = Icons.Rounded.NotificationsOff

/** An alarm that came without a position. */
val NoPositionIcon: ImageVector get() = Icons.Rounded.LocationOff

/** An alarm that is not sent yet. */
val PendingIcon: ImageVector get() = Icons.Rounded.Schedule
