/*
 * Implements Kotlin's two-argument Function2 so that a recomposition callback can rerun the unread
 * badge. It uses the variant, flag, count and limit captured at construction, plus the composer
 * and changed bits supplied by the caller.
 */
package no.dranefen.stallen.ui;

public final class ChatFlagForwarder implements kotlin.jvm.functions.Function2 {
    public final int variant;
    public final boolean flag;
    public final int count;
    public final int limit;

    /**
     * Parameter order differs from field order: count comes before limit and flag comes last, so
     * call sites must follow the constructor and not the field list.
     */
    public ChatFlagForwarder(int variant, int count, int limit, boolean flag) {
        this.variant = variant;
        this.flag = flag;
        this.count = count;
        this.limit = limit;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        int changed = ((Integer) changedArg).intValue();
        return ChatScreenKt.unreadBadge(variant, flag, count, limit, composer, changed);
    }
}
