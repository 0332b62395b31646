/*
 * Two-argument callback that captures two lists, a modifier and two int masks. It forwards them,
 * with the call-time composer and change value, to one of the two ride route canvas wrappers in
 * RideGaitKt.
 */
package no.dranefen.stallen.ui;

import java.util.List;

public final class RideGaitCallback implements cc.e_2 {
   public final List firstList;
   public final List secondList;
   public final w2.p_2 modifier;
   public final int changedFlags;
   public final int defaultFlags;
   public final int kind;

   /**
    * The last parameter is the kind: 0 selects rideRouteCanvasWrapperAlt, and every other value
    * selects rideRouteCanvasWrapper.
    */
   public RideGaitCallback(List list, List list2, w2.p_2 modifier, int i, int i2, int i3) {
      this.kind = i3;
      this.firstList = list;
      this.secondList = list2;
      this.modifier = modifier;
      // Both masks are fixed at construction and stay the same on every call, while the change
      // value read from p2 can differ from call to call.
      this.changedFlags = i;
      this.defaultFlags = i2;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      switch (this.kind) {
         case 0: {
            i2.p_2 composer = (i2.p_2) p1;
            int changed = (Integer) p2;
            return RideGaitKt.rideRouteCanvasWrapperAlt(this.firstList, this.secondList, this.modifier, this.changedFlags, this.defaultFlags, composer, changed);
         }
         default: {
            i2.p_2 composer = (i2.p_2) p1;
            int changed = (Integer) p2;
            return RideGaitKt.rideRouteCanvasWrapper(this.firstList, this.secondList, this.modifier, this.changedFlags, this.defaultFlags, composer, changed);
         }
      }
   }
}
