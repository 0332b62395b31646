/*
 * Shares one set of captured values (two strings, a boolean, a cc.c_2 and an int) among three row
 * builders. It forwards them unchanged and in the same order, then adds the composer and changed
 * value from invoke.
 */
package no.dranefen.stallen.ui;

public final class PagedContentLambda
        implements cc.e_2 {
    public final int kind;
    public final String label;
    public final String title;
    public final boolean total;
    public final cc.c_2 fn;
    public final int shownPages;

    /**
     * kind comes last among the parameters, but it only selects the builder and is never passed to
     * it.
     */
    public PagedContentLambda(String label, String title, boolean total,
            cc.c_2 fn, int shownPages, int kind) {
        this.kind = kind; this.label = label; this.title = title;
        this.total = total; this.fn = fn; this.shownPages = shownPages;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        // Kind 0 gives eventViewRow and 1 gives renderSwitchRow; any other value, negatives
        // included, gives prefRow.
        switch (kind) {
        case 0:
            return EventViewsKt.eventViewRow(label, title, total, fn,
                    shownPages, (i2.p_2) composer, ((Integer) changed).intValue());
        case 1:
            return PostsKt.renderSwitchRow(label, title, total, fn,
                    shownPages, (i2.p_2) composer, ((Integer) changed).intValue());
        default:
            return SheetsKt.prefRow(label, title, total, fn,
                    shownPages, (i2.p_2) composer, ((Integer) changed).intValue());
        }
    }
}
