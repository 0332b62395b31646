/*
 * Three-argument callback that selects one of twenty-seven fixed UI pieces by kind, such as
 * empty-state cards, guide cards and chat list items, each taken from a ComposableSingletons
 * holder. It captures nothing else: invoke only casts its three arguments and forwards them. The
 * case labels are listed out of numeric order, so finding a kind means searching the labels rather
 * than reading down.
 */
package no.dranefen.stallen.ui;

public final class TernaryComposableSwitch implements cc.f_2 {
    // selects which lambda body invoke() runs
    public final int kind;

    /**
     * Any int is accepted. Values 0 to 25 each map to a named case, and every other value,
     * including negatives, renders renderPaperCardContent.
     */
    public TernaryComposableSwitch(int value) {
        this.kind = value;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        switch (this.kind) {
            case 13:
                return ComposableSingletons$HelpScreenKt.twoRoutinesCard((i1.z_2) scope, (i2.p_2) composer, (Integer) changed);
            case 5:
                // Kinds 3 to 6 all come from the admin register holder, under four labels placed
                // apart in this switch.
                return ComposableSingletons$AdminRegisterKt.paddedCard((i1.z_2) scope, (i2.p_2) composer, (Integer) changed);
            case 7:
                return ComposableSingletons$BarcodeScanKt.scanHintCard((i1.z_2) scope, (i2.p_2) composer, (Integer) changed);
            case 16:
                // Kinds 16 and 18 both call a lessonsLoadErrorCard, but from two different
                // holders, InstructorHomeKt and LessonViewsKt, so they are separate targets.
                return ComposableSingletons$InstructorHomeKt.lessonsLoadErrorCard((i1.z_2) scope, (i2.p_2) composer, (Integer) changed);
            case 18:
                return ComposableSingletons$LessonViewsKt.lessonsLoadErrorCard((i1.z_2) scope, (i2.p_2) composer, (Integer) changed);
            case 1:
                return ComposableSingletons$AdminPagesKt.noTracksCard((i1.z_2) scope, (i2.p_2) composer, (Integer) changed);
            case 10:
                // Kinds 8, 9 and 10 are the chat-screen items and the only ones that cast scope to
                // k1.d_2 rather than i1.z_2; passing the other scope type for these kinds throws
                // ClassCastException.
                return ComposableSingletons$ChatScreenKt.startConversationItem((k1.d_2) scope, (i2.p_2) composer, (Integer) changed);
            case 24:
                return ComposableSingletons$PostsKt.emptyPostsSection((i1.z_2) scope, (i2.p_2) composer, (Integer) changed);
            case 6:
                return ComposableSingletons$AdminRegisterKt.columnCard((i1.z_2) scope, (i2.p_2) composer, (Integer) changed);
            case 22:
                return ComposableSingletons$OnboardingKt.homeGuideShell((i1.z_2) scope, (i2.p_2) composer, (Integer) changed);
            case 2:
                return ComposableSingletons$AdminPagesKt.settingUpCard((i1.z_2) scope, (i2.p_2) composer, (Integer) changed);
            case 8:
                return ComposableSingletons$ChatScreenKt.channelsItem((k1.d_2) scope, (i2.p_2) composer, (Integer) changed);
            case 20:
                return ComposableSingletons$OnboardingKt.weatherGuideCard((i1.z_2) scope, (i2.p_2) composer, (Integer) changed);
            case 0:
                return ComposableSingletons$AdminPagesKt.adminShellEmpty((i1.z_2) scope, (i2.p_2) composer, (Integer) changed);
            case 14:
                return ComposableSingletons$HomeScreenKt.howItWorksCard((i1.z_2) scope, (i2.p_2) composer, (Integer) changed);
            case 9:
                return ComposableSingletons$ChatScreenKt.directChannelItem((k1.d_2) scope, (i2.p_2) composer, (Integer) changed);
            case 15:
                return ComposableSingletons$HomeScreenKt.stallFeaturesCard((i1.z_2) scope, (i2.p_2) composer, (Integer) changed);
            case 19:
                return ComposableSingletons$NotificationSettingsKt.notificationSettingsGroup((i1.z_2) scope, (i2.p_2) composer, (Integer) changed);
            case 25:
                return ComposableSingletons$PostsKt.emptyPostsText((i1.z_2) scope, (i2.p_2) composer, (Integer) changed);
            case 23:
                return ComposableSingletons$OnboardingKt.profileGuideCard((i1.z_2) scope, (i2.p_2) composer, (Integer) changed);
            case 12:
                return ComposableSingletons$FeedbackKt.feedbackSentCard((i1.z_2) scope, (i2.p_2) composer, (Integer) changed);
            case 4:
                return ComposableSingletons$AdminRegisterKt.emptyPeriodCard((i1.z_2) scope, (i2.p_2) composer, (Integer) changed);
            case 3:
                return ComposableSingletons$AdminRegisterKt.wideCard((i1.z_2) scope, (i2.p_2) composer, (Integer) changed);
            case 17:
                return ComposableSingletons$InstructorHomeKt.noLessonsMessageCard((i1.z_2) scope, (i2.p_2) composer, (Integer) changed);
            case 11:
                return ComposableSingletons$DutiesScreenKt.noShiftsCard((i1.z_2) scope, (i2.p_2) composer, (Integer) changed);
            case 21:
                return ComposableSingletons$OnboardingKt.stableGuideShell((i1.z_2) scope, (i2.p_2) composer, (Integer) changed);
            // Reached for kind 26 and above or any negative kind, since every value from 0 to 25
            // has its own label.
            default:
                return ComposableSingletons$SheetsKt.renderPaperCardContent((i1.z_2) scope, (i2.p_2) composer, (Integer) changed);
        }
    }
}
