/*
 * Feeds one String argument and two captured e1_2 values to a handler chosen by kind. Kinds 0 to 3
 * use a SheetsKt password or profile card handler; any other kind uses the stock kind editor
 * commit.
 */
package no.dranefen.stallen.ui;

import cc.c_2;

import i2.e1_2;

public final class SheetsStringLambda implements c_2 {
    public final int kind;

    public final e1_2 first;

    public final e1_2 second;

    public SheetsStringLambda(e1_2 first, e1_2 second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object var1) {
        // The argument is cast to String, so any other type throws ClassCastException, while null
        // passes through to the target.
        switch(this.kind) {
            case 0:
                return SheetsKt.passwordSheetInput(this.first, this.second, (String)var1);
            case 1:
                return SheetsKt.passwordSheetAction(this.first, this.second, (String)var1);
            case 2:
                return SheetsKt.profileCardInput(this.first, this.second, (String)var1);
            case 3:
                return SheetsKt.profileCardName(this.first, this.second, (String)var1);
            default:
                return StockScreenKt.kindEditorCommit(this.first, this.second, (String)var1);
        }
    }
}
