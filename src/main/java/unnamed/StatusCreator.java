/*
 * Rebuilds a zzq from a parcel in the SafeParcel field layout. Field 1 is read as a boolean, 2 as
 * a string and 3 as an int, and unknown ids are skipped. Fields missing from the parcel keep
 * false, null and 0.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.zzq;

public final class StatusCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
    boolean flag = false;
    String statusMessage = null;
    int status = 0;
    // validateObjectHeader gives the end offset of this object's data, which bounds the field
    // loop.
    while (parcel.dataPosition() < validateObjectHeader) {
      int header = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          flag = SafeParcelReader.readBoolean(parcel, header);
          break;
        case 2:
          statusMessage = SafeParcelReader.createString(parcel, header);
          break;
        case 3:
          status = SafeParcelReader.readInt(parcel, header);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
    return new zzq(flag, statusMessage, status);
  }

  @Override
  public final Object[] newArray(int i) {
    return new zzq[i];
  }
}
