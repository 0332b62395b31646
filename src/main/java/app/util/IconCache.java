package app.util;

public abstract class IconCache {

    /**
     * Static slot for one icon; it stays null until some caller assigns it.
     */
    public static j3.f_2 cachedIcon;
}
