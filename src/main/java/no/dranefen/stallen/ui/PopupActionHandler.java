/*
 * Stores the arguments for either a confirm popup (kind 0) or a feed board (kind 1) in shared
 * fields. invoke casts them back for the matching call, adding p1 as i2.p_2 and p2 as Integer.
 * payload and callback change type with kind.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.Meal;

// Popup and feed-board handlers with several rendering inputs.
public final class PopupActionHandler implements cc.e_2 {
    public final int kind;
    public final Object payload;
    public final Object callback;
    public final String text;
    public final boolean confirmed;
    public final boolean enabled;
    public final cc.c_2 onDismiss;
    public final int count;
    public final int limit;

    /**
     * Builds kind 1, with the FarmStore in payload and the Meal in callback. The two booleans, the
     * cc.c_2 and the two ints go into confirmed, enabled, onDismiss, count and limit in that
     * order, which is the order feedBoard receives them.
     */
    public PopupActionHandler(FarmStore store, Meal meal, String text,
                              boolean enabled, boolean hideReport, cc.c_2 listTitle,
                              int emptyTitle, int contentDesc) {
        this.kind = 1;
        this.payload = store;
        this.callback = meal;
        this.text = text;
        this.confirmed = enabled;
        this.enabled = hideReport;
        this.onDismiss = listTitle;
        this.count = emptyTitle;
        this.limit = contentDesc;
    }

    /**
     * Builds kind 0: payload holds the dialCode string and callback the cc.a_2, and invoke casts
     * them back to String and cc.a_2.
     */
    public PopupActionHandler(String maskedField, String dialCode, boolean showNsLogo,
                              boolean focused, cc.a_2 onDismiss,
                              cc.c_2 actionButton, int discardTitle, int keepContent) {
        this.kind = 0;
        this.text = maskedField;
        this.payload = dialCode;
        this.confirmed = showNsLogo;
        this.enabled = focused;
        this.callback = onDismiss;
        this.onDismiss = actionButton;
        this.count = discardTitle;
        this.limit = keepContent;
    }

    /**
     * Any kind other than 0 takes the feedBoard branch.
     */
    @Override public Object invoke(Object p1, Object p2) {
        switch (kind) {
            case 0:
                return ConfirmPopupKt.confirmPopup(text, (String) payload, confirmed, enabled,
                        (cc.a_2) callback, onDismiss, count, limit,
                        (i2.p_2) p1, (Integer) p2);
            default:
                return HesterScreenKt.feedBoard((FarmStore) payload, (Meal) callback, text,
                        confirmed, enabled, onDismiss, count, limit, (i2.p_2) p1, (Integer) p2);
        }
    }
}
