/*
 * Wraps a custom draft in a no-argument action that runs one of two draft editor handlers, chosen
 * by kind.
 */
package no.dranefen.stallen.ui;

public final class MinHestDraftLambda
implements cc.a_2 {
    // Chooses which draft handler runs.
    public final int kind;
    public final CustomDraft draft;

    public MinHestDraftLambda(CustomDraft draft, int kind) {
        this.kind = kind;
        this.draft = draft;
    }

    @Override
    public final Object invoke() {
        // Kind 0 runs the $lambda$1 handler; every other kind runs the nested $lambda$0 one.
        switch (this.kind) {
            default: {
                return MinHestScreenKt.customDraftEditor$lambda$3$lambda$2$lambda$1$lambda$0(this.draft);
            }
            case 0: 
        }
        return MinHestScreenKt.customDraftEditor$lambda$3$lambda$2$lambda$1(this.draft);
    }
}
