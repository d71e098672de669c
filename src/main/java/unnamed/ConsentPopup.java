/*
 * Builds the consent popup's content view once, wires its agree and disagree buttons, and turns
 * the two policy titles inside the consent text into clickable spans that open PageWebView. The
 * PopupWindow comes from the caller. show() places the content view into it each time, and
 * dismiss() closes it.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.epcr.R;
import com.example.epcr.ui.ui_page.PageWebView;

/**
 * The privacy consent shown on first launch (layout pop_privacy_policy) in the window WelcomePage
 * configured. Agree runs the agree listener; disagree closes the popup and runs the disagree
 * listener. The two policy titles open PageWebView.
 */
public class ConsentPopup {

    /**
     * These are the pages the two title spans pass on to PageWebView.
     */
    public static final String USER_POLICY_URL = "http://www.policy.example/Files/UserPolicy.html";
    public static final String PRIVACY_POLICY_URL = "http://www.policy.example/Files/PrivacyPolicy.html";

    public PopupWindow popupWindow;
    public Activity activity;
    public View contentView;
    public TextView policyText;
    public Runnable onAgree = null;
    public Runnable onDisagree = null;

    public ConsentPopup(PopupWindow popupWindow, Activity activity) {
        this.popupWindow = popupWindow;
        this.activity = activity;
        contentView = LayoutInflater.from(activity).inflate(R.layout.pop_privacy_policy, null);
        policyText = contentView.findViewById(R.id.tx_privacy_1);
        // Agree only runs its listener and does not dismiss the popup, while disagree dismisses
        // first and then runs its listener.
        contentView.findViewById(R.id.bt_tong_yi).setOnClickListener(v -> {
            if (onAgree != null) onAgree.run();
        });
        contentView.findViewById(R.id.bt_bu_tong_yi).setOnClickListener(v -> {
            dismiss();
            if (onDisagree != null) onDisagree.run();
        });

        String user = "《用户服务协议》";
        String privacy = "《隐私政策》";
        String text = "欢迎使用! 我们依据相关法律制定了" + user + "和" + privacy
                + ", 请您在使用前仔细阅读并充分理解。点击\"同意\"即表示您已阅读并同意上述协议; "
                + "点击\"不同意\"将退出应用。";
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        // The span bounds come from where each title sits in the text. Each title must appear in
        // the text exactly as written, because a position of -1 makes setSpan throw.
        int u = text.indexOf(user);
        int p = text.indexOf(privacy);
        // With INCLUSIVE_EXCLUSIVE, text inserted at the start of a span joins the span, and text
        // inserted at its end does not.
        sb.setSpan(policySpan(USER_POLICY_URL), u, u + user.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        sb.setSpan(policySpan(PRIVACY_POLICY_URL), p, p + privacy.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod makes taps reach the spans' onClick, and the transparent highlight
        // hides the press background.
        policyText.setMovementMethod(LinkMovementMethod.getInstance());
        policyText.setHighlightColor(Color.TRANSPARENT);
        policyText.setText(sb);
    }

    public final ClickableSpan policySpan(String url) {
        return new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Bundle b = new Bundle();
                // PageWebView receives the page under the "URL" key.
                b.putString("URL", url);
                AppUtils.startActivityWithArgs(activity, PageWebView.class, b);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The link is drawn in a fixed colour with no underline.
                super.updateDrawState(ds);
                ds.setColor(Color.rgb(241, 115, 38));
                ds.setUnderlineText(false);
            }
        };
    }

    public void setOnAgreeListener(Runnable listener) {
        onAgree = listener;
    }

    public void setOnDisagreeListener(Runnable listener) {
        onDisagree = listener;
    }

    /** Called on every focus gain while consent is missing: shows the popup unless it shows already. */
    public void show() {
        // This guard keeps repeated focus gains from showing the popup a second time.
        if (popupWindow.isShowing()) return;
        popupWindow.setContentView(contentView);
        // The popup is centred over the activity's decor view.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
