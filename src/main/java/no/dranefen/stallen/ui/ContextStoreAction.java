/*
 * Zero-argument action that hands a captured Context and FarmStore to one of two functions; which
 * one runs depends only on which constructor built the instance.
 */
package no.dranefen.stallen.ui;

import android.content.Context;

import no.dranefen.stallen.FarmStore;

public final class ContextStoreAction implements cc.a_2 {
   public final int kind;
   public final FarmStore store;
   public final Context context;

   /**
    * Context-first argument order gives kind 1, which goes to HomeScreenKt.renderUpdateCard.
    */
   public ContextStoreAction(Context context, FarmStore farmStore) {
      this.kind = 1;
      this.context = context;
      this.store = farmStore;
   }

   /**
    * Store-first argument order gives kind 0, which goes to HesterScreenKt.feedBoard.
    */
   public ContextStoreAction(FarmStore farmStore, Context context) {
      this.kind = 0;
      this.store = farmStore;
      this.context = context;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            FarmStore farmStore = this.store;
            return HesterScreenKt.feedBoard(this.context, farmStore);
         default:
            return HomeScreenKt.renderUpdateCard(this.context, this.store);
      }
   }
}
