/*
 * Rebuilds a zav from a parcel written as a sized object of numbered fields, and creates typed
 * arrays of zav.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zav;

public final class ConnectionResultCreator implements Parcelable.Creator {

    public final Object createFromParcel(Parcel parcel) {
        // end is the position just past this object's data. The loop reads fields until it reaches
        // end, in whatever order they appear, and a field seen twice keeps its later value.
        int end = ParcelReader.validateObjectHeader(parcel);
        // Fields missing from the parcel keep these defaults: 0, null and false.
        int code = 0;
        ConnectionResult connectionResult = null;
        IBinder iBinder = null;
        boolean firstFlag = false;
        boolean secondFlag = false;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    code = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    iBinder = ParcelReader.readIBinder(parcel, header);
                    break;
                case 3:
                    connectionResult = (ConnectionResult) ParcelReader.createParcelable(parcel, header, ConnectionResult.CREATOR);
                    break;
                case 4:
                    firstFlag = ParcelReader.readBoolean(parcel, header);
                    break;
                case 5:
                    secondFlag = ParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    // An unknown field id is skipped using its own header, so the loop stays
                    // aligned on the next field.
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Called once the loop finishes, to check the read position against end.
        ParcelReader.ensureAtEnd(parcel, end);
        return new zav(code, iBinder, connectionResult, firstFlag, secondFlag);
    }

    public final Object[] newArray(int size) {
        return new zav[size];
    }
}
