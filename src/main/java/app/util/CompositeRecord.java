/*
 * Immutable record of fifteen public fields that writes itself into an Android Parcel. The
 * constructor only assigns its arguments, in an order that differs from the field ids used by
 * writeToParcel. writeToParcel tags each field with a fixed id from 1 to 15, all inside one header
 * that is opened before the fields and closed after them.
 */
package app.util;

public final class CompositeRecord extends b9.a_2 {

    public static final android.os.Parcelable.Creator<CompositeRecord> CREATOR = new ParcelCreator(15);

    public final String address;
    public final int code;
    public final String label;
    public final TitledText hours;
    public final CountedLabel street;
    public final KeyValue contact;
    public final LongTextRecord notes;
    public final byte[] payload;
    public final android.graphics.Point[] nested;
    public final int attributes;
    public final Coordinate metrics;
    public final NamedRangeRecord entry;
    public final ItemGroup items;
    public final CodedRecord region;
    public final NumberedText link;

    /**
     * Arrays and nested objects are kept as the given references, so later changes the caller
     * makes to them show through this record.
     */
    public CompositeRecord(int code, String address, String label, byte[] payload, android.graphics.Point[] nested, int attributes, CodedRecord region, CountedLabel street, KeyValue contact, NumberedText link, TitledText hours, Coordinate metrics, NamedRangeRecord entry, ItemGroup items, LongTextRecord notes) {
        this.code = code;
        this.address = address;
        this.label = label;
        this.payload = payload;
        this.nested = nested;
        this.attributes = attributes;
        this.region = region;
        this.street = street;
        this.contact = contact;
        this.link = link;
        this.hours = hours;
        this.metrics = metrics;
        this.entry = entry;
        this.items = items;
        this.notes = notes;
    }

    @Override
    public final void writeToParcel(android.os.Parcel parcel, int flags) {
        // The returned position is kept so finishHeader can close the header after every field is
        // written.
        int headerStart = ParcelWriter.beginHeader(parcel, 20293);
        // Plain ints are written as an id-and-size header with size 4, followed by the raw int,
        // unlike the helper calls used for the other fields.
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.code);
        ParcelWriter.writeString(parcel, 2, this.address);
        ParcelWriter.writeString(parcel, 3, this.label);
        ParcelWriter.writeBytes(parcel, 4, this.payload);
        ParcelWriter.writeArray(parcel, 5, this.nested, flags);
        ParcelWriter.writeHeader(parcel, 6, 4);
        parcel.writeInt(this.attributes);
        // Ids 7 to 15 go to nested parcelables and pass flags on; renumbering any of them breaks a
        // reader keyed on that id.
        ParcelWriter.writeParcelable(parcel, 7, this.region, flags);
        ParcelWriter.writeParcelable(parcel, 8, this.street, flags);
        ParcelWriter.writeParcelable(parcel, 9, this.contact, flags);
        ParcelWriter.writeParcelable(parcel, 10, this.link, flags);
        ParcelWriter.writeParcelable(parcel, 11, this.hours, flags);
        ParcelWriter.writeParcelable(parcel, 12, this.metrics, flags);
        ParcelWriter.writeParcelable(parcel, 13, this.entry, flags);
        ParcelWriter.writeParcelable(parcel, 14, this.items, flags);
        ParcelWriter.writeParcelable(parcel, 15, this.notes, flags);
        ParcelWriter.finishHeader(parcel, headerStart);
    }
}
