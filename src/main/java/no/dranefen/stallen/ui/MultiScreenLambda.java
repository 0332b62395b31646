/*
 * Stores four captured values in untyped slots and, when invoked with a scope, a composer and
 * change flags, forwards them to the card or list content function chosen by kind. Each branch
 * casts the slots back to the types its callee needs, so the constructor, the argument order and
 * the kind must agree with that branch; a mismatch shows up only as a ClassCastException when
 * invoke runs, not at construction. The four constructors differ in which argument lands in which
 * slot.
 */
package no.dranefen.stallen.ui;

import android.content.Context;

import i2.c1_2;

import java.util.List;

import no.dranefen.stallen.EventSaved;
import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.FarmUser;
import no.dranefen.stallen.JournalReport;
import no.dranefen.stallen.Meal;
import no.dranefen.stallen.Post;
import no.dranefen.stallen.StockKindRow;
import no.dranefen.stallen.StockReport;
import no.dranefen.stallen.TrainingEntry;

public final class MultiScreenLambda implements cc.f_2 {
    // Chooses which card content receives the captured values.
    public final int kind;
    /**
     * Kinds 0, 13, 14 and 15 cast this slot to cc.a_2; other kinds read other types from it, such
     * as FarmUser for kind 9, a String for kind 3 or a TrainingEntry for the default branch.
     */
    public final Object fourth;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Fixes kind 14 and places each argument where that branch reads it: action in fourth, target
     * in first, label in second, value in third, so settingsCard receives them as (action, target,
     * label, value).
     */
    public MultiScreenLambda(cc.a_2 action, j3.f_2 target, String label, String value) {
        this.kind = 14;
        this.fourth = action;
        this.first = target;
        this.second = label;
        this.third = value;
    }

    /**
     * Takes the kind from the caller and puts the action in fourth, the slot that kinds 0, 13, 14
     * and 15 read as cc.a_2; first, second and third keep their positions.
     */
    public MultiScreenLambda(Object first, cc.a_2 action, Object second, ob.e_2 third, int kind) {
        this.kind = kind;
        this.first = first;
        this.fourth = action;
        this.second = second;
        this.third = third;
    }

    /**
     * Stores the four values in positional order, which fits kinds whose callee reads first,
     * second, third, fourth in that order, such as kind 1 adminStatesCard or kind 10
     * renderAdminPostList.
     */
    public MultiScreenLambda(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    // The flag only selects this overload; the second and third values arrive swapped.
    public MultiScreenLambda(Object first, Object third, Object second, Object fourth, int kind, boolean reordered) {
        // Kinds 5, 7, 9 and 16 read third before second, so for kind 9 the arguments (meal, list,
        // store, user) land in first, third, second and fourth and reach mealCard in that same
        // order.
        this.kind = kind;
        this.first = first;
        this.third = third;
        this.second = second;
        this.fourth = fourth;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        // Case labels are matched by value, not by their order in the source; any kind outside 0
        // to 16 takes the default branch and calls sessionDetailPaperCard, unboxing first and
        // third as Integer.
        switch (this.kind) {
            default: {
                // Unboxing changed throws NullPointerException if it is null and
                // ClassCastException if it is not an Integer; the same holds in every branch.
                int changedFlags = (Integer)changed;
                return TrainingSectionKt.sessionDetailPaperCard((Integer)this.first, (i2.c3_2)this.second, (Integer)this.third, (TrainingEntry)this.fourth, (i1.z_2)scope, (i2.p_2)composer, changedFlags);
            }
            case 16: {
                int changedFlags = (Integer)changed;
                return StockScreenKt.stockKindCard((i2.e1_2)this.first, (StockKindRow)this.third, (FarmStore)this.second, (i2.e1_2)this.fourth, (i1.z_2)scope, (i2.p_2)composer, changedFlags);
            }
            case 15: {
                int changedFlags = (Integer)changed;
                return StockScreenKt.stockListWithFilter((StockReport)this.first, (cc.a_2)this.fourth, (cc.c_2)this.second, (cc.c_2)this.third, (i1.z_2)scope, (i2.p_2)composer, changedFlags);
            }
            case 14: {
                int changedFlags = (Integer)changed;
                return SheetsKt.settingsCard((cc.a_2)this.fourth, (j3.f_2)this.first, (String)this.second, (String)this.third, (i1.z_2)scope, (i2.p_2)composer, changedFlags);
            }
            case 13: {
                // Kind 13 passes first to stallenSheetBody as a plain Object without a cast; the
                // action comes from fourth and the content from third.
                cc.a_2 action = (cc.a_2)this.fourth;
                String label = (String)this.second;
                cc.f_2 content = (cc.f_2)this.third;
                i1.z_2 cardScope = (i1.z_2)scope;
                i2.p_2 composerValue = (i2.p_2)composer;
                int changedFlags = (Integer)changed;
                return SheetsKt.stallenSheetBody(this.first, action, label, content, cardScope, composerValue, changedFlags);
            }
            case 12: {
                int changedFlags = (Integer)changed;
                return RideViewsKt.rideSaveContent((List)this.first, (i2.e1_2)this.second, (c1_2)this.third, (i2.e1_2)this.fourth, (i1.z_2)scope, (i2.p_2)composer, changedFlags);
            }
            case 11: {
                int changedFlags = (Integer)changed;
                return PostsKt.renderAdminPostCard((Post)this.first, (i2.e1_2)this.second, (i2.e1_2)this.third, (i2.e1_2)this.fourth, (i1.z_2)scope, (i2.p_2)composer, changedFlags);
            }
            case 10: {
                int changedFlags = (Integer)changed;
                return PostsKt.renderAdminPostList((List)this.first, (i2.e1_2)this.second, (i2.e1_2)this.third, (i2.e1_2)this.fourth, (i1.z_2)scope, (i2.p_2)composer, changedFlags);
            }
            case 9: {
                int changedFlags = (Integer)changed;
                return HorseWizardKt.mealCard((Meal)this.first, (List)this.third, (FarmStore)this.second, (FarmUser)this.fourth, (i1.z_2)scope, (i2.p_2)composer, changedFlags);
            }
            case 8: {
                int changedFlags = (Integer)changed;
                return GardenScreenKt.areaStripCard((List)this.first, (FarmStore)this.second, (nc.v_2)this.third, (i2.e1_2)this.fourth, (i1.z_2)scope, (i2.p_2)composer, changedFlags);
            }
            case 7: {
                int changedFlags = (Integer)changed;
                return EventViewsKt.savedEventCard((EventSaved)this.first, (Context)this.third, (i2.e1_2)this.second, (i2.e1_2)this.fourth, (i1.z_2)scope, (i2.p_2)composer, changedFlags);
            }
            case 6: {
                int changedFlags = (Integer)changed;
                // Kind 6 alone casts the scope to i1.u0_2 rather than i1.z_2, so its caller must
                // supply that scope type.
                return EquipeViewKt.equipeContent((nc.v_2)this.first, (FarmStore)this.second, (Context)this.third, (i2.e1_2)this.fourth, (i1.u0_2)scope, (i2.p_2)composer, changedFlags);
            }
            case 5: {
                int changedFlags = (Integer)changed;
                return AdminRegisterKt.journalReportCard((JournalReport)this.first, (nc.v_2)this.third, (FarmStore)this.second, (i2.e1_2)this.fourth, (i1.z_2)scope, (i2.p_2)composer, changedFlags);
            }
            case 4: {
                int changedFlags = (Integer)changed;
                return AdminPagesKt.adminListCard((List)this.first, (String)this.second, (String)this.third, (cc.e_2)this.fourth, (i1.z_2)scope, (i2.p_2)composer, changedFlags);
            }
            case 3: {
                int changedFlags = (Integer)changed;
                return AdminPagesKt.adminTextCard((String)this.first, (cc.f_2)this.second, (ob.j)this.third, (String)this.fourth, (i1.z_2)scope, (i2.p_2)composer, changedFlags);
            }
            case 2: {
                int changedFlags = (Integer)changed;
                return AdminPagesKt.adminStoreCard((nc.v_2)this.first, (FarmStore)this.second, (i2.e1_2)this.third, (i2.e1_2)this.fourth, (i1.z_2)scope, (i2.p_2)composer, changedFlags);
            }
            case 1: {
                int changedFlags = (Integer)changed;
                return AdminPagesKt.adminStatesCard((i2.e1_2)this.first, (i2.e1_2)this.second, (i2.e1_2)this.third, (i2.e1_2)this.fourth, (i1.z_2)scope, (i2.p_2)composer, changedFlags);
            }
            case 0: 
        }
        // Kind 0 leaves the switch through its empty case and draws joinCodeCard with the action
        // taken from fourth.
        int changedFlags = (Integer)changed;
        return AdminPagesKt.joinCodeCard((JoinCode)this.first, (FarmStore)this.second, (Context)this.third, (cc.a_2)this.fourth, (i1.z_2)scope, (i2.p_2)composer, changedFlags);
    }
}
