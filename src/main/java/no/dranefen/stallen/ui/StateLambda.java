/*
 * Puts thirty no-argument actions from several screens behind one class. Each instance keeps a
 * selector and one captured state, and invoke() hands that state to the helper the selector picks
 * and returns the helper's result. The selector cannot change after construction, so an instance
 * always performs the same action.
 */
package no.dranefen.stallen.ui;

/** No-argument lambdas that act on a captured state. */
public final class StateLambda implements cc.a_2 {
    /**
     * Values 0 to 28 name specific helpers. Every other value, negatives included, reaches
     * settingsSheetItem47 through the default branch.
     */
    public final int kind;
    /**
     * Passed to the helper as its only argument. It arrives through the constructor parameter
     * named function.
     */
    public final i2.e1_2 state;

    public StateLambda(int kind, i2.e1_2 function) {
        this.kind = kind;
        this.state = function;
    }

    @Override
    public final Object invoke() {
        // The numbers are grouped by helper class: 0 MuckBoardKt, 1 PhoneFieldKt, 2 to 7 PostsKt,
        // 8 to 17 RideViewsKt, 18 to 26 ScaffoldKt, and 27 onward SheetsKt. A new action needs an
        // unused number, because renumbering changes what existing call sites do.
        switch (this.kind) {
            case 0:
                return MuckBoardKt.clearMuckCount(this.state);
            case 1:
                return PhoneFieldKt.toggleCountryList(this.state);
            case 2:
                return PostsKt.dismissStallNotice(this.state);
            case 3:
                return PostsKt.showStallNotice(this.state);
            case 4:
                return PostsKt.toggleDayFlag(this.state);
            case 5:
                return PostsKt.clearDeletePost(this.state);
            case 6:
                return PostsKt.closeComposer(this.state);
            case 7:
                return PostsKt.clearSelectedPost(this.state);
            case 8:
                return RideViewsKt.rejectedLineRetry(this.state);
            case 9:
                return RideViewsKt.endPopupRetry(this.state);
            case 10:
                return RideViewsKt.rideEndPopup(this.state);
            case 11:
                return RideViewsKt.rideRejectedLineAction(this.state);
            case 12:
                return RideViewsKt.saveScreenDiscard(this.state);
            case 13:
                return RideViewsKt.saveScreenCancel(this.state);
            case 14:
                return RideViewsKt.liveScreenOnStop(this.state);
            case 15:
                return RideViewsKt.rideLiveScreenAction(this.state);
            case 16:
                return RideViewsKt.rejectedLineRow(this.state);
            case 17:
                return RideViewsKt.rejectedLineDismiss(this.state);
            case 18:
                return ScaffoldKt.clearOverlayTarget(this.state);
            case 19:
                return ScaffoldKt.resetOverlayPanel(this.state);
            case 20:
                return ScaffoldKt.clearOverlayLink(this.state);
            case 21:
                return ScaffoldKt.resetOverlayDetail(this.state);
            case 22:
                return ScaffoldKt.clearOverlayBanner(this.state);
            case 23:
                return ScaffoldKt.dismissAlarmPrompt(this.state);
            case 24:
                return ScaffoldKt.dismissPhonePrompt(this.state);
            case 25:
                return ScaffoldKt.clearOverlayHome(this.state);
            case 26:
                return ScaffoldKt.clearOverlayEntry(this.state);
            case 27:
                return SheetsKt.pinSheetEffect(this.state);
            case 28:
                return SheetsKt.settingsSheetSwitch(this.state);
            default:
                return SheetsKt.settingsSheetItem47(this.state);
        }
    }
}
