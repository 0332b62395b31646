/*
 * Adapts seven page renderers to one three-argument callback that shares a single state holder.
 * The constructor captures a list, the store, the state holder and a kind code. invoke casts its
 * three arguments to an item scope, a composer and an int change value, then passes them on with
 * the captured values. Kinds 0 to 5 select AdminPagesKt functions, and every other kind selects
 * GardenScreenKt.horseLocationsContent.
 */
package no.dranefen.stallen.ui;

import java.util.List;

import no.dranefen.stallen.FarmStore;

public final class AdminPageCallback implements cc.f_2 {
   public final List items;
   public final FarmStore store;
   public final i2.e1_2 state;
   /**
    * Chooses the branch in invoke; it is fixed at construction and no other field influences the
    * choice.
    */
   public final int kind;

   public AdminPageCallback(List list, FarmStore farmStore, i2.e1_2 composeState, int i) {
      this.kind = i;
      this.items = list;
      this.store = farmStore;
      this.state = composeState;
   }

   @Override
   public final Object invoke(Object p1, Object p2, Object p3) {
      switch (this.kind) {
         case 0: {
            // The casts run before anything is forwarded, so an argument of the wrong type fails
            // here with ClassCastException and never reaches the renderer.
            i1.z_2 itemScope = (i1.z_2) p1;
            i2.p_2 composer = (i2.p_2) p2;
            int changed = (Integer) p3;
            return AdminPagesKt.standingAdmin(this.items, this.store, this.state, itemScope, composer, changed);
         }
         case 1: {
            i1.z_2 itemScope = (i1.z_2) p1;
            i2.p_2 composer = (i2.p_2) p2;
            int changed = (Integer) p3;
            return AdminPagesKt.adminListItem(this.items, this.store, this.state, itemScope, composer, changed);
         }
         case 2: {
            i1.z_2 itemScope = (i1.z_2) p1;
            i2.p_2 composer = (i2.p_2) p2;
            int changed = (Integer) p3;
            return AdminPagesKt.adminListRow(this.items, this.store, this.state, itemScope, composer, changed);
         }
         case 3: {
            i1.z_2 itemScope = (i1.z_2) p1;
            i2.p_2 composer = (i2.p_2) p2;
            int changed = (Integer) p3;
            return AdminPagesKt.adminListEntry(this.items, this.store, this.state, itemScope, composer, changed);
         }
         case 4: {
            i1.z_2 itemScope = (i1.z_2) p1;
            i2.p_2 composer = (i2.p_2) p2;
            int changed = (Integer) p3;
            return AdminPagesKt.PeopleListSlot(this.items, this.store, this.state, itemScope, composer, changed);
         }
         case 5: {
            i1.z_2 itemScope = (i1.z_2) p1;
            i2.p_2 composer = (i2.p_2) p2;
            int changed = (Integer) p3;
            return AdminPagesKt.feedItemsAdminPanel(this.items, this.store, this.state, itemScope, composer, changed);
         }
         // Any kind outside 0 to 5, including negatives, calls the garden screen function instead
         // of an admin page.
         default: {
            i1.z_2 itemScope = (i1.z_2) p1;
            i2.p_2 composer = (i2.p_2) p2;
            int changed = (Integer) p3;
            return GardenScreenKt.horseLocationsContent(this.items, this.store, this.state, itemScope, composer, changed);
         }
      }
   }
}
