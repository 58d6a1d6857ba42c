// Stand-in for the TapTap login account: the ids of the signed-in player.
package com.taptap.sdk.login;

public class TapTapAccount {

    private final String openId;
    private final String unionId;
    private final String name;

    TapTapAccount(String openId, String unionId, String name) {
        this.openId = openId;
        this.unionId = unionId;
        this.name = name;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    @Override
    public String toString() {
        return "openId=" + openId + " unionId=" + unionId + " name=" + name;
    }
}
