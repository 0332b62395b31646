package app.util;

public abstract class UnusedIconCacheA {
    /**
     * Null by default; nothing in this class ever assigns it.
     */
    public static j3.f_2 icon;
}
