/*
 * Singleton ValueEncoder whose class initialiser builds a three-level ProtoTag descriptor chain
 * once and discards the result, and whose encode always throws.
 */
package app.util;

import encoding.ValueEncoder;
import no.dranefen.stallen.ui.FieldDescriptors;
import util.Shortcuts;

public final class ChainRegistry62 implements ValueEncoder {
   public static final ChainRegistry62 INSTANCE = new ChainRegistry62();

   // Builds the field descriptors for tags 1 through 3.
   static {
      // Tag 1 is innermost; nextTag wraps it as 2, then as 3.
      FieldDescriptors.build(FieldDescriptors.withProperty(ProtoTag.class,
            FieldDescriptors.nextTag(FieldDescriptors.withProperty(ProtoTag.class,
            FieldDescriptors.nextTag(FieldDescriptors.withProperty(ProtoTag.class, new ProtoTagValue(1)), 2)), 3)));
   }

   @Override
   public final void encode(Object value, Object context) {
      // Every call ends in the exception from Shortcuts.encodeFailure.
      throw Shortcuts.encodeFailure(value);
   }
}
