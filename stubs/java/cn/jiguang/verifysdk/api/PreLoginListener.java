// Stand-in for the JVerification SDK's cn.jiguang.verifysdk.api.PreLoginListener: the pre-login result.
package cn.jiguang.verifysdk.api;

public interface PreLoginListener {
    void onResult(int code, String content);
}
