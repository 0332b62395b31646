package no.dranefen.stallen.ui;

/**
 * Two-argument composable lambda that passes a captured three-argument content
 * lambda and an int to one of three composables, chosen by kind.
 */
public final class RouteSwitchLambda implements cc.e_2 {

    /**
     * Only 0 and 1 are matched; any other kind calls the onboarding guide card content.
     */
    public final int kind;
    public final cc.f_2 content;
    public final int index;

    public RouteSwitchLambda(cc.f_2 content, int index, int kind) {
        this.kind = kind;
        this.content = content;
        this.index = index;
    }

    @Override
    public Object invoke(Object p0, Object p1) {
        // A null second argument fails on unboxing with a NullPointerException.
        i2.p_2 c = (i2.p_2) p0;
        int i = ((Integer) p1).intValue();
        switch (kind) {
            case 0: return AdminScreenKt.tileRowContent(content, index, c, i);
            case 1: return ChatScreenKt.chatHeaderRow(content, index, c, i);
            default: return OnboardingKt.guideCardContent(content, index, c, i);
        }
    }
}
