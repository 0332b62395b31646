/*
 * Captures a store, a post, a no-argument action and an index, and as a Kotlin two-argument
 * function draws a post view with the given composer and change flags.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.Post;

public final class PostLambda
implements kotlin.jvm.functions.Function2 {
    // Chooses which post view is drawn.
    public final int kind;
    public final int index;
    public final Post post;
    public final FarmStore store;
    public final kotlin.jvm.functions.Function0 action;

    public PostLambda(FarmStore store, Post post, kotlin.jvm.functions.Function0 action, int index, int kind) {
        this.kind = kind;
        this.store = store;
        this.post = post;
        this.action = action;
        this.index = index;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Kind 0 leaves the switch and calls composePost; every other kind calls renderPostSheet.
        // The composer argument is cast to the Compose runtime Composer, so any other object fails
        // with ClassCastException.
        switch (this.kind) {
            default: {
                int changedFlags = (Integer)changed;
                return PostsKt.renderPostSheet(this.store, this.post, this.action, this.index, (androidx.compose.runtime.Composer)composer, changedFlags);
            }
            case 0: 
        }
        int changedFlags = (Integer)changed;
        return PostsKt.composePost(this.store, this.post, this.action, this.index, (androidx.compose.runtime.Composer)composer, changedFlags);
    }
}
