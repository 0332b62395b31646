/*
 * Holds one public static ImageVector, null until some caller assigns it.
 */
package app.util;

public abstract class CachedIconHolderOne {
    public static androidx.compose.ui.graphics.vector.ImageVector pendingIcon;
}
