/*
 * Collects two lists and three rules through chained setters, each of which stores its value and
 * returns this builder. build then passes the builder itself to the Graph constructor, and the
 * static getters read the fields back from a given builder. Any part never set is still null when
 * build runs, and nothing is validated here.
 */
package unnamed;

public final class GraphBuilder {
    public ImmutableList primaryList;
    public ImmutableList secondaryList;
    public GoodsRule goodsRule;
    public HeaderRule headerRule;
    public MapRule mapRule;

    public static ImmutableList getPrimaryList(GraphBuilder builder) {
        return builder.primaryList;
    }

    public static ImmutableList getSecondaryList(GraphBuilder builder) {
        return builder.secondaryList;
    }

    public static GoodsRule getGoodsRule(GraphBuilder builder) {
        return builder.goodsRule;
    }

    public static HeaderRule getHeaderRule(GraphBuilder builder) {
        return builder.headerRule;
    }

    public static MapRule getMapRule(GraphBuilder builder) {
        return builder.mapRule;
    }

    /**
     * Calling a setter again replaces the earlier value; for example,
     * setGoodsRule(a).setGoodsRule(b) leaves b.
     */
    public final GraphBuilder setPrimaryList(ImmutableList immutableList) {
        this.primaryList = immutableList;
        return this;
    }

    public final GraphBuilder setSecondaryList(ImmutableList immutableList) {
        this.secondaryList = immutableList;
        return this;
    }

    public final GraphBuilder setGoodsRule(GoodsRule goodsRule) {
        this.goodsRule = goodsRule;
        return this;
    }

    public final GraphBuilder setHeaderRule(HeaderRule headerRule) {
        this.headerRule = headerRule;
        return this;
    }

    public final GraphBuilder setMapRule(MapRule mapRule) {
        this.mapRule = mapRule;
        return this;
    }

    public final Graph build() {
        return new Graph(this, null);
    }
}
