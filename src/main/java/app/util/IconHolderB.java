package app.util;

/**
 * The field is null until assigned elsewhere; registered with ProtoEncoder192.
 */
public abstract class IconHolderB {
    public static androidx.compose.ui.graphics.vector.ImageVector icon;
}
