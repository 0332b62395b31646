/*
 * Binds a phone field's value, label, change handler and flag word, and renders the field when
 * invoked with a Composer and an Integer. Variant 0 uses the admin page phone field and any other
 * value the general phone field.
 */
package no.dranefen.stallen.ui;

import cc.BiFunction;
import cc.UnaryFunction;
import i2.Composer;

public final class PhoneFieldAdapter implements BiFunction {
    public final int variant;
    public final String value;
    public final String label;
    public final UnaryFunction onValueChange;
    public final int changedFlags;

    public PhoneFieldAdapter(String value, String label, UnaryFunction onValueChange, int changedFlags, int variant) {
        this.variant = variant;
        this.value = value;
        this.label = label;
        this.onValueChange = onValueChange;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        int changed = (Integer) p2;
        // Both renderers take the same six arguments, so only the variant decides which one runs.
        switch (variant) {
            case 0:
                return AdminPagesKt.adminPhoneField(value, label, onValueChange, changedFlags, composer, changed);
            default:
                return PhoneFieldKt.phoneField(value, label, onValueChange, changedFlags, composer, changed);
        }
    }
}
