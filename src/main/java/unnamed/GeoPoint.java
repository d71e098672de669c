/*
 * Message type carrying a latitude and longitude pair, built around one default instance that the
 * static initializer creates and registers with LiteMessage when the class loads. dynamicMethod
 * dispatches on an int code to return the memoized initialization byte, message info, a new
 * instance, a builder or the default instance.
 */
package unnamed;

public final class GeoPoint extends LiteMessage implements Initializable {
    private static final GeoPoint DEFAULT_INSTANCE;
    private int bitField0;
    private double latitude;
    private double longitude;

    /**
     * Starts at 2; only the default branch of dynamicMethod changes it, and then only to 0 or 1.
     */
    private byte memoizedIsInitialized = 2;

    public static GeoPoint getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static GeoPoint getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int method, Object arg, Object extra) {
        int initialized;
        switch (method) {
            case 1:
                return Byte.valueOf(this.memoizedIsInitialized);
            case 3:
                Object[] fields = {"", "", ""};
                return LiteMessage.newMessageInfo(DEFAULT_INSTANCE, "", fields);
            case 4:
                return new GeoPoint();
            case 5:
                return new GeoPointBuilder(null);
            case 6:
                return DEFAULT_INSTANCE;
            // Any code other than 1, 3, 4, 5 or 6 lands here: a null arg records 0, a non-null arg
            // records 1, and null is returned.
            default:
                if (arg == null) {
                    initialized = 0;
                } else {
                    initialized = 1;
                }
                this.memoizedIsInitialized = (byte) initialized;
                return null;
        }
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    static {
        GeoPoint geoPoint = new GeoPoint();
        DEFAULT_INSTANCE = geoPoint;
        LiteMessage.registerDefaultInstance(GeoPoint.class, geoPoint);
    }
}
