/*
 * Holds one shared static ImageVector slot, null until some caller assigns it.
 */
package app.util;

public abstract class IconHolder {
    public static androidx.compose.ui.graphics.vector.ImageVector cache;
}
