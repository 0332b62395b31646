/*
 * Zero-argument action that stores the inputs for one of ten screen operations and runs the chosen
 * one on invoke. The operations include check submission, barcode matching, swap requests, note
 * and horse editing, onboarding steps and the password sheet. All kinds share the scope, two state
 * holders and the store; the other inputs go into the Object fields subject, firstValue,
 * secondValue and thirdValue, whose meaning depends on the kind. Most constructors fix the kind,
 * but the general one takes it as a parameter, so kinds 2 and 6 can only be built through it.
 */
package no.dranefen.stallen.ui;

import i2.c1_2;

import java.util.List;

import no.dranefen.stallen.BarcodeMatch;
import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.FarmUser;
import no.dranefen.stallen.Meal;

public final class ScreenTask implements cc.a_2 {
   public final nc.v_2 scope;
   public final i2.e1_2 firstState;
   public final i2.e1_2 secondState;
   /**
    * Holds a different input for each kind: a String for 0, 1 and 2, an Integer for 3, an ob.j for
    * 4, a FarmUser for 5, a List for 6, a c1_2 for 7, a u2.t_2 for 8 and an action for the default
    * branch.
    */
   public final Object subject;
   public final Object firstValue;
   public final Object secondValue;
   public final FarmStore store;
   public final Object thirdValue;
   public final int kind;

   /**
    * Kind 9 has no case label, so invoke runs the default branch: the action goes to subject, and
    * the last three state holders go to firstValue, secondValue and thirdValue.
    */
   public ScreenTask(nc.v_2 coroutineScope, i2.e1_2 composeState, FarmStore farmStore, cc.a_2 function, i2.e1_2 composeState2, i2.e1_2 composeState3, i2.e1_2 composeState4, i2.e1_2 composeState5) {
      this.kind = 9;
      this.scope = coroutineScope;
      this.firstState = composeState;
      this.store = farmStore;
      this.subject = function;
      this.secondState = composeState2;
      this.firstValue = composeState3;
      this.secondValue = composeState4;
      this.thirdValue = composeState5;
   }

   /**
    * General form: obj, obj2, obj3 and obj4 go to subject, firstValue, secondValue and thirdValue.
    * For example, kind 2 needs (String, Meal, FarmUser, action) in that order. A mismatch is only
    * detected in invoke, as a ClassCastException.
    */
   public ScreenTask(nc.v_2 coroutineScope, i2.e1_2 composeState, i2.e1_2 composeState2, FarmStore farmStore, Object obj, Object obj2, Object obj3, Object obj4, int i) {
      this.kind = i;
      this.scope = coroutineScope;
      this.firstState = composeState;
      this.secondState = composeState2;
      this.store = farmStore;
      this.subject = obj;
      this.firstValue = obj2;
      this.secondValue = obj3;
      this.thirdValue = obj4;
   }

   /**
    * Kind 0: the String goes to subject, and the one-argument cc.c_2 callback goes to thirdValue
    * rather than subject.
    */
   public ScreenTask(nc.v_2 coroutineScope, i2.e1_2 composeState, i2.e1_2 composeState2, FarmStore farmStore, String str, cc.c_2 function, i2.e1_2 composeState3, i2.e1_2 composeState4) {
      this.kind = 0;
      this.scope = coroutineScope;
      this.firstState = composeState;
      this.secondState = composeState2;
      this.store = farmStore;
      this.subject = str;
      this.thirdValue = function;
      this.firstValue = composeState3;
      this.secondValue = composeState4;
   }

   /**
    * Kind 1: the BarcodeMatch goes to thirdValue and the String to subject; the two extra state
    * holders fill firstValue and secondValue.
    */
   public ScreenTask(nc.v_2 coroutineScope, i2.e1_2 composeState, i2.e1_2 composeState2, i2.e1_2 composeState3, i2.e1_2 composeState4, FarmStore farmStore, BarcodeMatch barcodeMatch, String str) {
      this.kind = 1;
      this.scope = coroutineScope;
      this.firstState = composeState;
      this.secondState = composeState2;
      this.firstValue = composeState3;
      this.secondValue = composeState4;
      this.store = farmStore;
      this.thirdValue = barcodeMatch;
      this.subject = str;
   }

   /**
    * Kind 3: the Meal is stored in secondValue, not firstValue, and the Integer in subject;
    * firstValue holds the last state holder.
    */
   public ScreenTask(nc.v_2 coroutineScope, i2.e1_2 composeState, i2.e1_2 composeState2, FarmStore farmStore, Meal meal, Integer integer, cc.a_2 function, i2.e1_2 composeState3) {
      this.kind = 3;
      this.scope = coroutineScope;
      this.firstState = composeState;
      this.secondState = composeState2;
      this.store = farmStore;
      this.secondValue = meal;
      this.subject = integer;
      this.thirdValue = function;
      this.firstValue = composeState3;
   }

   /**
    * Kind 5: the FarmUser goes to subject, and the three extra state holders go, in order, to
    * firstValue, secondValue and thirdValue.
    */
   public ScreenTask(nc.v_2 coroutineScope, i2.e1_2 composeState, i2.e1_2 composeState2, i2.e1_2 composeState3, FarmStore farmStore, FarmUser farmUser, i2.e1_2 composeState4, i2.e1_2 composeState5) {
      this.kind = 5;
      this.scope = coroutineScope;
      this.firstState = composeState;
      this.secondState = composeState2;
      this.firstValue = composeState3;
      this.store = farmStore;
      this.subject = farmUser;
      this.secondValue = composeState4;
      this.thirdValue = composeState5;
   }

   /**
    * Kind 4: the ob.j value goes to subject and the action to thirdValue; the third and fourth
    * state holders go to firstValue and secondValue.
    */
   public ScreenTask(nc.v_2 coroutineScope, i2.e1_2 composeState, i2.e1_2 composeState2, i2.e1_2 composeState3, FarmStore farmStore, ob.j pair, cc.a_2 function, i2.e1_2 composeState4) {
      this.kind = 4;
      this.scope = coroutineScope;
      this.firstState = composeState;
      this.secondState = composeState2;
      this.firstValue = composeState3;
      this.store = farmStore;
      this.subject = pair;
      this.thirdValue = function;
      this.secondValue = composeState4;
   }

   /**
    * Kind 8: the List is stored in secondValue, the u2.t_2 value in subject and the c1_2 flag in
    * thirdValue.
    */
   public ScreenTask(nc.v_2 coroutineScope, i2.e1_2 composeState, i2.e1_2 composeState2, List list, u2.t_2 stockKind, FarmStore farmStore, i2.e1_2 composeState3, c1_2 mutableFlag) {
      this.kind = 8;
      this.scope = coroutineScope;
      this.firstState = composeState;
      this.secondState = composeState2;
      this.secondValue = list;
      this.subject = stockKind;
      this.store = farmStore;
      this.firstValue = composeState3;
      this.thirdValue = mutableFlag;
   }

   /**
    * Kind 7: the c1_2 flag goes to subject, and the three remaining state holders go to
    * firstValue, secondValue and thirdValue.
    */
   public ScreenTask(nc.v_2 coroutineScope, i2.e1_2 composeState, i2.e1_2 composeState2, c1_2 mutableFlag, i2.e1_2 composeState3, i2.e1_2 composeState4, FarmStore farmStore, i2.e1_2 composeState5) {
      this.kind = 7;
      this.scope = coroutineScope;
      this.firstState = composeState;
      this.secondState = composeState2;
      this.subject = mutableFlag;
      this.firstValue = composeState3;
      this.secondValue = composeState4;
      this.store = farmStore;
      this.thirdValue = composeState5;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0: {
            i2.e1_2 stateA = (i2.e1_2) this.firstValue;
            i2.e1_2 stateB = (i2.e1_2) this.secondValue;
            String text = (String) this.subject;
            cc.c_2 onResult = (cc.c_2) this.thirdValue;
            // The state holders are passed after the callback here, so the order of arguments in
            // the call is not the order in which they are stored.
            return AdminRegisterKt.onCheckSubmit(this.scope, this.firstState, this.secondState, (FarmStore) this.store, text, onResult, stateA, stateB);
         }
         case 1: {
            i2.e1_2 stateA = (i2.e1_2) this.firstValue;
            i2.e1_2 stateB = (i2.e1_2) this.secondValue;
            BarcodeMatch match = (BarcodeMatch) this.thirdValue;
            String text = (String) this.subject;
            return BarcodeScanKt.applyBarcodeMatch(this.scope, this.firstState, this.secondState, stateA, stateB, (FarmStore) this.store, match, text);
         }
         case 2: {
            // Only the general constructor can produce kind 2, and this layout expects a Meal in
            // firstValue and a FarmUser in secondValue.
            Meal meal = (Meal) this.firstValue;
            FarmUser user = (FarmUser) this.secondValue;
            String text = (String) this.subject;
            cc.a_2 action = (cc.a_2) this.thirdValue;
            return CalendarScreenKt.askSwapSheetAction(this.scope, this.firstState, this.secondState, (FarmStore) this.store, text, meal, user, action);
         }
         case 3: {
            Meal meal = (Meal) this.secondValue;
            Integer number = (Integer) this.subject;
            cc.a_2 action = (cc.a_2) this.thirdValue;
            i2.e1_2 stateA = (i2.e1_2) this.firstValue;
            return DutyFormsKt.submitSwapRound(this.scope, this.firstState, this.secondState, (FarmStore) this.store, meal, number, action, stateA);
         }
         case 4: {
            ob.j pair = (ob.j) this.subject;
            cc.a_2 action = (cc.a_2) this.thirdValue;
            i2.e1_2 stateA = (i2.e1_2) this.firstValue;
            i2.e1_2 stateB = (i2.e1_2) this.secondValue;
            // stateA goes between the second state and the store, while stateB comes last, after
            // the action.
            return HomeScreenKt.addNoteSheet(this.scope, this.firstState, this.secondState, stateA, (FarmStore) this.store, pair, action, stateB);
         }
         case 5: {
            FarmUser user = (FarmUser) this.subject;
            i2.e1_2 stateA = (i2.e1_2) this.firstValue;
            i2.e1_2 stateB = (i2.e1_2) this.secondValue;
            i2.e1_2 stateC = (i2.e1_2) this.thirdValue;
            return MinHestScreenKt.horseEditorRowAlt(this.scope, this.firstState, this.secondState, stateA, (FarmStore) this.store, user, stateB, stateC);
         }
         case 6: {
            List list = (List) this.subject;
            i2.e1_2 stateA = (i2.e1_2) this.firstValue;
            i2.e1_2 stateB = (i2.e1_2) this.secondValue;
            i2.e1_2 stateC = (i2.e1_2) this.thirdValue;
            // Kind 6 also comes only from the general constructor, which must receive the List as
            // obj and three state holders as obj2 to obj4.
            return OnboardingKt.peopleStep(this.scope, this.firstState, this.secondState, (FarmStore) this.store, list, stateA, stateB, stateC);
         }
         case 7: {
            c1_2 flag = (c1_2) this.subject;
            i2.e1_2 stateA = (i2.e1_2) this.firstValue;
            i2.e1_2 stateB = (i2.e1_2) this.secondValue;
            i2.e1_2 stateC = (i2.e1_2) this.thirdValue;
            return OnboardingKt.submitOnboardingStep(this.scope, this.firstState, this.secondState, flag, stateA, stateB, (FarmStore) this.store, stateC);
         }
         case 8: {
            List list = (List) this.secondValue;
            u2.t_2 stockKind = (u2.t_2) this.subject;
            i2.e1_2 stateA = (i2.e1_2) this.firstValue;
            c1_2 flag = (c1_2) this.thirdValue;
            return OnboardingKt.submitOnboardingList(this.scope, this.firstState, this.secondState, list, stockKind, (FarmStore) this.store, stateA, flag);
         }
         // Runs for kind 9 from its dedicated constructor, and for any other unlisted value passed
         // to the general constructor.
         default: {
            cc.a_2 action = (cc.a_2) this.subject;
            i2.e1_2 stateA = (i2.e1_2) this.firstValue;
            i2.e1_2 stateB = (i2.e1_2) this.secondValue;
            i2.e1_2 stateC = (i2.e1_2) this.thirdValue;
            // Unlike the other branches, secondState follows the store and the action here instead
            // of sitting next to firstState.
            return SheetsKt.passwordSheetForm(this.scope, this.firstState, (FarmStore) this.store, action, this.secondState, stateA, stateB, stateC);
         }
      }
   }
}
