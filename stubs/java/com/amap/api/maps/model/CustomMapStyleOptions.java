// Stand-in for the AMap SDK's com.amap.api.maps.model.CustomMapStyleOptions: the custom style data, kept as
// given (nothing renders it here).
package com.amap.api.maps.model;

public class CustomMapStyleOptions {
    private boolean enable;
    private byte[] styleData;
    private byte[] styleExtraData;

    public CustomMapStyleOptions() {
    }

    public CustomMapStyleOptions setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public CustomMapStyleOptions setStyleData(byte[] styleData) {
        this.styleData = styleData;
        return this;
    }

    public CustomMapStyleOptions setStyleExtraData(byte[] styleExtraData) {
        this.styleExtraData = styleExtraData;
        return this;
    }
}
