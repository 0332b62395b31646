/*
 * A one-argument c_2 callback. It casts its input to String and passes it, with a stored int limit
 * and two e1_2 values, to AdminPagesKt or ConfirmPopupKt depending on kind.
 */
package no.dranefen.stallen.ui;

import cc.c_2;

import i2.e1_2;

public final class StringActionInvoker implements c_2 {
    public final int kind;
    /**
     * Handed to the handler as is; this class does not itself cut or compare the string.
     */
    public final int limit;
    public final e1_2 store;
    public final e1_2 callback;

    public StringActionInvoker(int limit, e1_2 store, e1_2 callback, int kind) {
        this.kind = kind;
        this.limit = limit;
        this.store = store;
        this.callback = callback;
    }

    @Override // cc.c_2
    public final Object invoke(Object str) {
        switch (this.kind) {
            case 0: return AdminPagesKt.setNameLimitedAndClearError(this.limit, this.store, this.callback, (String) str);
            // Any kind other than 0 lands here. A non-String argument fails the cast in either
            // branch before a handler runs.
            default: return ConfirmPopupKt.onNameChanged(this.limit, this.store, this.callback, (String) str);
        }
    }
}
