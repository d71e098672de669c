package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.epcr.R;

import java.io.File;
import java.nio.file.Files;

/**
 * Uploads pictures to the app's store (static upload, used by the avatar and the feedback pages),
 * and PageFeedback's popup that deletes a feedback picture.
 */
public class ImageUploader {

    public interface UploadCallback {
        void onResult(int code);
    }

    public PopupWindow popupWindow;
    public Activity activity;

    public ImageUploader(PopupWindow popupWindow, Activity activity) {
        this.popupWindow = popupWindow;
        this.activity = activity;
    }

    /**
     * POSTs the file's bytes under remotePath with an upload token: 1 when stored, -1 when the
     * server refuses, 0 on a read or transport error or a null file. callback runs on the main thread.
     */
    public static void upload(File file, String remotePath, String token, UploadCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        byte[] body;
        try {
            body = file == null ? null : Files.readAllBytes(file.toPath());
        } catch (Exception e) {
            body = null;
        }
        if (body == null) {
            main.post(() -> callback.onResult(0));
            return;
        }
        String url = "https://203.0.113.10/Upload?Key=" + Uri.encode(remotePath) + "&Token=" + Uri.encode(token);
        HttpHelper.post(url, body, (status, json) -> {
            int code = CodeRequest.resultCode(status, json);
            main.post(() -> callback.onResult(code));
        });
    }

    /** Asks to confirm, then deletes the feedback picture on the server (DeleteFeedback) and toasts the result. */
    public void deleteImage(String feedbackId) {
        if (feedbackId == null) return;
        View content = LayoutInflater.from(activity).inflate(R.layout.pop_image, null);
        content.setOnClickListener(v -> dismiss());
        content.findViewById(R.id.bt_image_cancel).setOnClickListener(v -> dismiss());
        content.findViewById(R.id.bt_image_delete).setOnClickListener(v -> {
            String url = "https://203.0.113.10/Customer/DeleteFeedback?SessionID=" + Customer.getInstance().getSessionId()
                    + "&FeedbackID=" + Uri.encode(feedbackId);
            HttpHelper.get(url, (status, json) -> activity.runOnUiThread(() -> {
                AppUtils.showToast(CodeRequest.resultCode(status, json) == 1 ? "已删除" : "删除失败!", activity);
                dismiss();
            }));
        });
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setContentView(content);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
