/*
 * Holds a single static ImageVector field that starts out null.
 */
package app.util;

public abstract class UnusedIconCacheB {
    public static androidx.compose.ui.graphics.vector.ImageVector icon;
}
