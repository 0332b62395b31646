/*
 * Singleton holding three fixed Compose colours as packed long values, read through getters.
 */
package no.dranefen.stallen.ui;

/** Three greens. */
public final class RideStyle {
    public static final int $stable = 0;
    public static final RideStyle INSTANCE = new RideStyle();
    /**
     * Each value has alpha FF, so all three are fully opaque; they differ only in the lower six
     * hex digits.
     */
    private static final long fresh = androidx.compose.ui.graphics.ColorKt.Color(0xFF4A9A6BL);
    private static final long deep = androidx.compose.ui.graphics.ColorKt.Color(0xFF1A4D31L);
    private static final long save = androidx.compose.ui.graphics.ColorKt.Color(0xFF33804FL);

    private RideStyle() {}

    public final long getDeep_0d7_KjU() {
        return deep;
    }

    public final long getFresh_0d7_KjU() {
        return fresh;
    }

    public final long getSave_0d7_KjU() {
        return save;
    }
}
