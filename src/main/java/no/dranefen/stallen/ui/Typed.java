/*
 * Wraps one Double, fixed at construction; it may be null, so callers must check before unboxing.
 */
package no.dranefen.stallen.ui;

public final class Typed {
    public static final int $stable = 0;
    private final Double value;

    public Typed(Double value) {
        this.value = value;
    }

    public final Double getValue() {
        return value;
    }
}
