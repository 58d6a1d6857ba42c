// Stand-in for the TapTap compliance module options: holds the two switches given to it.
package com.taptap.sdk.compliance.option;

public class TapTapComplianceOptions {

    private final boolean showSwitchAccount;
    private final boolean useAgeRange;

    public TapTapComplianceOptions(boolean showSwitchAccount, boolean useAgeRange) {
        this.showSwitchAccount = showSwitchAccount;
        this.useAgeRange = useAgeRange;
    }

    @Override
    public String toString() {
        return "compliance(showSwitchAccount=" + showSwitchAccount + " useAgeRange=" + useAgeRange + ")";
    }
}
