/*
 * Immutable shop record whose eleven fields are copied from a RequestBuilder through its static
 * getters in the constructor. Plain getters then expose each field.
 */
package unnamed;

public final class ShopInfo {
    public final String shopId;
    public final String shopName;
    public final String address;
    public final String phone;
    public final ImmutableList geoPoint;
    public final String logoUrl;
    public final Boolean open;
    public final Boolean verified;
    public final Boolean enabled;
    public final Integer rating;
    public final Integer reviewCount;

    public ShopInfo(RequestBuilder builder, ParseOptions opts) {
        // The builder getters map by position: title to shopId, subtitle to shopName, caption to
        // address, category to phone, options to geoPoint and link to logoUrl. Visible, active and
        // enabled go to open, verified and enabled, and count and limit go to rating and
        // reviewCount.
        shopId = RequestBuilder.getTitle(builder);
        shopName = RequestBuilder.getSubtitle(builder);
        address = RequestBuilder.getCaption(builder);
        phone = RequestBuilder.getCategory(builder);
        geoPoint = RequestBuilder.getOptions(builder);
        logoUrl = RequestBuilder.getLink(builder);
        open = RequestBuilder.getVisible(builder);
        verified = RequestBuilder.getActive(builder);
        enabled = RequestBuilder.getEnabled(builder);
        rating = RequestBuilder.getCount(builder);
        reviewCount = RequestBuilder.getLimit(builder);
    }

    public final ImmutableList getGeoPoint() {
        return geoPoint;
    }

    public final Boolean getOpen() {
        return open;
    }

    public final Boolean getEnabled() { return enabled; }

    public final Boolean getVerified() { return verified; }

    public final Integer getRating() { return rating; }

    public final Integer getReviewCount() { return reviewCount; }

    public final String getShopId() {
        return shopId;
    }

    public final String getShopName() { return shopName; }

    public final String getLogoUrl() { return logoUrl; }

    public final String getAddress() { return address; }

    public final String getPhone() { return phone; }
}
