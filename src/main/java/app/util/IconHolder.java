package app.util;

/**
 * Holds a static icon cache that nothing shown here fills in.
 */
public abstract class IconHolder {
    public static vector.CalendarSlot cache;
}
