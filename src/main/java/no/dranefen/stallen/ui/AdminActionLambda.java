/*
 * Holds captured arguments for one of three no-argument actions. When invoked, it casts them back
 * to their types and passes them, with first and second, to a static function picked by kind. Kind
 * 0 goes to AdminPagesKt.matchEditAction, kind 1 to CalendarScreenKt.calendarSaveAction, and every
 * other value to HorseCalendarKt.horseCalendarSave. The fields are typed Object so that one class
 * can carry the differing argument sets. The constructor used must fit the kind, or invoke throws
 * ClassCastException. The target's return value is returned unchanged.
 */
package no.dranefen.stallen.ui;

import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

import java.util.List;

import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.FarmUser;

public final class AdminActionLambda implements Function0 {
    /**
     * Selects the branch in invoke; any value other than 0 and 1 takes the default branch.
     */
    public final int kind;
    public final Object source;
    public final MutableState first;
    public final MutableState second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;
    public final Object seventh;
    public final Object eighth;
    /**
     * General constructor for kind 0 and the default branch. Kind 0 expects a KVMatch source and
     * MutableState values in third through eighth. The default branch expects a CoroutineScope
     * source, then a FarmStore, FarmUser, CalKind, String, String and Function1 in third through
     * eighth.
     */
    public AdminActionLambda(Object source, MutableState first, MutableState second, Object third, Object fourth, Object fifth, Object sixth, Object seventh, Object eighth, int kind) {
        this.kind = kind;
        this.source = source;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
        this.eighth = eighth;
    }
    /**
     * Kind 1 constructor: the FarmStore, List and Function0 arguments are stored in sixth, seventh
     * and eighth, and the three trailing MutableState arguments in third, fourth and fifth. Case 1
     * of invoke reads them back from those fields, so calendarSaveAction gets them in this
     * constructor's parameter order.
     */
    public AdminActionLambda(CoroutineScope source, MutableState first, MutableState second, FarmStore third, List fourth, Function0 fifth, MutableState sixth, MutableState seventh, MutableState eighth) {
        this.kind = 1;
        this.source = source;
        this.first = first;
        this.second = second;
        this.sixth = third;
        this.seventh = fourth;
        this.eighth = fifth;
        this.third = sixth;
        this.fourth = seventh;
        this.fifth = eighth;
    }
    @Override
    public Object invoke() {
        switch (kind) {
            case 0: {
                KVMatch text = (KVMatch) source;
                MutableState rows = (MutableState) third;
                MutableState callback = (MutableState) fourth;
                MutableState mode = (MutableState) fifth;
                MutableState user = (MutableState) sixth;
                MutableState locationPermissions = (MutableState) seventh;
                MutableState horseId = (MutableState) eighth;
                return AdminPagesKt.matchEditAction(text, first, second, rows, callback, mode, user, locationPermissions, horseId);
            }
            case 1: {
                CoroutineScope detailMode = (CoroutineScope) source;
                FarmStore user = (FarmStore) sixth;
                List draft = (List) seventh;
                Function0 id = (Function0) eighth;
                MutableState thumbnail = (MutableState) third;
                MutableState bestScore = (MutableState) fourth;
                MutableState preset = (MutableState) fifth;
                return CalendarScreenKt.calendarSaveAction(detailMode, first, second, user, draft, id, thumbnail, bestScore, preset);
            }
            default: {
                CoroutineScope composer = (CoroutineScope) source;
                FarmStore store = (FarmStore) third;
                FarmUser email = (FarmUser) fourth;
                CalKind text = (CalKind) fifth;
                String message = (String) sixth;
                String category = (String) seventh;
                Function1 auth = (Function1) eighth;
                return HorseCalendarKt.horseCalendarSave(composer, first, second, store, email, text, message, category, auth);
            }
        }
    }
}
