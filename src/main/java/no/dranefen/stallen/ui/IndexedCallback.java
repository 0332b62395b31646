/*
 * Two-argument callback that captures a store, a list and an index. It passes them, with the
 * composer and change value supplied at call time, to one of four renderers chosen by kind.
 */
package no.dranefen.stallen.ui;

import java.util.List;

import no.dranefen.stallen.FarmStore;

public final class IndexedCallback implements cc.e_2 {
   public final FarmStore store;
   public final List items;
   public final int index;
   public final int kind;

   public IndexedCallback(FarmStore farmStore, List list, int i, int i2) {
      this.kind = i2;
      this.store = farmStore;
      this.items = list;
      this.index = i;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      // The casts run once, before the switch, so bad arguments fail the same way whatever the
      // kind.
      i2.p_2 composer = (i2.p_2) p1;
      int changed = (Integer) p2;
      switch (this.kind) {
         case 0:
            return AdminPagesKt.purringCardFooter(this.store, this.items, this.index, composer, changed);
         case 1:
            return AlarmBannerKt.alarmBannerSlot(this.store, this.items, this.index, composer, changed);
         case 2:
            return AlarmBannerKt.alarmBannerContent(this.store, this.items, this.index, composer, changed);
         // Any kind other than 0, 1 or 2 renders OnboardingKt.onboardingListContent.
         default:
            return OnboardingKt.onboardingListContent(this.store, this.items, this.index, composer, changed);
      }
   }
}
