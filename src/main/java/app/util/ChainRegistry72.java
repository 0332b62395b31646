/*
 * Singleton ValueEncoder that builds a two-level ProtoTag descriptor chain once at class load,
 * discarding it, and throws on every encode call.
 */
package app.util;

import encoding.ValueEncoder;
import no.dranefen.stallen.ui.FieldDescriptors;
import util.Shortcuts;

public final class ChainRegistry72 implements ValueEncoder {
   public static final ChainRegistry72 INSTANCE = new ChainRegistry72();

   // Builds the field descriptors for tags 1 and 2.
   static {
      // Tag 1 innermost, wrapped once by nextTag as 2.
      FieldDescriptors.build(FieldDescriptors.withProperty(ProtoTag.class,
            FieldDescriptors.nextTag(FieldDescriptors.withProperty(ProtoTag.class, new ProtoTagValue(1)), 2)));
   }

   @Override
   public final void encode(Object value, Object context) {
      // Always throws; nothing is written.
      throw Shortcuts.encodeFailure(value);
   }
}
