/*
 * Singleton ValueEncoder whose class initialiser builds a three-level ProtoTag descriptor chain
 * once, discarding the result, and whose encode always throws.
 */
package app.util;

import encoding.ValueEncoder;
import no.dranefen.stallen.ui.FieldDescriptors;
import util.Shortcuts;

public final class ChainRegistry92 implements ValueEncoder {
   public static final ChainRegistry92 INSTANCE = new ChainRegistry92();

   // Builds the field descriptors for tags 1 through 3.
   static {
      // Innermost descriptor holds tag 1; two nextTag wraps add 2 and 3.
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
