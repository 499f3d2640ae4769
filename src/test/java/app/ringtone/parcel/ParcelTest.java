/*
 * Writes each parcel type, rewinds and reads it back through its CREATOR, checking that every
 * field survives.
 */
package app.ringtone.parcel;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelTest {

    @Test
    public void parcelsReadBackThroughTheirCreators() {
        LabelValueParcel value = roundTrip(new LabelValueParcel("Dogs", "dog_1"), LabelValueParcel.CREATOR);
        assertEquals("Dogs", value.name);
        assertEquals("dog_1", value.value);
        // This constructor takes count before label, the reverse of LabelValueParcel's
        // name-then-value order.
        LabelCountParcel count = roundTrip(new LabelCountParcel(62, "Dogs"), LabelCountParcel.CREATOR);
        assertEquals("Dogs", count.label);
        assertEquals(62, count.count);
    }

    private static <T extends Parcelable> T roundTrip(T written, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        written.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data; without rewinding, the creator would
        // start reading past it.
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }
}
