package no.dranefen.stallen;

import app.util.n1_2;

// The app's text sizes, held as packed TextUnit values.
public final class Type {
    public static final Type INSTANCE = new Type();
    /**
     * n1_2 is used as it stands; d and c are two different constructors, so display and title are
     * built differently from body, small and caption.
     */
    private static final long display = n1_2.d(21);
    private static final long title = n1_2.d(20);
    private static final long body = n1_2.c(16.5);
    private static final long small = n1_2.c(14.5);
    private static final long caption = n1_2.c(12.5);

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
