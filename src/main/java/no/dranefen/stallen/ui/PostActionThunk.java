package no.dranefen.stallen.ui;

import no.dranefen.stallen.Post;

/** Dispatches invoke() to one of 2 lambda bodies chosen by {@code kind}. */
public final class PostActionThunk implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final Post post;
    public final androidx.compose.runtime.MutableState state;

    public PostActionThunk(Post post, androidx.compose.runtime.MutableState state, int kind) {
        this.kind = kind;
        this.post = post;
        this.state = state;
    }

    @Override public final Object invoke() {
        switch (kind) {
            case 0: return no.dranefen.stallen.ui.PostsKt.selectPost(post, state);
            default: return no.dranefen.stallen.ui.PostsKt.selectPostForDeletion(post, state);
        }
    }
}
