/*
 * Singleton ValueEncoder that builds a single ProtoTag descriptor for tag 1 once at class load,
 * discarding it, and throws on every encode call.
 */
package app.util;

import encoding.ValueEncoder;
import no.dranefen.stallen.ui.FieldDescriptors;
import util.Shortcuts;

public final class ChainRegistry82 implements ValueEncoder {
   public static final ChainRegistry82 INSTANCE = new ChainRegistry82();

   // Builds the field descriptor for tag 1.
   static {
      FieldDescriptors.build(FieldDescriptors.withProperty(ProtoTag.class, new ProtoTagValue(1)));
   }

   @Override
   public final void encode(Object value, Object context) {
      // Always throws; nothing is written.
      throw Shortcuts.encodeFailure(value);
   }
}
