/*
 * Element-level read interface for a structured decoder, whose methods, by their signatures, read
 * a typed element at an index, report an element index or a collection size for a descriptor, and
 * end a structure. Byte, char, short, float and inline reads take a Region2 rather than a
 * SerialDescriptor, and getSerializersModule returns a ComponentFactory, so implementations and
 * callers must work with those types.
 */
package app.serialization;

import app.input.ComponentFactory;

import serial.Region2;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;

public abstract interface CompositeDecoder {
  public abstract boolean decodeBooleanElement(SerialDescriptor descriptor, int index);

  public abstract byte decodeByteElement(Region2 region, int index);

  public abstract char decodeCharElement(Region2 region, int index);

  public abstract int decodeCollectionSize(SerialDescriptor descriptor);

  public abstract int decodeElementIndex(SerialDescriptor descriptor, int index);

  public abstract Decoder decodeInlineElement(Region2 region, int index);

  public abstract double decodeDoubleElement(SerialDescriptor descriptor, int index);

  public abstract float decodeFloatElement(Region2 region, int index);

  public abstract ComponentFactory getSerializersModule();

  public abstract long decodeLongElement(SerialDescriptor descriptor, int index);

  /**
   * Both serializable-element reads take a KSerializer and a previousValue besides the descriptor
   * and index, and return Object, so callers cast the result.
   */
  public abstract Object decodeNullableSerializableElement(SerialDescriptor descriptor, int index, KSerializer deserializer, Object previousValue);

  public abstract Object decodeSerializableElement(SerialDescriptor descriptor, int index, KSerializer deserializer, Object previousValue);

  public abstract short decodeShortElement(Region2 region, int index);

  public abstract String decodeStringElement(SerialDescriptor descriptor, int index);

  public abstract void endStructure(SerialDescriptor descriptor);
}
