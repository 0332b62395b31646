/*
 * Stores the captured arguments of ten card, admin and sheet bodies in six untyped slots. When
 * invoked with a CardScope, a Composer and an Integer, it casts the slots back and calls the body
 * chosen by kind. Each typed constructor fixes kind and puts every argument in a particular slot,
 * and invoke reads the same slots for that kind. A constructor and its switch branch must
 * therefore be changed together. The seven-argument constructor sets kind directly and is the only
 * way to reach kinds 0 and 7.
 */
package no.dranefen.stallen.ui;

import android.content.Context;

import java.util.List;
import java.util.Set;

import coroutines.CoroutineScope;
import functions.TernaryFunction;
import layout.CardScope;
import no.dranefen.stallen.AreaInfo;
import no.dranefen.stallen.EquipeData;
import no.dranefen.stallen.FarmInfo;
import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.FarmUser;
import no.dranefen.stallen.HorseLog;
import runtime.ComposeState;
import runtime.Composer;

/** Content lambda shared by several admin, card and sheet screens; {@code kind} picks the target. */
public final class ScreenContentLambda2 implements TernaryFunction {
    /**
     * Typed constructors use 1 to 6, 8 and 9. Kind 9, like any value outside 0 to 8, reaches the
     * default branch, alarmSoundsSheet.
     */
    public final int kind;
    /**
     * The slots carry no fixed type or meaning; what each holds depends only on the constructor
     * used, so read them by kind rather than by name.
     */
    public final Object store;
    public final Object state;
    public final Object journalFrom;
    public final Object nationName;
    public final Object gearNew;
    public final Object adminVetter;

    /**
     * kind 1: adminVetter gets the List and store the FarmStore, with the four states in state,
     * journalFrom, nationName and gearNew. Case 1 passes the List first.
     */
    public ScreenContentLambda2(List list, FarmStore store, ComposeState first, ComposeState second,
            ComposeState third, ComposeState fourth) {
        this.kind = 1;
        this.adminVetter = list;
        this.store = store;
        this.state = first;
        this.journalFrom = second;
        this.nationName = third;
        this.gearNew = fourth;
    }

    /**
     * kind 4: the scope goes to adminVetter, so case 4 passes it as the second argument of
     * farmAdminSection, right after the first state.
     */
    public ScreenContentLambda2(CoroutineScope scope, ComposeState first, FarmStore store, ComposeState second,
            ComposeState third, ComposeState fourth) {
        this.kind = 4;
        this.state = first;
        this.adminVetter = scope;
        this.store = store;
        this.journalFrom = second;
        this.nationName = third;
        this.gearNew = fourth;
    }

    /**
     * kind 6: the EquipeData sits in nationName and the scope in gearNew, and case 6 reads them
     * from those slots as its first two arguments.
     */
    public ScreenContentLambda2(EquipeData data, CoroutineScope scope, FarmStore store, Context context,
            ComposeState first, ComposeState second) {
        this.kind = 6;
        this.nationName = data;
        this.gearNew = scope;
        this.store = store;
        this.adminVetter = context;
        this.state = first;
        this.journalFrom = second;
    }

    /**
     * kind 5: the FarmInfo is kept in gearNew and becomes the first argument of paperCardContent.
     */
    public ScreenContentLambda2(FarmInfo info, CoroutineScope scope, FarmStore store, ComposeState first,
            ComposeState second, ComposeState third) {
        this.kind = 5;
        this.gearNew = info;
        this.adminVetter = scope;
        this.store = store;
        this.state = first;
        this.journalFrom = second;
        this.nationName = third;
    }

    /**
     * kind 8: the scope lands in journalFrom and the first state in state. exportHorseCardSheet
     * therefore gets the scope first and the state last, after the Context from adminVetter.
     */
    public ScreenContentLambda2(CoroutineScope scope, ComposeState first, FarmStore store, FarmUser user,
            HorseLog log, Context context) {
        this.kind = 8;
        this.journalFrom = scope;
        this.store = store;
        this.nationName = user;
        this.gearNew = log;
        this.adminVetter = context;
        this.state = first;
    }

    /**
     * kind 3: the six states fill the slots in declaration order, ending with store. Case 3 passes
     * them back in that same order to feedItemEditor.
     */
    public ScreenContentLambda2(ComposeState first, ComposeState second, ComposeState third, ComposeState fourth,
            ComposeState fifth, ComposeState sixth) {
        this.kind = 3;
        this.state = first;
        this.journalFrom = second;
        this.nationName = third;
        this.gearNew = fourth;
        this.adminVetter = fifth;
        this.store = sixth;
    }

    /**
     * kind 2: store holds the List, gearNew the AreaInfo and adminVetter the Set, matching the
     * casts in case 2.
     */
    public ScreenContentLambda2(ComposeState first, List list, AreaInfo info, ComposeState second,
            Set set, ComposeState third) {
        this.kind = 2;
        this.state = first;
        this.store = list;
        this.gearNew = info;
        this.journalFrom = second;
        this.adminVetter = set;
        this.nationName = third;
    }

    /**
     * kind 9 has no case of its own, so it runs the default alarmSoundsSheet branch. store holds
     * the List, gearNew the Context and adminVetter the scope.
     */
    public ScreenContentLambda2(List list, Context context, CoroutineScope scope, ComposeState first,
            ComposeState second, ComposeState third) {
        this.kind = 9;
        this.store = list;
        this.gearNew = context;
        this.adminVetter = scope;
        this.state = first;
        this.journalFrom = second;
        this.nationName = third;
    }

    /**
     * Sets kind as given. The values must already match the casts of that kind's branch, or invoke
     * throws ClassCastException. For example, kind 7 expects five Strings in store through gearNew
     * and a Context in adminVetter.
     */
    public ScreenContentLambda2(Object store, Object state, Object journalFrom, Object nationName, Object gearNew,
            Object adminVetter, int kind) {
        this.kind = kind;
        this.store = store;
        this.state = state;
        this.journalFrom = journalFrom;
        this.nationName = nationName;
        this.gearNew = gearNew;
        this.adminVetter = adminVetter;
    }

    /**
     * Each branch appends a, b and c, cast to CardScope, Composer and Integer, after its captured
     * values.
     */
    @Override
    public final Object invoke(Object a, Object b, Object c) {
        switch (kind) {
            default:
                return SheetsKt.alarmSoundsSheet((List) store, (Context) gearNew, (CoroutineScope) adminVetter, (ComposeState) state,
                        (ComposeState) journalFrom, (ComposeState) nationName, (CardScope) a, (Composer) b, (Integer) c);
            case 8:
                return MinHestScreenKt.exportHorseCardSheet((CoroutineScope) journalFrom, (FarmStore) store, (FarmUser) nationName,
                        (HorseLog) gearNew, (Context) adminVetter, (ComposeState) state, (CardScope) a, (Composer) b, (Integer) c);
            case 7:
                return HorseCardKt.renderEmergencyCard((String) store, (String) state, (String) journalFrom, (String) nationName,
                        (String) gearNew, (Context) adminVetter, (CardScope) a, (Composer) b, (Integer) c);
            case 6:
                return EquipeViewKt.showLoginContent((EquipeData) nationName, (CoroutineScope) gearNew, (FarmStore) store, (Context) adminVetter,
                        (ComposeState) state, (ComposeState) journalFrom, (CardScope) a, (Composer) b, (Integer) c);
            case 5:
                return AdminScreenKt.paperCardContent((FarmInfo) gearNew, (CoroutineScope) adminVetter, (FarmStore) store, (ComposeState) state,
                        (ComposeState) journalFrom, (ComposeState) nationName, (CardScope) a, (Composer) b, (Integer) c);
            case 4:
                return AdminPagesKt.farmAdminSection((ComposeState) state, (CoroutineScope) adminVetter, (FarmStore) store, (ComposeState) journalFrom,
                        (ComposeState) nationName, (ComposeState) gearNew, (CardScope) a, (Composer) b, (Integer) c);
            case 3:
                return AdminPagesKt.feedItemEditor((ComposeState) state, (ComposeState) journalFrom, (ComposeState) nationName, (ComposeState) gearNew,
                        (ComposeState) adminVetter, (ComposeState) store, (CardScope) a, (Composer) b, (Integer) c);
            case 2:
                return AdminPagesKt.areaAdminForm((ComposeState) state, (List) store, (AreaInfo) gearNew, (ComposeState) journalFrom,
                        (Set) adminVetter, (ComposeState) nationName, (CardScope) a, (Composer) b, (Integer) c);
            case 1:
                return AdminPagesKt.adminListSection((List) adminVetter, (FarmStore) store, (ComposeState) state, (ComposeState) journalFrom,
                        (ComposeState) nationName, (ComposeState) gearNew, (CardScope) a, (Composer) b, (Integer) c);
            // Kind 0 is set only through the seven-argument constructor, which must supply a
            // FarmStore followed by five ComposeState values.
            case 0:
                return AdminPagesKt.adminSettingsSection((FarmStore) store, (ComposeState) state, (ComposeState) journalFrom, (ComposeState) nationName,
                        (ComposeState) gearNew, (ComposeState) adminVetter, (CardScope) a, (Composer) b, (Integer) c);
        }
    }
}
