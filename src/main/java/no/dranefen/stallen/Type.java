package no.dranefen.stallen;

import androidx.compose.ui.unit.TextUnitKt;

// The app's text sizes, held as packed TextUnit values.
public final class Type {
    public static final Type INSTANCE = new Type();
    /**
     * Display and title are whole sp sizes; body, small and caption take a fraction.
     */
    private static final long display = TextUnitKt.getSp(21);
    private static final long title = TextUnitKt.getSp(20);
    private static final long body = TextUnitKt.getSp(16.5);
    private static final long small = TextUnitKt.getSp(14.5);
    private static final long caption = TextUnitKt.getSp(12.5);

    private Type() {
    }

    /**
     * Each getter returns the same packed long on every call; the suffix is part of the name
     * callers link against.
     */
    public final long getBody_XSAIIZE() {
        return body;
    }

    public final long getCaption_XSAIIZE() {
        return caption;
    }

    public final long getDisplay_XSAIIZE() {
        return display;
    }

    public final long getSmall_XSAIIZE() {
        return small;
    }

    public final long getTitle_XSAIIZE() {
        return title;
    }
}
