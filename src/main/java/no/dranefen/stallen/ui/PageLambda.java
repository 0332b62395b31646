/*
 * Binds two strings and an index. On each two-argument invoke() it passes them, with the cast
 * first argument and the unboxed second, to one of five static text row builders chosen by kind.
 */
package no.dranefen.stallen.ui;

import cc.e_2;
import i2.p_2;

public final class PageLambda implements e_2 {

    public final String first;
    public final String second;
    public final int index;
    // Which of the merged lambda bodies invoke() runs.
    public final int kind;

    public PageLambda(String first, String second, int index, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.index = index;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Unboxed before dispatch, so a null second argument throws NullPointerException for all
        // five kinds.
        int intValue = ((Integer) obj2).intValue();
        // Kinds 0 to 3 have their own builder; 4 or any other value reaches stockTextRow. Every
        // branch takes first, second and index in the same order.
        switch (kind) {
            case 0:{
                return AdminPagesKt.adminTextRow(first, second, index, (p_2) obj, intValue);
            }
            case 1:{
                return BarcodeScanKt.barcodeItem(first, second, index, (p_2) obj, intValue);
            }
            case 2:{
                return MinHestScreenKt.factCardAction(first, second, index, (p_2) obj, intValue);
            }
            case 3:{
                return MinHestScreenKt.factRow(first, second, index, (p_2) obj, intValue);
            }
            default:{
                return StockScreenKt.stockTextRow(first, second, index, (p_2) obj, intValue);
            }
        }
    }
}
