// Stand-in for the Aliyun phone-number auth page settings. Only the agreement links and the
// initial state of the privacy box are kept; the layout settings have no page to apply to here.
package com.mobile.auth.gatewayauth;

/**
 * In this stub, create builds from whatever was set, so an agreement link never given prints as
 * "null null"; the colour, text and operator setters keep nothing either.
 */
public class AuthUIConfig {

    private final String privacyOne;
    private final String privacyTwo;
    private final boolean privacyState;

    private AuthUIConfig(Builder builder) {
        privacyOne = builder.privacyOneName + " " + builder.privacyOneUrl;
        privacyTwo = builder.privacyTwoName + " " + builder.privacyTwoUrl;
        privacyState = builder.privacyState;
    }

    @Override
    public String toString() {
        return "privacyOne=" + privacyOne + " privacyTwo=" + privacyTwo + " privacyState=" + privacyState;
    }

    public static class Builder {
        private String privacyOneName;
        private String privacyOneUrl;
        private String privacyTwoName;
        private String privacyTwoUrl;
        private boolean privacyState;

        public Builder setAppPrivacyOne(String name, String url) {
            privacyOneName = name;
            privacyOneUrl = url;
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            privacyTwoName = name;
            privacyTwoUrl = url;
            return this;
        }

        public Builder setPrivacyState(boolean checked) {
            privacyState = checked;
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int linkColor) {
            return this;
        }

        public Builder setPrivacyConectTexts(String[] texts) {
            return this;
        }

        public Builder setPrivacyOperatorIndex(int index) {
            return this;
        }

        public Builder setLogoHidden(boolean hidden) {
            return this;
        }

        public Builder setNavHidden(boolean hidden) {
            return this;
        }

        public Builder setNavReturnHidden(boolean hidden) {
            return this;
        }

        public Builder setTapAuthPageMaskClosePage(boolean close) {
            return this;
        }

        public Builder setDialogBottom(boolean bottom) {
            return this;
        }

        public Builder setSloganOffsetY(int offset) {
            return this;
        }

        public Builder setNumFieldOffsetY(int offset) {
            return this;
        }

        public Builder setSwitchOffsetY(int offset) {
            return this;
        }

        public Builder setPrivacyOffsetY_B(int offset) {
            return this;
        }

        public Builder setLogBtnOffsetY_B(int offset) {
            return this;
        }

        public Builder setDialogHeight(int height) {
            return this;
        }

        public Builder setDialogWidth(int width) {
            return this;
        }

        public AuthUIConfig create() {
            return new AuthUIConfig(this);
        }
    }
}
