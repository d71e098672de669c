/*
 * Rebuilds a SafeParcelResponse from a Parcel laid out as a header followed by numbered fields.
 * Field 1 is the version code, field 2 a nested Parcel and field 3 the field mapping. Unknown
 * fields are skipped. Fields that are absent keep 0 or null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.response.SafeParcelResponse;
import com.google.android.gms.common.server.response.zan;

public final class SafeParcelResponseCreator
    implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel in) {
    // The header read returns the end position of this object's data, and the loop below reads
    // fields until it reaches that position.
    int supa = ParcelReader.readHeader(in);
    int versionCode = 0;
    Parcel parcel = null;
    zan fieldMapping = null;
    while (in.dataPosition() < supa) {
      int paramPos = ParcelReader.readFieldHeader(in);
      switch (ParcelReader.getFieldId(paramPos)) {
        case 1:
          versionCode = ParcelReader.readInt(in, paramPos);
          break;
        case 2:
          parcel = ParcelReader.createParcel(in, paramPos);
          break;
        case 3:
          fieldMapping = (zan)
              ParcelReader.createParcelable(in, paramPos, zan.CREATOR);
          break;
        default:
          ParcelReader.skipField(in, paramPos);
      }
    }
    // ensureAtEnd checks that reading stopped at the end position from the header.
    ParcelReader.ensureAtEnd(in, supa);
    return new SafeParcelResponse(versionCode, parcel, fieldMapping);
  }

  @Override
  public final Object[] newArray(int size) {
    return new SafeParcelResponse[size];
  }
}
