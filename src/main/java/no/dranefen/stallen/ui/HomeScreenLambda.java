/*
 * Holds the arguments for one of four card-scoped composables and renders it when called with a
 * CardScope, Composer and Integer. Each constructor fixes the kind itself and fills the shared
 * generic fields, so the type held in first through fourth depends on which constructor built the
 * instance. invoke casts those fields back to the types its branch needs. This works because each
 * kind is set only by the constructor that stores matching types.
 */
package no.dranefen.stallen.ui;

import java.util.ArrayList;
import java.util.List;

import no.dranefen.stallen.FarmInfo;
import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.FarmUser;
import no.dranefen.stallen.RideRecorder;

import cc.TernaryFunction;
import cc.UnaryFunction;
import cc.ComposableFunction2;
import i1.CardScope;
import i2.ComposeState;
import i2.Composer;

public final class HomeScreenLambda implements TernaryFunction {
    // Selects which composable is rendered.
    public final int kind;
    /**
     * Typed Object because it holds a FarmStore for kinds 0 to 2 and a ComposableFunction2 for
     * kind 3. second, third and fourth vary in the same way.
     */
    public final Object first;
    public final Object second;
    public final boolean flag;

    public final Object third;

    public final Object fourth;

    public final ComposeState context;

    /**
     * Kind 3: first, third and fourth take the three ComposableFunction2 values and second takes
     * the RideRecorder, for endPopupContent.
     */
    public HomeScreenLambda(ComposableFunction2 composablefunction2, RideRecorder rideRecorder, boolean z, ComposableFunction2 composablefunction22, ComposableFunction2 composablefunction23, ComposeState composeState) {
        this.kind = 3;
        this.first = composablefunction2;
        this.second = rideRecorder;
        this.flag = z;
        this.third = composablefunction22;
        this.fourth = composablefunction23;
        this.context = composeState;
    }

    /**
     * Kind 1: the fields are filled out of parameter order, with the FarmStore in first and the
     * ArrayList in second. invoke restores the parameter order when it calls helperCardList.
     */
    public HomeScreenLambda(ArrayList arrayList, List list, boolean z, FarmUser farmuser, FarmStore farmstore, ComposeState composeState) {
        this.kind = 1;
        this.second = arrayList;
        this.third = list;
        this.flag = z;
        this.fourth = farmuser;
        this.first = farmstore;
        this.context = composeState;
    }

    public HomeScreenLambda(FarmStore farmStore, UnaryFunction action, boolean z, ComposeState composeState, ComposeState composeState2, ComposeState composeState3) {
        this.kind = 0;
        this.first = farmStore;
        this.second = action;
        this.flag = z;
        this.context = composeState;
        this.third = composeState2;
        this.fourth = composeState3;
    }

    /**
     * Kind 2: the boolean and the state come first here, and they are passed first to
     * adminShellContent.
     */
    public HomeScreenLambda(boolean z, ComposeState composeState, FarmStore farmStore, FarmUser farmUser, String str, FarmInfo farmInfo) {
        this.kind = 2;
        this.flag = z;
        this.context = composeState;
        this.first = farmStore;
        this.second = farmUser;
        this.third = str;
        this.fourth = farmInfo;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // Kinds 0 to 2 are each set only by their own constructor, so the default branch is
        // reached only by instances built with the RideRecorder constructor.
        switch (kind) {
            case 0:
                return HomeScreenKt.homeScreenEvents(
                        (FarmStore) this.first, (UnaryFunction) this.second, this.flag, this.context,
                        (ComposeState) this.third, (ComposeState) this.fourth,
                        (CardScope) obj, (Composer) obj2, (Integer) obj3);
            case 1:
                return MinHestScreenKt.helperCardList(
                        (ArrayList) this.second, (List) this.third, this.flag,
                        (FarmUser) this.fourth, (FarmStore) this.first, this.context,
                        (CardScope) obj, (Composer) obj2, (Integer) obj3);
            case 2:
                return NotificationSettingsKt.adminShellContent(
                        this.flag, this.context, (FarmStore) this.first,
                        (FarmUser) this.second, (String) this.third, (FarmInfo) this.fourth,
                        (CardScope) obj, (Composer) obj2, (Integer) obj3);
            default:
                return RideViewsKt.endPopupContent(
                        (ComposableFunction2) this.first, (RideRecorder) this.second, this.flag,
                        (ComposableFunction2) this.third, (ComposableFunction2) this.fourth,
                        this.context, (CardScope) obj, (Composer) obj2, (Integer) obj3);
        }
    }
}
