// Stand-in for the JVerification SDK's cn.jiguang.verifysdk.api.JVerifyUIConfig: the auth page's look, kept
// as built (there is no auth page here).
package cn.jiguang.verifysdk.api;

public class JVerifyUIConfig {
    private boolean statusBarHidden, navHidden;
    private int logoWidth, logoHeight, numberColor, numberSize, logBtnOffsetY, logBtnHeight, logBtnTextSize;
    private int privacyMarginL, privacyTextSize, privacyCheckboxSize;

    private JVerifyUIConfig() {
    }

    public static class Builder {
        private final JVerifyUIConfig c = new JVerifyUIConfig();

        public Builder() {
        }

        public Builder setStatusBarHidden(boolean hidden) {
            c.statusBarHidden = hidden;
            return this;
        }

        public Builder setNavHidden(boolean hidden) {
            c.navHidden = hidden;
            return this;
        }

        public Builder setLogoWidth(int width) {
            c.logoWidth = width;
            return this;
        }

        public Builder setLogoHeight(int height) {
            c.logoHeight = height;
            return this;
        }

        public Builder setNumberColor(int color) {
            c.numberColor = color;
            return this;
        }

        public Builder setNumberSize(int size) {
            c.numberSize = size;
            return this;
        }

        public Builder setLogBtnOffsetY(int offsetY) {
            c.logBtnOffsetY = offsetY;
            return this;
        }

        public Builder setLogBtnHeight(int height) {
            c.logBtnHeight = height;
            return this;
        }

        public Builder setLogBtnTextSize(int size) {
            c.logBtnTextSize = size;
            return this;
        }

        public Builder setPrivacyMarginL(int margin) {
            c.privacyMarginL = margin;
            return this;
        }

        public Builder setPrivacyTextSize(int size) {
            c.privacyTextSize = size;
            return this;
        }

        public Builder setPrivacyCheckboxSize(int size) {
            c.privacyCheckboxSize = size;
            return this;
        }

        public JVerifyUIConfig build() {
            return c;
        }
    }
}
