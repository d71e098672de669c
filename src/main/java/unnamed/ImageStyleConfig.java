/*
 * Message type with a name and a label, each held both as a String and as a ByteString, plus four
 * float settings and a count. Its shared default instance is created and registered with
 * GeneratedMessage in the static initializer. dynamicMethod answers numbered requests from the
 * base class with new instances, builders, the default instance or message info, and newBuilder
 * asks the default instance for a builder.
 */
package unnamed;

public final class ImageStyleConfig extends GeneratedMessage implements Initializable {
    private static final ImageStyleConfig DEFAULT_INSTANCE;
    /**
     * Presence bits: setNameBytes sets bit value 2 and setLabelBytes sets bit value 8.
     */
    private int bitField0;
    private String name;
    private ByteString nameBytes;
    private String label;
    private ByteString labelBytes;
    private float minScale;
    private float maxScale;
    private float threshold;
    private float overlayAlpha;
    private int count;

    /**
     * Start values shared by every instance, including DEFAULT_INSTANCE: empty strings and byte
     * strings, both scales 0.25, threshold 0.5, overlayAlpha 0.85 and count 1.
     */
    public ImageStyleConfig() {
        name = "";
        ByteString byteString = ByteString.EMPTY;
        nameBytes = byteString;
        label = "";
        labelBytes = byteString;
        minScale = 0.25F;
        maxScale = 0.25F;
        threshold = 0.5F;
        overlayAlpha = 0.85F;
        count = 1;
    }

    public static void setNameBytes(ImageStyleConfig imageStyleConfig, ByteString byteString) {
        // getClass throws NullPointerException on null before any field or bit is changed.
        byteString.getClass();
        imageStyleConfig.bitField0 |= 2;
        imageStyleConfig.nameBytes = byteString;
    }

    public static void setLabelBytes(ImageStyleConfig imageStyleConfig, ByteString byteString) {
        byteString.getClass();
        imageStyleConfig.bitField0 |= 8;
        imageStyleConfig.labelBytes = byteString;
    }

    public static ImageStyleConfigBuilder newBuilder() {
        return (ImageStyleConfigBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static ImageStyleConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int i, Object obj, Object obj2) {
        // Request codes are one-based, so case 0 is request 1, which returns the byte 1. Request 2
        // and unknown codes return null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", "", "", "", ""});
            case 3:
                return new ImageStyleConfig();
            case 4:
                return new ImageStyleConfigBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }

    static {
        // Created once at class load; getDefaultInstance and request 6 return this same object.
        ImageStyleConfig shopInfoResponse = new ImageStyleConfig();
        DEFAULT_INSTANCE = shopInfoResponse;
        GeneratedMessage.registerDefaultInstance(ImageStyleConfig.class, shopInfoResponse);
    }
}
