/*
 * Binds a FarmStore, a FarmUser and an int index into a two-argument composable. Each invoke
 * passes those three unchanged, plus the Composer and Integer it receives, to one of the user card
 * functions in the equipe, hay, horse, ride, sheet or training screens.
 */
package no.dranefen.stallen.ui;

import functions.BiFunction;
import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.FarmUser;
import runtime.Composer;

/** Composable lambda for per-user cards; {@code kind} picks the card. */
public final class FarmUserLambda implements BiFunction {
    /**
     * Values 0 to 10 map to specific cards; every other value, for example 11 or -1, falls to
     * TrainingSectionKt.trainingSectionContent.
     */
    public final int kind;
    public final FarmStore store;
    public final FarmUser user;
    /**
     * Passed through to the target as is; no range check happens here.
     */
    public final int index;

    public FarmUserLambda(FarmStore store, FarmUser user, int index, int kind) {
        this.kind = kind;
        this.store = store;
        this.user = user;
        this.index = index;
    }

    /**
     * Cases run from 10 down to 0, but switch matching is by value, so the order has no effect.
     * Four EquipeViewKt variants sit on 0 to 3 and four MinHestScreenKt cards on 5 to 8.
     */
    @Override
    public final Object invoke(Object a, Object b) {
        switch (kind) {
            case 10:
                return SheetsKt.quietHoursCard(store, user, index, (Composer) a, (Integer) b);
            case 9:
                return RideViewsKt.rideStartPopup(store, user, index, (Composer) a, (Integer) b);
            case 8:
                return MinHestScreenKt.horseEditorRow(store, user, index, (Composer) a, (Integer) b);
            case 7:
                return MinHestScreenKt.awayCard(store, user, index, (Composer) a, (Integer) b);
            case 6:
                return MinHestScreenKt.careCard(store, user, index, (Composer) a, (Integer) b);
            case 5:
                return MinHestScreenKt.horseBucketLines(store, user, index, (Composer) a, (Integer) b);
            case 4:
                return HayViewsKt.renderMuckPlanToggle(store, user, index, (Composer) a, (Integer) b);
            case 3:
                return EquipeViewKt.recomposeEquipeCardOuter(store, user, index, (Composer) a, (Integer) b);
            case 2:
                return EquipeViewKt.recomposeEquipeCardTail(store, user, index, (Composer) a, (Integer) b);
            case 1:
                return EquipeViewKt.recomposeEquipeCardRetry(store, user, index, (Composer) a, (Integer) b);
            case 0:
                return EquipeViewKt.recomposeEquipeCardInner(store, user, index, (Composer) a, (Integer) b);
            default:
                return TrainingSectionKt.trainingSectionContent(store, user, index, (Composer) a, (Integer) b);
        }
    }
}
