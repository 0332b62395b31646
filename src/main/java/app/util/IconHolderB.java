package app.util;

/**
 * The field is null until assigned elsewhere; registered with ProtoEncoder192.
 */
public abstract class IconHolderB {
    public static j3.f_2 icon;
}
