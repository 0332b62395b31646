/*
 * Carries five strings and two FlagsRecord values as final public fields and writes them to an
 * Android Parcel, with a ParcelCreator built from 17 as its CREATOR.
 */
package app.util;

import android.os.Parcel;
import android.os.Parcelable;

public final class NamedRangeRecord extends b9.a_2 {

    public static final Parcelable.Creator<NamedRangeRecord> CREATOR = new ParcelCreator(17);
	public final String titleText;
	public final String detailText;
	public final String bodyText;
	public final String footerText;
	public final String labelText;
	public final FlagsRecord leadingIcon;
	public final FlagsRecord trailingIcon;

	/**
	 * Parameter names differ from field names: label goes to titleText, supportingText to
	 * detailText, text to bodyText, trailingText to footerText, and secondarySupportingText to
	 * labelText.
	 */
	public NamedRangeRecord(String label, String supportingText, String text, String trailingText, String secondarySupportingText, FlagsRecord leadingIcon, FlagsRecord trailingIcon) {

		this.titleText = label;
		this.detailText = supportingText;
		this.bodyText = text;
		this.footerText = trailingText;
		this.labelText = secondarySupportingText;
		this.leadingIcon = leadingIcon;
		this.trailingIcon = trailingIcon;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// The position returned here is needed by finishObject, so every field write must sit
		// between the two calls; ids 1 to 5 follow the constructor's string order, and 6 and 7
		// hold the icons.
		int position0 = ParcelWriter.beginObject(dest, 20293);

		ParcelWriter.writeString(dest, 1, titleText);
		ParcelWriter.writeString(dest, 2, detailText);
		ParcelWriter.writeString(dest, 3, bodyText);
		ParcelWriter.writeString(dest, 4, footerText);
		ParcelWriter.writeString(dest, 5, labelText);
		ParcelWriter.writeParcelable(dest, 6, leadingIcon, flags);
		ParcelWriter.writeParcelable(dest, 7, trailingIcon, flags);

		ParcelWriter.finishObject(dest, position0);
	}
}
