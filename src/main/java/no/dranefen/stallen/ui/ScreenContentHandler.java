/*
 * Bundles the fixed inputs of eight screen content functions into three shared object fields plus
 * a flag. invoke(p1, p2, p3) dispatches on kind to the matching function, casting the fields back
 * and passing p1, p2 and p3 after them. Dedicated constructors fix kinds 0, 2, 5 and 6, while the
 * two generic ones take kind from the caller. The cast applied to p1 differs by branch, so what
 * the caller supplies must match the kind.
 */
package no.dranefen.stallen.ui;

import java.util.ArrayList;
import java.util.List;

import no.dranefen.stallen.FarmInfo;
import no.dranefen.stallen.FarmStore;

// Screen content handlers that receive several state or model inputs.
public final class ScreenContentHandler implements cc.f_2 {
    public final int kind;
    public final Object subject;
    public final Object detail;
    public final boolean flag;
    public final Object extra;

    public ScreenContentHandler(String label, boolean hasInfo, cc.c_2 onInfo,
                                i2.e1_2 info) {
        this.kind = 6;
        this.subject = label;
        this.flag = hasInfo;
        this.extra = onInfo;
        this.detail = info;
    }

    /**
     * Both generic constructors store the same way and differ only in whether the boolean comes
     * second or third. kind must name a branch that expects subject, detail and extra as given,
     * such as 3 with a FarmInfo, a String and an ArrayList.
     */
    public ScreenContentHandler(Object context, boolean editor, Object type, Object onSave, int kind) {
        this.kind = kind;
        this.subject = context;
        this.flag = editor;
        this.detail = type;
        this.extra = onSave;
    }

    public ScreenContentHandler(Object context, Object type, boolean editor, Object onSave, int kind) {
        this.kind = kind;
        this.subject = context;
        this.detail = type;
        this.flag = editor;
        this.extra = onSave;
    }

    public ScreenContentHandler(List items, String selected, cc.c_2 onSelect, boolean enabled) {
        this.kind = 5;
        this.subject = items;
        this.detail = selected;
        this.extra = onSelect;
        this.flag = enabled;
    }

    /**
     * Kind 2 keeps the list in extra and the store in subject, the reverse of kind 5, matching how
     * homeFeedSection reads them.
     */
    public ScreenContentHandler(List items, FarmStore store, boolean enabled, i2.e1_2 state) {
        this.kind = 2;
        this.extra = items;
        this.subject = store;
        this.flag = enabled;
        this.detail = state;
    }

    public ScreenContentHandler(FarmStore store, i2.e1_2 selected, i2.e1_2 editing, boolean enabled) {
        this.kind = 0;
        this.flag = enabled;
        this.subject = store;
        this.detail = selected;
        this.extra = editing;
    }

    /**
     * Kind 7, or any value outside 0..6, reaches renderTrainingChart, which casts subject and
     * detail to List; fields holding other types fail there with ClassCastException.
     */
    @Override public Object invoke(Object p1, Object p2, Object p3) {
        switch (kind) {
            case 0:
                return AdminPagesKt.adminStoreSection(flag, (FarmStore) subject,
                        (i2.e1_2) detail, (i2.e1_2) extra, (i1.z_2) p1,
                        (i2.p_2) p2, (Integer) p3);
            case 1:
                return EventViewsKt.eventScreenBody((cc.c_2) subject, flag, (String) detail,
                        (String) extra, (i1.z_2) p1, (i2.p_2) p2, (Integer) p3);
            case 2:
                return HomeScreenKt.homeFeedSection((List) extra, (FarmStore) subject, flag,
                        (i2.e1_2) detail, (i1.u_2) p1, (i2.p_2) p2, (Integer) p3);
            case 3:
                return HomeScreenKt.infoSheet((FarmInfo) subject, (String) detail, flag,
                        (ArrayList) extra, (i1.z_2) p1, (i2.p_2) p2, (Integer) p3);
            case 4:
                return HorseCalendarKt.calEntryFormListSection((List) subject, flag,
                        (i2.e1_2) detail, (i2.e1_2) extra, (i1.u_2) p1,
                        (i2.p_2) p2, (Integer) p3);
            case 5:
                return OnboardingKt.capsuleChipsContent((List) subject, (String) detail,
                        (cc.c_2) extra, flag, (i1.u0_2) p1, (i2.p_2) p2, (Integer) p3);
            case 6:
                return PhoneFieldKt.renderCountryFlowRow((String) subject, flag,
                        (cc.c_2) extra, (i2.e1_2) detail, (i1.u0_2) p1,
                        (i2.p_2) p2, (Integer) p3);
            default:
                return TrainingSectionKt.renderTrainingChart((List) subject, (List) detail, flag,
                        (i2.c3_2) extra, (i1.z_2) p1, (i2.p_2) p2, (Integer) p3);
        }
    }
}
