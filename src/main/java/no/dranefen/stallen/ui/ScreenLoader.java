/*
 * Zero-argument action that holds the arguments for one of three screen operations and runs that
 * operation when invoked. Each constructor sets its own kind and fills the shared fields in its
 * own layout, so a field can mean different things depending on which constructor ran. invoke
 * reads the fields back in the layout of that constructor. The extra field holds a state holder, a
 * String or a FarmUser, and each branch casts it back to its own type.
 */
package no.dranefen.stallen.ui;

import i2.c1_2;

import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.FarmUser;

public final class ScreenLoader implements cc.a_2 {
   public final nc.v_2 scope;
   public final i2.e1_2 firstState;
   public final i2.e1_2 secondState;
   public final i2.e1_2 thirdState;
   public final Object extra;
   public final FarmStore store;
   public final cc.a_2 callback;
   public final i2.e1_2 fourthState;
   public final i2.e1_2 fifthState;
   public final i2.e1_2 sixthState;
   public final int kind;

   /**
    * Kind 1, for DutyFormsKt.submitNewEvent: the c1_2 flag is stored in sixthState, which is legal
    * because c1_2 is assignable to that field's type, and the String goes to extra.
    */
   public ScreenLoader(nc.v_2 coroutineScope, i2.e1_2 composeState, i2.e1_2 composeState2, i2.e1_2 composeState3, c1_2 mutableFlag, FarmStore farmStore, String str, cc.a_2 function, i2.e1_2 composeState4, i2.e1_2 composeState5) {
      this.kind = 1;
      this.scope = coroutineScope;
      this.firstState = composeState;
      this.secondState = composeState2;
      this.thirdState = composeState3;
      this.sixthState = mutableFlag;
      this.store = farmStore;
      this.extra = str;
      this.callback = function;
      this.fourthState = composeState4;
      this.fifthState = composeState5;
   }

   /**
    * Kind 0, for AdminPagesKt.standingEditorAction: the seventh state holder goes to extra because
    * all six named state fields are already in use.
    */
   public ScreenLoader(nc.v_2 coroutineScope, i2.e1_2 composeState, i2.e1_2 composeState2, i2.e1_2 composeState3, FarmStore farmStore, cc.a_2 function, i2.e1_2 composeState4, i2.e1_2 composeState5, i2.e1_2 composeState6, i2.e1_2 composeState7) {
      this.kind = 0;
      this.scope = coroutineScope;
      this.firstState = composeState;
      this.secondState = composeState2;
      this.thirdState = composeState3;
      this.store = farmStore;
      this.callback = function;
      this.fourthState = composeState4;
      this.fifthState = composeState5;
      this.sixthState = composeState6;
      this.extra = composeState7;
   }

   /**
    * Kind 2, for HesterScreenKt.carePopup: here the store is the first parameter, and the FarmUser
    * goes to extra.
    */
   public ScreenLoader(FarmStore farmStore, nc.v_2 coroutineScope, i2.e1_2 composeState, i2.e1_2 composeState2, i2.e1_2 composeState3, i2.e1_2 composeState4, i2.e1_2 composeState5, i2.e1_2 composeState6, FarmUser farmUser, cc.a_2 function) {
      this.kind = 2;
      this.store = farmStore;
      this.scope = coroutineScope;
      this.firstState = composeState;
      this.secondState = composeState2;
      this.thirdState = composeState3;
      this.fourthState = composeState4;
      this.fifthState = composeState5;
      this.sixthState = composeState6;
      this.extra = farmUser;
      this.callback = function;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0: {
            i2.e1_2 lastState = (i2.e1_2) this.extra;
            return AdminPagesKt.standingEditorAction(this.scope, this.firstState, this.secondState, this.thirdState, this.store, this.callback, this.fourthState, this.fifthState, this.sixthState, lastState);
         }
         case 1: {
            // The cast back to c1_2 matches what the kind 1 constructor stored; since each
            // constructor fixes its kind, this branch only sees values from that constructor.
            c1_2 flag = (c1_2) this.sixthState;
            String text = (String) this.extra;
            i2.e1_2 stateA = this.fourthState;
            i2.e1_2 stateB = this.fifthState;
            return DutyFormsKt.submitNewEvent(this.scope, this.firstState, this.secondState, this.thirdState, flag, this.store, text, this.callback, stateA, stateB);
         }
         default: {
            // The call order differs from the field order: the store comes first, and stateA and
            // stateB sit between the third and sixth state holders.
            FarmUser user = (FarmUser) this.extra;
            cc.a_2 action = this.callback;
            i2.e1_2 stateA = this.fourthState;
            i2.e1_2 stateB = this.fifthState;
            return HesterScreenKt.carePopup(this.store, this.scope, this.firstState, this.secondState, this.thirdState, stateA, stateB, this.sixthState, user, action);
         }
      }
   }
}
