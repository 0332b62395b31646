package app.util;

/**
 * The field is null until assigned elsewhere; registered with ProtoEncoder27.
 */
public abstract class IconHolderA {
    public static androidx.compose.ui.graphics.vector.ImageVector icon;
}
