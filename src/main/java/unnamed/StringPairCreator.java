/*
 * Rebuilds a zzn from a parcel holding two optional string fields, and creates typed arrays of
 * zzn.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.mlkit_vision_barcode.zzn;

public final class StringPairCreator implements Parcelable.Creator {

    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        String second = null;
        // Both strings start as null and stay null if their field is absent.
        String first = second;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            // Field 2 fills first and field 3 fills second; other ids are skipped. A repeated
            // field keeps its last value.
            if (fieldId != 2) {
                if (fieldId != 3) {
                    ParcelReader.skipUnknownField(parcel, header);
                } else {
                    second = ParcelReader.createString(parcel, header);
                }
            } else {
                first = ParcelReader.createString(parcel, header);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new zzn(first, second);
    }

    public final Object[] newArray(int size) {
        return new zzn[size];
    }
}
