/*
 * Puts thirty no-argument actions behind one class. Each instance holds a selector and one
 * captured state object. invoke() hands that state to the static handler the selector picks and
 * returns the handler's result. The selector is fixed at construction, so an instance always calls
 * the same handler, and the numbering in the switch is the only link between the construction
 * sites and the handlers.
 */
package no.dranefen.stallen.ui;

/** No-argument lambdas that act on a captured state, mostly in the admin pages. */
public final class AdminPagesLambda implements cc.a_2 {
    /**
     * Picks the handler in invoke(). Values 0 to 28 map to the listed cases, and any other value,
     * negatives included, falls to the default branch.
     */
    public final int kind;
    /**
     * The single object handed unchanged to whichever handler runs. It arrives through the
     * constructor parameter named function.
     */
    public final i2.e1_2 state;

    public AdminPagesLambda(int kind, i2.e1_2 function) {
        this.kind = kind;
        this.state = function;
    }

    @Override
    public final Object invoke() {
        // Nothing checks the selector, so reusing or reordering a number silently changes which
        // handler existing call sites reach. For example, kind 29 and kind 100 both end up calling
        // onBookingAdminAction.
        switch (this.kind) {
            case 0:
                return HomeScreenKt$PostIt$3$1.cancelDrag(this.state);
            case 1:
                return AdminPagesKt.dismissDialog(this.state);
            case 2:
                return AdminPagesKt.feedItemEditorAction(this.state);
            case 3:
                return AdminPagesKt.openEditor(this.state);
            case 4:
                return AdminPagesKt.biosecurityAdminItem(this.state);
            case 5:
                return AdminPagesKt.toggleExpanded(this.state);
            case 6:
                return AdminPagesKt.clearSelection(this.state);
            case 7:
                return AdminPagesKt.showAddSheet(this.state);
            case 8:
                return AdminPagesKt.hideAddSheet(this.state);
            case 9:
                return AdminPagesKt.toggleEnabled(this.state);
            case 10:
                return AdminPagesKt.openPicker(this.state);
            case 11:
                return AdminPagesKt.closePicker(this.state);
            case 12:
                return AdminPagesKt.mealsAdminAction(this.state);
            case 13:
                return AdminPagesKt.showConfirm(this.state);
            case 14:
                return AdminPagesKt.hideConfirm(this.state);
            case 15:
                return AdminPagesKt.resetField(this.state);
            case 16:
                return AdminPagesKt.subscriptionAdmin(this.state);
            case 17:
                return AdminPagesKt.clearField(this.state);
            case 18:
                return AdminPagesKt.toggleSection(this.state);
            case 19:
                return AdminPagesKt.sloddAdminAction(this.state);
            case 20:
                return AdminPagesKt.listRowItem(this.state);
            case 21:
                return AdminPagesKt.openDetails(this.state);
            case 22:
                return AdminPagesKt.logoCard(this.state);
            case 23:
                return AdminPagesKt.closeDetails(this.state);
            case 24:
                return AdminPagesKt.standingAdmin(this.state);
            case 25:
                return AdminPagesKt.feedItemsToggleAction(this.state);
            case 26:
                return AdminPagesKt.bookingFlagAction(this.state);
            case 27:
                return AdminPagesKt.toggleMenu(this.state);
            case 28:
                return AdminPagesKt.modulesAdminAction(this.state);
            default:
                return AdminPagesKt.onBookingAdminAction(this.state);
        }
    }
}
