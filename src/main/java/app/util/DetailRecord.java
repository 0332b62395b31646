/*
 * Holds seven immutable strings and writes them into an Android Parcel as fields numbered 1 to 7,
 * between a pair of ParcelWriter header calls. Reading back goes through CREATOR.
 */
package app.util;

import android.os.Parcel;
import android.os.Parcelable;

public final class DetailRecord extends b9.a_2 {

    public final String value1;

    public final String value2;

    public final String value3;

    public final String value4;

    public final String value5;

    public final String value6;

    public final String value7;

    public static final Parcelable.Creator<DetailRecord> CREATOR = new ParcelCreator(22);

    public DetailRecord(String value1, String value2, String value3, String value4, String value5, String value6, String value7) {
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
        this.value5 = value5;
        this.value6 = value6;
        this.value7 = value7;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The int returned here is handed to finishHeader after all seven writes, so any new field
        // has to be written between these two calls.
        int header = ParcelWriter.beginHeader(parcel, 20293);
        // Each field number equals the value's position, value1 as 1 through value7 as 7;
        // reordering or renumbering changes the layout that readers see.
        ParcelWriter.writeString(parcel, 1, this.value1);
        ParcelWriter.writeString(parcel, 2, this.value2);
        ParcelWriter.writeString(parcel, 3, this.value3);
        ParcelWriter.writeString(parcel, 4, this.value4);
        ParcelWriter.writeString(parcel, 5, this.value5);
        ParcelWriter.writeString(parcel, 6, this.value6);
        ParcelWriter.writeString(parcel, 7, this.value7);
        ParcelWriter.finishHeader(parcel, header);
    }
}
