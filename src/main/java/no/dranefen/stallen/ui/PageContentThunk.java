/*
 * Bundles the state that one of eight page actions needs and runs that action on a no-argument
 * invoke, chosen by kind. navController and chatId are always i2.e1_2 values. cycle, model,
 * whoChecked, settings and store are Object slots that hold a different type for each kind. Each
 * constructor writes one slot layout, and the matching switch case casts the slots back in that
 * layout before calling its target. A slot's name does not tell what it holds for a given kind.
 */
package no.dranefen.stallen.ui;

import i2.c1_2;

import java.util.List;

import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.FarmUser;
import no.dranefen.stallen.RideRecorder;

public final class PageContentThunk implements cc.a_2 {
    public final int kind;
    public final i2.e1_2 navController;
    public final i2.e1_2 chatId;
    public final Object cycle;
    public final Object model;
    public final Object whoChecked;
    public final Object settings;
    public final Object store;

    /**
     * Kind 1 stores the seven i2.e1_2 arguments in order, and case 1 passes them to
     * BarcodeScanKt.scanContent in the same order.
     */
    public PageContentThunk(i2.e1_2 first, i2.e1_2 second, i2.e1_2 third, i2.e1_2 fourth,
                            i2.e1_2 fifth, i2.e1_2 sixth, i2.e1_2 seventh) {
        this.kind = 1;
        this.navController = first;
        this.chatId = second;
        this.cycle = third;
        this.model = fourth;
        this.whoChecked = fifth;
        this.settings = sixth;
        this.store = seventh;
    }

    /**
     * Kind 0 puts list into model, stockKind into whoChecked and the coroutine scope into
     * settings, the slots that case 0 reads.
     */
    public PageContentThunk(List list, u2.t_2 stockKind, nc.v_2 coroutineScope, i2.e1_2 first,
                            i2.e1_2 second, i2.e1_2 third, FarmStore farmStore) {
        this.kind = 0;
        this.model = list;
        this.whoChecked = stockKind;
        this.settings = coroutineScope;
        this.navController = first;
        this.chatId = second;
        this.cycle = third;
        this.store = farmStore;
    }

    /**
     * This is the only constructor that takes kind from the caller, so it is the only way to reach
     * cases 2 and 4. For kind 2, model must be a String, whoChecked an Integer and cycle a cc.a_2.
     * For kind 4 they must be a FarmUser, a cc.a_2 and a c1_2. A wrong type fails with
     * ClassCastException when invoke runs, not here.
     */
    public PageContentThunk(nc.v_2 coroutineScope, i2.e1_2 first, i2.e1_2 second, FarmStore farmStore,
                            Object model, Object whoChecked, Object cycle, int kind) {
        this.kind = kind;
        this.settings = coroutineScope;
        this.navController = first;
        this.chatId = second;
        this.store = farmStore;
        this.model = model;
        this.whoChecked = whoChecked;
        this.cycle = cycle;
    }

    /**
     * Kind 7 has no case of its own and runs the default branch. That branch reads user from
     * model, third from cycle and fourth from whoChecked.
     */
    public PageContentThunk(nc.v_2 coroutineScope, i2.e1_2 first, i2.e1_2 second, FarmStore farmStore,
                            FarmUser user, i2.e1_2 third, i2.e1_2 fourth) {
        this.kind = 7;
        this.settings = coroutineScope;
        this.navController = first;
        this.chatId = second;
        this.store = farmStore;
        this.model = user;
        this.cycle = third;
        this.whoChecked = fourth;
    }

    /**
     * Kind 6 stores an i2.e1_2 in store instead of a FarmStore, and the c1_2 flag in whoChecked.
     */
    public PageContentThunk(nc.v_2 coroutineScope, i2.e1_2 first, i2.e1_2 second, RideRecorder recorder,
                            i2.e1_2 third, c1_2 flag, i2.e1_2 fourth) {
        this.kind = 6;
        this.settings = coroutineScope;
        this.navController = first;
        this.chatId = second;
        this.model = recorder;
        this.cycle = third;
        this.whoChecked = flag;
        this.store = fourth;
    }

    /**
     * Kind 3 puts opened in model, the cc.a_2 thunk in whoChecked and the flag in cycle.
     */
    public PageContentThunk(FarmStore farmStore, nc.v_2 coroutineScope, i2.e1_2 first, i2.e1_2 second,
                            CalOpened opened, cc.a_2 thunk, c1_2 flag) {
        this.kind = 3;
        this.store = farmStore;
        this.settings = coroutineScope;
        this.navController = first;
        this.chatId = second;
        this.model = opened;
        this.whoChecked = thunk;
        this.cycle = flag;
    }

    /**
     * Kind 5 puts user in model, flag in whoChecked, third in cycle and farmStore in store.
     */
    public PageContentThunk(FarmUser user, nc.v_2 coroutineScope, i2.e1_2 first, i2.e1_2 second,
                            c1_2 flag, i2.e1_2 third, FarmStore farmStore) {
        this.kind = 5;
        this.model = user;
        this.settings = coroutineScope;
        this.navController = first;
        this.chatId = second;
        this.whoChecked = flag;
        this.cycle = third;
        this.store = farmStore;
    }

    @Override
    public final Object invoke() {
        // Only kinds 0 to 6 have a case; 7 and every other value run the default branch.
        switch (kind) {
            case 0: {
                List list = (List) this.model;
                u2.t_2 stockKind = (u2.t_2) this.whoChecked;
                nc.v_2 coroutineScope = (nc.v_2) this.settings;
                i2.e1_2 third = (i2.e1_2) this.cycle;
                FarmStore farmStore = (FarmStore) this.store;
                return AdminPagesKt.purringCardSection(list, stockKind, coroutineScope, navController, chatId, third, farmStore);
            }
            case 1: {
                i2.e1_2 third = (i2.e1_2) this.cycle;
                i2.e1_2 fourth = (i2.e1_2) this.model;
                i2.e1_2 fifth = (i2.e1_2) this.whoChecked;
                i2.e1_2 sixth = (i2.e1_2) this.settings;
                i2.e1_2 seventh = (i2.e1_2) this.store;
                return BarcodeScanKt.scanContent(navController, chatId, third, fourth, fifth, sixth, seventh);
            }
            case 2: {
                nc.v_2 coroutineScope = (nc.v_2) this.settings;
                FarmStore farmStore = (FarmStore) this.store;
                String str = (String) this.model;
                // Casting null to Integer succeeds, so a null stored for kind 2 reaches
                // submitWeekend unchanged.
                Integer num = (Integer) this.whoChecked;
                cc.a_2 thunk = (cc.a_2) this.cycle;
                return DutyFormsKt.submitWeekend(coroutineScope, navController, chatId, farmStore, str, num, thunk);
            }
            case 3: {
                FarmStore farmStore = (FarmStore) this.store;
                nc.v_2 coroutineScope = (nc.v_2) this.settings;
                CalOpened opened = (CalOpened) this.model;
                cc.a_2 thunk = (cc.a_2) this.whoChecked;
                c1_2 flag = (c1_2) this.cycle;
                return DutyFormsKt.confirmRemoveEvent(farmStore, coroutineScope, navController, chatId, opened, thunk, flag);
            }
            case 4: {
                nc.v_2 coroutineScope = (nc.v_2) this.settings;
                FarmStore farmStore = (FarmStore) this.store;
                FarmUser user = (FarmUser) this.model;
                cc.a_2 thunk = (cc.a_2) this.whoChecked;
                c1_2 flag = (c1_2) this.cycle;
                return HorseDeleteKt.startDeleteHorse(coroutineScope, navController, chatId, farmStore, user, thunk, flag);
            }
            case 5: {
                FarmUser user = (FarmUser) this.model;
                nc.v_2 coroutineScope = (nc.v_2) this.settings;
                c1_2 flag = (c1_2) this.whoChecked;
                i2.e1_2 third = (i2.e1_2) this.cycle;
                FarmStore farmStore = (FarmStore) this.store;
                return OnboardingKt.riderStartContent(user, coroutineScope, navController, chatId, flag, third, farmStore);
            }
            case 6: {
                nc.v_2 coroutineScope = (nc.v_2) this.settings;
                RideRecorder recorder = (RideRecorder) this.model;
                i2.e1_2 third = (i2.e1_2) this.cycle;
                c1_2 flag = (c1_2) this.whoChecked;
                // store is cast to i2.e1_2 here, matching what the kind 6 constructor stores.
                i2.e1_2 fourth = (i2.e1_2) this.store;
                return RideViewsKt.saveScreenSubmit(coroutineScope, navController, chatId, recorder, third, flag, fourth);
            }
            default: {
                nc.v_2 coroutineScope = (nc.v_2) this.settings;
                FarmStore farmStore = (FarmStore) this.store;
                FarmUser user = (FarmUser) this.model;
                i2.e1_2 third = (i2.e1_2) this.cycle;
                i2.e1_2 fourth = (i2.e1_2) this.whoChecked;
                return SheetsKt.profileCardAction(coroutineScope, navController, chatId, farmStore, user, third, fourth);
            }
        }
    }
}
