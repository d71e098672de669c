// Stand-in for the JVerification SDK's cn.jiguang.verifysdk.api.RequestCallback: a result code and content.
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
    void onResult(int code, T content);
}
