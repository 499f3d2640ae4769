/*
 * Holds a label and a count as an immutable pair and writes them into an Android Parcel with
 * SafeParcelWriter, as fields 1 and 2 inside one object header. CREATOR holds the shared
 * ParcelCreator used to read it back.
 */
package app.ringtone.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.ringtone.tones.ParcelCreator;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class LabelCountParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<LabelCountParcel> CREATOR =
            new ParcelCreator(29);


    public final String label;

    public final int count;

    public LabelCountParcel(int count, String label) {
        this.label = label;
        this.count = count;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The constructor takes count first, but the label is written as field 1 and the count as
        // field 2.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        // With writeNull set to false, a null label leaves field 1 out of the parcel.
        SafeParcelWriter.writeString(parcel, 1, label, false);
        SafeParcelWriter.writeInt(parcel, 2, count);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
