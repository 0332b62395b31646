/*
 * Holds a single public static ImageVector slot with no initializer, so it is null.
 */
package app.util;

public abstract class IconHolder4 {
    public static androidx.compose.ui.graphics.vector.ImageVector icon;
}
