/*
 * One-argument callback that applies two captured strings, plus a receiver passed at call time, to
 * HayViewsKt.describeTile for kind 0 or to HorseCalendarKt.onCalStep for any other kind.
 */
package no.dranefen.stallen.ui;

public final class StringArgCallback implements cc.c_2 {
   public final int kind;
   public final String firstText;
   public final String secondText;

   public StringArgCallback(int i, String s, String s1) {
      this.kind = i;
      this.firstText = s;
      this.secondText = s1;
   }

   @Override
   public final Object invoke(Object p1) {
      switch (this.kind) {
         case 0: {
            String text = this.secondText;
            // The argument is cast to e4.z_2, so calling the callback with any other type throws
            // ClassCastException.
            e4.z_2 receiver = (e4.z_2) p1;
            return HayViewsKt.describeTile(this.firstText, text, receiver);
         }
         default: {
            String text = this.secondText;
            e4.z_2 receiver = (e4.z_2) p1;
            return HorseCalendarKt.onCalStep(this.firstText, text, receiver);
         }
      }
   }
}
