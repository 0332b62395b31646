/*
 * Dispatches a three-argument invoke() to one of eighteen static builders, passing the two
 * captured values first and the three call arguments after. The meaning of first and second
 * differs per kind, from a Context to a List or a FarmStore. The caller must therefore store
 * values whose types match the casts of the kind it chooses; a mismatch shows up only as a
 * ClassCastException when invoke() runs. Unlike the other dispatchers here, this one casts the
 * last argument to Integer and passes it boxed rather than unboxed.
 */
package no.dranefen.stallen.ui;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import cc.e_2;
import cc.a_2;
import cc.f_2;
import cc.c_2;
import h4.p0_2;
import i1.z_2;
import i2.e1_2;
import i2.p_2;
import u2.t_2;
import u2.q_2;
import no.dranefen.stallen.DutySwap;
import no.dranefen.stallen.FarmInfo;
import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.FarmUser;
import no.dranefen.stallen.JournalReport;
import no.dranefen.stallen.Meal;
import no.dranefen.stallen.RideTrack;
import no.dranefen.stallen.TrainingEntry;
import k1.d_2;

public final class MultiLambda implements f_2 {

    // Which of the merged lambda bodies invoke() runs.
    public final int kind;
    /**
     * The first captured value; its type depends on kind. For example, it is a t_2 for kinds 0 and
     * 10, and a FarmStore for kinds 6, 7 and 11.
     */
    public final Object first;
    public final Object second;

    /**
     * General constructor. The caller supplies kind, with first and second already in the order
     * that kind's case reads them.
     */
    public MultiLambda(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Sets kind 10 and stores the arguments swapped: stockKind goes into first and the list into
     * second, which is the layout case 10 casts back.
     */
    public MultiLambda(List list, t_2 stockKind) {
        kind = 10;
        first = stockKind;
        second = list;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1, Object arg2) {
        switch (kind) {
            case 0:{
                // The last argument stays an Integer, so a null reaches the builder without
                // failing on unboxing here.
                return AdminPagesKt.purringCardItem((t_2) first, (Meal) second, (e_2) arg0, (p_2) arg1, (Integer) arg2);
            }
            case 1:{
                return AdminPagesKt.adminContextCard((Context) first, (e1_2) second, (z_2) arg0, (p_2) arg1, (Integer) arg2);
            }
            case 2:{
                return AdminPagesKt.standingAdminPage((List) first, (FarmStore) second, (z_2) arg0, (p_2) arg1, (Integer) arg2);
            }
            case 3:{
                return AdminRegisterKt.journalFooter((JournalReport) first, (e1_2) second, (z_2) arg0, (p_2) arg1, (Integer) arg2);
            }
            case 4:{
                return AlarmBannerKt.scrollAlarmList((List) first, (c_2) second, (z_2) arg0, (p_2) arg1, (Integer) arg2);
            }
            case 5:{
                return CalendarScreenKt.swapRequestItem((DutySwap) first, (FarmStore) second, (z_2) arg0, (p_2) arg1, (Integer) arg2);
            }
            case 6:{
                // Kind 6 takes a d_2 as its first call argument, and kinds 0 and 12 take an e_2,
                // where the rest take a z_2.
                return ChatScreenKt.chatListItem((FarmStore) first, (a_2) second, (d_2) arg0, (p_2) arg1, (Integer) arg2);
            }
            case 7:{
                return FlisKt.stallRulesContent((FarmStore) first, (String) second, (z_2) arg0, (p_2) arg1, (Integer) arg2);
            }
            case 8:{
                return HorseCardKt.renderOwnerCard((FarmUser) first, (Context) second, (z_2) arg0, (p_2) arg1, (Integer) arg2);
            }
            case 9:{
                return NotificationSettingsKt.weatherWarningsCard((FarmInfo) first, (FarmStore) second, (z_2) arg0, (p_2) arg1, (Integer) arg2);
            }
            case 10:{
                // Reads second before first so that the stock guide receives the list and then the
                // t_2, matching the swapped storage of the two-argument constructor.
                return OnboardingKt.stockGuideSection((List) second, (t_2) first, (z_2) arg0, (p_2) arg1, (Integer) arg2);
            }
            case 11:{
                return OnboardingKt.ownerGuideShell((FarmStore) first, (q_2) second, (z_2) arg0, (p_2) arg1, (Integer) arg2);
            }
            case 12:{
                return PhoneFieldKt.renderCodeFieldContainer((String) first, (p0_2) second, (e_2) arg0, (p_2) arg1, (Integer) arg2);
            }
            case 13:{
                return RideViewsKt.locationExplainPopup((a_2) first, (a_2) second, (z_2) arg0, (p_2) arg1, (Integer) arg2);
            }
            case 14:{
                return SheetsKt.myHorsesCardRow((ArrayList) first, (e1_2) second, (z_2) arg0, (p_2) arg1, (Integer) arg2);
            }
            case 15:{
                return SheetsKt.alarmReadySheetPanel((List) first, (Context) second, (z_2) arg0, (p_2) arg1, (Integer) arg2);
            }
            case 16:{
                return TrainingSectionKt.renderSessionTrack((GaitAnalysis) first, (RideTrack) second, (z_2) arg0, (p_2) arg1, (Integer) arg2);
            }
            // Kind 17 and any value not listed above, negative included, land here. In that case
            // first must be a String and second a TrainingEntry.
            default:{
                return TrainingSectionKt.renderEntryTitle((String) first, (TrainingEntry) second, (z_2) arg0, (p_2) arg1, (Integer) arg2);
            }
        }
    }
}
