/*
 * Four constructors each fix kind and store a flag plus four captured values in shared slots.
 * invoke then forwards these, followed by its three call arguments, to one of four functions.
 * Traced per kind, every target receives the constructor's arguments in the order they were
 * passed, whatever the slot names suggest.
 */
package no.dranefen.stallen.ui;

import java.util.ArrayList;
import java.util.List;

import no.dranefen.stallen.FarmCheck;
import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.StockBarn;
import no.dranefen.stallen.StockStats;

/** Dispatches invoke() to one of 4 lambda bodies chosen by {@code kind}. */
public final class TriArgDispatcher implements cc.f_2 {
    public final int kind;
    public final boolean flag;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * For kind 1, calSheet is stored in fourth and compose in third. claimCard reads first,
     * second, fourth, third, which restores the parameter order.
     */
    public TriArgDispatcher(boolean flag, FarmStore farm,
                     ArrayList out, i2.e1_2 calSheet,
                     List compose) {
        this.kind = 1;
        this.flag = flag; this.first = farm; this.second = out; this.fourth = calSheet; this.third = compose;
    }

    /**
     * Kind 0 is the only constructor whose boolean is not its first parameter; internal is stored
     * in flag and passed fourth.
     */
    public TriArgDispatcher(ob.j s, FarmCheck check,
                     String minHest, boolean internal,
                     i2.e1_2 sloSheet) {
        this.kind = 0;
        this.first = s; this.second = check; this.third = minHest; this.flag = internal;
        this.fourth = sloSheet;
    }

    /**
     * Kind 3 fills first through fourth in straight parameter order.
     */
    public TriArgDispatcher(boolean flag, StockStats stats,
                     cc.a_2 form, StockBarn sb,
                     FarmStore f) {
        this.kind = 3;
        this.flag = flag; this.first = stats; this.second = form; this.third = sb; this.fourth = f;
    }

    /**
     * Kind 2 stores saving in fourth and notes in first. NoteBoard2 reads fourth before first, so
     * it receives flag, saving, notes, farm, calSheet.
     */
    public TriArgDispatcher(boolean flag, i2.e1_2 saving, List notes,
                     FarmStore farm, i2.e1_2 calSheet) {
        this.kind = 2;
        this.flag = flag; this.fourth = saving; this.first = notes; this.second = farm; this.third = calSheet;
    }

    /**
     * ctx is the first call argument here, cast to i1.z_2 and passed after all captured values in
     * every branch.
     */
    @Override public final Object invoke(Object ctx, Object x0, Object x1) {
        switch (kind) {
            case 0: return AdminRegisterKt.internalControlBody((ob.j) first, (FarmCheck) second, (String) third, flag, (i2.e1_2) fourth, (i1.z_2) ctx, (i2.p_2) x0, (Integer) x1);
            case 1: return HesterScreenKt.claimCard(flag, (FarmStore) first, (ArrayList) second, (i2.e1_2) fourth, (List) third, (i1.z_2) ctx, (i2.p_2) x0, (Integer) x1);
            case 2: return HomeScreenKt.NoteBoard2(flag, (i2.e1_2) fourth, (List) first, (FarmStore) second, (i2.e1_2) third, (i1.z_2) ctx, (i2.p_2) x0, (Integer) x1);
            default: return StockScreenKt.statsCard(flag, (StockStats) first, (cc.a_2) second, (StockBarn) third, (FarmStore) fourth, (i1.z_2) ctx, (i2.p_2) x0, (Integer) x1);
        }
    }
}
