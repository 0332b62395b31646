/*
 * Holds a FarmUser, an i2.e1_2 value and a branch number, and on invoke() forwards the user and
 * the i2.e1_2 value to one of nine top-level functions picked by that number, returning whatever
 * that function returns.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.FarmUser;

public final class AdminActionLambda2 implements cc.a_2 {
    public final i2.e1_2 state;
    public final int index;
    public final FarmUser user;

    public AdminActionLambda2(FarmUser farmUser, i2.e1_2 composeState, int i) {
        this.index = i;
        this.user = farmUser;
        this.state = composeState;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                return AdminPagesKt.peopleAdminRow(this.user, this.state);
            case 1:
                return AdminRegisterKt.userMovementAction(this.user, this.state);
            case 2:
                return EventViewsKt.onEventUserSelected(this.user, this.state);
            case 3:
                return GardenScreenKt.selectHorse(this.user, this.state);
            case 4:
                return HesterScreenKt.innUtBoardRow(this.user, this.state);
            case 5:
                return HesterScreenKt.invokeInnUtBoardUser(this.user, this.state);
            case 6:
                return MinHestScreenKt.minHestItem(this.user, this.state);
            case 7:
                return MinHestScreenKt.selectHorse(this.user, this.state);
            // Indexes 0 to 7 have their own cases; 8 and any other value, negatives included, fall
            // through to onHorseUserChanged, so an unexpected index raises no error.
            default:
                return SheetsKt.onHorseUserChanged(this.user, this.state);
        }
    }
}
