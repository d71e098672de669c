/*
 * Collects optional text, number, flag and option-list values through chained setters, and build()
 * passes the builder to a new ShopInfo. Each setter returns the same builder. Every field is a
 * reference type, so a value that is never set stays null rather than 0 or false. Static getters
 * expose the fields by taking a builder as an argument.
 */
package unnamed;

public final class RequestBuilder {
    public String title;

    public String subtitle;

    public String caption;

    public String category;

    public String link;

    public Integer count;

    public Integer limit;

    public Boolean enabled;

    public Boolean visible;

    public Boolean active;

    public ImmutableList options;

    /**
     * Returns this so that calls chain, e.g. new RequestBuilder().setTitle(t).setCount(3).build().
     */
    public final RequestBuilder setTitle(String title) {
        this.title = title;

        return this;
    }

    public final RequestBuilder setSubtitle(String subtitle) {
        this.subtitle = subtitle;

        return this;
    }

    public final RequestBuilder setCount(Integer count) {
        // The count is stored as given, negative values included. Like the other setters, this
        // one accepts null.
        this.count = count;

        return this;
    }

    public final RequestBuilder setEnabled(Boolean enabled) {
        this.enabled = enabled;

        return this;
    }

    public final RequestBuilder setVisible(Boolean visible) {
        this.visible = visible;

        return this;
    }

    public final RequestBuilder setActive(Boolean active) {
        this.active = active;

        return this;
    }

    /**
     * Keeps the reference it is given; no copy is made here.
     */
    public final RequestBuilder setOptions(ImmutableList options) {
        this.options = options;

        return this;
    }

    public final RequestBuilder setCaption(String category) {
        this.category = category;

        return this;
    }

    public final RequestBuilder setLink(String caption) {
        this.caption = caption;

        return this;
    }

    public final RequestBuilder setLimit(Integer limit) {
        this.limit = limit;

        return this;
    }

    public final RequestBuilder setCategory(String link) {
        this.link = link;

        return this;
    }

    /**
     * Static reads of the raw fields; each returns null for a value that was never set.
     */
    public static String getTitle(RequestBuilder instance) {
        return instance.title;
    }

    public static String getSubtitle(RequestBuilder instance) {
        return instance.subtitle;
    }

    public static String getCaption(RequestBuilder instance) {
        return instance.category;
    }

    public static String getLink(RequestBuilder instance) {
        return instance.caption;
    }

    public static String getCategory(RequestBuilder instance) {
        return instance.link;
    }

    public static Integer getCount(RequestBuilder instance) {
        return instance.count;
    }

    public static Integer getLimit(RequestBuilder instance) {
        return instance.limit;
    }

    public static Boolean getEnabled(RequestBuilder instance) {
        return instance.enabled;
    }

    public static Boolean getVisible(RequestBuilder instance) {
        return instance.visible;
    }

    public static Boolean getActive(RequestBuilder instance) {
        return instance.active;
    }

    public static ImmutableList getOptions(RequestBuilder instance) {
        return instance.options;
    }

    /**
     * Each call makes a new ShopInfo from the same builder, so the builder can be changed and
     * built again.
     */
    public final ShopInfo build() {
        return new ShopInfo(this, null);
    }
}
