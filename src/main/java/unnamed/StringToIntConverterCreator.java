/*
 * Rebuilds a StringToIntConverter from a Parcel by reading fields by id up to the recorded end
 * position: 1 as an int and 2 as a typed list of zac entries. Any other id is skipped. An absent
 * field leaves 0 or a null list for the constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.converter.StringToIntConverter;
import com.google.android.gms.common.server.converter.zac;

import java.util.ArrayList;

public final class StringToIntConverterCreator implements Parcelable.Creator<StringToIntConverter> {
    @Override
    public final StringToIntConverter createFromParcel(Parcel parcel) {
        // End position of this object's data, used both as the loop bound and in the final
        // ensureEnd call.
        int validateObjectHeader = ParcelReader.readObjectEnd(parcel);
        int i = 0;
        ArrayList<zac> arrayList = null;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(readHeader)) {
                case 1:
                    i = ParcelReader.readInt(parcel, readHeader);
                    break;
                case 2:
                    arrayList = ParcelReader.createTypedList(parcel, readHeader, zac.CREATOR);
                    break;
                default:
                    ParcelReader.skipField(parcel, readHeader);
                    break;
            }
        }
        ParcelReader.ensureEnd(parcel, validateObjectHeader);
        return new StringToIntConverter(i, arrayList);
    }

    @Override
    public final StringToIntConverter[] newArray(int i) {
        return new StringToIntConverter[i];
    }
}
