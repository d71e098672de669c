package unnamed;

/**
 * A row of FD_CommonPlace. Text fields start "".
 */
public class CommonPlaceEntity {
    /** id */
    public String a = "";
    /** version */
    public String b = "";
    /** name */
    public String c = "";
    /** iconPath */
    public String d = "";
    /** latitude */
    public double e;
    /** longitude */
    public double f;

    public CommonPlaceEntity() {
    }

    @Override
    public String toString() {
        return "{\"ID\":\"" + a + "\",\"Version\":\"" + b + "\",\"Name\":\"" + c + "\",\"IconPath\":\"" + d
                + "\",\"Latitude\":" + e + ",\"Longitude\":" + f + "}";
    }
}
