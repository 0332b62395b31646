/*
 * Returns a LineConstraintKey for a direction, style, screen metrics and font resolver, reusing an
 * existing key when the inputs match so that no new one is allocated. It checks the caller's
 * previous key first, then the shared LineConstraintKey.last, and creates and stores a new key
 * only when neither matches.
 */
package app.util;

import font.FontResolver;
import layout.LineConstraintKey;
import text.StyleResolver;
import text.StyleSpec;
import units.Direction;
import units.MetricsSnapshot;
import units.ScreenMetrics;
import vector.CalendarSlot;

public abstract class TextLayoutCache {
   public static CalendarSlot cachedParagraph;

   // Reuses the given or the last created key when all inputs match, else creates and remembers a new one.
   public static LineConstraintKey obtain(LineConstraintKey previous, Direction direction, StyleSpec style, ScreenMetrics metrics, FontResolver fontResolver) {
      // Style is compared after resolving it for the direction, since keys hold the resolved
      // style; density is compared exactly and the font resolver by identity. Font scale is not
      // compared, so a key differing only in font scale is reused.
      if (previous != null
         && direction == previous.direction
         && StyleResolver.resolve(style, direction).equals(previous.style)
         && metrics.density() == previous.metrics.density
         && fontResolver == previous.fontResolver) {
         return previous;
      } else {
         // Second chance: the most recently created key, shared by all callers, is tested with the
         // same checks.
         LineConstraintKey last = LineConstraintKey.last;
         if (last != null
            && direction == last.direction
            && StyleResolver.resolve(style, direction).equals(last.style)
            && metrics.density() == last.metrics.density
            && fontResolver == last.fontResolver) {
            return last;
         } else {
            StyleSpec resolvedStyle = StyleResolver.resolve(style, direction);
            float density = metrics.density();
            float fontScale = metrics.fontScale();
            MetricsSnapshot snapshot = new MetricsSnapshot(density, fontScale);
            // The new key replaces the shared last key; density and font scale are copied into a
            // snapshot as floats, so later metric changes do not alter it.
            return LineConstraintKey.last = new LineConstraintKey(direction, resolvedStyle, snapshot, fontResolver);
         }
      }
   }
}
