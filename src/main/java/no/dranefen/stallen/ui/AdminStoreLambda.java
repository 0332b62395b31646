/*
 * Renders one of nine admin, register or chat sections against a fixed FarmStore when called with
 * a scope, a Composer and an Integer. The kind chosen at construction picks the section: 0 to 4 go
 * to AdminPagesKt, 5 to 7 go to AdminRegisterKt, and any other value goes to chatListItemStore.
 * The three call arguments are cast and passed after the store, in the order they were received.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.FarmStore;

import cc.TernaryFunction;
import i1.CardScope;
import i2.Composer;
import k1.ChatColumnScope;

public final class AdminStoreLambda implements TernaryFunction {
    // Selects which section is rendered.
    public final int kind;
    public final FarmStore store;

    public AdminStoreLambda(FarmStore farmStore, int i) {
        this.kind = i;
        this.store = farmStore;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (kind) {
            case 0:
                return AdminPagesKt.adminScreenBody(this.store, (CardScope) obj, (Composer) obj2, (Integer) obj3);
            case 1:
                return AdminPagesKt.adminSubPage(this.store, (CardScope) obj, (Composer) obj2, (Integer) obj3);
            case 2:
                return AdminPagesKt.adminListPage(this.store, (CardScope) obj, (Composer) obj2, (Integer) obj3);
            case 3:
                return AdminPagesKt.logoAdminSection(this.store, (CardScope) obj, (Composer) obj2, (Integer) obj3);
            case 4:
                return AdminPagesKt.muckAdminSection(this.store, (CardScope) obj, (Composer) obj2, (Integer) obj3);
            case 5:
                return AdminRegisterKt.internalControlSheet(this.store, (CardScope) obj, (Composer) obj2, (Integer) obj3);
            case 6:
                return AdminRegisterKt.usageSheetContent(this.store, (CardScope) obj, (Composer) obj2, (Integer) obj3);
            case 7:
                return AdminRegisterKt.journalSheetContent(this.store, (CardScope) obj, (Composer) obj2, (Integer) obj3);
            default:
                // Unlike kinds 0 to 7, this branch casts the first argument to ChatColumnScope, so
                // passing a CardScope here throws ClassCastException.
                return ChatScreenKt.chatListItemStore(this.store, (ChatColumnScope) obj, (Composer) obj2, (Integer) obj3);
        }
    }
}
