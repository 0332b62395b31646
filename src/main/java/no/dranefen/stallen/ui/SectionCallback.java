/*
 * Lets a three-argument card callback (card scope, composer, change mask) run one of two section
 * builders. It stores an index and two untyped values whose types depend on which constructor was
 * used.
 */
package no.dranefen.stallen.ui;

import i2.MutableFlag;

import no.dranefen.stallen.FarmInfo;

// Each variant forwards the captured values to a different UI function; what a field holds depends on the variant.
public final class SectionCallback implements cc.TernaryFunction {
    public final int variant;
    public final int index;
    public final Object subject;
    public final Object detail;

    /**
     * Variant 0 puts the farm info into subject and the text into detail, and
     * subscriptionAdminCard reads them back from there.
     */
    public SectionCallback(FarmInfo info, int index, String text) {
        this.variant = 0;
        this.subject = info;
        this.index = index;
        this.detail = text;
    }

    /**
     * Variant 1 stores the row state in subject and the flag in detail, the reverse of the
     * parameter order. Only these two constructors exist, so the variant is always 0 or 1, and the
     * default branch serves variant 1 only.
     */
    public SectionCallback(int index, MutableFlag flag, i2.ListRowState rowState) {
        this.variant = 1;
        this.index = index;
        this.subject = rowState;
        this.detail = flag;
    }

    @Override
    public final Object invoke(Object cardScope, Object composer, Object changed) {
        int variant = this.variant;
        int index = this.index;
        Object detail = this.detail;
        Object subject = this.subject;
        switch (variant) {
            case 0: {
                return AdminPagesKt.subscriptionAdminCard((FarmInfo) subject, index, (String) detail, (i1.CardScope) cardScope, (i2.Composer) composer, ((Integer) changed).intValue());
            }
        }
        return TrainingSectionKt.NewSessionSheet2(index, (i2.ListRowState) subject, (MutableFlag) detail, (i1.CardScope) cardScope, (i2.Composer) composer, ((Integer) changed).intValue());
    }
}
