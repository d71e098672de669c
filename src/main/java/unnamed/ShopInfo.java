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
        shopId = RequestBuilder.getShopId(builder);
        shopName = RequestBuilder.getShopName(builder);
        address = RequestBuilder.getAddress(builder);
        phone = RequestBuilder.getPhone(builder);
        geoPoint = RequestBuilder.getGeoPoint(builder);
        logoUrl = RequestBuilder.getLogoUrl(builder);
        open = RequestBuilder.getOpen(builder);
        verified = RequestBuilder.getVerified(builder);
        enabled = RequestBuilder.getEnabled(builder);
        rating = RequestBuilder.getRating(builder);
        reviewCount = RequestBuilder.getReviewCount(builder);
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
