/*
 * Parcelable bundle of fourteen public string fields, written as one framed object. Each string is
 * written under the id equal to its field's numeric suffix, 2 through 15, and writeToParcel writes
 * nothing under id 1. The object's start position, returned when it is opened, must be passed back
 * to close it after all strings are written.
 */
package app.util;

import android.os.Parcel;
import android.os.Parcelable;

public final class TextBundle extends b9.a_2 {
    public static final Parcelable.Creator<TextBundle> CREATOR = new ParcelCreator(27);
    /**
     * Public and unset until assigned by a caller; the id each field is written under equals its
     * suffix, so stringField2 goes under id 2.
     */
    public String stringField2;
    public String stringField3;
    public String stringField4;
    public String stringField5;
    public String stringField6;
    public String stringField7;
    public String stringField8;
    public String stringField9;
    public String stringField10;
    public String stringField11;
    public String stringField12;
    public String stringField13;
    public String stringField14;
    public String stringField15;

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The start position returned here is the one finishObjectHeader needs at the end.
        int start = ParcelWriter.beginObjectHeader(dest, 20293);
        // Each call pairs a field with a fixed id from 2 to 15; changing an id changes which slot
        // that string occupies in the parcel.
        ParcelWriter.writeString(dest, 2, this.stringField2);
        ParcelWriter.writeString(dest, 3, this.stringField3);
        ParcelWriter.writeString(dest, 4, this.stringField4);
        ParcelWriter.writeString(dest, 5, this.stringField5);
        ParcelWriter.writeString(dest, 6, this.stringField6);
        ParcelWriter.writeString(dest, 7, this.stringField7);
        ParcelWriter.writeString(dest, 8, this.stringField8);
        ParcelWriter.writeString(dest, 9, this.stringField9);
        ParcelWriter.writeString(dest, 10, this.stringField10);
        ParcelWriter.writeString(dest, 11, this.stringField11);
        ParcelWriter.writeString(dest, 12, this.stringField12);
        ParcelWriter.writeString(dest, 13, this.stringField13);
        ParcelWriter.writeString(dest, 14, this.stringField14);
        ParcelWriter.writeString(dest, 15, this.stringField15);
        // Closes the object only after all fourteen strings are written, using the start saved
        // above.
        ParcelWriter.finishObjectHeader(dest, start);
    }
}
