package unnamed;

/** The builder of ImageStyleConfig, made from its prototype (the copies pass null). */
public final class ImageStyleConfigBuilder {
    public final ImageStyleConfig prototype;

    public ImageStyleConfigBuilder(ImageStyleConfig prototype) {
        this.prototype = prototype;
    }
}
