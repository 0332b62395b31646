/*
 * Adapts a captured key and content function to the two-argument composable lambda shape, which
 * takes a Composer and a changed-flags integer. On invoke it reads the flags to decide whether the
 * group must run. If not, it skips to the group end; otherwise it passes the key and content to
 * ContentRenderer.renderContent with zero flags.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableLambdaAdapter implements Function2 {
    public final int arity;

    public final long key;

    public final Function2 content;

    public ComposableLambdaAdapter(long key, Function2 content, int arity) {
        this.arity = arity;
        this.key = key;
        this.content = content;
    }

    // Every variant renders the same content; the group is skipped when nothing changed.
    @Override
    public final Object invoke(Object p0, Object p1) {
        // Both branches are identical, so the stored arity has no effect on the result.
        switch (this.arity) {
            case 0:
                Composer composer = (Composer) p0;
                int changed = ((Number) p1).intValue();
                // The low two bits equal to 2 yield false, so changed = 2 gives false while 0, 1
                // or 3 give true.
                boolean changedParams = (changed & 3) != 2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (!composerImpl.shouldExecute(changed & 1, changedParams)) {
                    composerImpl.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                ContentRenderer.renderContent(this.key, this.content, composerImpl, 0);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) p0;
                int changed2 = ((Number) p1).intValue();
                boolean changedParams2 = (changed2 & 3) != 2;
                ComposerImpl composerImpl2 = (ComposerImpl) composer2;
                if (!composerImpl2.shouldExecute(changed2 & 1, changedParams2)) {
                    composerImpl2.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                ContentRenderer.renderContent(this.key, this.content, composerImpl2, 0);
                return Unit.INSTANCE;
        }
    }
}
