package app.util;

/**
 * The field is null until assigned elsewhere; registered with ProtoEncoder27.
 */
public abstract class IconHolderA {
    public static j3.f_2 icon;
}
