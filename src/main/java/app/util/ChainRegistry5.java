/*
 * Singleton ValueEncoder that rejects every value: encode always throws the exception made by
 * Shortcuts.encodeFailure. Loading the class builds a seven-level nested chain of ProtoTag field
 * descriptors once and discards what build returns.
 */
package app.util;

import encoding.ValueEncoder;
import no.dranefen.stallen.ui.FieldDescriptors;
import util.Shortcuts;

public final class ChainRegistry5 implements ValueEncoder {
   /**
    * Static initialisers run in textual order, so this instance is created before the descriptor
    * block below runs.
    */
   public static final ChainRegistry5 INSTANCE = new ChainRegistry5();

   // Builds the field descriptors for tags 1 through 7.
   static {
      // Built inside out: the innermost withProperty holds tag 1, and each nextTag wraps the
      // previous descriptor with the next number, so tag 7 is outermost.
      FieldDescriptors.build(FieldDescriptors.withProperty(ProtoTag.class,
            FieldDescriptors.nextTag(FieldDescriptors.withProperty(ProtoTag.class,
            FieldDescriptors.nextTag(FieldDescriptors.withProperty(ProtoTag.class,
            FieldDescriptors.nextTag(FieldDescriptors.withProperty(ProtoTag.class,
            FieldDescriptors.nextTag(FieldDescriptors.withProperty(ProtoTag.class,
            FieldDescriptors.nextTag(FieldDescriptors.withProperty(ProtoTag.class,
            FieldDescriptors.nextTag(FieldDescriptors.withProperty(ProtoTag.class, new ProtoTagValue(1)), 2)), 3)), 4)), 5)), 6)),
            7)));
   }

   @Override
   public final void encode(Object value, Object context) {
      // No branch writes output; the value only feeds the exception.
      throw Shortcuts.encodeFailure(value);
   }
}
