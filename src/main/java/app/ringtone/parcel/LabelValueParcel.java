package app.ringtone.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import b4.b0_2;

import q3.a_2;

public final class LabelValueParcel extends a_2 {
    public static final Parcelable.Creator<LabelValueParcel> CREATOR =
            new androidx.activity.result.a_2(28);


    public final String name;

    public final String value;

    public LabelValueParcel(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The name is written as field 1 and the value as field 2, between u0 and O0. Changing the
        // numbers changes the parcel layout.
        int header = b0_2.u0(parcel, 20293);
        b0_2.m0(parcel, 1, name);
        b0_2.m0(parcel, 2, value);
        b0_2.O0(parcel, header);
    }
}
