/*
 * Rebuilds a zak from a Parcel by reading tagged fields until the object's end position. Field 1
 * is read as an int, 2 as a ConnectionResult and 3 as a zav. Fields may arrive in any order, and a
 * repeated id overwrites the earlier value. A field that is absent keeps its default of 0 or null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zav;
import com.google.android.gms.signin.internal.zak;

public final class SignInResponseCreator implements Parcelable.Creator<zak> {
    @Override
    public final zak createFromParcel(Parcel parcel) {
        int validateObjectHeader = ParcelReader.readObjectEnd(parcel);
        int i = 0;
        ConnectionResult connectionResult = null;
        zav zavVar = null;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(readHeader)) {
                case 1:
                    i = ParcelReader.readInt(parcel, readHeader);
                    break;
                case 2:
                    connectionResult = (ConnectionResult) ParcelReader.createParcelable(parcel, readHeader, ConnectionResult.CREATOR);
                    break;
                case 3:
                    zavVar = (zav) ParcelReader.createParcelable(parcel, readHeader, zav.CREATOR);
                    break;
                default:
                    // Ids other than 1 to 3 are passed over, so extra fields in the parcel do not
                    // stop the read.
                    ParcelReader.skipField(parcel, readHeader);
                    break;
            }
        }
        ParcelReader.ensureEnd(parcel, validateObjectHeader);
        return new zak(i, connectionResult, zavVar);
    }

    @Override
    public final zak[] newArray(int i) {
        return new zak[i];
    }
}
