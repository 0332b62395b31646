package no.dranefen.stallen.ui;

import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.Post;

/**
 * Draws a post view for the captured post. Kind 0 composes the post, and every other kind renders
 * the post sheet. The store, action and index are passed through unchanged.
 */
public final class PostLambda
implements cc.e_2 {
    // Chooses which post view is drawn.
    public final int kind;
    public final int index;
    public final Post post;
    public final FarmStore store;
    public final cc.a_2 action;

    public PostLambda(FarmStore store, Post post, cc.a_2 action, int index, int kind) {
        this.kind = kind;
        this.store = store;
        this.post = post;
        this.action = action;
        this.index = index;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            default: {
                int changedFlags = (Integer)changed;
                return PostsKt.renderPostSheet(this.store, this.post, this.action, this.index, (i2.p_2)composer, changedFlags);
            }
            case 0: 
        }
        int changedFlags = (Integer)changed;
        return PostsKt.composePost(this.store, this.post, this.action, this.index, (i2.p_2)composer, changedFlags);
    }
}
