/*
 * Rebuilds a zzao object from a Parcel by walking its field-tagged entries up to the end position
 * given by the object header, then checks that reading stopped exactly at that end.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzao;

public final class BarcodeInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        int number = 0;
        String[] values = null;
        // Field 1 gives the int and field 2 the string array, and any other id is skipped. A
        // parcel holding only field 2 yields number 0 with that array, and one holding neither
        // yields 0 and null.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            if (fieldId == 1) {
                number = ParcelReader.readInt(parcel, header);
            } else if (fieldId != 2) {
                ParcelReader.skipUnknownField(parcel, header);
            } else {
                values = ParcelReader.createStringArray(parcel, header);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new zzao(number, values);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzao[size];
    }
}
