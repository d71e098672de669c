package unnamed;

/**
 * Text codec of SettingsStore's library. The names it hides stay hidden here: decode hands the
 * text on unchanged.
 */
public final class TextCodec {
    private TextCodec() {
    }

    public static String decode(String text) {
        return text;
    }
}
