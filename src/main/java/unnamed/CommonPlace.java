package unnamed;

import org.json.JSONObject;

/**
 * One of the customer's common places (a saved map view): id, version, name, mark image and
 * position. Stored and sent as CommonPlaceID, CommonPlaceName, Version, IconPlace, Latitude,
 * Longitude.
 */
public class CommonPlace {
    public String id;
    public String version;
    public String name;
    public double latitude;
    public double longitude;

    public CommonPlace() {
    }

    public String getId() {
        return id;
    }

    public String getKey() {
        return id;
    }

    public void setKey(String key) {
        this.id = key;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public void setLocation(double latitude, double longitude) {
        setLatLng(latitude, longitude);
    }

    public void fromJson(JSONObject json) {
        updateFromJson(json);
    }

    /** Reads the fields present in json (the names of the customer payload). */
    public void updateFromJson(JSONObject json) {
        if (json == null) return;
        if (json.has("CommonPlaceID")) id = json.optString("CommonPlaceID", null);
        if (json.has("CommonPlaceName")) name = json.optString("CommonPlaceName", null);
        if (json.has("Version")) version = json.optString("Version", null);
        if (json.has("CommonPlaceVersion")) version = json.optString("CommonPlaceVersion", null);
        if (json.has("Latitude")) latitude = json.optDouble("Latitude", 0);
        if (json.has("Longitude")) longitude = json.optDouble("Longitude", 0);
    }
}
