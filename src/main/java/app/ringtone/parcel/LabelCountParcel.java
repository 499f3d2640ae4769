package app.ringtone.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import b4.b0_2;

import q3.a_2;

public final class LabelCountParcel extends a_2 {
    public static final Parcelable.Creator<LabelCountParcel> CREATOR =
            new androidx.activity.result.a_2(29);


    public final String label;

    public final int count;

    public LabelCountParcel(int count, String label) {
        this.label = label;
        this.count = count;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The constructor takes count first, but the label is written as field 1 and the count as
        // field 2, between u0 and O0.
        int header = b0_2.u0(parcel, 20293);
        b0_2.m0(parcel, 1, label);
        b0_2.j0(parcel, 2, count);
        b0_2.O0(parcel, header);
    }
}
