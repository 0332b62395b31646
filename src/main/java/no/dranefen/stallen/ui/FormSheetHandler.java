/*
 * Holds a slot, two texts, an action and an index, and when invoked with two values forwards all
 * of them to one of two content functions chosen by kind: 0 goes to navyActionContent and any
 * other value to settingsCardPanel.
 */
package no.dranefen.stallen.ui;

// Admin and sheet content handlers with two texts and an action.
public final class FormSheetHandler implements cc.e_2 {
    public final int kind;
    public final j3.f_2 slot;
    public final String title;
    public final String subtitle;
    public final cc.a_2 action;
    public final int index;

    public FormSheetHandler(j3.f_2 slot, String title, String subtitle,
                            cc.a_2 action, int index, int kind) {
        this.kind = kind;
        this.slot = slot;
        this.title = title;
        this.subtitle = subtitle;
        this.action = action;
        this.index = index;
    }

    /**
     * p1 is cast to i2.p_2 and p2 to Integer before forwarding, so a wrong argument type throws
     * ClassCastException, while a null p2 passes through the cast as null.
     */
    @Override public Object invoke(Object p1, Object p2) {
        switch (kind) {
            case 0:
                return AdminScreenKt.navyActionContent(slot, title, subtitle, action, index, (i2.p_2) p1, (Integer) p2);
            default:
                return SheetsKt.settingsCardPanel(slot, title, subtitle, action, index, (i2.p_2) p1, (Integer) p2);
        }
    }
}
