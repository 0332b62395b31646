/*
 * Captures four values and a changed-flags integer so that one of eighteen composable calls can
 * run later through the two-argument lambda interface. The arity fixed at construction picks the
 * call in invoke. Invoke then casts the four slots back to that call's parameter types and
 * forwards the Composer from its first argument. The field names do not describe what each arity
 * stores in them, so the constructor used must match the slot layout that the arity's branch
 * reads.
 */
package app.ui;

import screens.ScreenHolder;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import health.convert.ContentComposer;

import cards.CardScope;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import androidx.lifecycle.LifecycleOwner;

import slots.ComposableSlot;

import initializers.ComposerInitializer;

import modifiers.Modifier;

import scopes.ScreenScope;

import java.util.List;

import no.dranefen.stallen.Channel;
import no.dranefen.stallen.EquipeResult;
import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.FarmUser;
import no.dranefen.stallen.Meal;
import no.dranefen.stallen.StockBarn;
import no.dranefen.stallen.StockKindRow;
import no.dranefen.stallen.StockReport;
import no.dranefen.stallen.StockStats;
import no.dranefen.stallen.TrackingStatus;
import no.dranefen.stallen.TrainingEntry;
import no.dranefen.stallen.ui.AdminPagesKt;
import no.dranefen.stallen.ui.AdminScreenKt;
import no.dranefen.stallen.ui.AlarmBannerKt;
import no.dranefen.stallen.ui.CalendarScreenKt;
import no.dranefen.stallen.ui.DutyFormsKt;
import no.dranefen.stallen.ui.EquipeShareKt;
import no.dranefen.stallen.ui.KVMatch;
import no.dranefen.stallen.ui.OnboardingKt;
import no.dranefen.stallen.ui.ScaffoldKt;
import no.dranefen.stallen.ui.StockScreenKt;
import no.dranefen.stallen.ui.TrainingChartsKt;
import no.dranefen.stallen.ui.TrainingSectionKt;

import kotlin.Unit;

public final class ComposeScreenLambda implements Function2 {
    /**
     * Selects the branch in invoke. The dedicated constructors set 0 and 17, and the generic one
     * sets any other value; values outside 0 to 16 reach the default branch.
     */
    public final int arity;

    /**
     * First captured slot: it holds a ScreenScope for arity 0, a ComposerInitializer for the
     * default branch, and the call's first argument otherwise.
     */
    public final Object contentAfterLayout;

    /**
     * Second slot; for the default branch it holds the ComposableSlot that is itself invoked.
     */
    public final Object floatingActions;

    public final Object layout;

    public final Object stickyHeader;

    /**
     * Flags captured from the creating call. Branches 1 to 15 pass them unchanged, together with
     * the second invoke argument. Branches 0, 16 and the default pass them through
     * updateChangedFlags with bit 0 set.
     */
    public final int changed;

    /**
     * Fills the slots for arity 0. Here screenHolder goes to stickyHeader and composableSlot2 to
     * layout, which matches the casts in case 0, whereas the generic constructor puts its third
     * argument in layout and its fourth in stickyHeader.
     */
    public ComposeScreenLambda(ScreenScope screenScope, ComposableSlot composableSlot, ScreenHolder screenHolder, ComposableSlot composableSlot2, int changed) {
        this.arity = 0;
        this.contentAfterLayout = screenScope;
        this.floatingActions = composableSlot;
        this.stickyHeader = screenHolder;
        this.layout = composableSlot2;
        this.changed = changed;
    }

    /**
     * Generic form for arities 1 to 16: p0 to p3 fill contentAfterLayout, floatingActions, layout
     * and stickyHeader in order, which is the order in which each of those branches reads them
     * back.
     */
    public ComposeScreenLambda(Object p0, Object p1, Object p2, Object p3, int changed, int arity) {
        this.arity = arity;
        this.contentAfterLayout = p0;
        this.floatingActions = p1;
        this.layout = p2;
        this.stickyHeader = p3;
        this.changed = changed;
    }

    // Each arity selects one captured composable call; the captured values are cast back to its parameter types.
    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (this.arity) {
            case 0:
                // Returns Unit itself; as in case 16 and the default branch, the second invoke
                // argument is ignored here.
                ScreenLayout.ScreenLayout((ScreenScope) this.contentAfterLayout, (ComposableSlot) this.floatingActions, (ScreenHolder) this.stickyHeader, (ComposableSlot) this.layout, (Composer) p0, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 1:
                // Branches 1 to 15 return the callee's own result and cast the second invoke
                // argument to Integer, so p1 must be an Integer for these arities.
                return AdminPagesKt.userPage((FarmStore) this.contentAfterLayout, (FarmUser) this.floatingActions, (Function1) this.layout, (Function0) this.stickyHeader, this.changed, (Composer) p0, (Integer) p1);
            case 2:
                return AdminPagesKt.channelPage((FarmStore) this.contentAfterLayout, (Channel) this.floatingActions, (List) this.layout, (Function0) this.stickyHeader, this.changed, (Composer) p0, (Integer) p1);
            case 3:
                return AdminPagesKt.choiceField((String) this.contentAfterLayout, (List) this.floatingActions, (String) this.layout, (Function1) this.stickyHeader, this.changed, (Composer) p0, (Integer) p1);
            case 4:
                return AdminScreenKt.section((Modifier) this.contentAfterLayout, (String) this.floatingActions, (String) this.layout, (Function2) this.stickyHeader, this.changed, (Composer) p0, (Integer) p1);
            case 5:
                return AlarmBannerKt.alarmBanner((FarmStore) this.contentAfterLayout, (List) this.floatingActions, (Function1) this.layout, (Function0) this.stickyHeader, this.changed, (Composer) p0, (Integer) p1);
            case 6:
                return CalendarScreenKt.mealCard((FarmStore) this.contentAfterLayout, (String) this.floatingActions, (Meal) this.layout, (Function0) this.stickyHeader, this.changed, (Composer) p0, (Integer) p1);
            case 7:
                return DutyFormsKt.dutySelector((CardScope) this.contentAfterLayout, (List) this.floatingActions, (Integer) this.layout, (Function1) this.stickyHeader, this.changed, (Composer) p0, (Integer) p1);
            case 8:
                return EquipeShareKt.resultShare((EquipeResult) this.contentAfterLayout, (String) this.floatingActions, (String) this.layout, (List) this.stickyHeader, this.changed, (Composer) p0, (Integer) p1);
            case 9:
                return OnboardingKt.matchField((String) this.contentAfterLayout, (Function1) this.floatingActions, (KVMatch) this.layout, (Function1) this.stickyHeader, this.changed, (Composer) p0, (Integer) p1);
            case 10:
                return ScaffoldKt.screenScaffold((FarmStore) this.contentAfterLayout, (String) this.floatingActions, (String) this.layout, (Function3) this.stickyHeader, this.changed, (Composer) p0, (Integer) p1);
            case 11:
                return StockScreenKt.barnStats((FarmStore) this.contentAfterLayout, (StockStats) this.floatingActions, (StockBarn) this.layout, (Function0) this.stickyHeader, this.changed, (Composer) p0, (Integer) p1);
            case 12:
                return StockScreenKt.kindRow((FarmStore) this.contentAfterLayout, (StockKindRow) this.floatingActions, (StockReport) this.layout, (Function0) this.stickyHeader, this.changed, (Composer) p0, (Integer) p1);
            case 13:
                return TrainingChartsKt.trackingChart((FarmUser) this.contentAfterLayout, (TrackingStatus) this.floatingActions, (Function0) this.layout, (Function0) this.stickyHeader, this.changed, (Composer) p0, (Integer) p1);
            case 14:
                return TrainingSectionKt.trainingEntry((FarmStore) this.contentAfterLayout, (TrainingEntry) this.floatingActions, (FarmUser) this.layout, (Function0) this.stickyHeader, this.changed, (Composer) p0, (Integer) p1);
            case 15:
                return TrainingSectionKt.trackingStatus((FarmStore) this.contentAfterLayout, (FarmUser) this.floatingActions, (TrackingStatus) this.layout, (Function0) this.stickyHeader, this.changed, (Composer) p0, (Integer) p1);
            case 16:
                // The flags are computed before the call; this local shadows the field of the same
                // name.
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ContentComposer.compose((Boolean) this.contentAfterLayout, this.floatingActions, (LifecycleOwner) this.layout, (Function1) this.stickyHeader, (Composer) p0, changed);
                return Unit.INSTANCE;
            // Runs the captured ComposableSlot with the initializer and the two remaining slots as
            // arguments; arity 17 and any other unlisted value land here.
            default:
                ((ComposableSlot) this.floatingActions).invoke((ComposerInitializer) this.contentAfterLayout, this.layout, this.stickyHeader, (Composer) p0, RecomposeScopeImplKt.updateChangedFlags(this.changed) | 1);
                return Unit.INSTANCE;
        }
    }

    /**
     * Sets arity 17 so that invoke takes the default branch. The slot and the initializer are
     * stored in the reverse of their argument order, because the default branch reads the slot
     * from floatingActions.
     */
    public ComposeScreenLambda(ComposableSlot composableSlot, ComposerInitializer composerInitializer, Object p2, Object p3, int changed) {
        this.arity = 17;
        this.floatingActions = composableSlot;
        this.contentAfterLayout = composerInitializer;
        this.layout = p2;
        this.stickyHeader = p3;
        this.changed = changed;
    }
}
