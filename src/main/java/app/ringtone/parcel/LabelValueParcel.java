/*
 * Holds a name and a value as an immutable string pair and writes both into an Android Parcel with
 * SafeParcelWriter inside one object header. CREATOR holds the shared ParcelCreator used to read
 * it back.
 */
package app.ringtone.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.ringtone.tones.ParcelCreator;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class LabelValueParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<LabelValueParcel> CREATOR =
            new ParcelCreator(28);


    public final String name;

    public final String value;

    public LabelValueParcel(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The name is written as field 1 and the value as field 2. Changing the
        // numbers changes the parcel layout.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        // Passing false for writeNull means a null name or value is left out rather than written
        // as a null entry.
        SafeParcelWriter.writeString(parcel, 1, name, false);
        SafeParcelWriter.writeString(parcel, 2, value, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
