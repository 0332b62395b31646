/*
 * Holds a store, a title, two callbacks and an int of flags. When invoked with a Compose Composer
 * and an int, it forwards all of them to one of two ChatScreenKt functions chosen by kind: kind 0
 * picks chatList and any other value picks ChatList2.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.FarmStore;

public final /* synthetic */ class ChatScreenContent implements kotlin.jvm.functions.Function2 {
    /**
     * Read on every invoke to pick the target; it is final, so one instance always routes to the
     * same function.
     */
    public final /* synthetic */ int kind;
    public final /* synthetic */ FarmStore store;
    public final /* synthetic */ String title;
    public final /* synthetic */ kotlin.jvm.functions.Function1 leading;
    public final /* synthetic */ kotlin.jvm.functions.Function0 trailing;
    public final /* synthetic */ int flags;

    public /* synthetic */ ChatScreenContent(FarmStore store, String s, kotlin.jvm.functions.Function1 leading,
            kotlin.jvm.functions.Function0 trailing, int flags, int k) {
        this.kind = k;
        this.store = store;
        this.title = s;
        this.leading = leading;
        this.trailing = trailing;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj1) {
        switch (kind) {
            case 0: {
                androidx.compose.runtime.Composer comp = (androidx.compose.runtime.Composer) obj;
                // The second argument must be a non-null Integer: a null fails when unboxed and
                // any other type fails the cast.
                int i = (Integer) obj1;
                return ChatScreenKt.chatList(store, title, leading, trailing, flags, comp, i);
            }
            // Any kind other than 0 lands here, not only 1.
            default: {
                androidx.compose.runtime.Composer comp = (androidx.compose.runtime.Composer) obj;
                int i = (Integer) obj1;
                return ChatScreenKt.ChatList2(store, title, leading, trailing, flags, comp, i);
            }
        }
    }
}
