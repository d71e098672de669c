// Stand-in for the JVerification SDK's cn.jiguang.verifysdk.api.AuthPageEventListener: events of the SDK's
// auth page (there is no auth page here, so none arrive).
package cn.jiguang.verifysdk.api;

public abstract class AuthPageEventListener {
    public abstract void onEvent(int code, String content);
}
