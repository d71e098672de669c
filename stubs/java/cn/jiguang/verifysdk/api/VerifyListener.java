// Stand-in for the JVerification SDK's cn.jiguang.verifysdk.api.VerifyListener: the one-key login result
// (on success the content is the login token).
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    void onResult(int code, String content, String operator);
}
