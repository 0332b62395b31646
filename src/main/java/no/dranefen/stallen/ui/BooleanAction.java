/*
 * Zero-argument action that passes a captured boolean and two state holders to one of two handlers
 * and returns the handler's result unchanged: kind 0 calls AdminRegisterKt.syncMovementState, and
 * any other kind calls HesterScreenKt.invokeCarePopupToggle.
 */
package no.dranefen.stallen.ui;

public final class BooleanAction implements cc.a_2 {
   public final i2.e1_2 firstState;
   public final boolean flag;
   public final int kind;
   public final i2.e1_2 secondState;

   /**
    * The constructor takes flag, first state, second state and kind, but invoke passes them on in
    * the order first state, second state, flag.
    */
   public BooleanAction(boolean z, i2.e1_2 composeState, i2.e1_2 composeState2, int i) {
      this.kind = i;
      this.flag = z;
      this.firstState = composeState;
      this.secondState = composeState2;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0: {
            i2.e1_2 stateA = this.firstState;
            i2.e1_2 stateB = this.secondState;
            boolean value = this.flag;
            return AdminRegisterKt.syncMovementState(stateA, stateB, value);
         }
         default: {
            i2.e1_2 stateA = this.firstState;
            i2.e1_2 stateB = this.secondState;
            boolean value = this.flag;
            return HesterScreenKt.invokeCarePopupToggle(stateA, stateB, value);
         }
      }
   }
}
