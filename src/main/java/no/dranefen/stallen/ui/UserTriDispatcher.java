/*
 * Two constructors set kind and spread eleven values over shared fields. invoke forwards these,
 * then the three call arguments, to calendarCardContent or sourcesSheet. Each target receives its
 * constructor's parameters in their original order.
 */
package no.dranefen.stallen.ui;

import android.content.Context;

import i2.c1_2;

import java.util.ArrayList;
import java.util.List;

import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.FarmUser;

/** Dispatches invoke() to one of 2 lambda bodies chosen by {@code kind}. */
public final class UserTriDispatcher implements cc.f_2 {
    public final int kind;
    /**
     * The Object-typed fields hold different types per kind, so each branch casts them back to
     * what its constructor stored.
     */
    public final Object user;
    public final boolean hesterAgent;
    public final Object farm;
    public final Object focus;
    public final i2.e1_2 notDate;
    public final Object ctx;
    public final Object coScope;
    public final i2.e1_2 stabler;
    public final i2.e1_2 min;
    public final i2.e1_2 medication;
    public final i2.e1_2 shoe;

    /**
     * Kind 1 stores attachLauncher in focus and startDate in notDate; the rest go to fields of
     * matching name.
     */
    public UserTriDispatcher(FarmUser user, boolean hesterAgent,
                      FarmStore farm,
                      d.k_2 attachLauncher,
                      i2.e1_2 startDate, Context ctx,
                      nc.v_2 coScope, i2.e1_2 stabler,
                      i2.e1_2 min, i2.e1_2 medication,
                      i2.e1_2 shoe) {
        this.kind = 1;
        this.user = user; this.hesterAgent = hesterAgent; this.farm = farm;
        this.focus = attachLauncher; this.notDate = startDate;
        this.ctx = ctx; this.coScope = coScope;
        this.stabler = stabler; this.min = min; this.medication = medication;
        this.shoe = shoe;
    }

    /**
     * Kind 0 shifts values between fields: startDate to notDate, the notDate parameter to stabler,
     * stabler to medication, min to shoe, medication to user and focus to coScope.
     * calendarCardContent reads them back in its own order, so it sees hesterAgent, startDate,
     * notDate and onward as passed.
     */
    public UserTriDispatcher(boolean hesterAgent, i2.e1_2 startDate,
                      i2.e1_2 notDate, List calendarActive,
                      String uid, ArrayList calendarItem,
                      i2.e1_2 calendarSheet, i2.e1_2 stabler,
                      i2.e1_2 min, i2.e1_2 medication,
                      c1_2 focus) {
        this.kind = 0;
        this.hesterAgent = hesterAgent; this.notDate = startDate; this.stabler = notDate; this.farm = calendarActive;
        this.focus = uid; this.ctx = calendarItem;
        this.min = calendarSheet; this.medication = stabler; this.shoe = min;
        this.user = medication; this.coScope = focus;
    }

    /**
     * The parameter ctx hides the field of the same name, so the field is reached through
     * this.ctx; without "this." the call argument would be passed instead.
     */
    @Override public final Object invoke(Object ctx, Object x0, Object x1) {
        switch (kind) {
            // this.ctx holds an ArrayList for kind 0 but a Context for kind 1, so each branch must
            // keep its own cast.
            case 0: return HorseCalendarKt.calendarCardContent(hesterAgent, notDate, stabler, (List) farm, (String) focus, (ArrayList) this.ctx, min, medication, shoe, (i2.e1_2) user, (c1_2) coScope, (i1.z_2) ctx, (i2.p_2) x0, (Integer) x1);
            default: return TrainingSectionKt.sourcesSheet((FarmUser) user, hesterAgent, (FarmStore) farm, (d.k_2) focus, notDate, (Context) this.ctx, (nc.v_2) coScope, stabler, min, medication, shoe, (i1.z_2) ctx, (i2.p_2) x0, (Integer) x1);
        }
    }
}
