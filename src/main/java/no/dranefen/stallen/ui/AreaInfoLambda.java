/*
 * Holds the arguments for one of two card builders and forwards them, together with the three
 * call-time values, when invoked. The two constructors fix the selector and fill the shared
 * generic fields with different meanings. invoke() casts each field back to the type its
 * constructor stored, so the constructor used decides both the target and how the fields are read.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.AreaInfo;
import no.dranefen.stallen.FarmStore;

/** Three-argument composable content lambdas for the admin page cards. */
public final class AreaInfoLambda implements cc.f_2 {
    public final int kind;

    public final long id;
    /**
     * Holds the fence object for kind 0 and the FarmStore for kind 1. Likewise, first and second
     * hold the two texts for kind 0 and the two AreaInfo values for kind 1.
     */
    public final Object argU;
    public final Object first;
    public final Object second;
    public final boolean flagA;
    public final boolean flagB;

    public AreaInfoLambda(long id, j3.f_2 fence, String path, String img, boolean confirmed, boolean confirmMine) {
        this.kind = 0;
        this.id = id;
        this.argU = fence;
        this.first = path;
        this.second = img;
        this.flagA = confirmed;
        this.flagB = confirmMine;
    }

    /**
     * In this constructor the flags come first and fourth and id comes last. sloddRow receives the
     * values in this same order, so the field layout is only an internal detail.
     */
    public AreaInfoLambda(boolean adminSeen, FarmStore store, AreaInfo paddock, boolean canSeeHorseLocations, AreaInfo zone, long id) {
        this.kind = 1;
        this.flagA = adminSeen;
        this.argU = store;
        this.first = paddock;
        this.flagB = canSeeHorseLocations;
        this.second = zone;
        this.id = id;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.kind) {
            case 0:
                return AdminPagesKt.moduleCardSection(this.id, (j3.f_2) this.argU, (String) this.first,
                        (String) this.second, this.flagA, this.flagB, (i1.z_2) obj, (i2.p_2) obj2,
                        (Integer) obj3);
            default:
                return AdminPagesKt.sloddRow(this.flagA, (FarmStore) this.argU, (AreaInfo) this.first,
                        this.flagB, (AreaInfo) this.second, this.id, (i1.z_2) obj, (i2.p_2) obj2,
                        (Integer) obj3);
        }
    }
}
