// Stand-in for the AMap search SDK's com.amap.api.services.core.AMapException: the checked error of its
// searches, with its message.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public AMapException(String errorMessage) {
        super(errorMessage);
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
