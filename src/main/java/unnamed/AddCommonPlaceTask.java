/*
 * Sends the place's name and coordinates to AddCommonPlace. The reply handler sets the place's
 * server key and version, writes it to the database, appends it to the customer's list and updates
 * the customer version.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;

/** Adds a common place at the end of the customer's list (AddCommonPlace). */
public class AddCommonPlaceTask extends CustomerActionRequest {
    public CommonPlace commonPlace;

    public AddCommonPlaceTask(CommonPlace commonPlace, Activity activity) {
        super(activity);
        this.commonPlace = commonPlace;
    }

    @Override
    public void execute(final Customer customer, final ResultCallback callback) {
        final CommonPlace place = commonPlace;
        send("AddCommonPlace", "&Name=" + Uri.encode(place.getName())
                + "&Latitude=" + place.getLatitude() + "&Longitude=" + place.getLongitude(), 1, callback, reply -> {
            String id = Logger.getString(reply, "CommonPlaceID");
            String version = Logger.getString(reply, "CommonPlaceVersion");
            // The reply's id and version go onto the same CommonPlace object the caller passed in,
            // so any other holder of it also sees the server key.
            place.setKey(id);
            place.setVersion(version);
            FoodDataRepository.CommonPlaceHelper.addCommonPlace(id, version, place.getName(), "",
                    place.getLatitude(), place.getLongitude());
            customer.addCommonPlace(place);
            customer.setVersion(Logger.getString(reply, "CustomerVersion"));
            return "";
        });
    }
}
