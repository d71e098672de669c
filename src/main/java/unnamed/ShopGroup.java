package unnamed;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polygon;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A customer's area on the map ("shop group"): a named, coloured polygon holding an ordered list
 * of favourite shop ids. Index 0 of Customer's groups is the local "全部" group, which has a name
 * and a label but no id, no points and no polygon.
 *
 * Stored and sent as ShopGroupID, ShopGroupName, Version, Color (decimal ARGB), Points
 * ("lat,lng;lat,lng") and ShopLink [shop ids].
 */
public class ShopGroup {
    public String id;
    public String version;
    public String name;
    public String label;
    public int color = 0x80000000;
    public List<LatLng> points = new ArrayList<>();
    public List<String> shopIds = new ArrayList<>();
    public Polygon polygon;

    public ShopGroup() {
    }

    /** The group's id; a group without one (the local "全部") is known by its name. */
    public String getId() {
        return id != null ? id : name;
    }

    public String getKey() {
        return getId();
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

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = points == null ? new ArrayList<>() : new ArrayList<>(points);
    }

    public List<LatLng> getOutlinePoints() {
        return points;
    }

    public List getBounds() {
        return points;
    }

    public int getSideCount() {
        return points.size();
    }

    /** The mean of the points, or null without points. */
    public LatLng getCenter() {
        if (points.isEmpty()) return null;
        double lat = 0, lng = 0;
        for (LatLng p : points) {
            lat += p.latitude;
            lng += p.longitude;
        }
        return new LatLng(lat / points.size(), lng / points.size());
    }

    public LatLng getLatLng() {
        return getCenter();
    }

    public LatLng getLocation() {
        return getCenter();
    }

    public int getShopCount() {
        return shopIds.size();
    }

    public String getShopId(int index) {
        if (index < 0 || index >= shopIds.size()) return null;
        return shopIds.get(index);
    }

    public String getShopKey(int index) {
        return getShopId(index);
    }

    public boolean containsShop(String shopId) {
        return shopIds.contains(shopId);
    }

    public void addShop(String shopId) {
        if (shopId != null && !shopIds.contains(shopId)) shopIds.add(shopId);
    }

    public boolean removeShop(String shopId) {
        return shopIds.remove(shopId);
    }

    public boolean swapShops(int from, int to) {
        if (from < 0 || to < 0 || from >= shopIds.size() || to >= shopIds.size()) return false;
        String s = shopIds.get(from);
        shopIds.set(from, shopIds.get(to));
        shopIds.set(to, s);
        return true;
    }

    public void setPolygon(Polygon polygon) {
        this.polygon = polygon;
    }

    /** Draws the rounded polygon on the map; null (nothing drawn) for fewer than 3 points. */
    public Polygon drawPolygon(AMap map) {
        if (points.size() < 3) return null;
        return AppUtils.drawRoundedPolygon(points, color, map);
    }

    public Polygon addPolygon(AMap map) {
        return drawPolygon(map);
    }

    /** Updates the drawn polygon in place (callers keep its reference), or draws one. */
    public void redraw(AMap map) {
        if (polygon == null) {
            polygon = drawPolygon(map);
            return;
        }
        if (points.size() < 3) {
            polygon.setVisible(false);
            return;
        }
        polygon.setPoints(AppUtils.roundPolygonCorners(points, map));
        polygon.setFillColor(color);
        polygon.setVisible(true);
    }

    /** Same name, colour and points. */
    public boolean sameAs(ShopGroup other) {
        if (other == null) return false;
        if (name == null ? other.name != null : !name.equals(other.name)) return false;
        return color == other.color && points.equals(other.points);
    }

    public void fromJson(JSONObject json) {
        updateFromJson(json);
    }

    /** Reads the fields present in json (the names of the customer payload). */
    public void updateFromJson(JSONObject json) {
        if (json == null) return;
        if (json.has("ShopGroupID")) id = json.optString("ShopGroupID", null);
        if (json.has("ShopGroupName")) name = json.optString("ShopGroupName", null);
        if (json.has("Version")) version = json.optString("Version", null);
        if (json.has("ShopGroupVersion")) version = json.optString("ShopGroupVersion", null);
        if (json.has("Color")) color = parseColor(json.optString("Color"));
        if (json.has("Points")) points = parsePoints(json.optString("Points"));
        JSONArray link = json.optJSONArray("ShopLink");
        if (link != null) {
            shopIds = new ArrayList<>();
            for (int i = 0; i < link.length(); i++) addShop(link.optString(i, null));
        }
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("ShopGroupID", id);
            json.put("ShopGroupName", name);
            json.put("Version", version);
            json.put("Color", String.valueOf(color));
            json.put("Points", pointsToString());
            json.put("ShopLink", new JSONArray(shopIds));
        } catch (Exception e) {
            Logger.log("ShopGroup.toJson: " + e);
        }
        return json;
    }

    public static int parseColor(String text) {
        try {
            return (int) Long.parseLong(text.trim());
        } catch (Exception e) {
            return 0x80000000;
        }
    }

    /** "lat,lng;lat,lng" to points; malformed pairs are skipped. */
    public static List<LatLng> parsePoints(String text) {
        List<LatLng> list = new ArrayList<>();
        if (text == null) return list;
        for (String pair : text.split(";")) {
            String[] ll = pair.split(",");
            if (ll.length != 2) continue;
            try {
                list.add(new LatLng(Double.parseDouble(ll[0].trim()), Double.parseDouble(ll[1].trim())));
            } catch (NumberFormatException e) {
                // skipped
            }
        }
        return list;
    }

    public static String pointsToString(List<LatLng> points) {
        StringBuilder b = new StringBuilder();
        for (LatLng p : points) {
            if (b.length() > 0) b.append(';');
            b.append(p.latitude).append(',').append(p.longitude);
        }
        return b.toString();
    }

    public String pointsToString() {
        return pointsToString(points);
    }
}
