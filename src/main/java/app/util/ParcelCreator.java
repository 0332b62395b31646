/*
 * Rebuilds one of twenty-eight record types from an Android Parcel, and the int given to the
 * constructor picks which type both methods produce. newArray maps that int to an empty typed
 * array of the matching record class, and createFromParcel maps the same int to a decoding branch.
 * The two switches use the same numbering, and every value outside 0 to 26 falls to TextBundle in
 * both. Each decoding branch opens a block with ParcelReader.beginHeader, reads numbered fields
 * until the parcel position reaches the block end, sends each field id to a typed ParcelReader
 * read, skips ids it does not know, then calls finishHeader and copies the locals into a new
 * record. Composite branches hand nested fields to the nested types' CREATOR objects, so one
 * decode can pass through several record types.
 */
package app.util;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

/** Creates the record selected by {@code type} from the numbered fields of a parcel. */
public final class ParcelCreator implements Parcelable.Creator {
    /**
     * Selects the record kind for both methods and is fixed at construction. The instance holds no
     * other state, and each createFromParcel call builds its record from fresh locals, so one
     * creator can serve many decodes. Values 0 to 26 pick a named type; any other value, negative
     * or above 26, picks TextBundle in both switches.
     */
    public final int type;

    /**
     * No range check is done here. An out-of-range type is accepted and quietly behaves as the
     * TextBundle case, so a typo in the number gives a working creator for the wrong record rather
     * than an error.
     */
    public ParcelCreator(int type) {
        this.type = type;
    }

    /**
     * Returns an array whose runtime element type matches the record chosen by type, so callers
     * that cast the result to, for example, TextRecord[] get no ClassCastException. The array has
     * the requested length with every slot null, and a negative size makes the array allocation
     * throw NegativeArraySizeException.
     */
    @Override
    public final Object[] newArray(int size) {
        // The case numbers here must stay aligned with the case numbers in createFromParcel. If a
        // number mapped to one class here and to a different class there, arrays built by Parcel
        // would hold elements of the wrong runtime type.
        switch (this.type) {
            // Each case only allocates. Elements are filled later by the caller, one
            // createFromParcel result per slot.
            case 0:  return new TextRecord[size];
            case 1:  return new DoubleRange[size];
            case 2:  return new ContactInfo[size];
            case 3:  return new CodedLabel[size];
            case 4:  return new StringPair[size];
            case 5:  return new NamedValue[size];
            case 6:  return new LabeledCount[size];
            case 7:  return new FlagRecord[size];
            case 8:  return new MetricsRecord[size];
            case 9:  return new TokenList[size];
            case 10: return new BarcodeParcelable[size];
            case 11: return new ConfigRecord[size];
            case 12: return new PairedConfig[size];
            case 13: return new IndexedTokens[size];
            case 14: return new GroupRecord[size];
            case 15: return new CompositeRecord[size];
            case 16: return new FlagsRecord[size];
            case 17: return new NamedRangeRecord[size];
            case 18: return new ItemGroup[size];
            case 19: return new LongTextRecord[size];
            case 20: return new CodedRecord[size];
            case 21: return new Coordinate[size];
            case 22: return new DetailRecord[size];
            case 23: return new CountedLabel[size];
            case 24: return new KeyValue[size];
            case 25: return new TitledText[size];
            case 26: return new NumberedText[size];
            // Catches every type not listed above, for example 27 or -1, and matches the
            // TextBundle default branch of createFromParcel.
            default: return new TextBundle[size];
        }
    }

    /**
     * Decodes one record of the kind chosen by type, starting at the parcel's current data
     * position. Every branch follows the same shape: get the block end, loop over field headers,
     * read or skip each field, close the block, then build the record. A field that never appears
     * keeps its Java default: null for references and arrays, 0 or 0.0 for numbers, false for
     * booleans. The fields may arrive in any order because the loop matches them by id, not by
     * position.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Each case is wrapped in braces so that end, header and the field locals are scoped to
        // their own branch and can reuse the same names across branches.
        switch (this.type) {
            // Reads a TextRecord: field 2 is an int code and fields 3 to 5 are three strings.
            // Field ids in this branch start at 2, so a field numbered 1 is not read but passed to
            // the skip path.
            case 0: {
                // The returned end is the parcel position where this record's block stops. The
                // loop below compares against it, and finishHeader receives the same value, so the
                // two calls must stay paired around the loop.
                int end = ParcelReader.beginHeader(parcel);
                // Starting values matter. A parcel that carries only field 3 yields a TextRecord
                // with code 0 and only firstText set, the other two texts staying null.
                String firstText = null;
                String secondText = null;
                String thirdText = null;
                int code = 0;
                // Progress depends on each read or skip call moving dataPosition past the field it
                // handles. Once the position reaches end, the remaining bytes belong to whatever
                // follows this record, so the loop must not read on.
                while (parcel.dataPosition() < end) {
                    // Read as a whole int, the header carries the field id in its low 16 bits. The
                    // full value is passed on to the read helpers, which receive the header rather
                    // than just the id.
                    int header = parcel.readInt();
                    // Casting to char keeps only the low 16 bits as an unsigned number. For
                    // example a header of 0x00100005 selects case 5, and a header of -1 becomes
                    // 65535, which matches no case and goes to the skip path.
                    switch ((char) header) {
                        // If the same id appears twice, each occurrence overwrites the local, so
                        // the last value in the parcel wins. For example, two field-2 entries
                        // carrying 7 and then 9 leave code equal to 9.
                        case 2:
                            code = ParcelReader.readInt(parcel, header);
                            break;
                        case 3:
                            firstText = ParcelReader.readString(parcel, header);
                            break;
                        case 4:
                            secondText = ParcelReader.readString(parcel, header);
                            break;
                        case 5:
                            thirdText = ParcelReader.readString(parcel, header);
                            break;
                        // Unknown ids are stepped over rather than rejected, so a parcel that
                        // carries extra fields still decodes, and the extra data is dropped.
                        default:
                            ParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                // Runs only after the loop has reached end, and only then is the record object
                // created.
                ParcelReader.finishHeader(parcel, end);
                // TextRecord is built with its no-argument constructor and filled through its
                // fields, unlike the branches further down that pass every value to a constructor.
                TextRecord textRecord = new TextRecord();
                textRecord.code = code;
                textRecord.firstText = firstText;
                textRecord.secondText = secondText;
                textRecord.thirdText = thirdText;
                return textRecord;
            }
            // Reads a DoubleRange: field 2 is low and field 3 is high. Nothing compares the two,
            // so low may exceed high if the parcel says so.
            case 1: {
                int end = ParcelReader.beginHeader(parcel);
                // Both bounds default to 0.0, so a block with no fields gives the range 0.0 to
                // 0.0.
                double low = 0.0d;
                double high = 0.0d;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            low = ParcelReader.readDouble(parcel, header);
                            break;
                        case 3:
                            high = ParcelReader.readDouble(parcel, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                ParcelReader.finishHeader(parcel, end);
                DoubleRange doubleRange = new DoubleRange();
                doubleRange.low = low;
                doubleRange.high = high;
                return doubleRange;
            }
            // Reads a ContactInfo of seven strings on field ids 2 to 8, each id mapping to the
            // text of the same rank. For example, id 5 fills fourthText.
            case 2: {
                int end = ParcelReader.beginHeader(parcel);
                String firstText = null;
                String secondText = null;
                String thirdText = null;
                String fourthText = null;
                String fifthText = null;
                String sixthText = null;
                String seventhText = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            firstText = ParcelReader.readString(parcel, header);
                            break;
                        case 3:
                            secondText = ParcelReader.readString(parcel, header);
                            break;
                        case 4:
                            thirdText = ParcelReader.readString(parcel, header);
                            break;
                        case 5:
                            fourthText = ParcelReader.readString(parcel, header);
                            break;
                        case 6:
                            fifthText = ParcelReader.readString(parcel, header);
                            break;
                        case 7:
                            sixthText = ParcelReader.readString(parcel, header);
                            break;
                        case 8:
                            seventhText = ParcelReader.readString(parcel, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                // Closes the block before the seven locals are copied into the new object one by
                // one.
                ParcelReader.finishHeader(parcel, end);
                ContactInfo contactInfo = new ContactInfo();
                contactInfo.firstText = firstText;
                contactInfo.secondText = secondText;
                contactInfo.thirdText = thirdText;
                contactInfo.fourthText = fourthText;
                contactInfo.fifthText = fifthText;
                contactInfo.sixthText = sixthText;
                contactInfo.seventhText = seventhText;
                return contactInfo;
            }
            // Reads a CodedLabel. The int code comes on id 2 and the label on id 3, in the
            // opposite order from the locals' declarations; only the ids decide which local is
            // set.
            case 3: {
                int end = ParcelReader.beginHeader(parcel);
                String label = null;
                int code = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            code = ParcelReader.readInt(parcel, header);
                            break;
                        case 3:
                            label = ParcelReader.readString(parcel, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                ParcelReader.finishHeader(parcel, end);
                CodedLabel codedLabel = new CodedLabel();
                codedLabel.code = code;
                codedLabel.label = label;
                return codedLabel;
            }
            // Reads a StringPair: id 2 fills first and id 3 fills second. A block with neither
            // field gives a pair of two nulls.
            case 4: {
                int end = ParcelReader.beginHeader(parcel);
                String first = null;
                String second = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            first = ParcelReader.readString(parcel, header);
                            break;
                        case 3:
                            second = ParcelReader.readString(parcel, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                ParcelReader.finishHeader(parcel, end);
                StringPair stringPair = new StringPair();
                stringPair.first = first;
                stringPair.second = second;
                return stringPair;
            }
            // Reads a NamedValue with the same layout as StringPair, name on id 2 and value on id
            // 3. The two branches differ only in the class they build.
            case 5: {
                int end = ParcelReader.beginHeader(parcel);
                String name = null;
                String value = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            name = ParcelReader.readString(parcel, header);
                            break;
                        case 3:
                            value = ParcelReader.readString(parcel, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                ParcelReader.finishHeader(parcel, end);
                NamedValue namedValue = new NamedValue();
                namedValue.name = name;
                namedValue.value = value;
                return namedValue;
            }
            // Reads a LabeledCount: two strings on ids 2 and 3, then an int count on id 4. The
            // count stays 0 when id 4 is absent.
            case 6: {
                int end = ParcelReader.beginHeader(parcel);
                String label = null;
                String detail = null;
                int count = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            label = ParcelReader.readString(parcel, header);
                            break;
                        case 3:
                            detail = ParcelReader.readString(parcel, header);
                            break;
                        case 4:
                            count = ParcelReader.readInt(parcel, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                ParcelReader.finishHeader(parcel, end);
                LabeledCount labeledCount = new LabeledCount();
                labeledCount.label = label;
                labeledCount.detail = detail;
                labeledCount.count = count;
                return labeledCount;
            }
            // Reads a FlagRecord: an int code on id 2 and a boolean flag on id 3. A missing id 3
            // leaves flag false, which cannot be told apart from an explicit false.
            case 7: {
                int end = ParcelReader.beginHeader(parcel);
                boolean flag = false;
                int code = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            code = ParcelReader.readInt(parcel, header);
                            break;
                        case 3:
                            flag = ParcelReader.readBoolean(parcel, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                ParcelReader.finishHeader(parcel, end);
                FlagRecord flagRecord = new FlagRecord();
                flagRecord.code = code;
                flagRecord.flag = flag;
                return flagRecord;
            }
            // Reads a MetricsRecord from four ints and one long. The long sits on id 5 between the
            // third int on id 4 and the fourth int on id 6, so id order and argument order differ.
            case 8: {
                int end = ParcelReader.beginHeader(parcel);
                int firstValue = 0;
                int secondValue = 0;
                int thirdValue = 0;
                int fourthValue = 0;
                long longValue = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            firstValue = ParcelReader.readInt(parcel, header);
                            break;
                        case 3:
                            secondValue = ParcelReader.readInt(parcel, header);
                            break;
                        case 4:
                            thirdValue = ParcelReader.readInt(parcel, header);
                            break;
                        case 5:
                            // Only id 5 is read as a long. Swapping it with id 6 in this switch
                            // would read a long where an int was written and shift every later
                            // field.
                            longValue = ParcelReader.readLong(parcel, header);
                            break;
                        case 6:
                            fourthValue = ParcelReader.readInt(parcel, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                ParcelReader.finishHeader(parcel, end);
                // Unlike the branches above, this one passes the values to a constructor. The
                // arguments are positional, and the long goes last even though it arrives before
                // the fourth int.
                return new MetricsRecord(firstValue, secondValue, thirdValue, fourthValue, longValue);
            }
            // Reads a TokenList: an int code on id 2 and a string array on id 3. The array stays
            // null, not empty, when id 3 is absent.
            case 9: {
                int end = ParcelReader.beginHeader(parcel);
                int code = 0;
                String[] tokens = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            code = ParcelReader.readInt(parcel, header);
                            break;
                        case 3:
                            tokens = ParcelReader.readStringArray(parcel, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                ParcelReader.finishHeader(parcel, end);
                TokenList tokenList = new TokenList();
                tokenList.code = code;
                tokenList.tokens = tokens;
                return tokenList;
            }
            // Reads a BarcodeParcelable, the widest branch here, with ids 2 to 18. It mixes
            // scalars, a byte array, a Point array and nine nested records. Each nested record is
            // decoded through the CREATOR of its own class, so this block contains whole
            // sub-blocks that are handled before the loop moves on.
            case 10: {
                int end = ParcelReader.beginHeader(parcel);
                int code = 0;
                String text = null;
                String altText = null;
                byte[] bytes = null;
                Point[] points = null;
                boolean flag = false;
                double value = 0.0d;
                int kind = 0;
                // The nested references start as null and stay null unless their id appears, so
                // callers must expect any subset of them to be missing.
                TextRecord textRecord = null;
                CodedLabel codedLabel = null;
                StringPair stringPair = null;
                LabeledCount labeledCount = null;
                NamedValue namedValue = null;
                DoubleRange doubleRange = null;
                PairedConfig pairedConfig = null;
                GroupRecord groupRecord = null;
                TextBundle textBundle = null;

                // The scalar fields are spread across the id range: ids 2 to 5 are code, two texts
                // and kind, while bytes, flag and value come last on ids 16 to 18. Grouping by id
                // is not grouping by type.
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            code = ParcelReader.readInt(parcel, header);
                            break;
                        case 3:
                            text = ParcelReader.readString(parcel, header);
                            break;
                        case 4:
                            altText = ParcelReader.readString(parcel, header);
                            break;
                        case 5:
                            kind = ParcelReader.readInt(parcel, header);
                            break;
                        case 6:
                            // Reads an array of android.graphics.Point through the platform's
                            // Point.CREATOR, and the returned array is cast to Point[].
                            points = (Point[]) ParcelReader.readTypedArray(parcel, header, Point.CREATOR);
                            break;
                        case 7:
                            // Ids 7 to 15 each name a nested record type that also has a branch in
                            // this class. The cast must match the CREATOR passed; passing one
                            // type's CREATOR while casting to another would fail at runtime.
                            textRecord = (TextRecord) ParcelReader.readParcelable(parcel, header, TextRecord.CREATOR);
                            break;
                        case 8:
                            codedLabel = (CodedLabel) ParcelReader.readParcelable(parcel, header, CodedLabel.CREATOR);
                            break;
                        case 9:
                            stringPair = (StringPair) ParcelReader.readParcelable(parcel, header, StringPair.CREATOR);
                            break;
                        case 10:
                            labeledCount = (LabeledCount) ParcelReader.readParcelable(parcel, header, LabeledCount.CREATOR);
                            break;
                        case 11:
                            namedValue = (NamedValue) ParcelReader.readParcelable(parcel, header, NamedValue.CREATOR);
                            break;
                        case 12:
                            doubleRange = (DoubleRange) ParcelReader.readParcelable(parcel, header, DoubleRange.CREATOR);
                            break;
                        case 13:
                            pairedConfig = (PairedConfig) ParcelReader.readParcelable(parcel, header, PairedConfig.CREATOR);
                            break;
                        case 14:
                            groupRecord = (GroupRecord) ParcelReader.readParcelable(parcel, header, GroupRecord.CREATOR);
                            break;
                        case 15:
                            textBundle = (TextBundle) ParcelReader.readParcelable(parcel, header, TextBundle.CREATOR);
                            break;
                        case 16:
                            // The byte array arrives on id 16, after all the nested records,
                            // although it is declared near the top.
                            bytes = ParcelReader.readByteArray(parcel, header);
                            break;
                        case 17:
                            flag = ParcelReader.readBoolean(parcel, header);
                            break;
                        case 18:
                            value = ParcelReader.readDouble(parcel, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                ParcelReader.finishHeader(parcel, end);
                // All seventeen locals are copied into the new object. A new field added to the
                // switch also needs an assignment here, or it is read and thrown away.
                BarcodeParcelable barcodeParcelable = new BarcodeParcelable();
                barcodeParcelable.code = code;
                barcodeParcelable.text = text;
                barcodeParcelable.bytes = bytes;
                barcodeParcelable.altText = altText;
                barcodeParcelable.kind = kind;
                barcodeParcelable.points = points;
                barcodeParcelable.flag = flag;
                barcodeParcelable.value = value;
                barcodeParcelable.textRecord = textRecord;
                barcodeParcelable.codedLabel = codedLabel;
                barcodeParcelable.stringPair = stringPair;
                barcodeParcelable.labeledCount = labeledCount;
                barcodeParcelable.namedValue = namedValue;
                barcodeParcelable.doubleRange = doubleRange;
                barcodeParcelable.pairedConfig = pairedConfig;
                barcodeParcelable.groupRecord = groupRecord;
                barcodeParcelable.textBundle = textBundle;
                return barcodeParcelable;
            }
            // Reads a ConfigRecord: six ints on ids 2 to 7, a boolean on id 8 and a string on id
            // 9. It has the same shape as the FlagsRecord branch further down, with every id one
            // higher.
            case 11: {
                int end = ParcelReader.beginHeader(parcel);
                String text = null;
                int firstValue = 0;
                int secondValue = 0;
                int thirdValue = 0;
                int fourthValue = 0;
                int fifthValue = 0;
                int sixthValue = 0;
                boolean flag = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            firstValue = ParcelReader.readInt(parcel, header);
                            break;
                        case 3:
                            secondValue = ParcelReader.readInt(parcel, header);
                            break;
                        case 4:
                            thirdValue = ParcelReader.readInt(parcel, header);
                            break;
                        case 5:
                            fourthValue = ParcelReader.readInt(parcel, header);
                            break;
                        case 6:
                            fifthValue = ParcelReader.readInt(parcel, header);
                            break;
                        case 7:
                            sixthValue = ParcelReader.readInt(parcel, header);
                            break;
                        case 8:
                            flag = ParcelReader.readBoolean(parcel, header);
                            break;
                        // The text comes last, on id 9, after the flag. A parcel holding only the
                        // text gives six zero ints and a false flag.
                        case 9:
                            text = ParcelReader.readString(parcel, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                ParcelReader.finishHeader(parcel, end);
                ConfigRecord configRecord = new ConfigRecord();
                configRecord.firstValue = firstValue;
                configRecord.secondValue = secondValue;
                configRecord.thirdValue = thirdValue;
                configRecord.fourthValue = fourthValue;
                configRecord.fifthValue = fifthValue;
                configRecord.sixthValue = sixthValue;
                configRecord.flag = flag;
                configRecord.text = text;
                return configRecord;
            }
            // Reads a PairedConfig: five strings on ids 2 to 6 and two nested ConfigRecord values
            // on ids 7 and 8.
            case 12: {
                int end = ParcelReader.beginHeader(parcel);
                ConfigRecord firstConfig = null;
                String firstText = null;
                String secondText = null;
                String thirdText = null;
                String fourthText = null;
                String fifthText = null;
                ConfigRecord secondConfig = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            firstText = ParcelReader.readString(parcel, header);
                            break;
                        case 3:
                            secondText = ParcelReader.readString(parcel, header);
                            break;
                        case 4:
                            thirdText = ParcelReader.readString(parcel, header);
                            break;
                        case 5:
                            fourthText = ParcelReader.readString(parcel, header);
                            break;
                        case 6:
                            fifthText = ParcelReader.readString(parcel, header);
                            break;
                        case 7:
                            // Both nested fields use ConfigRecord.CREATOR, so only the id tells
                            // them apart. A parcel with just id 8 leaves firstConfig null and
                            // fills secondConfig.
                            firstConfig = (ConfigRecord) ParcelReader.readParcelable(parcel, header, ConfigRecord.CREATOR);
                            break;
                        case 8:
                            secondConfig = (ConfigRecord) ParcelReader.readParcelable(parcel, header, ConfigRecord.CREATOR);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                ParcelReader.finishHeader(parcel, end);
                PairedConfig pairedConfig = new PairedConfig();
                pairedConfig.firstText = firstText;
                pairedConfig.secondText = secondText;
                pairedConfig.thirdText = thirdText;
                pairedConfig.fourthText = fourthText;
                pairedConfig.fifthText = fifthText;
                pairedConfig.firstConfig = firstConfig;
                pairedConfig.secondConfig = secondConfig;
                return pairedConfig;
            }
            // Reads IndexedTokens. From this branch on, apart from case 14 and the default, field
            // ids start at 1: the int index is id 1 and the string array is id 2.
            case 13: {
                int end = ParcelReader.beginHeader(parcel);
                int index = 0;
                String[] tokens = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            index = ParcelReader.readInt(parcel, header);
                            break;
                        case 2:
                            tokens = ParcelReader.readStringArray(parcel, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                ParcelReader.finishHeader(parcel, end);
                // Built through the constructor. An absent id 1 gives index 0 and an absent id 2
                // gives a null array.
                return new IndexedTokens(index, tokens);
            }
            // Reads a GroupRecord: a nested ContactInfo on id 2, two strings on ids 3 and 4, and
            // four arrays on ids 5 to 8. Three of the arrays hold records decoded by their own
            // CREATOR, and the fourth holds plain strings.
            case 14: {
                int end = ParcelReader.beginHeader(parcel);
                ContactInfo contactInfo = null;
                String firstText = null;
                String secondText = null;
                CodedLabel[] codedLabels = null;
                TextRecord[] textRecords = null;
                String[] texts = null;
                TokenList[] tokenLists = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            contactInfo = (ContactInfo) ParcelReader.readParcelable(parcel, header, ContactInfo.CREATOR);
                            break;
                        case 3:
                            firstText = ParcelReader.readString(parcel, header);
                            break;
                        case 4:
                            secondText = ParcelReader.readString(parcel, header);
                            break;
                        case 5:
                            // Each typed array is cast to the array type of the CREATOR it was
                            // read with: CodedLabel here, then TextRecord and TokenList below.
                            codedLabels = (CodedLabel[]) ParcelReader.readTypedArray(parcel, header, CodedLabel.CREATOR);
                            break;
                        case 6:
                            textRecords = (TextRecord[]) ParcelReader.readTypedArray(parcel, header, TextRecord.CREATOR);
                            break;
                        case 7:
                            texts = ParcelReader.readStringArray(parcel, header);
                            break;
                        case 8:
                            tokenLists = (TokenList[]) ParcelReader.readTypedArray(parcel, header, TokenList.CREATOR);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                ParcelReader.finishHeader(parcel, end);
                GroupRecord groupRecord = new GroupRecord();
                groupRecord.contactInfo = contactInfo;
                groupRecord.firstText = firstText;
                groupRecord.secondText = secondText;
                groupRecord.codedLabels = codedLabels;
                groupRecord.textRecords = textRecords;
                groupRecord.texts = texts;
                groupRecord.tokenLists = tokenLists;
                return groupRecord;
            }
            // Reads a CompositeRecord with ids 1 to 15: an int code, two strings, a byte array, a
            // Point array and an int kind, then nine nested records on ids 7 to 15. Several of the
            // nested types have their own branches from case 17 to case 26.
            case 15: {
                int end = ParcelReader.beginHeader(parcel);
                int code = 0;
                String firstText = null;
                String secondText = null;
                byte[] bytes = null;
                Point[] points = null;
                int kind = 0;
                CodedRecord codedRecord = null;
                CountedLabel countedLabel = null;
                KeyValue keyValue = null;
                NumberedText numberedText = null;
                TitledText titledText = null;
                Coordinate coordinate = null;
                NamedRangeRecord namedRangeRecord = null;
                ItemGroup itemGroup = null;
                LongTextRecord longTextRecord = null;

                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        // This branch numbers from 1, so id 1 here is the code. In the
                        // BarcodeParcelable branch, id 1 is not read and falls to the skip path.
                        case 1:
                            code = ParcelReader.readInt(parcel, header);
                            break;
                        case 2:
                            firstText = ParcelReader.readString(parcel, header);
                            break;
                        case 3:
                            secondText = ParcelReader.readString(parcel, header);
                            break;
                        case 4:
                            bytes = ParcelReader.readByteArray(parcel, header);
                            break;
                        case 5:
                            points = (Point[]) ParcelReader.readTypedArray(parcel, header, Point.CREATOR);
                            break;
                        case 6:
                            kind = ParcelReader.readInt(parcel, header);
                            break;
                        case 7:
                            codedRecord = (CodedRecord) ParcelReader.readParcelable(parcel, header, CodedRecord.CREATOR);
                            break;
                        case 8:
                            countedLabel = (CountedLabel) ParcelReader.readParcelable(parcel, header, CountedLabel.CREATOR);
                            break;
                        case 9:
                            keyValue = (KeyValue) ParcelReader.readParcelable(parcel, header, KeyValue.CREATOR);
                            break;
                        case 10:
                            numberedText = (NumberedText) ParcelReader.readParcelable(parcel, header, NumberedText.CREATOR);
                            break;
                        case 11:
                            titledText = (TitledText) ParcelReader.readParcelable(parcel, header, TitledText.CREATOR);
                            break;
                        case 12:
                            coordinate = (Coordinate) ParcelReader.readParcelable(parcel, header, Coordinate.CREATOR);
                            break;
                        case 13:
                            namedRangeRecord = (NamedRangeRecord) ParcelReader.readParcelable(parcel, header, NamedRangeRecord.CREATOR);
                            break;
                        case 14:
                            itemGroup = (ItemGroup) ParcelReader.readParcelable(parcel, header, ItemGroup.CREATOR);
                            break;
                        case 15:
                            longTextRecord = (LongTextRecord) ParcelReader.readParcelable(parcel, header, LongTextRecord.CREATOR);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                ParcelReader.finishHeader(parcel, end);
                // Fifteen positional arguments in the order the locals are declared, which also
                // follows the id order 1 to 15. Reordering them would silently store values under
                // the wrong fields.
                CompositeRecord compositeRecord = new CompositeRecord(code, firstText, secondText, bytes, points, kind, codedRecord, countedLabel, keyValue, numberedText, titledText, coordinate, namedRangeRecord, itemGroup, longTextRecord);
                return compositeRecord;
            }
            // Reads a FlagsRecord: six ints on ids 1 to 6, a boolean on id 7 and a string on id 8.
            // Compared with the ConfigRecord branch each id is one lower, so id 8 is the text here
            // but the flag there.
            case 16: {
                int end = ParcelReader.beginHeader(parcel);
                int firstValue = 0;
                int secondValue = 0;
                int thirdValue = 0;
                int fourthValue = 0;
                int fifthValue = 0;
                int sixthValue = 0;
                boolean flag = false;
                String text = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            firstValue = ParcelReader.readInt(parcel, header);
                            break;
                        case 2:
                            secondValue = ParcelReader.readInt(parcel, header);
                            break;
                        case 3:
                            thirdValue = ParcelReader.readInt(parcel, header);
                            break;
                        case 4:
                            fourthValue = ParcelReader.readInt(parcel, header);
                            break;
                        case 5:
                            fifthValue = ParcelReader.readInt(parcel, header);
                            break;
                        case 6:
                            sixthValue = ParcelReader.readInt(parcel, header);
                            break;
                        case 7:
                            flag = ParcelReader.readBoolean(parcel, header);
                            break;
                        case 8:
                            text = ParcelReader.readString(parcel, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                ParcelReader.finishHeader(parcel, end);
                // The constructor takes the values in id order, with flag and text last.
                return new FlagsRecord(firstValue, secondValue, thirdValue, fourthValue, fifthValue, sixthValue, flag, text);
            }
            // Reads a NamedRangeRecord: five strings on ids 1 to 5 and two nested FlagsRecord
            // values on ids 6 and 7. It mirrors the PairedConfig branch with ids one lower and
            // FlagsRecord in place of ConfigRecord.
            case 17: {
                int end = ParcelReader.beginHeader(parcel);
                String firstText = null;
                String secondText = null;
                String thirdText = null;
                String fourthText = null;
                String fifthText = null;
                FlagsRecord firstFlags = null;
                FlagsRecord secondFlags = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            firstText = ParcelReader.readString(parcel, header);
                            break;
                        case 2:
                            secondText = ParcelReader.readString(parcel, header);
                            break;
                        case 3:
                            thirdText = ParcelReader.readString(parcel, header);
                            break;
                        case 4:
                            fourthText = ParcelReader.readString(parcel, header);
                            break;
                        case 5:
                            fifthText = ParcelReader.readString(parcel, header);
                            break;
                        case 6:
                            // Same CREATOR for both nested fields; ids 6 and 7 alone decide
                            // whether a value becomes firstFlags or secondFlags.
                            firstFlags = (FlagsRecord) ParcelReader.readParcelable(parcel, header, FlagsRecord.CREATOR);
                            break;
                        case 7:
                            secondFlags = (FlagsRecord) ParcelReader.readParcelable(parcel, header, FlagsRecord.CREATOR);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                ParcelReader.finishHeader(parcel, end);
                // Either nested record may be null if its id was missing.
                return new NamedRangeRecord(firstText, secondText, thirdText, fourthText, fifthText, firstFlags, secondFlags);
            }
            // Reads an ItemGroup: a nested DetailRecord on id 1, two strings on ids 2 and 3, then
            // arrays of CountedLabel, CodedRecord, String and IndexedTokens on ids 4 to 7. It
            // mirrors the GroupRecord layout with ids one lower.
            case 18: {
                int end = ParcelReader.beginHeader(parcel);
                DetailRecord detailRecord = null;
                String firstText = null;
                String secondText = null;
                CountedLabel[] countedLabels = null;
                CodedRecord[] codedRecords = null;
                String[] texts = null;
                IndexedTokens[] indexedTokens = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            detailRecord = (DetailRecord) ParcelReader.readParcelable(parcel, header, DetailRecord.CREATOR);
                            break;
                        case 2:
                            firstText = ParcelReader.readString(parcel, header);
                            break;
                        case 3:
                            secondText = ParcelReader.readString(parcel, header);
                            break;
                        case 4:
                            // The typed array reads decode each element through the element type's
                            // CREATOR, so one id here can cover many nested CountedLabel blocks.
                            countedLabels = (CountedLabel[]) ParcelReader.readTypedArray(parcel, header, CountedLabel.CREATOR);
                            break;
                        case 5:
                            codedRecords = (CodedRecord[]) ParcelReader.readTypedArray(parcel, header, CodedRecord.CREATOR);
                            break;
                        case 6:
                            texts = ParcelReader.readStringArray(parcel, header);
                            break;
                        case 7:
                            indexedTokens = (IndexedTokens[]) ParcelReader.readTypedArray(parcel, header, IndexedTokens.CREATOR);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                ParcelReader.finishHeader(parcel, end);
                // Any of the four arrays may be null if absent, and callers should not treat null
                // as an empty list.
                return new ItemGroup(detailRecord, firstText, secondText, countedLabels, codedRecords, texts, indexedTokens);
            }
            // Reads a LongTextRecord of fourteen strings on ids 1 to 14, with id n filling the nth
            // text. For example, id 10 fills tenthText.
            case 19: {
                int end = ParcelReader.beginHeader(parcel);
                String firstText = null;
                String secondText = null;
                String thirdText = null;
                String fourthText = null;
                String fifthText = null;
                String sixthText = null;
                String seventhText = null;
                String eighthText = null;
                String ninthText = null;
                String tenthText = null;
                String eleventhText = null;
                String twelfthText = null;
                String thirteenthText = null;
                String fourteenthText = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            firstText = ParcelReader.readString(parcel, header);
                            break;
                        case 2:
                            secondText = ParcelReader.readString(parcel, header);
                            break;
                        case 3:
                            thirdText = ParcelReader.readString(parcel, header);
                            break;
                        case 4:
                            fourthText = ParcelReader.readString(parcel, header);
                            break;
                        case 5:
                            fifthText = ParcelReader.readString(parcel, header);
                            break;
                        case 6:
                            sixthText = ParcelReader.readString(parcel, header);
                            break;
                        case 7:
                            seventhText = ParcelReader.readString(parcel, header);
                            break;
                        case 8:
                            eighthText = ParcelReader.readString(parcel, header);
                            break;
                        case 9:
                            ninthText = ParcelReader.readString(parcel, header);
                            break;
                        case 10:
                            tenthText = ParcelReader.readString(parcel, header);
                            break;
                        case 11:
                            eleventhText = ParcelReader.readString(parcel, header);
                            break;
                        case 12:
                            twelfthText = ParcelReader.readString(parcel, header);
                            break;
                        case 13:
                            thirteenthText = ParcelReader.readString(parcel, header);
                            break;
                        case 14:
                            fourteenthText = ParcelReader.readString(parcel, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                ParcelReader.finishHeader(parcel, end);
                // The fourteen strings are passed positionally in id order, and any id not seen
                // leaves its argument null.
                return new LongTextRecord(firstText, secondText, thirdText, fourthText, fifthText, sixthText, seventhText, eighthText, ninthText, tenthText, eleventhText, twelfthText, thirteenthText, fourteenthText);
            }
            // Reads a CodedRecord: the int code on id 1 and three strings on ids 2 to 4. The code
            // local is declared third but arrives first and is passed first to the constructor.
            case 20: {
                int end = ParcelReader.beginHeader(parcel);
                String firstText = null;
                String secondText = null;
                int code = 0;
                String thirdText = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            code = ParcelReader.readInt(parcel, header);
                            break;
                        case 2:
                            firstText = ParcelReader.readString(parcel, header);
                            break;
                        case 3:
                            secondText = ParcelReader.readString(parcel, header);
                            break;
                        case 4:
                            thirdText = ParcelReader.readString(parcel, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                ParcelReader.finishHeader(parcel, end);
                // The constructor order is code and then the three texts, matching the ids rather
                // than the declaration order of the locals.
                return new CodedRecord(code, firstText, secondText, thirdText);
            }
            // Reads a Coordinate from two doubles on ids 1 and 2. A block with neither gives 0.0
            // and 0.0.
            case 21: {
                int end = ParcelReader.beginHeader(parcel);
                double first = 0.0d;
                double second = 0.0d;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            first = ParcelReader.readDouble(parcel, header);
                            break;
                        case 2:
                            second = ParcelReader.readDouble(parcel, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                ParcelReader.finishHeader(parcel, end);
                return new Coordinate(first, second);
            }
            // Reads a DetailRecord: seven strings on ids 1 to 7. It has the same shape as
            // ContactInfo but with every id one lower, so id 8, which ContactInfo reads, is
            // skipped here.
            case 22: {
                int end = ParcelReader.beginHeader(parcel);
                String firstText = null;
                String secondText = null;
                String thirdText = null;
                String fourthText = null;
                String fifthText = null;
                String sixthText = null;
                String seventhText = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            firstText = ParcelReader.readString(parcel, header);
                            break;
                        case 2:
                            secondText = ParcelReader.readString(parcel, header);
                            break;
                        case 3:
                            thirdText = ParcelReader.readString(parcel, header);
                            break;
                        case 4:
                            fourthText = ParcelReader.readString(parcel, header);
                            break;
                        case 5:
                            fifthText = ParcelReader.readString(parcel, header);
                            break;
                        case 6:
                            sixthText = ParcelReader.readString(parcel, header);
                            break;
                        case 7:
                            seventhText = ParcelReader.readString(parcel, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                ParcelReader.finishHeader(parcel, end);
                // Seven positional strings in id order; missing ones are null.
                return new DetailRecord(firstText, secondText, thirdText, fourthText, fifthText, sixthText, seventhText);
            }
            // Reads a CountedLabel: an int count on id 1 and a string on id 2. It is the one-based
            // counterpart of the CodedLabel branch.
            case 23: {
                int end = ParcelReader.beginHeader(parcel);
                int count = 0;
                String label = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            count = ParcelReader.readInt(parcel, header);
                            break;
                        case 2:
                            label = ParcelReader.readString(parcel, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                ParcelReader.finishHeader(parcel, end);
                return new CountedLabel(count, label);
            }
            // Reads a KeyValue: the key on id 1 and the value on id 2. A repeated id keeps only
            // the last string read for it.
            case 24: {
                int end = ParcelReader.beginHeader(parcel);
                String key = null;
                String value = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            key = ParcelReader.readString(parcel, header);
                            break;
                        case 2:
                            value = ParcelReader.readString(parcel, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                ParcelReader.finishHeader(parcel, end);
                return new KeyValue(key, value);
            }
            // Reads a TitledText: the title on id 1 and the text on id 2.
            case 25: {
                int end = ParcelReader.beginHeader(parcel);
                String title = null;
                String text = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            title = ParcelReader.readString(parcel, header);
                            break;
                        case 2:
                            text = ParcelReader.readString(parcel, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                ParcelReader.finishHeader(parcel, end);
                return new TitledText(title, text);
            }
            // Reads a NumberedText. The two strings come on ids 1 and 2 and the int on id 3, yet
            // the constructor takes the number first. A parcel with only id 3 carrying 4 gives
            // number 4 and two null texts.
            case 26: {
                int end = ParcelReader.beginHeader(parcel);
                int number = 0;
                String firstText = null;
                String secondText = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            firstText = ParcelReader.readString(parcel, header);
                            break;
                        case 2:
                            secondText = ParcelReader.readString(parcel, header);
                            break;
                        case 3:
                            number = ParcelReader.readInt(parcel, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                ParcelReader.finishHeader(parcel, end);
                return new NumberedText(number, firstText, secondText);
            }
            // Handles every type outside 0 to 26 by reading a TextBundle of fourteen strings. It
            // pairs with the TextBundle array in newArray, so a creator built with an unexpected
            // number still yields matching objects and arrays.
            default: {
                int end = ParcelReader.beginHeader(parcel);
                String firstText = null;
                String secondText = null;
                String thirdText = null;
                String fourthText = null;
                String fifthText = null;
                String sixthText = null;
                String seventhText = null;
                String eighthText = null;
                String ninthText = null;
                String tenthText = null;
                String eleventhText = null;
                String twelfthText = null;
                String thirteenthText = null;
                String fourteenthText = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // Ids here start at 2, so id n fills text n minus 1. For example, id 2 fills
                    // firstText and id 15 fills fourteenthText, while id 1 is skipped.
                    switch ((char) header) {
                        case 2:
                            firstText = ParcelReader.readString(parcel, header);
                            break;
                        case 3:
                            secondText = ParcelReader.readString(parcel, header);
                            break;
                        case 4:
                            thirdText = ParcelReader.readString(parcel, header);
                            break;
                        case 5:
                            fourthText = ParcelReader.readString(parcel, header);
                            break;
                        case 6:
                            fifthText = ParcelReader.readString(parcel, header);
                            break;
                        case 7:
                            sixthText = ParcelReader.readString(parcel, header);
                            break;
                        case 8:
                            seventhText = ParcelReader.readString(parcel, header);
                            break;
                        case 9:
                            eighthText = ParcelReader.readString(parcel, header);
                            break;
                        case 10:
                            ninthText = ParcelReader.readString(parcel, header);
                            break;
                        case 11:
                            tenthText = ParcelReader.readString(parcel, header);
                            break;
                        case 12:
                            eleventhText = ParcelReader.readString(parcel, header);
                            break;
                        case 13:
                            twelfthText = ParcelReader.readString(parcel, header);
                            break;
                        case 14:
                            thirteenthText = ParcelReader.readString(parcel, header);
                            break;
                        // The highest id this branch accepts. Any id from 16 upward goes to the
                        // skip path.
                        case 15:
                            fourteenthText = ParcelReader.readString(parcel, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                ParcelReader.finishHeader(parcel, end);
                // Built with the no-argument constructor and filled field by field. Every text not
                // seen in the parcel stays null.
                TextBundle textBundle = new TextBundle();
                textBundle.firstText = firstText;
                textBundle.secondText = secondText;
                textBundle.thirdText = thirdText;
                textBundle.fourthText = fourthText;
                textBundle.fifthText = fifthText;
                textBundle.sixthText = sixthText;
                textBundle.seventhText = seventhText;
                textBundle.eighthText = eighthText;
                textBundle.ninthText = ninthText;
                textBundle.tenthText = tenthText;
                textBundle.eleventhText = eleventhText;
                textBundle.twelfthText = twelfthText;
                textBundle.thirteenthText = thirteenthText;
                textBundle.fourteenthText = fourteenthText;
                return textBundle;
            }
        }
    }
}
