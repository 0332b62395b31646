/*
 * Takes a single String argument and hands it, with the held custom draft, to one of two draft
 * handlers; kind 0 selects the sheet action and every other kind the name handler.
 */
package no.dranefen.stallen.ui;

import kotlin.jvm.functions.Function1;

/**
 * Merged one-argument lambda that writes a String into a custom draft.
 */
public final class DraftRouter implements Function1 {
    public final int kind;
    public final CustomDraft draft;

    public DraftRouter(CustomDraft draft, int kind) {
        this.kind = kind;
        this.draft = draft;
    }

    @Override public Object invoke(Object p0) {
        switch (kind) {
            // A non-String argument throws ClassCastException here, while null passes the cast
            // unchanged.
            case 0: return MinHestScreenKt.bucketSheetDraftAction(draft, (String) p0);
            default: return MinHestScreenKt.bucketDraftName(draft, (String) p0);
        }
    }
}
