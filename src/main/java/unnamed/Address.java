/*
 * Holds one delivery address as plain fields and converts it to and from the backend's JSON.
 * parseJson lays the fields an object carries over the current values; toJson writes them back
 * out, and toString returns that JSON text, which AddAddressRequest sends as its Address
 * parameter. The contact name, contact phone and location getters are aliases.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A customer's delivery address. JSON {"_id","ReceiverName","ReceiverPhone","Region","Detail",
 * "Latitude","Longitude"}; toString writes the same object.
 */
public class Address {
    public String id;
    public String receiverName;
    public String receiverPhone;
    public String region;
    public String detail;
    public double latitude;
    public double longitude;

    public Address() {
    }

    public void parseJson(JSONObject o) {
        // A null object leaves every field unchanged.
        if (o == null) {
            return;
        }
        // The current field is passed as the default, so a partial object changes only the keys it
        // carries: {"Detail":"2F"} updates detail and keeps id and receiverName.
        id = JsonHelper.getStringOrDefault(o, "_id", id);
        receiverName = JsonHelper.getStringOrDefault(o, "ReceiverName", receiverName);
        receiverPhone = JsonHelper.getStringOrDefault(o, "ReceiverPhone", receiverPhone);
        region = JsonHelper.getStringOrDefault(o, "Region", region);
        detail = JsonHelper.getStringOrDefault(o, "Detail", detail);
        // optDouble returns the given fallback when the key is missing or not a number, so the old
        // coordinate stays.
        latitude = o.optDouble("Latitude", latitude);
        longitude = o.optDouble("Longitude", longitude);
    }

    /** The address as a JSON object. */
    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        try {
            // An address without an id, as when it is first added, leaves out _id altogether.
            if (id != null) {
                o.put("_id", id);
            }
            // Null strings are written as "", so every text key is always present.
            o.put("ReceiverName", receiverName == null ? "" : receiverName);
            o.put("ReceiverPhone", receiverPhone == null ? "" : receiverPhone);
            o.put("Region", region == null ? "" : region);
            o.put("Detail", detail == null ? "" : detail);
            // JSONObject.put rejects a NaN or infinite double with JSONException. The catch then
            // returns the object holding only the keys written before that point.
            o.put("Latitude", latitude);
            o.put("Longitude", longitude);
        } catch (JSONException e) {
            // plain values with non-null keys are always accepted
        }
        return o;
    }

    @Override
    public String toString() {
        // A new JSON object is built on each call, so the text always reflects the current fields.
        return toJson().toString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getContactName() {
        return getReceiverName();
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public String getContactPhone() {
        return getReceiverPhone();
    }

    public String getRegion() {
        return region;
    }

    public String getLocation() {
        return getRegion();
    }

    public String getDetail() {
        return detail;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
