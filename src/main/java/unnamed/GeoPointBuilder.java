package unnamed;

/** The builder of GeoPoint, made from its prototype (the copies pass null). */
public final class GeoPointBuilder {
    public final GeoPoint prototype;

    public GeoPointBuilder(GeoPoint prototype) {
        this.prototype = prototype;
    }
}
