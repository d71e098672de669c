/*
 * Reads a zzo from a Parcel of headered fields, taking fields 2 and 3 as strings and skipping
 * every other id.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.mlkit_vision_barcode.zzo;

public final class StringPairCreator2 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // End position of this object's data; headers are read until the parcel position reaches
        // it.
        int i = ParcelReader.readEndPosition(parcel);
        String str = null;
        String str2 = null;

        while (parcel.dataPosition() < i) {
            int segmentHeader = ParcelReader.readFieldHeader(parcel);
            switch (ParcelReader.getFieldId(segmentHeader)) {
                case 2:
                    str2 = ParcelReader.readString(parcel, segmentHeader);
                    break;
                case 3:
                    str = ParcelReader.readString(parcel, segmentHeader);
                    break;
                default:
                    ParcelReader.skipField(parcel, segmentHeader);
            }
        }
        ParcelReader.checkEnd(parcel, i);
        // Field 2 goes to the constructor first and field 3 second; a field that is absent stays
        // null.
        return new zzo(str2, str);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzo[i];
    }
}
