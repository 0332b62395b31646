/*
 * Two-argument callback that replays a horse peek card call. The constructor captures the store, a
 * position, a label, two actions and two int masks. invoke adds the composer and change value it
 * receives and calls one of three HorsePeekKt functions chosen by kind. Every variant gets the
 * same argument list in the same order, so only the kind tells them apart.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.FarmStore;

public final class HorsePeekCallback implements cc.e_2 {
   public final FarmStore store;
   public final int position;
   public final String label;
   public final cc.a_2 primaryAction;
   public final cc.a_2 secondaryAction;
   public final int changedFlags;
   public final int defaultFlags;
   public final int kind;

   /**
    * i4 is the kind and comes last; i2 and i3 become changedFlags and defaultFlags and are passed
    * through unchanged on every call.
    */
   public HorsePeekCallback(FarmStore farmStore, int i, String str, cc.a_2 function, cc.a_2 function2, int i2, int i3, int i4) {
      this.kind = i4;
      this.store = farmStore;
      this.position = i;
      this.label = str;
      this.primaryAction = function;
      this.secondaryAction = function2;
      this.changedFlags = i2;
      this.defaultFlags = i3;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      switch (this.kind) {
         case 0: {
            i2.p_2 composer = (i2.p_2) p1;
            int changed = (Integer) p2;
            return HorsePeekKt.horsePeekCardUpdate(this.store, this.position, this.label, this.primaryAction, this.secondaryAction, this.changedFlags, this.defaultFlags, composer, changed);
         }
         case 1: {
            i2.p_2 composer = (i2.p_2) p1;
            int changed = (Integer) p2;
            return HorsePeekKt.horsePeekCardRefresh(this.store, this.position, this.label, this.primaryAction, this.secondaryAction, this.changedFlags, this.defaultFlags, composer, changed);
         }
         // Kind 0 selects the update variant and kind 1 the refresh variant; every other value,
         // including negatives, selects the retry variant.
         default: {
            i2.p_2 composer = (i2.p_2) p1;
            int changed = (Integer) p2;
            return HorsePeekKt.horsePeekCardRetry(this.store, this.position, this.label, this.primaryAction, this.secondaryAction, this.changedFlags, this.defaultFlags, composer, changed);
         }
      }
   }
}
