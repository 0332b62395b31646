/*
 * Parcelable holder of an int version and a string array, written as one framed object with the
 * version under id 1 and the tokens under id 2.
 */
package app.util;

import android.os.Parcel;
import android.os.Parcelable;

public final class IndexedTokens extends b9.a_2 {
    public static final Parcelable.Creator<IndexedTokens> CREATOR = new ParcelCreator(13);
    public final int version;
    public final String[] tokens;

    public IndexedTokens(int version, String[] tokens) {
        this.version = version;
        this.tokens = tokens;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int start = ParcelWriter.beginObjectHeader(dest, 20293);
        // The header for id 1 is written by hand because the int that follows goes straight to the
        // parcel.
        ParcelWriter.writeHeader(dest, 1, 4);
        dest.writeInt(this.version);
        ParcelWriter.writeStringArray(dest, 2, this.tokens);
        // Closes the object using the start position returned when it was opened.
        ParcelWriter.finishObjectHeader(dest, start);
    }
}
