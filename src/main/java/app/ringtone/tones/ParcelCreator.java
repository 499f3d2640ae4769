/*
 * Rebuilds a parcel object field by field. Kind 28 yields a LabelValueParcel from two strings, and
 * any other kind yields a LabelCountParcel from a string and an int; newArray picks the matching
 * array type.
 */
package app.ringtone.tones;

import android.os.Parcel;
import android.os.Parcelable;

import app.ringtone.parcel.LabelCountParcel;
import app.ringtone.parcel.LabelValueParcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads back what writeToParcel wrote: kind 28 a LabelValueParcel, kind 29 a LabelCountParcel.
 * Unknown field ids are skipped.
 */
public final class ParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The returned value is the parcel position where this object ends, which bounds the loop
        // below.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String first = null;
        String second = null;
        int count = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int field = SafeParcelReader.getFieldId(header);
            // Fields may come in any order. Field 2 is a string for kind 28 and an int otherwise,
            // and a field never seen leaves null or 0.
            if (field == 1) {
                first = SafeParcelReader.createString(parcel, header);
            } else if (field == 2 && kind == 28) {
                second = SafeParcelReader.createString(parcel, header);
            } else if (field == 2) {
                count = SafeParcelReader.readInt(parcel, header);
            } else {
                SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Throws unless reading stopped exactly at the object's end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        if (kind == 28) {
            return new LabelValueParcel(first, second);
        }
        return new LabelCountParcel(count, first);
    }

    @Override
    public final Object[] newArray(int size) {
        if (kind == 28) {
            return new LabelValueParcel[size];
        }
        return new LabelCountParcel[size];
    }
}
