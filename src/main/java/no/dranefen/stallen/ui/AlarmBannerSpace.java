package no.dranefen.stallen.ui;

/** How much the alarm strip takes from the top right now. */
public final class AlarmBannerSpace {
    public static final int $stable = 0;
    public static final AlarmBannerSpace INSTANCE = new AlarmBannerSpace();
    /**
     * Starts at zero so the layout takes no space until a height is set.
     */
    private static final i2.e1_2 height = i2.v_2.w(new t4.f_2(0));

    private AlarmBannerSpace() {}

    public final i2.e1_2 getHeight() {
        return height;
    }
}
