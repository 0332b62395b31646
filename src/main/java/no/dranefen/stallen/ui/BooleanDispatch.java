/*
 * Two-argument callback that pairs a captured boolean with a captured target and, given a composer
 * and an int, calls one of four renderers chosen by kind. The target is stored as Object and cast
 * in invoke to the type its branch expects. A target that does not fit the kind therefore fails
 * with ClassCastException on the first call, not at construction. Kinds 0 to 2 return whatever the
 * callee returns; the default branch calls n0_2.h and returns ob.z_2.a.
 */
package no.dranefen.stallen.ui;

import app.compose.lambdas.v1_2;

import no.dranefen.stallen.FarmUser;

import p1.n0_2;

public final class BooleanDispatch implements cc.e_2 {
   public final Object target;
   public final boolean flag;
   public final int kind;

   /**
    * The int parameter is never read: this constructor always sets kind 3, which reaches the
    * default branch and its v1_2 cast.
    */
   public BooleanDispatch(v1_2 content, boolean z, int i) {
      this.kind = 3;
      this.target = content;
      this.flag = z;
   }

   /**
    * General form: i picks the branch, and obj must match that branch's cast (q2.d_2 for 0,
    * FarmUser for 1, cc.c_2 for 2, v1_2 otherwise).
    */
   public BooleanDispatch(boolean z, Object obj, int i) {
      this.kind = i;
      this.flag = z;
      this.target = obj;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      switch (this.kind) {
         case 0: {
            q2.d_2 slot = (q2.d_2) this.target;
            i2.p_2 composer = (i2.p_2) p1;
            int changed = (Integer) p2;
            return AdminPagesKt.adminShellItem(this.flag, slot, composer, changed);
         }
         case 1: {
            FarmUser user = (FarmUser) this.target;
            i2.p_2 composer = (i2.p_2) p1;
            int changed = (Integer) p2;
            return ChatScreenKt.chatListUser(this.flag, user, composer, changed);
         }
         case 2: {
            cc.c_2 onToggle = (cc.c_2) this.target;
            i2.p_2 composer = (i2.p_2) p1;
            int changed = (Integer) p2;
            return HorseCalendarKt.calSwitchToggle(this.flag, onToggle, composer, changed);
         }
         default: {
            v1_2 content = (v1_2) this.target;
            i2.p_2 composer = (i2.p_2) p1;
            int changed = i2.v_2.F(1);
            n0_2.h(content, this.flag, composer, changed);
            return ob.z_2.a;
         }
      }
   }
}
