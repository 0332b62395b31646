/*
 * Element-level write interface: write a serializable element at an index with its serializer, ask
 * whether a default-valued element should be written, and end the structure.
 */
package app.serialization;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;

public abstract interface CompositeEncoder {
  public abstract void endStructure(SerialDescriptor descriptor);

  public abstract void encodeSerializableElement(SerialDescriptor descriptor, int index, KSerializer serializer, Object value);

  public abstract boolean shouldEncodeElementDefault(SerialDescriptor descriptor);
}
