/*
 * Parcelable record of one int and three strings, written as a framed object: the int under id 2,
 * then the strings under ids 3, 4 and 5.
 */
package app.util;

import android.os.Parcel;
import android.os.Parcelable;

public final class TextRecord extends b9.a_2 {
    public static final Parcelable.Creator<TextRecord> CREATOR = new ParcelCreator(0);
    public int intValue;
    public String stringValue3;
    public String stringValue4;
    public String stringValue5;

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int start = ParcelWriter.beginObjectHeader(dest, 20293);
        // The int needs an explicit header for id 2 before the raw writeInt, while each
        // writeString call takes its id as an argument.
        int value = this.intValue;
        ParcelWriter.writeHeader(dest, 2, 4);
        dest.writeInt(value);
        ParcelWriter.writeString(dest, 3, this.stringValue3);
        ParcelWriter.writeString(dest, 4, this.stringValue4);
        ParcelWriter.writeString(dest, 5, this.stringValue5);
        // Closes the framed object using the start position returned when it was opened.
        ParcelWriter.finishObjectHeader(dest, start);
    }
}
