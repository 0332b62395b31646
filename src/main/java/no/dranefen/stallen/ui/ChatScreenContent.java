package no.dranefen.stallen.ui;

import no.dranefen.stallen.FarmStore;

/**
 * Kind 0 calls chatList, anything else ChatList2, with identical captured arguments plus the
 * composer and int passed at invoke.
 */
public final /* synthetic */ class ChatScreenContent implements cc.e_2 {
    public final /* synthetic */ int kind;
    public final /* synthetic */ FarmStore store;
    public final /* synthetic */ String title;
    public final /* synthetic */ cc.c_2 leading;
    public final /* synthetic */ cc.a_2 trailing;
    public final /* synthetic */ int flags;

    public /* synthetic */ ChatScreenContent(FarmStore store, String s, cc.c_2 leading,
            cc.a_2 trailing, int flags, int k) {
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
                i2.p_2 comp = (i2.p_2) obj;
                int i = (Integer) obj1;
                return ChatScreenKt.chatList(store, title, leading, trailing, flags, comp, i);
            }
            default: {
                i2.p_2 comp = (i2.p_2) obj;
                int i = (Integer) obj1;
                return ChatScreenKt.ChatList2(store, title, leading, trailing, flags, comp, i);
            }
        }
    }
}
