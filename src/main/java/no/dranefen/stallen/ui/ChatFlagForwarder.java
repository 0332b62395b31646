package no.dranefen.stallen.ui;

/**
 * Passes the variant itself on to unreadBadge instead of switching on it.
 */
public final class ChatFlagForwarder implements cc.e_2 {
    public final int variant;
    public final boolean flag;
    public final int count;
    public final int limit;

    public ChatFlagForwarder(int variant, int count, int limit, boolean flag) {
        this.variant = variant;
        this.flag = flag;
        this.count = count;
        this.limit = limit;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        i2.p_2 composer = (i2.p_2) composerArg;
        int changed = ((Integer) changedArg).intValue();
        // Count and limit are passed unchanged; no clamping happens here.
        return ChatScreenKt.unreadBadge(variant, flag, count, limit, composer, changed);
    }
}
