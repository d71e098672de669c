/*
 * Rebuilds a zaa from a Parcel written as headered fields. Field 1 is an int value, field 2 an int
 * type and field 3 an Intent; any other id is skipped, so extra fields do not break reading.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.signin.internal.zaa;

public final class StatusIntentCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    // Position where this object's data ends; headers are read until the parcel position reaches
    // it.
    int start = ParcelReader.readEndPosition(parcel);
    int value = 0;
    Intent intent = null;
    int type = 0;

    while (parcel.dataPosition() < start) {
      int segmentHeader = ParcelReader.readFieldHeader(parcel);
      switch (ParcelReader.getFieldId(segmentHeader)) {
        case 1:
          value = ParcelReader.readInt(parcel, segmentHeader);
          break;
        case 2:
          type = ParcelReader.readInt(parcel, segmentHeader);
          break;
        case 3:
          intent = (Intent) ParcelReader.readParcelable(parcel, segmentHeader, Intent.CREATOR);
          break;
        default:
          ParcelReader.skipField(parcel, segmentHeader);
      }
    }
    ParcelReader.checkEnd(parcel, start);
    // A field that never appeared keeps its default: 0, 0, or a null Intent.
    return new zaa(value, type, intent);
  }

  @Override
  public final Object[] newArray(int size) {
    return new zaa[size];
  }
}
