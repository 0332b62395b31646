/*
 * Holds the full argument list for either ChatScreenKt.recomposeChatMessage or
 * HorseCalendarKt.recomposeUserPopup and forwards it, followed by the i2.p_2 and Integer given to
 * invoke. Both targets share the store, a text, two flags, two callbacks and two trailing ints, so
 * those fields keep one meaning. Only subject and the two extra fields change type with the
 * variant.
 */
package no.dranefen.stallen.ui;

import java.util.List;

import no.dranefen.stallen.ChatMessage;
import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.FarmUser;

public final class ChatPopupFunction implements cc.e_2 {
    public final int variant;
    public final FarmStore store;
    // the chat message or the calendar user, depending on the variant
    public final Object subject;
    public final String text;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final cc.c_2 firstCallback;
    public final cc.c_2 secondCallback;
    /**
     * Variant 0 keeps the third callback here and variant 1 keeps the CalPopup. secondExtra
     * likewise holds either the fourth callback or the List.
     */
    public final Object firstExtra;
    public final Object secondExtra;
    public final int changed;
    public final int defaults;

    /**
     * Sets variant 0. The first two callbacks go into typed fields and the last two into the
     * Object extras, and invoke restores that order.
     */
    public ChatPopupFunction(FarmStore farmStore, ChatMessage chatMessage, String str, boolean z, boolean z2, cc.c_2 firstCallback, cc.c_2 secondCallback, cc.c_2 thirdCallback, cc.c_2 fourthCallback, int i, int i2) {
        this.variant = 0;
        this.store = farmStore;
        this.subject = chatMessage;
        this.text = str;
        this.firstFlag = z;
        this.secondFlag = z2;
        this.firstCallback = firstCallback;
        this.secondCallback = secondCallback;
        this.firstExtra = thirdCallback;
        this.secondExtra = fourthCallback;
        this.changed = i;
        this.defaults = i2;
    }

    /**
     * Sets variant 1. The list is stored untyped, so invoke passes it on as a raw List without
     * checking its element type.
     */
    public ChatPopupFunction(FarmStore farmStore, FarmUser farmUser, CalPopup calPopup, List list, String str, boolean z, boolean z2, cc.c_2 firstCallback, cc.c_2 secondCallback, int i, int i2) {
        this.variant = 1;
        this.store = farmStore;
        this.subject = farmUser;
        this.firstExtra = calPopup;
        this.secondExtra = list;
        this.text = str;
        this.firstFlag = z;
        this.secondFlag = z2;
        this.firstCallback = firstCallback;
        this.secondCallback = secondCallback;
        this.changed = i;
        this.defaults = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                // A null obj2 throws NullPointerException on unboxing before the target is called.
                return ChatScreenKt.recomposeChatMessage(this.store, (ChatMessage) this.subject, this.text, this.firstFlag, this.secondFlag, this.firstCallback, this.secondCallback, (cc.c_2) this.firstExtra, (cc.c_2) this.secondExtra, this.changed, this.defaults, (i2.p_2) obj, ((Integer) obj2).intValue());
            default:
                return HorseCalendarKt.recomposeUserPopup(this.store, (FarmUser) this.subject, (CalPopup) this.firstExtra, (List) this.secondExtra, this.text, this.firstFlag, this.secondFlag, this.firstCallback, this.secondCallback, this.changed, this.defaults, (i2.p_2) obj, ((Integer) obj2).intValue());
        }
    }
}
