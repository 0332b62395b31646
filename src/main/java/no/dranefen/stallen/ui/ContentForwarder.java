/*
 * Routes a three-argument content callback to one of seven card or row bodies chosen by variant.
 * It passes the single stored content object, cast to the type that target expects, together with
 * the card scope, composer and changed value from the caller.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.BarcodeMatch;
import no.dranefen.stallen.Ledger;
import no.dranefen.stallen.Post;

// The content field's type depends on variant.
public final class ContentForwarder implements cc.f_2 {
    public final int variant;
    public final Object content;

    /**
     * Nothing here checks that variant and content belong together. A mismatched pair fails with
     * ClassCastException only when invoke runs, at render time.
     */
    public ContentForwarder(int variant, Object content) {
        this.variant = variant;
        this.content = content;
    }

    @Override
    public final Object invoke(Object cardScopeArg, Object composerArg, Object changedArg) {
        // Values 0 to 5 name specific targets. Value 6 and any other value, including negatives,
        // fall to the gait card branch, so content must then be a GaitAnalysis.
        switch (variant) {
            case 0:
                return HelpScreenKt.renderStepCardContent((HelpStep) content, (i1.z_2) cardScopeArg, (i2.p_2) composerArg, (Integer) changedArg);
            case 1:
                return AdminPagesKt.adminLedgerContent((Ledger) content, (i1.z_2) cardScopeArg, (i2.p_2) composerArg, (Integer) changedArg);
            case 2:
                return BarcodeScanKt.barcodeResultRow((BarcodeMatch) content, (i1.z_2) cardScopeArg, (i2.p_2) composerArg, (Integer) changedArg);
            case 3:
                return FarmMapScreenKt.farmMapOverlay((cc.a_2) content, (i1.z_2) cardScopeArg, (i2.p_2) composerArg, (Integer) changedArg);
            case 4:
                return MinHestScreenKt.bucketBody((q2.d_2) content, (i1.z_2) cardScopeArg, (i2.p_2) composerArg, (Integer) changedArg);
            case 5:
                return PostsKt.renderPostSheetContent((Post) content, (i1.z_2) cardScopeArg, (i2.p_2) composerArg, (Integer) changedArg);
            default:
                return RideGaitKt.rideGaitCardPaperContent((GaitAnalysis) content, (i1.z_2) cardScopeArg, (i2.p_2) composerArg, (Integer) changedArg);
        }
    }
}
