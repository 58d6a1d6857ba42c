// Stand-in for the TapTap compliance payment check result: whether the amount may be paid.
package com.taptap.sdk.compliance.bean;

public class CheckPaymentResult {

    private final boolean status;
    private final String description;

    public CheckPaymentResult(boolean status, String description) {
        this.status = status;
        this.description = description;
    }

    public boolean getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "status=" + status + " description=" + description;
    }
}
