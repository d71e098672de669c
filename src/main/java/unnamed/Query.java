/*
 * Snapshots six Long values, any of which may be null, from a QueryBuilder through its static
 * getters at construction.
 */
package unnamed;

/**
 * The values a QueryBuilder was given, fixed.
 */
public final class Query {
    public final Long timestamp;
    public final Long sequence;
    public final Long offset;
    public final Long length;
    public final Long limit;
    public final Long mask;

    /**
     * The second argument is never read.
     */
    public Query(QueryBuilder builder, Object unused) {
        this.timestamp = QueryBuilder.getTimestamp(builder);
        this.sequence = QueryBuilder.getSequence(builder);
        this.offset = QueryBuilder.getOffset(builder);
        this.length = QueryBuilder.getLength(builder);
        this.limit = QueryBuilder.getLimit(builder);
        this.mask = QueryBuilder.getMask(builder);
    }
}
