package unnamed;

/**
 * A row of FD_Shop. Text fields start "" (the columns are NOT NULL and some writers fill only a
 * few fields).
 */
public class ShopEntity {
    /** id */
    public String a = "";
    /** ownerPhone */
    public String b = "";
    /** name */
    public String c = "";
    /** version */
    public String d = "";
    /** state */
    public int e;
    /** exAddressOpHead */
    public String f = "";
    /** orderHead */
    public String g = "";
    /** questionnaireHead */
    public String h = "";
    /** suggestHead */
    public String i = "";
    /** iconStamp */
    public String j = "";
    /** cityStreet */
    public String k = "";
    /** position */
    public String l = "";
    /** latitude */
    public double m;
    /** longitude */
    public double n;
    /** exAddressEnable */
    public int o;
    /** openTime */
    public String p = "";
    /** announcement */
    public String q = "";
    /** telephone */
    public String r = "";

    public ShopEntity() {
    }

    @Override
    public String toString() {
        return "{\"ID\":\"" + a + "\",\"OwnerPhone\":\"" + b + "\",\"Name\":\"" + c + "\",\"Version\":\"" + d
                + "\",\"State\":" + e + ",\"ExAddressOpHead\":\"" + f + "\",\"OrderHead\":\"" + g
                + "\",\"QuestionnaireHead\":\"" + h + "\",\"SuggestHead\":\"" + i + "\",\"IconStamp\":\"" + j
                + "\",\"CityStreet\":\"" + k + "\",\"Position\":\"" + l + "\",\"Latitude\":" + m
                + ",\"Longitude\":" + n + ",\"ExAddressEnable\":" + o + ",\"OpenTime\":\"" + p
                + "\",\"Announcement\":\"" + q + "\",\"Telephone\":\"" + r + "\"}";
    }
}
