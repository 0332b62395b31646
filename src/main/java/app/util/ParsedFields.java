/*
 * Immutable value holder filled once from a ParsedFieldsBuilder; each field is copied with a cast,
 * so a builder value of another type fails construction with ClassCastException, while null values
 * pass through unchanged.
 */
package app.util;

public final class ParsedFields {
    public final String first;
    public final String last;
    public final String middle;
    public final String suffix;
    public final AddressInfo address;
    public final String phone;
    /**
     * Boxed types let these fields hold null as well as true, false or a number.
     */
    public final Boolean hasEmail;
    public final Boolean hasUrl;
    public final Boolean hasPhone;
    public final Integer startYear;
    public final Integer endYear;

    public ParsedFields(ParsedFieldsBuilder builder) {
        this.first = (String) builder.first;
        this.last = (String) builder.last;
        this.middle = (String) builder.middle;
        this.suffix = (String) builder.suffix;
        this.address = (AddressInfo) builder.address;
        this.phone = (String) builder.phone;
        this.hasEmail = (Boolean) builder.hasEmail;
        this.hasUrl = (Boolean) builder.hasUrl;
        this.hasPhone = (Boolean) builder.hasPhone;
        this.startYear = (Integer) builder.startYear;
        this.endYear = (Integer) builder.endYear;
    }
}
