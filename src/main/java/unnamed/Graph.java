/*
 * Holds five parts taken from a GraphBuilder through the builder's static getters when the graph
 * is built; the second constructor argument is not read.
 */
package unnamed;

public final class Graph {
    public final ImmutableList primaryList;
    public final ImmutableList secondaryList;
    public final GoodsRule goodsRule;
    public final HeaderRule headerRule;
    public final MapRule mapRule;

    public Graph(GraphBuilder builder, Object unused) {
        this.primaryList = GraphBuilder.getPrimaryList(builder);
        this.secondaryList = GraphBuilder.getSecondaryList(builder);
        this.goodsRule = GraphBuilder.getGoodsRule(builder);
        this.headerRule = GraphBuilder.getHeaderRule(builder);
        this.mapRule = GraphBuilder.getMapRule(builder);
    }
}
