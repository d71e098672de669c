/*
 * Collects six optional Long fields through chaining setters. build hands this builder to a new
 * Query. The static getters read each field back, giving null for any field that was never set.
 */
package unnamed;

public final class QueryBuilder {
    public Long timestamp;
    public Long sequence;
    public Long offset;
    public Long length;
    public Long limit;
    public Long mask;

    public static Long getOffset(QueryBuilder builder) {
        return builder.offset;
    }

    public static Long getLength(QueryBuilder builder) {
        return builder.length;
    }

    public static Long getTimestamp(QueryBuilder builder) {
        return builder.timestamp;
    }

    public static Long getLimit(QueryBuilder builder) {
        return builder.limit;
    }

    public static Long getSequence(QueryBuilder builder) {
        return builder.sequence;
    }

    public static Long getMask(QueryBuilder builder) {
        return builder.mask;
    }

    public QueryBuilder() {
    }

    /**
     * Every setter masks off the sign bit, so a negative value becomes non-negative: -1 becomes
     * Long.MAX_VALUE. Unboxing a null argument throws NullPointerException.
     */
    public final QueryBuilder setOffset(Long value) {
        this.offset = value & 0x7FFFFFFFFFFFFFFFL;
        return this;
    }

    public final QueryBuilder setLength(Long value) {
        this.length = value & 0x7FFFFFFFFFFFFFFFL;
        return this;
    }

    public final QueryBuilder setTimestamp(Long value) {
        this.timestamp = value & 0x7FFFFFFFFFFFFFFFL;
        return this;
    }

    public final QueryBuilder setLimit(Long value) {
        this.limit = value & 0x7FFFFFFFFFFFFFFFL;
        return this;
    }

    public final QueryBuilder setSequence(Long value) {
        this.sequence = value & 0x7FFFFFFFFFFFFFFFL;
        return this;
    }

    public final QueryBuilder setMask(Long value) {
        this.mask = value & 0x7FFFFFFFFFFFFFFFL;
        return this;
    }

    public final Query build() {
        return new Query(this, null);
    }
}
