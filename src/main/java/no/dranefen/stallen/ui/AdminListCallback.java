/*
 * Adapts six admin list renderers to one three-argument callback. The constructor captures a list,
 * the store, two state holders and a kind code. On each call, invoke casts its arguments to an
 * item scope, a composer and an int change value. It then forwards them, with the captured values,
 * to the AdminPagesKt function that the kind selects. Every field is final, so each call on one
 * instance reaches the same renderer with the same list and state holders.
 */
package no.dranefen.stallen.ui;

import java.util.List;

import no.dranefen.stallen.FarmStore;

public final class AdminListCallback implements cc.f_2 {
   public final List items;
   public final FarmStore store;
   public final i2.e1_2 firstState;
   public final i2.e1_2 secondState;
   /**
    * Set once by the constructor and read only by the switch in invoke, so one instance always
    * calls the same renderer.
    */
   public final int kind;

   public AdminListCallback(List list, FarmStore farmStore, i2.e1_2 composeState, i2.e1_2 composeState2, int i) {
      this.kind = i;
      this.items = list;
      this.store = farmStore;
      this.firstState = composeState;
      this.secondState = composeState2;
   }

   @Override
   public final Object invoke(Object p1, Object p2, Object p3) {
      switch (this.kind) {
         case 0: {
            i1.z_2 itemScope = (i1.z_2) p1;
            i2.p_2 composer = (i2.p_2) p2;
            // Unboxing throws NullPointerException if p3 is null and ClassCastException if it is
            // not an Integer; every branch behaves the same way.
            int changed = (Integer) p3;
            return AdminPagesKt.adminEditorItem(this.items, this.store, this.firstState, this.secondState, itemScope, composer, changed);
         }
         case 1: {
            i1.z_2 itemScope = (i1.z_2) p1;
            i2.p_2 composer = (i2.p_2) p2;
            int changed = (Integer) p3;
            return AdminPagesKt.channelsAdminContent(this.items, this.store, this.firstState, this.secondState, itemScope, composer, changed);
         }
         case 2: {
            i1.z_2 itemScope = (i1.z_2) p1;
            i2.p_2 composer = (i2.p_2) p2;
            int changed = (Integer) p3;
            return AdminPagesKt.peopleAdmin(this.items, this.store, this.firstState, this.secondState, itemScope, composer, changed);
         }
         case 3: {
            i1.z_2 itemScope = (i1.z_2) p1;
            i2.p_2 composer = (i2.p_2) p2;
            int changed = (Integer) p3;
            return AdminPagesKt.adminEditorRow(this.items, this.store, this.firstState, this.secondState, itemScope, composer, changed);
         }
         case 4: {
            i1.z_2 itemScope = (i1.z_2) p1;
            i2.p_2 composer = (i2.p_2) p2;
            int changed = (Integer) p3;
            return AdminPagesKt.areasAdmin(this.items, this.store, this.firstState, this.secondState, itemScope, composer, changed);
         }
         // Negative values and anything above 4 end up here, so an unexpected kind renders
         // bookingAdmin instead of failing.
         default: {
            i1.z_2 itemScope = (i1.z_2) p1;
            i2.p_2 composer = (i2.p_2) p2;
            int changed = (Integer) p3;
            return AdminPagesKt.bookingAdmin(this.items, this.store, this.firstState, this.secondState, itemScope, composer, changed);
         }
      }
   }
}
