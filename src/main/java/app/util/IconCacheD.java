/*
 * Holds one static ImageVector slot, null until a caller assigns it.
 */
package app.util;

import androidx.compose.ui.graphics.vector.ImageVector;

public abstract class IconCacheD {
   public static ImageVector cachedVector;
}
