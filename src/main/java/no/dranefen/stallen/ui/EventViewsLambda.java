/*
 * Routes the three call-time values, cast to i1.z_2, i2.p_2 and Integer, together with two
 * captured state objects to one of eight content builders spread over several screens. The
 * selector, passed last to the constructor, picks the builder. The two states always go first, in
 * the order they were captured.
 */
package no.dranefen.stallen.ui;

/** Three-argument composable content lambdas that capture two states. */
public final class EventViewsLambda implements cc.f_2 {
    public final int kind;

    public final i2.e1_2 stateA;
    public final i2.e1_2 stateB;

    public EventViewsLambda(i2.e1_2 stateA, i2.e1_2 stateB, int kind) {
        this.kind = kind;
        this.stateA = stateA;
        this.stateB = stateB;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // Kinds 0 to 6 each name a builder, and any other number, such as 7 or -1, falls through
        // to renderSessionNotesField. A third argument that is not an Integer fails the cast
        // before any builder runs.
        switch (this.kind) {
            case 0:
                return EventViewsKt.eventCardContent(this.stateA, this.stateB, (i1.z_2) obj, (i2.p_2) obj2, (Integer) obj3);
            case 1:
                return EventViewsKt.eventDialogContent(this.stateA, this.stateB, (i1.z_2) obj, (i2.p_2) obj2, (Integer) obj3);
            case 2:
                return FeedbackKt.FeedbackContent(this.stateA, this.stateB, (i1.z_2) obj, (i2.p_2) obj2, (Integer) obj3);
            case 3:
                return FlisKt.stallRulesAdminRow(this.stateA, this.stateB, (i1.z_2) obj, (i2.p_2) obj2, (Integer) obj3);
            case 4:
                return MinHestScreenKt.emergencyCardRow(this.stateA, this.stateB, (i1.z_2) obj, (i2.p_2) obj2, (Integer) obj3);
            case 5:
                return MinHestScreenKt.emergencyCardSheetRow(this.stateA, this.stateB, (i1.z_2) obj, (i2.p_2) obj2, (Integer) obj3);
            case 6:
                return OnboardingKt.ownerGuideStep37(this.stateA, this.stateB, (i1.z_2) obj, (i2.p_2) obj2, (Integer) obj3);
            default:
                return TrainingSectionKt.renderSessionNotesField(this.stateA, this.stateB, (i1.z_2) obj, (i2.p_2) obj2, (Integer) obj3);
        }
    }
}
