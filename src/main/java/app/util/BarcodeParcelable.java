/*
 * Serializes a decoded barcode into an Android Parcel as numbered fields 2 through 18, in
 * declaration order, between one opening and one closing header call. Strings, the corner points,
 * nested parcelables and raw bytes go through typed ParcelWriter helpers, while primitives are
 * written as a size header followed by the raw value.
 */
package app.util;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

public final class BarcodeParcelable extends safeparcel.SafeParcelableBase {
    public static final Parcelable.Creator<BarcodeParcelable> CREATOR = new ParcelCreator(10);
    public int format;
    public String rawValue;
    public String displayValue;
    public int valueType;
    public Point[] cornerPoints;
    public TextRecord calendarEvent;
    public CodedLabel contactInfo;
    public StringPair driverLicense;
    public LabeledCount emailInfo;
    public NamedValue geoPoint;
    public DoubleRange phoneInfo;
    public PairedConfig smsInfo;
    public GroupRecord urlInfo;
    public TextBundle wifiInfo;
    public byte[] rawBytes;
    public boolean flagValue;
    public double doubleValue;

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The position returned here must reach finishObjectHeader after the last field, so every
        // field write belongs between these two calls.
        int start = ParcelWriter.beginObjectHeader(dest, 20293);
        // Each primitive gets a header with its field id and byte size, 4 for an int, before the
        // raw write; the boolean at id 17 is written as int 1 or 0, and the double at id 18 uses
        // size 8.
        ParcelWriter.writeHeader(dest, 2, 4);
        dest.writeInt(format);
        ParcelWriter.writeString(dest, 3, rawValue);
        ParcelWriter.writeString(dest, 4, displayValue);
        ParcelWriter.writeHeader(dest, 5, 4);
        dest.writeInt(valueType);
        ParcelWriter.writeTypedArray(dest, 6, cornerPoints, flags);
        ParcelWriter.writeParcelable(dest, 7, calendarEvent, flags);
        ParcelWriter.writeParcelable(dest, 8, contactInfo, flags);
        ParcelWriter.writeParcelable(dest, 9, driverLicense, flags);
        ParcelWriter.writeParcelable(dest, 10, emailInfo, flags);
        ParcelWriter.writeParcelable(dest, 11, geoPoint, flags);
        ParcelWriter.writeParcelable(dest, 12, phoneInfo, flags);
        ParcelWriter.writeParcelable(dest, 13, smsInfo, flags);
        ParcelWriter.writeParcelable(dest, 14, urlInfo, flags);
        ParcelWriter.writeParcelable(dest, 15, wifiInfo, flags);
        ParcelWriter.writeByteArray(dest, 16, rawBytes);
        ParcelWriter.writeHeader(dest, 17, 4);
        dest.writeInt(flagValue ? 1 : 0);
        ParcelWriter.writeHeader(dest, 18, 8);
        dest.writeDouble(doubleValue);
        ParcelWriter.finishObjectHeader(dest, start);
    }
}
