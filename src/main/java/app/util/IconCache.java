/*
 * Holds one public static ImageVector slot; nothing here assigns or reads it.
 */
package app.util;

public abstract class IconCache {

    public static androidx.compose.ui.graphics.vector.ImageVector cachedIcon;
}
