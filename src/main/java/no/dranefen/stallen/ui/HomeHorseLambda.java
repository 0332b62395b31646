package no.dranefen.stallen.ui;

/**
 * Two-argument composable lambda that passes its captured values to the home
 * screen sub step (kind 0) or the horse calendar row line (kind 1).
 */
public final class HomeHorseLambda implements cc.e_2 {

    public final int kind;
    public final j3.f_2 state;
    public final String first;
    public final String second;
    public final int index;

    /**
     * The state-first overload sets kind 0; the string-first overload sets kind 1.
     */
    public HomeHorseLambda(j3.f_2 state, String first, String second, int index) {
        this.kind = 0;
        this.state = state;
        this.first = first;
        this.second = second;
        this.index = index;
    }

    /**
     * Kind 1 still hands the state first to the horse calendar row, in the same order as kind 0.
     */
    public HomeHorseLambda(String first, String second, j3.f_2 state, int index) {
        this.kind = 1;
        this.first = first;
        this.second = second;
        this.state = state;
        this.index = index;
    }

    @Override
    public Object invoke(Object p0, Object p1) {
        i2.p_2 c = (i2.p_2) p0;
        int it2 = ((Integer) p1).intValue();
        switch (kind) {
            case 0: return HomeScreenKt.subStep(state, first, second, index, c, it2);
            default: return HorseCalendarKt.calFixedRowLine(state, first, second, index, c, it2);
        }
    }
}
