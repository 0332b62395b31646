/*
 * Adapts thirty composable sections to a function of two arguments, a Composer and an int. The
 * sections come from the home, instructor, lessons, login, horse, muck board, onboarding and posts
 * screens. Each instance carries a FarmStore and an int slot fixed at construction. When invoke is
 * called with a composer and an int, the section that kind selects receives all four values, store
 * and slot first.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.FarmStore;

import runtime.Composer;

// Composable content callback that renders the screen part chosen by kind for a store and slot.
public final class HomeScreenFunction implements functions.BiFunction {

    /**
     * Values 0 to 28 name sections, and every other value renders renderInboxList.
     */
    public final int kind;
    public final FarmStore store;
    /**
     * Passed on unchanged as the second argument to every target; this class never reads it
     * itself.
     */
    public final int slot;

    /**
     * Parameter order differs from field order: store and slot come first and kind comes last.
     */
    public HomeScreenFunction(final FarmStore store, final int slot, int kind) {
        this.kind = kind;
        this.store = store;
        this.slot = slot;
    }

    @Override
    public Object invoke(final Object p0, final Object p1) {
        final int kind = this.kind;
        Composer composer = (Composer) p0;
        int i = (Integer) p1;
        // Example: kind 10 calls homeScreen(store, slot, composer, i), and kind 30 reaches the
        // default branch.
        switch (kind) {
            case 0: {
                return HomeScreenKt.biosecurityBanner(store, slot, composer, i);
            }
            case 1: {
                return HomeScreenKt.biosecurityBannerCompact(store, slot, composer, i);
            }
            case 2: {
                return HomeScreenKt.biosecurityAlert(store, slot, composer, i);
            }
            case 3: {
                return HomeScreenKt.todayStrip(store, slot, composer, i);
            }
            case 4: {
                return HomeScreenKt.todayStripItems(store, slot, composer, i);
            }
            case 5: {
                return HomeScreenKt.noteBoard(store, slot, composer, i);
            }
            case 6: {
                return HomeScreenKt.updateCardBody(store, slot, composer, i);
            }
            case 7: {
                return HomeScreenKt.notifWarning(store, slot, composer, i);
            }
            case 8: {
                return HomeScreenKt.homeBannerExtra(store, slot, composer, i);
            }
            case 9: {
                return HomeScreenKt.notifWarning2(store, slot, composer, i);
            }
            case 10: {
                return HomeScreenKt.homeScreen(store, slot, composer, i);
            }
            case 11: {
                return HomeScreenKt.renderWeekendCard(store, slot, composer, i);
            }
            case 12: {
                return InstructorHomeKt.instructorHomeReload(store, slot, composer, i);
            }
            case 13: {
                return InstructorHomeKt.instructorHomeRefresh(store, slot, composer, i);
            }
            case 14: {
                return LessonViewsKt.drawLessonsEntryCard(store, slot, composer, i);
            }
            case 15: {
                return LoginScreenKt.renderSubmitButton(store, slot, composer, i);
            }
            case 16: {
                return LoginScreenKt.renderLoginContent(store, slot, composer, i);
            }
            case 17: {
                return MinHestScreenKt.renderMinHestScreen(store, slot, composer, i);
            }
            case 18: {
                return MinHestScreenKt.minHestScreen(store, slot, composer, i);
            }
            case 19: {
                return MinHestScreenKt.minHestScreenRowTwentyOne(store, slot, composer, i);
            }
            case 20: {
                return MuckBoardKt.rerenderBoard(store, slot, composer, i);
            }
            case 21: {
                return MuckBoardKt.refreshMuckBoard(store, slot, composer, i);
            }
            case 22: {
                return OnboardingKt.onboardingBlock(store, slot, composer, i);
            }
            case 23: {
                return OnboardingKt.riderWelcomeStep49(store, slot, composer, i);
            }
            case 24: {
                return OnboardingKt.ownerGuideSection(store, slot, composer, i);
            }
            case 25: {
                return PostsKt.renderInboxListWrapper(store, slot, composer, i);
            }
            case 26: {
                return PostsKt.wrapStallNoticeBanner(store, slot, composer, i);
            }
            case 27: {
                return PostsKt.rerenderStallNoticeBanner(store, slot, composer, i);
            }
            case 28: {
                return PostsKt.recomposeStallNoticeBanner(store, slot, composer, i);
            }
            default: {
                return PostsKt.renderInboxList(store, slot, composer, i);
            }
        }
    }

}
