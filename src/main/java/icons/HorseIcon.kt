package icons

import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

/**
 * The horse, for StallIcon: it draws this one from the horse drawable (R.drawable.ic_horse), so the
 * vector itself is empty and only names the icon.
 */
val HorseIcon: ImageVector = ImageVector.Builder("HorseIcon", 24.dp, 24.dp, 24f, 24f).build()
